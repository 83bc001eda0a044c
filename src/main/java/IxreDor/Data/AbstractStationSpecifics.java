package IxreDor.Data;

import General.ApplicationProperties;

/**
 * Ini-file settings particular to a station. This base holds none; an instrument that has some
 * returns its own subclass from IxreDor_ControlPar.createAbstractStationSpecific and overrides
 * setDefaults, get and put.
 */
public class AbstractStationSpecifics {
  /**
   * Does nothing here, since this base holds no settings; get and put below likewise read and
   * write nothing.
   */
  public void setDefaults() {
  }

  public void get(ApplicationProperties properties) {
  }

  public void put(ApplicationProperties properties) {
  }

}
