/*
 * Listener interface taking HardwareChangedEvent objects through its single stateChanged method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface HardwareChangedListener extends EventListener {
  void stateChanged(HardwareChangedEvent e);
}
