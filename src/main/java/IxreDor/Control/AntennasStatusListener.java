/*
 * Listener interface whose stateChanged receives an AntennasStatusEvent when antennas status
 * changes.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface AntennasStatusListener extends EventListener {
  void stateChanged(AntennasStatusEvent e);
}
