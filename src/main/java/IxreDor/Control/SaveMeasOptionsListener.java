/*
 * Called by SrvGeneralOptions when its measurement-saving options change value.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface SaveMeasOptionsListener extends EventListener {
  void stateChanged(SaveMeasOptionsEvent e);
}
