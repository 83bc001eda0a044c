/*
 * Event given to AntennasStatusListener.stateChanged, holding its source through EventObject.
 */
package IxreDor.Control;

import java.util.EventObject;

public class AntennasStatusEvent extends EventObject {
  public AntennasStatusEvent(Object source, boolean[] oldValue, boolean[] newValue) {
    super(source);
  }
}
