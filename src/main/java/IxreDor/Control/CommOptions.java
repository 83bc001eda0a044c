/*
 * Holds three communication settings that get reads from application properties and put writes
 * back, each key built as prefix plus a fixed name. Both constructors apply setDefaults first, so
 * the defaults stay in place until get finds a key.
 */
package IxreDor.Control;

import General.ApplicationProperties;

/**
 * Settings of the communication layer: unattended mode, use of the basic parser, and how long the
 * parser waits to post a packet to a full queue.
 */
public class CommOptions {
  private boolean unattendedMode;
  private boolean basicParser;
  private int postQueueWait;

  private String prefix = "";

  public CommOptions() {
    this("");
  }

  public CommOptions(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  public void setDefaults() {
    unattendedMode = false;
    basicParser = true;
    // The default wait is 1000, in the milliseconds that getPostQueueWait documents.
    postQueueWait = 1000;
  }

  public void get(ApplicationProperties properties) {
    // The present value is the fallback when a key is absent, so a key missing from properties
    // keeps the value set by the constructor or by setDefaults.
    this.unattendedMode = properties.get(prefix+"UnattendedMode", unattendedMode);
    this.basicParser = properties.get(prefix+"BasicParser", basicParser);
    this.postQueueWait = properties.get(prefix+"PostQueueWait", postQueueWait);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"UnattendedMode", unattendedMode);
    properties.put(prefix+"BasicParser", basicParser);
    properties.put(prefix+"PostQueueWait", postQueueWait);
  }

  //----------------------------------------------------------
  public boolean getUnattendedModeEnabled() {
    return unattendedMode;
  }

  public void setUnattendedModeEnabled(boolean value) {
    this.unattendedMode = value;
  }

  public boolean getBasicParserEnable() {
    return basicParser;
  }

  /**
   * Milliseconds.
   */
  public int getPostQueueWait() {
    return postQueueWait;
  }

}
