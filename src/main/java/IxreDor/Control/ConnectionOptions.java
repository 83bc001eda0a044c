/*
 * Holds every setting for one connection: the connection type, TCP address and port options,
 * multicast address, port and receive buffer, serial and terminal port settings, the communication
 * check interval, and the connect status. A prefix is put in front of each property key, so
 * several option sets can share one ApplicationProperties store. get reads the options back using
 * the current values as defaults, and put writes them under the same keys. Connection types are
 * stored by name rather than by index and are converted through CoreConst.CONNECTION_TYPE_NAMES.
 * set and clone copy all fields, while equals compares all fields except the prefix.
 */
package IxreDor.Control;

import General.ApplicationProperties;
import General.Search;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.constants.ConnectStatus;

public class ConnectionOptions {
  /**
   * Both constructors run setDefaults, which overwrites these initializers, so setDefaults holds
   * the values a new instance actually starts with.
   */
  private int connectionType = CoreConst.getDefaultConnectionType();
  private boolean listenOnly = false;

  private String ipAddress = CoreConst.getIPAddresss();
  private String ipClientAddress = "localhost";
  private boolean acceptAnyIPAddress = true;
  private boolean connectAsClient = true;
  private int port = CoreConst.getPort();

  private String ipMulticastAddress = "224.0.0.254";
  private int multicastPort = 4200;
  private int rcvBufferSize = 400_000;

  private String comName = CoreConst.getSerialPortName();
  private int rate = CoreConst.getSerialPortRate();
  private boolean hardwareFlowControl = false;
  private boolean terminalEnabled = false;
  private String terminalPortName = "COM6";
  private int terminalPortRate = 57600;

  private int checkCommunicationInterval = CoreConst.getCommTimeout();

  /**
   * Kept non-null: setConnectStatus refuses null, and get keeps the old value when the stored id
   * maps to nothing, so put and equals can use the field directly.
   */
  private ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;

  /**
   * Put verbatim in front of every property key, so the prefix "Main" gives the key "MainPort";
   * the empty default gives the bare key names.
   */
  private String prefix = "";

  public ConnectionOptions() {
    this("");
  }

  public ConnectionOptions(String prefix) {
    // The prefix is set before setDefaults, and setDefaults does not touch it, so the prefix
    // survives the reset.
    this.prefix = prefix;
    setDefaults();
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Resets every option except the prefix. Several values are fetched from CoreConst on each call,
   * so a reset picks up whatever that class returns at that moment.
   */
  public void setDefaults() {
    connectionType = CoreConst.getDefaultConnectionType();
    listenOnly = false;

    ipAddress = CoreConst.getIPAddresss();
    ipClientAddress = "localhost";
    acceptAnyIPAddress = true;
    connectAsClient = true;
    port = CoreConst.getPort();

    ipMulticastAddress = "228.5.7.7";
    multicastPort = 4321;
    rcvBufferSize = 400_000;

    comName = CoreConst.getSerialPortName();
    rate = CoreConst.getSerialPortRate();
    hardwareFlowControl = false;
    terminalEnabled = false;
    terminalPortName = "COM6";
    terminalPortRate = 57600;
    checkCommunicationInterval = CoreConst.getCommTimeout();

    connectStatus = ConnectStatus.DISCONNECTED;
  }

  public void get(ApplicationProperties properties) {
    // The default is the name of the current type, so a missing key keeps the current type. A
    // stored name that matches no entry of CONNECTION_TYPE_NAMES, ignoring case, falls back to
    // ident 0, not to the current type. getConnectionTypeName throws if the current connectionType
    // is outside the names array.
    this.connectionType = getConnectionTypeIdent(properties.get(prefix+"ConnectionType", getConnectionTypeName(connectionType)),0);
    this.listenOnly = properties.get(prefix+"ListenOnly",listenOnly);

    this.ipAddress = properties.get(prefix+"IPAddress",ipAddress);
    this.ipClientAddress = properties.get(prefix+"IPClientAddress",ipClientAddress);
    this.acceptAnyIPAddress = properties.get(prefix+"AcceptAnyIPAddress",acceptAnyIPAddress);
    this.connectAsClient = properties.get(prefix+"ConnectAsClient",connectAsClient);
    // Each read passes the current field as its default, so keys missing from the store leave that
    // option unchanged. Calling setDefaults before get therefore fills missing keys with defaults.
    this.port = properties.get(prefix+"Port",port);

    this.ipMulticastAddress = properties.get(prefix+"IPMulticastAddress",ipMulticastAddress);
    this.multicastPort = properties.get(prefix+"MulticastPort",multicastPort);
    this.rcvBufferSize = properties.get(prefix+"RcvBufferSize",rcvBufferSize);

    this.comName = properties.get(prefix+"ComName", comName);
    this.rate = properties.get(prefix+"Rate",rate);
    this.hardwareFlowControl = properties.get(prefix+"HardwareFlowControl", hardwareFlowControl);
    this.terminalEnabled = properties.get(prefix+"TerminalEnabled", terminalEnabled);
    // older property files used lower-case terminal port keys
    if (properties.isKeyExists(prefix+"TerminalPortName"))
      this.terminalPortName = properties.get(prefix+"TerminalPortName", terminalPortName);
    else
      this.terminalPortName = properties.get(prefix+"terminalPortName", terminalPortName);
    if (properties.isKeyExists(prefix+"TerminalPortRate"))
      this.terminalPortRate = properties.get(prefix+"TerminalPortRate", terminalPortRate);
    else
      this.terminalPortRate = properties.get(prefix + "terminalPortRate", terminalPortRate);

    this.checkCommunicationInterval = properties.get(prefix+"CheckCommunicationInterval", checkCommunicationInterval);

    // The status is stored as its id. When ConnectStatus.get returns null for that id, the current
    // status is kept and a warning is shown, so the field never becomes null here.
    int connectStatusIdFromProperties = properties.get(prefix+"ConnectStatus",connectStatus.getId());
    ConnectStatus connectStatusFromProperties = ConnectStatus.get(connectStatusIdFromProperties);
    if (connectStatusFromProperties != null){
      connectStatus = connectStatusFromProperties;
    }
    else {
      Util.showWarn("illegal Connect Status Id was read from properties, " + connectStatusIdFromProperties);
    }
  }

  public void put(ApplicationProperties properties) {
    // The type is written by name, so a saved file keeps its meaning by name rather than by
    // position in CONNECTION_TYPE_NAMES. An out-of-range connectionType makes
    // getConnectionTypeName throw before any key is written.
    properties.put(prefix+"ConnectionType",getConnectionTypeName(connectionType));
    properties.put(prefix+"ListenOnly",listenOnly);

    properties.put(prefix+"IPAddress",ipAddress);
    properties.put(prefix+"IPClientAddress",ipClientAddress);
    properties.put(prefix+"AcceptAnyIPAddress",acceptAnyIPAddress);
    properties.put(prefix+"ConnectAsClient",connectAsClient);
    properties.put(prefix+"Port",port);

    properties.put(prefix+"IPMulticastAddress",ipMulticastAddress);
    properties.put(prefix+"MulticastPort",multicastPort);
    properties.put(prefix+"RcvBufferSize",rcvBufferSize);

    properties.put(prefix+"ComName",comName);
    properties.put(prefix+"Rate",rate);
    properties.put(prefix+"HardwareFlowControl",hardwareFlowControl);
    properties.put(prefix+"TerminalEnabled",terminalEnabled);
    properties.put(prefix+"TerminalPortName",terminalPortName);
    properties.put(prefix+"TerminalPortRate",terminalPortRate);

    properties.put(prefix+"CheckCommunicationInterval",checkCommunicationInterval);

    // Written as the numeric id that get turns back into a status.
    properties.put(prefix+"ConnectStatus",connectStatus.getId());
  }

  public void set(ConnectionOptions options){
    // Copies field by field, including the prefix. String references are shared, which does no
    // harm because Java strings are immutable.
    this.prefix = options.prefix;

    this.connectionType = options.connectionType;
    this.listenOnly = options.listenOnly;

    this.ipAddress = options.ipAddress;
    this.ipClientAddress = options.ipClientAddress;
    this.acceptAnyIPAddress = options.acceptAnyIPAddress;
    this.connectAsClient = options.connectAsClient;
    this.port = options.port;

    this.ipMulticastAddress = options.ipMulticastAddress;
    this.multicastPort = options.multicastPort;
    this.rcvBufferSize = options.rcvBufferSize;

    this.comName = options.comName;
    this.rate = options.rate;
    this.hardwareFlowControl = options.hardwareFlowControl;
    this.terminalEnabled = options.terminalEnabled;
    this.terminalPortName = options.terminalPortName;
    this.terminalPortRate = options.terminalPortRate;

    this.checkCommunicationInterval = options.checkCommunicationInterval;

    this.connectStatus = options.connectStatus;
  }

  public Object clone(){
    // The new instance starts with defaults and the empty prefix, then set overwrites every field
    // including the prefix. The copy therefore equals this and carries the same prefix; callers
    // must cast the returned Object.
    ConnectionOptions options = new ConnectionOptions();
    options.set(this);
    return options;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    // The prefix is not compared, so identical settings stored under two different prefixes count
    // as equal. String fields are compared by content and all other fields by value or identity.
    if (obj!=null && obj instanceof ConnectionOptions){
      ConnectionOptions options = (ConnectionOptions) obj;
      result = (this.connectionType == options.connectionType)
              && (this.listenOnly == options.listenOnly)
              && (this.ipAddress.equals(options.ipAddress))
              && (this.ipClientAddress.equals(options.ipClientAddress))
              && (this.acceptAnyIPAddress == options.acceptAnyIPAddress)
              && (this.connectAsClient == options.connectAsClient)
              && (this.port == options.port)
              && (this.ipMulticastAddress.equals(options.ipMulticastAddress))
              && (this.multicastPort == options.multicastPort)
              && (this.rcvBufferSize == options.rcvBufferSize)
              && (this.comName.equals(options.comName))
              && (this.rate == options.rate)
              && (this.hardwareFlowControl == options.hardwareFlowControl)
              && (this.terminalEnabled == options.terminalEnabled)
              && (this.terminalPortName.equals(options.terminalPortName))
              && (this.terminalPortRate == options.terminalPortRate)
              && (this.checkCommunicationInterval == options.checkCommunicationInterval)
              && (this.connectStatus == options.connectStatus);
    }

    return result;
  }

  //----------------------------------------------------------
  public int getConnectionType() {
    return connectionType;
  }

  public void setConnectionType(int value) {
    this.connectionType = value;
  }

  public boolean getListenOnlyEnabled() {
    return listenOnly;
  }

  public void setListenOnlyEnabled(boolean value) {
    this.listenOnly = value;
  }

  public String getIPAddress() {
    return ipAddress;
  }

  public void setIPAddress(String value) {
    this.ipAddress = value;
  }

  public String getIPClientAddress() {
    return ipClientAddress;
  }

  public void setIPClientAddress(String value) {
    this.ipClientAddress = value;
  }

  public boolean getAcceptAnyIPAddressEnable() {
    return acceptAnyIPAddress;
  }

  public void setAcceptAnyIPAddressEnable(boolean value) {
    this.acceptAnyIPAddress = value;
  }

  public boolean getConnectAsClientEnable(){
    return connectAsClient;
  }

  public void setConnectAsClientEnable(boolean value){
    this.connectAsClient = value;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int value) {
    this.port = value;
  }

  public String getIPMulticastAddress() {
    return ipMulticastAddress;
  }

  public void setIPMulticastAddress(String value) {
    this.ipMulticastAddress = value;
  }

  public int getMulticastPort() {
    return multicastPort;
  }

  public void setMulticastPort(int value) {
    this.multicastPort = value;
  }

  public int getRcvBufferSize() {
    return rcvBufferSize;
  }

  public void setRcvBufferSize(int value) {
    this.rcvBufferSize = value;
  }

  public String getComName() {
    return comName;
  }

  public void setComName(String value) {
    this.comName = value;
  }

  public int getRate() {
    return rate;
  }

  public void setRate(int value) {
    this.rate = value;
  }

  public boolean getHardwareFlowControlEnable() {
    return hardwareFlowControl;
  }

  public void setHardwareFlowControlEnable(boolean value) {
    this.hardwareFlowControl = value;
  }

  public boolean getTerminalEnabled() {
    return terminalEnabled;
  }

  public void setTerminalEnabled(boolean value) {
    this.terminalEnabled = value;
  }

  public String getTerminalPortName() {
    return terminalPortName;
  }

  public void setTerminalPortName(String value) {
    this.terminalPortName = value;
  }

  public int getTerminalPortRate() {
    return terminalPortRate;
  }

  public void setTerminalPortRate(int value) {
    this.terminalPortRate = value;
  }

  public int getCheckCommunicationInterval() {
    return checkCommunicationInterval;
  }

  public void setCheckCommunicationInterval(int value) {
    this.checkCommunicationInterval = value;
  }

  public ConnectStatus getConnectStatus() {
    return connectStatus;
  }

  public void setConnectStatus(ConnectStatus connectStatus) {
    // Refusing null keeps the non-null rule that put and equals rely on when they use the field.
    if (connectStatus==null) throw new IllegalArgumentException("connectStatus == null");
    this.connectStatus = connectStatus;
  }

  public String getConnectionTypeName(int ident){
    // Valid idents run from 0 to CONNECTION_TYPE_NAMES.length-1. With three names, for example, -1
    // or 3 throws.
    if ((ident>=0) && (ident < CoreConst.CONNECTION_TYPE_NAMES.length))
      return CoreConst.CONNECTION_TYPE_NAMES[ident];
    else throw new IllegalArgumentException("Connection Type Ident is illegal, " + ident);
  }

  public int getConnectionTypeIdent(String name, int defaultIdent){
    int ident = Search.scanStrIgnoreCase(CoreConst.CONNECTION_TYPE_NAMES,name);
    // A negative scan result means no name matched, ignoring case, and is replaced by
    // defaultIdent. A misspelt name with a default of 0 therefore yields 0.
    if (ident<0) ident = defaultIdent;
    return ident;
  }

}
