/*
 * Event with no payload beyond its source, passed to SysProgschedListener.
 */
package IxreDor.Control;

import java.util.EventObject;

public class SysProgschedEvent extends EventObject {
  public SysProgschedEvent(Object source) {
    super(source);
  }
}
