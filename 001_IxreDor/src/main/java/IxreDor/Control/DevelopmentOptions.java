package IxreDor.Control;

import General.ApplicationProperties;

/**
 * Ini-file settings of the development tools. No present tool keeps a setting here yet, so the set
 * of values is empty; the holder has the usual form so the control parameters can load and save it.
 */
public class DevelopmentOptions {
  private String prefix = "";

  public DevelopmentOptions() {
    this("");
  }

  public DevelopmentOptions(String prefix) {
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

  public void set(DevelopmentOptions options) {
    this.prefix = options.prefix;
  }

  public Object clone() {
    DevelopmentOptions options = new DevelopmentOptions();
    options.set(this);
    return options;
  }

  @Override
  public boolean equals(Object obj) {
    return obj!=null && obj instanceof DevelopmentOptions;
  }

}
