package IxreDor.Control;

import IxreDor.Data.HkData.SensorsDesc;

import java.util.EventObject;

public class SensorsDescChangedEvent extends EventObject {
  private final SensorsDesc oldValue;
  private final SensorsDesc newValue;

  public SensorsDescChangedEvent(Object source, SensorsDesc oldValue, SensorsDesc newValue) {
    super(source);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public SensorsDesc getOldValue() {
    return oldValue;
  }

  public SensorsDesc getNewValue() {
    return newValue;
  }
}
