package IxreDor.Control;

import General.ApplicationProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Whether the inbound packets are copied, as they came, to a file. The file is opened for
 * appending at the first write and stays in use from then on; writers of one packet hold
 * inboundLock so packets do not interleave.
 */
public class PacketStreamOptions {
  private boolean saveInbound;
  private String inboundFileName;

  private String prefix = "";

  public final Object inboundLock = new Object();
  private OutputStream inbound;

  public PacketStreamOptions() {
    this("");
  }

  public PacketStreamOptions(String prefix) {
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
    saveInbound = false;
    inboundFileName = "inbound.log";
  }

  public void get(ApplicationProperties properties) {
    this.saveInbound = properties.get(prefix+"SaveInbound", saveInbound);
    this.inboundFileName = properties.get(prefix+"InboundFileName", inboundFileName);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"SaveInbound", saveInbound);
    properties.put(prefix+"InboundFileName", inboundFileName);
  }

  /**
   * Copies the values and the prefix; the open file stays with its own object.
   */
  public void set(PacketStreamOptions options) {
    this.prefix = options.prefix;
    this.saveInbound = options.saveInbound;
    this.inboundFileName = options.inboundFileName;
  }

  public Object clone() {
    PacketStreamOptions options = new PacketStreamOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof PacketStreamOptions) {
      PacketStreamOptions options = (PacketStreamOptions) obj;
      result = (this.saveInbound == options.saveInbound)
              && (this.inboundFileName.equals(options.inboundFileName));
    }
    return result;
  }

  public void writeInbound(byte value) throws IOException {
    synchronized (inboundLock) {
      openInbound().write(value);
    }
  }

  public void writeInbound(byte[] data, int length) throws IOException {
    synchronized (inboundLock) {
      openInbound().write(data, 0, length);
    }
  }

  private OutputStream openInbound() throws IOException {
    if (inbound == null) inbound = new FileOutputStream(inboundFileName, true);
    return inbound;
  }

  //----------------------------------------------------------
  public boolean getSaveInboundEnabled() {
    return saveInbound;
  }

}
