/*
 * An event holding only its source, to be passed to DataProductionChangedListener.
 */
package IxreDor.Control;

import java.util.EventObject;

public class DataProductionChangedEvent extends EventObject {
  public DataProductionChangedEvent(Object source) {
    super(source);
  }
}
