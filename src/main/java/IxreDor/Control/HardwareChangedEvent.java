/*
 * An event holding only its source, to be passed to HardwareChangedListener.
 */
package IxreDor.Control;

import java.util.EventObject;

public class HardwareChangedEvent extends EventObject {
  public HardwareChangedEvent(Object source) {
    super(source);
  }
}
