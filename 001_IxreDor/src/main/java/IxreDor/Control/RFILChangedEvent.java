package IxreDor.Control;

import java.util.EventObject;

public class RFILChangedEvent extends EventObject {
  private final GenImposedRestrictions oldValue;
  private final GenImposedRestrictions newValue;

  public RFILChangedEvent(Object source, GenImposedRestrictions oldValue, GenImposedRestrictions newValue) {
    super(source);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public GenImposedRestrictions getOldValue() {
    return oldValue;
  }

  public GenImposedRestrictions getNewValue() {
    return newValue;
  }
}
