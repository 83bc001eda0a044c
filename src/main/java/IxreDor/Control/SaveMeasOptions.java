/*
 * Keeps eight measurement-saving settings: setDefaults seeds them from CoreConst, get overlays
 * values from ApplicationProperties and put writes them back under keys formed as prefix plus a
 * fixed name. The incomplete-measurement mode passes through the properties as its enum constant
 * name; the other settings go in as plain booleans and strings. set copies every field including
 * the prefix, clone is a default instance passed through set, and equals compares all eight
 * settings.
 */
package IxreDor.Control;

import General.ApplicationProperties;

import IxreDor.CoreConst;
import IxreDor.Data.ScData.IncompleteMeas;

/**
 * How measurements are saved: as individual files or into one shared file (a fixed file or one
 * file per day), where, and what happens to incomplete measurements.
 */
public class SaveMeasOptions {
  private boolean saveMeasAsIndividualFiles;
  private boolean saveMeasAsDayfiles;
  private String sharedOutputFile;
  private IncompleteMeas saveIncompleteMeasurement;

  private String outgoingDataFolder;
  private boolean groupDataByDayFolders;
  private boolean groupDataByTypeFolders;
  private boolean groupDataByDayFirst;

  /**
   * Replaced by set, so after copying, this instance uses the source's keys.
   */
  private String prefix = "";

  public SaveMeasOptions() {
    this("");
  }

  public SaveMeasOptions(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  /**
   * BRIRIRIX.SetConst must have filled CoreConst first: a null incomplete-measurement mode would
   * make get and put throw NullPointerException at name(), and null strings would do the same in
   * equals.
   */
  public void setDefaults() {
    saveMeasAsIndividualFiles = CoreConst.getSaveMeasAsIndividualFilesEnabled();
    saveMeasAsDayfiles = CoreConst.getSaveMeasAsDayfilesEnabled();
    sharedOutputFile = CoreConst.getSharedOutputFile();
    saveIncompleteMeasurement = CoreConst.getSaveIncompleteMeasurementMode();

    outgoingDataFolder = CoreConst.getDefaultOutgoingDataFolder();
    groupDataByDayFolders = CoreConst.getGroupDataByDayFoldersEnabled();
    groupDataByTypeFolders = CoreConst.getGroupDataByTypeFoldersEnabled();
    groupDataByDayFirst = CoreConst.getGroupDataByDayFirstEnabled();
  }

  /**
   * Every key defaults to the value already held, so a key absent from the properties leaves that
   * setting as it was.
   */
  public void get(ApplicationProperties properties) {
    this.saveMeasAsIndividualFiles = properties.get(prefix+"SaveMeasAsIndividualFiles", saveMeasAsIndividualFiles);
    this.saveMeasAsDayfiles = properties.get(prefix+"SaveMeasAsDayfiles", saveMeasAsDayfiles);
    this.sharedOutputFile = properties.get(prefix+"SaveMeasSharedOutputFile", sharedOutputFile);
    // stored by name; an unknown name keeps the current option
    String name = properties.get(prefix+"SaveIncompleteMeasurement", saveIncompleteMeasurement.name());
    // A loop over values() rather than IncompleteMeas.valueOf, which throws
    // IllegalArgumentException on a name matching no constant; matching is exact and
    // case-sensitive.
    for (IncompleteMeas value : IncompleteMeas.values()) {
      if (value.name().equals(name)) this.saveIncompleteMeasurement = value;
    }

    this.outgoingDataFolder = properties.get(prefix+"SaveMeasOutgoingDataFolder", outgoingDataFolder);
    this.groupDataByDayFolders = properties.get(prefix+"SaveMeasGroupByDayFolders", groupDataByDayFolders);
    this.groupDataByTypeFolders = properties.get(prefix+"SaveMeasGroupByTypeFolders", groupDataByTypeFolders);
    this.groupDataByDayFirst = properties.get(prefix+"SaveMeasGroupByDayFirst", groupDataByDayFirst);
  }

  /**
   * Writes the same keys get reads, with the enum written as name(), so a later get on these
   * properties restores an equal object.
   */
  public void put(ApplicationProperties properties) {
    properties.put(prefix+"SaveMeasAsIndividualFiles", saveMeasAsIndividualFiles);
    properties.put(prefix+"SaveMeasAsDayfiles", saveMeasAsDayfiles);
    properties.put(prefix+"SaveMeasSharedOutputFile", sharedOutputFile);
    properties.put(prefix+"SaveIncompleteMeasurement", saveIncompleteMeasurement.name());

    properties.put(prefix+"SaveMeasOutgoingDataFolder", outgoingDataFolder);
    properties.put(prefix+"SaveMeasGroupByDayFolders", groupDataByDayFolders);
    properties.put(prefix+"SaveMeasGroupByTypeFolders", groupDataByTypeFolders);
    properties.put(prefix+"SaveMeasGroupByDayFirst", groupDataByDayFirst);
  }

  /**
   * The strings and the enum constant are shared, not duplicated; Strings are immutable, so the
   * two instances cannot alter each other through them.
   */
  public void set(SaveMeasOptions options) {
    this.prefix = options.prefix;

    this.saveMeasAsIndividualFiles = options.saveMeasAsIndividualFiles;
    this.saveMeasAsDayfiles = options.saveMeasAsDayfiles;
    this.sharedOutputFile = options.sharedOutputFile;
    this.saveIncompleteMeasurement = options.saveIncompleteMeasurement;

    this.outgoingDataFolder = options.outgoingDataFolder;
    this.groupDataByDayFolders = options.groupDataByDayFolders;
    this.groupDataByTypeFolders = options.groupDataByTypeFolders;
    this.groupDataByDayFirst = options.groupDataByDayFirst;
  }

  /**
   * The no-argument constructor reads the CoreConst defaults, and set then overwrites them field
   * by field, prefix included.
   */
  public Object clone() {
    SaveMeasOptions options = new SaveMeasOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof SaveMeasOptions) {
      SaveMeasOptions options = (SaveMeasOptions) obj;
      // Strings are compared by content, booleans and the enum by identity; this side's
      // sharedOutputFile and outgoingDataFolder must be non-null, while nulls on the other side
      // just give false.
      result = (this.saveMeasAsIndividualFiles == options.saveMeasAsIndividualFiles)
              && (this.saveMeasAsDayfiles == options.saveMeasAsDayfiles)
              && (this.sharedOutputFile.equals(options.sharedOutputFile))
              && (this.saveIncompleteMeasurement == options.saveIncompleteMeasurement)
              && (this.outgoingDataFolder.equals(options.outgoingDataFolder))
              && (this.groupDataByDayFolders == options.groupDataByDayFolders)
              && (this.groupDataByTypeFolders == options.groupDataByTypeFolders)
              && (this.groupDataByDayFirst == options.groupDataByDayFirst);
    }
    return result;
  }

  //----------------------------------------------------------
  public boolean getSaveMeasAsIndividualFilesEnable() {
    return saveMeasAsIndividualFiles;
  }

  public boolean getSaveMeasAsDayfilesEnable() {
    return saveMeasAsDayfiles;
  }

  public String getSharedOutputFile() {
    return sharedOutputFile;
  }

  public IncompleteMeas getSaveIncompleteMeasurementOption() {
    return saveIncompleteMeasurement;
  }

  public String getOutgoingDataFolder() {
    return outgoingDataFolder;
  }

  public boolean getGroupDataByDayFolders() {
    return groupDataByDayFolders;
  }

  public boolean getGroupDataByTypeFolders() {
    return groupDataByTypeFolders;
  }

  public boolean getGroupDataByDayFirst() {
    return groupDataByDayFirst;
  }

}
