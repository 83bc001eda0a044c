/*
 * An event for GlobalParamChangedListener whose only stored value is its source.
 */
package IxreDor.Control;

import java.util.EventObject;

public class GlobalParamChangedEvent extends EventObject {
  public GlobalParamChangedEvent(Object source, GenGlobalProcessingParameters oldValue, GenGlobalProcessingParameters newValue) {
    super(source);
  }
}
