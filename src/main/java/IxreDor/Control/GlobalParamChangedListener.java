/*
 * Listener interface taking GlobalParamChangedEvent objects through its single stateChanged
 * method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface GlobalParamChangedListener extends EventListener {
  void stateChanged(GlobalParamChangedEvent e);
}
