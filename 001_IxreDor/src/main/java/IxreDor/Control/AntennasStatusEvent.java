package IxreDor.Control;

import java.util.EventObject;

public class AntennasStatusEvent extends EventObject {
  private final boolean[] oldValue;
  private final boolean[] newValue;

  public AntennasStatusEvent(Object source, boolean[] oldValue, boolean[] newValue) {
    super(source);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public boolean[] getOldValue() {
    return oldValue;
  }

  public boolean[] getNewValue() {
    return newValue;
  }
}
