package IxreDor.Control;

import General.ApplicationProperties;

import IxreDor.CoreConst;

/**
 * Encapsulate information related to directories that application uses.
 */
public class DirectoryOptions {
  /**
   * The default folder is read once, when the class is loaded, and is shared by every instance.
   */
  private final static String DEFAULT_OUTGOING_DATA_FOLDER = CoreConst.getDefaultOutgoingDataFolder();

  /** Prefix string to prefix property keys with. */
  private String prefix = "";

  // directories
  /** Folder for outgoing data */
  private String outgoingDataFolder;

  public DirectoryOptions() {
    this("");
  }

  /**
   * The prefix is prepended unchanged to each property key, so "A." gives the key
   * "A.OutgoingDataFolder".
   */
  public DirectoryOptions(String prefix) {
    this.outgoingDataFolder = DEFAULT_OUTGOING_DATA_FOLDER;
    this.prefix = prefix;
    setDefaults();
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /** Default values that correspond to the simplest or typical configuration. */
  public void setDefaults() {
    outgoingDataFolder = DEFAULT_OUTGOING_DATA_FOLDER;
  }

  /** Get values from application properties. */
  public void get(ApplicationProperties pr) {
    // The current value is passed as the fallback, so a missing key leaves the folder as it was.
    outgoingDataFolder = pr.get(prefix + "OutgoingDataFolder", outgoingDataFolder);
  }

  /** Put values to application properties. */
  public void put(ApplicationProperties pr) {
    pr.put(prefix + "OutgoingDataFolder", outgoingDataFolder);
  }

  /**
   * The prefix is copied as well, so the copy reads and writes the same property keys as the
   * source.
   */
  public void set(DirectoryOptions opt) {
    this.prefix = opt.prefix;
    this.outgoingDataFolder = opt.outgoingDataFolder;
  }

  @Override
  public Object clone() {
    DirectoryOptions opt = new DirectoryOptions();
    opt.set(this);
    return opt;
  }

  @Override
  public boolean equals(Object obj) {
    boolean res = false;
    if(obj != null && obj instanceof DirectoryOptions) {
      DirectoryOptions opt = (DirectoryOptions)obj;
      res = this.outgoingDataFolder == null ? opt.outgoingDataFolder == null
          : this.outgoingDataFolder.equals(opt.outgoingDataFolder);
    }
    return res;
  }

  // ------------------------ access to fields ------------------------
  public String getOutgoingDataFolder() {
    return outgoingDataFolder;
  }
  public void setOutgoingDataFolder(String value) {
    outgoingDataFolder = value;
  }
  // ------------------------------------------------------------------
  
} // end
