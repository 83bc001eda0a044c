package IxreDor.Control;

import General.ApplicationProperties;
import General.ReadOptions;

import IxreDor.CoreConst;

/**
 * General client-side settings: the development interface, the long-term database cache, and the
 * options used when reading measurement files.
 */
public class ClnGeneralOptions {
  private boolean developmentInterface;
  private boolean longTermDbCache;

  private final ReadOptions readOptions = new ReadOptions();

  private String prefix = "";

  public ClnGeneralOptions() {
    this("");
  }

  public ClnGeneralOptions(String prefix) {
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
    developmentInterface = false;
    longTermDbCache = CoreConst.getDefaultLongTermDbCacheEnabled();
  }

  public void get(ApplicationProperties properties) {
    this.developmentInterface = properties.get(prefix+"DevelopmentInterface", developmentInterface);
    this.longTermDbCache = properties.get(prefix+"LongTermDbCache", longTermDbCache);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"DevelopmentInterface", developmentInterface);
    properties.put(prefix+"LongTermDbCache", longTermDbCache);
  }

  /**
   * Copies the values and the prefix; each object keeps its own read options.
   */
  public void set(ClnGeneralOptions options) {
    this.prefix = options.prefix;
    this.developmentInterface = options.developmentInterface;
    this.longTermDbCache = options.longTermDbCache;
  }

  public Object clone() {
    ClnGeneralOptions options = new ClnGeneralOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof ClnGeneralOptions) {
      ClnGeneralOptions options = (ClnGeneralOptions) obj;
      result = (this.developmentInterface == options.developmentInterface)
              && (this.longTermDbCache == options.longTermDbCache);
    }
    return result;
  }

  //----------------------------------------------------------
  public boolean getDevelopmentInterfaceEnabled() {
    return developmentInterface;
  }

  public boolean getLongTermDbCacheEnabled() {
    return longTermDbCache;
  }

  public ReadOptions getReadOptions() {
    return readOptions;
  }

}
