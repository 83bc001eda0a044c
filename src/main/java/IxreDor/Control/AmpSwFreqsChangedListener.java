/*
 * Listener interface whose stateChanged receives the changed ampSwFreqs array.
 */
package IxreDor.Control;

import java.util.EventListener;

public interface AmpSwFreqsChangedListener extends EventListener {
  void stateChanged(int[] ampSwFreqs);
}
