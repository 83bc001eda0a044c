package IxreDor.Control;

import java.util.EventListener;

/**
 * Told when automatic SST addition is switched on or off.
 */
public interface SSTAutoBuildModeListener extends EventListener {
  void stateChanged(boolean autoSSTAdditionEnabled);
}
