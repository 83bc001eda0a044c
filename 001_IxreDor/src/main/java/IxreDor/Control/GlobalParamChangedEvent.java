package IxreDor.Control;

import java.util.EventObject;

public class GlobalParamChangedEvent extends EventObject {
  private final GenGlobalProcessingParameters oldValue;
  private final GenGlobalProcessingParameters newValue;

  public GlobalParamChangedEvent(Object source, GenGlobalProcessingParameters oldValue, GenGlobalProcessingParameters newValue) {
    super(source);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public GenGlobalProcessingParameters getOldValue() {
    return oldValue;
  }

  public GenGlobalProcessingParameters getNewValue() {
    return newValue;
  }
}
