/*
 * Callback that receives an RFILChangedEvent from whatever object fires it.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface RFILChangedListener extends EventListener {
  void stateChanged(RFILChangedEvent e);
}
