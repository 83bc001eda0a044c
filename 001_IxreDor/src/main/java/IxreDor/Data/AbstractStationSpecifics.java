package IxreDor.Data;

import General.ApplicationProperties;

/**
 * Ini-file settings particular to a station. This base holds none; an instrument that has some
 * returns its own subclass from IxreDor_ControlPar.createAbstractStationSpecific and overrides
 * setDefaults, get and put.
 */
public class AbstractStationSpecifics {
  private String prefix = "";

  public AbstractStationSpecifics() {
    this("");
  }

  public AbstractStationSpecifics(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setDefaults() {
  }

  public void get(ApplicationProperties properties) {
  }

  public void put(ApplicationProperties properties) {
  }

  public void set(AbstractStationSpecifics options) {
    this.prefix = options.prefix;
  }

  public Object clone() {
    AbstractStationSpecifics options = new AbstractStationSpecifics();
    options.set(this);
    return options;
  }

  @Override
  public boolean equals(Object obj) {
    return obj!=null && obj instanceof AbstractStationSpecifics;
  }

}
