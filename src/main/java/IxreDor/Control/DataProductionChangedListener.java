/*
 * Listener interface taking DataProductionChangedEvent objects through its single stateChanged
 * method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface DataProductionChangedListener extends EventListener {
  void stateChanged(DataProductionChangedEvent e);
}
