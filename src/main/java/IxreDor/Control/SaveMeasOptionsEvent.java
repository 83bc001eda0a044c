/*
 * Event carrying the saving options before and after a change; SrvGeneralOptions passes separate
 * clones, so later changes to its live options do not reach them.
 */
package IxreDor.Control;

import java.util.EventObject;

public class SaveMeasOptionsEvent extends EventObject {
  private final SaveMeasOptions oldValue;
  private final SaveMeasOptions newValue;

  public SaveMeasOptionsEvent(Object source, SaveMeasOptions oldValue, SaveMeasOptions newValue) {
    super(source);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public SaveMeasOptions getOldValue() {
    return oldValue;
  }

  public SaveMeasOptions getNewValue() {
    return newValue;
  }
}
