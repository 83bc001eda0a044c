package IxreDor.Control;

import General.ApplicationProperties;

/**
 * Ini-file settings of the development tools. No present tool keeps a setting here yet, so the set
 * of values is empty; the holder has the usual form so the control parameters can load and save it.
 */
public class DevelopmentOptions {
  /**
   * All three methods are empty, so they accept any argument, null included.
   */
  public void setDefaults() {
  }

  public void get(ApplicationProperties properties) {
  }

  public void put(ApplicationProperties properties) {
  }

}
