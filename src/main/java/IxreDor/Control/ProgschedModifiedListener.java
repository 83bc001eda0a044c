/*
 * Listener interface taking ProgschedModifiedEvent objects through its single stateChanged method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface ProgschedModifiedListener extends EventListener {
  void stateChanged(ProgschedModifiedEvent e);
}
