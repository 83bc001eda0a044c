/*
 * Event handed to RFILChangedListener; getSource() returns the object given to the constructor.
 */
package IxreDor.Control;

import java.util.EventObject;

public class RFILChangedEvent extends EventObject {
  public RFILChangedEvent(Object source, GenImposedRestrictions oldValue, GenImposedRestrictions newValue) {
    super(source);
  }
}
