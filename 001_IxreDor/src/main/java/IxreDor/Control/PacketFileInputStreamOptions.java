package IxreDor.Control;

import General.ApplicationProperties;

/**
 * Settings for the packet stream read from the instrument: whether it is kept in a packet log file.
 */
public class PacketFileInputStreamOptions {
  private boolean savePacketLog;

  private String prefix = "";

  public PacketFileInputStreamOptions() {
    this("");
  }

  public PacketFileInputStreamOptions(String prefix) {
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
    savePacketLog = false;
  }

  public void get(ApplicationProperties properties) {
    this.savePacketLog = properties.get(prefix+"SavePacketLog", savePacketLog);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"SavePacketLog", savePacketLog);
  }

  public void set(PacketFileInputStreamOptions options) {
    this.prefix = options.prefix;
    this.savePacketLog = options.savePacketLog;
  }

  public Object clone() {
    PacketFileInputStreamOptions options = new PacketFileInputStreamOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof PacketFileInputStreamOptions) {
      PacketFileInputStreamOptions options = (PacketFileInputStreamOptions) obj;
      result = (this.savePacketLog == options.savePacketLog);
    }
    return result;
  }

  //----------------------------------------------------------
  public boolean getSavePacketLogEnable() {
    return savePacketLog;
  }

  public void setSavePacketLogEnable(boolean value) {
    this.savePacketLog = value;
  }

}
