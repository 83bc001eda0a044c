/*
 * Event carrying the unattended-mode state as a boolean, fixed at construction and read through
 * getState.
 */
package IxreDor.Control;

import java.util.EventObject;

public class UnattendedModeEvent extends EventObject {
  private final boolean state;

  public UnattendedModeEvent(Object source, boolean state) {
    super(source);
    this.state = state;
  }

  public boolean getState() {
    return state;
  }
}
