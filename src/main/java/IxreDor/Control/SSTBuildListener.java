package IxreDor.Control;

import java.util.EventListener;

/**
 * Told when an SST building process starts (true) or ends (false).
 */
public interface SSTBuildListener extends EventListener {
  void stateChanged(boolean building);
}
