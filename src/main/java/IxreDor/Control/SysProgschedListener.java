/*
 * Callback that receives a SysProgschedEvent from whatever object fires it.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface SysProgschedListener extends EventListener {
  void stateChanged(SysProgschedEvent e);
}
