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

  /**
   * prefix goes before every property key, so "In" gives "InSavePacketLog"; several instances can
   * share one properties set.
   */
  public PacketFileInputStreamOptions(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  public void setDefaults() {
    // The packet log is off unless the properties turn it on.
    savePacketLog = false;
  }

  public void get(ApplicationProperties properties) {
    this.savePacketLog = properties.get(prefix+"SavePacketLog", savePacketLog);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"SavePacketLog", savePacketLog);
  }

  //----------------------------------------------------------
  public boolean getSavePacketLogEnable() {
    return savePacketLog;
  }

  public void setSavePacketLogEnable(boolean value) {
    this.savePacketLog = value;
  }

}
