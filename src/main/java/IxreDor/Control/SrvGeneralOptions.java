/*
 * Holds five general settings, one SaveMeasOptions built with the same prefix, and three listener
 * lists, each guarded by synchronizing on the list itself. get reads the plain settings and routes
 * the auto-addition flag through its setter. It then loads a clone of the saving options from the
 * properties and hands it to changeSaveMeasOptions, which applies it and notifies only if equals
 * reports a difference. put writes all of it back under the same keys.
 */
package IxreDor.Control;

import General.ApplicationProperties;

import IxreDor.CoreConst;

import java.util.ArrayList;
import java.util.List;

/**
 * General server-side settings: project subdirectory, debugging, termination on fatal errors,
 * automatic SST addition and the measurement-saving options. A change of the measurement-saving
 * options by get, or of automatic SST addition by get or its setter, is reported to the listeners.
 */
public class SrvGeneralOptions {
  private String projectSubdir;
  private boolean terminateOnFatalErrors;
  private boolean debugInfo;
  private int verboseLevel;
  private boolean autoSSTAdditionEnabled;

  /**
   * Final and changed in place by set, so a reference taken from getSaveMeasOptions keeps seeing
   * current values.
   */
  private final SaveMeasOptions saveMeasOptions;

  private String prefix = "";

  private final List<SaveMeasOptionsListener> saveMeasOptionsListeners = new ArrayList<>();
  private final List<SSTAutoBuildModeListener> sstAutoBuildModeListeners = new ArrayList<>();
  private final List<SSTBuildListener> sstBuildListeners = new ArrayList<>();

  public SrvGeneralOptions() {
    this("");
  }

  public SrvGeneralOptions(String prefix) {
    this.prefix = prefix;
    saveMeasOptions = new SaveMeasOptions(prefix);
    // Runs after saveMeasOptions exists, because setDefaults resets it too.
    setDefaults();
  }

  /**
   * Resets the values without telling the listeners.
   */
  public void setDefaults() {
    projectSubdir = "";
    terminateOnFatalErrors = false;
    debugInfo = false;
    verboseLevel = 0;
    // Read from CoreConst at each reset, so options built before BRIRIRIX.SetConst ran start with
    // false.
    autoSSTAdditionEnabled = CoreConst.getAutoSSTAdditionIsPossible();
    saveMeasOptions.setDefaults();
  }

  public void get(ApplicationProperties properties) {
    this.projectSubdir = properties.get(prefix+"ProjectSubdir", projectSubdir);
    this.terminateOnFatalErrors = properties.get(prefix+"TerminateOnFatalErrors", terminateOnFatalErrors);
    this.debugInfo = properties.get(prefix+"DebugInfo", debugInfo);
    this.verboseLevel = properties.get(prefix+"VerboseLevel", verboseLevel);
    setAutoSSTAdditionEnabled(properties.get(prefix+"AutoSSTAdditionEnabled", autoSSTAdditionEnabled));

    // Loading into a clone instead of the live object lets changeSaveMeasOptions compare old and
    // new; the current values serve as the property defaults, so absent keys change nothing.
    SaveMeasOptions newSaveMeasOptions = (SaveMeasOptions) saveMeasOptions.clone();
    newSaveMeasOptions.get(properties);
    changeSaveMeasOptions(newSaveMeasOptions);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"ProjectSubdir", projectSubdir);
    properties.put(prefix+"TerminateOnFatalErrors", terminateOnFatalErrors);
    properties.put(prefix+"DebugInfo", debugInfo);
    properties.put(prefix+"VerboseLevel", verboseLevel);
    properties.put(prefix+"AutoSSTAdditionEnabled", autoSSTAdditionEnabled);
    saveMeasOptions.put(properties);
  }

  /**
   * Takes over the values of newValue (prefix included); if they differ from the present ones the
   * listeners get copies of the old and the new options.
   */
  private void changeSaveMeasOptions(SaveMeasOptions newValue) {
    // The snapshot is taken before set overwrites the live object; the event later gets a second
    // clone, so no listener receives the live instance.
    SaveMeasOptions oldValue = (SaveMeasOptions) saveMeasOptions.clone();
    saveMeasOptions.set(newValue);
    // Returns before building an event, e.g. when get reads exactly the values already held, so
    // listeners hear only of real differences.
    if (saveMeasOptions.equals(oldValue)) return;
    SaveMeasOptionsEvent event = new SaveMeasOptionsEvent(this, oldValue, (SaveMeasOptions) saveMeasOptions.clone());
    // Listeners run with the list locked; a listener that adds to this list from inside
    // stateChanged would make the for-each throw ConcurrentModificationException.
    synchronized (saveMeasOptionsListeners) {
      for (SaveMeasOptionsListener listener : saveMeasOptionsListeners) listener.stateChanged(event);
    }
  }

  public void addSaveMeasOptionsListener(SaveMeasOptionsListener listener) {
    synchronized (saveMeasOptionsListeners) {
      saveMeasOptionsListeners.add(listener);
    }
  }

  public void addSSTAutoBuildModeListener(SSTAutoBuildModeListener listener) {
    synchronized (sstAutoBuildModeListeners) {
      sstAutoBuildModeListeners.add(listener);
    }
  }

  public void removeSSTAutoBuildModeListener(SSTAutoBuildModeListener listener) {
    synchronized (sstAutoBuildModeListeners) {
      sstAutoBuildModeListeners.remove(listener);
    }
  }

  public void addSSTBuildingListener(SSTBuildListener listener) {
    synchronized (sstBuildListeners) {
      sstBuildListeners.add(listener);
    }
  }

  public void removeSSTBuildingListener(SSTBuildListener listener) {
    synchronized (sstBuildListeners) {
      sstBuildListeners.remove(listener);
    }
  }

  //----------------------------------------------------------
  public SaveMeasOptions getSaveMeasOptions() {
    return saveMeasOptions;
  }

  public String getProjectSubdir() {
    return projectSubdir;
  }

  public boolean getTerminateOnFatalErrorsEnable() {
    return terminateOnFatalErrors;
  }

  public boolean getDebugInfoEnable() {
    return debugInfo;
  }

  public int getVerboseLevel() {
    return verboseLevel;
  }

  public boolean getAutoSSTAdditionEnabled() {
    return autoSSTAdditionEnabled;
  }

  /**
   * SSTAutoBuildModeListeners hear of a real change only.
   */
  public void setAutoSSTAdditionEnabled(boolean value) {
    // Also reached from get, so loading an unchanged flag from the properties notifies nobody.
    if (autoSSTAdditionEnabled == value) return;
    autoSSTAdditionEnabled = value;
    synchronized (sstAutoBuildModeListeners) {
      for (SSTAutoBuildModeListener listener : sstAutoBuildModeListeners) listener.stateChanged(value);
    }
  }

}
