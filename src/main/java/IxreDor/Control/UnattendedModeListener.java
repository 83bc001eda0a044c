/*
 * Callback that receives an UnattendedModeEvent holding the new mode state.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface UnattendedModeListener extends EventListener {
  void stateChanged(UnattendedModeEvent e);
}
