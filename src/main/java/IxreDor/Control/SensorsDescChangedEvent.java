/*
 * Event handed to SensorsDescChangedListener; getSource() returns the object given to the
 * constructor.
 */
package IxreDor.Control;

import IxreDor.Data.HkData.SensorsDesc;

import java.util.EventObject;

public class SensorsDescChangedEvent extends EventObject {
  public SensorsDescChangedEvent(Object source, SensorsDesc oldValue, SensorsDesc newValue) {
    super(source);
  }
}
