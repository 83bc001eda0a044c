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

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setDefaults() {
    unattendedMode = false;
    basicParser = true;
    postQueueWait = 1000;
  }

  public void get(ApplicationProperties properties) {
    this.unattendedMode = properties.get(prefix+"UnattendedMode", unattendedMode);
    this.basicParser = properties.get(prefix+"BasicParser", basicParser);
    this.postQueueWait = properties.get(prefix+"PostQueueWait", postQueueWait);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"UnattendedMode", unattendedMode);
    properties.put(prefix+"BasicParser", basicParser);
    properties.put(prefix+"PostQueueWait", postQueueWait);
  }

  public void set(CommOptions options) {
    this.prefix = options.prefix;

    this.unattendedMode = options.unattendedMode;
    this.basicParser = options.basicParser;
    this.postQueueWait = options.postQueueWait;
  }

  public Object clone() {
    CommOptions options = new CommOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof CommOptions) {
      CommOptions options = (CommOptions) obj;
      result = (this.unattendedMode == options.unattendedMode)
              && (this.basicParser == options.basicParser)
              && (this.postQueueWait == options.postQueueWait);
    }
    return result;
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
