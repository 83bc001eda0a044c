package IxreDor.Control;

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
  private String inboundFileName = "inbound.log";

  /**
   * Public so a writer of one packet in several calls can hold it across all of them.
   */
  public final Object inboundLock = new Object();
  private OutputStream inbound;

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
    // Opened once, in append mode, so earlier log contents are kept. The stream then stays open
    // for every later write.
    if (inbound == null) inbound = new FileOutputStream(inboundFileName, true);
    return inbound;
  }

  //----------------------------------------------------------
  public boolean getSaveInboundEnabled() {
    return saveInbound;
  }

}
