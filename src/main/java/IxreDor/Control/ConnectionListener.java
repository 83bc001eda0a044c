/*
 * Listener interface taking ConnectionEvent objects, each with a connection status, through its
 * single stateChanged method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {
  void stateChanged(ConnectionEvent e);
}
