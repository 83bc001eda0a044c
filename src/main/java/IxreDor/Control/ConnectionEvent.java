/*
 * An event carrying the connection status given when it is built, read back unchanged through
 * getConnectStatus.
 */
package IxreDor.Control;

import IxreDor.constants.ConnectStatus;

import java.util.EventObject;

public class ConnectionEvent extends EventObject {
  private final ConnectStatus connectStatus;

  public ConnectionEvent(Object source, ConnectStatus connectStatus) {
    super(source);
    this.connectStatus = connectStatus;
  }

  public ConnectStatus getConnectStatus() {
    return connectStatus;
  }
}
