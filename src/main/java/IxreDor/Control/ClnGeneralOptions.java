/*
 * Holds two client-side flags that get reads from application properties and put writes back,
 * under keys made of prefix plus a fixed name; setDefaults supplies the starting values.
 * readOptions is kept alongside, but neither get nor put touches it.
 */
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

  /**
   * The prefix is put before every property key, so prefix "A" gives the keys
   * "ADevelopmentInterface" and "ALongTermDbCache"; the no-argument constructor uses an empty
   * prefix.
   */
  public ClnGeneralOptions(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  public void setDefaults() {
    developmentInterface = false;
    longTermDbCache = CoreConst.getDefaultLongTermDbCacheEnabled();
  }

  public void get(ApplicationProperties properties) {
    // Each field's current value is passed as the fallback, so a key missing from properties
    // leaves that field unchanged.
    this.developmentInterface = properties.get(prefix+"DevelopmentInterface", developmentInterface);
    this.longTermDbCache = properties.get(prefix+"LongTermDbCache", longTermDbCache);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"DevelopmentInterface", developmentInterface);
    properties.put(prefix+"LongTermDbCache", longTermDbCache);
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
