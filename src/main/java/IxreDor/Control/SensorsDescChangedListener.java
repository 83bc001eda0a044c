/*
 * Callback that receives a SensorsDescChangedEvent from the object that fires it.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface SensorsDescChangedListener extends EventListener {
  void stateChanged(SensorsDescChangedEvent e);
}
