/*
 * Listener interface taking ProcessingQueueEvent objects through its single stateChanged method.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface ProcessingQueueListener extends EventListener {
  void stateChanged(ProcessingQueueEvent e);
}
