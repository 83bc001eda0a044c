/*
 * Keeps the four time-grid and altitude settings. The constructors seed them from CoreConst
 * through setDefaults; get then overlays values from ApplicationProperties and put writes them
 * back, both under keys formed as prefix plus a fixed name. set copies every field from another
 * instance, prefix included, and clone is a fresh instance passed through set.
 */
package IxreDor.Control;

import General.ApplicationProperties;

import IxreDor.CoreConst;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Settings for building SSTs: snapping to the time grid and the default altitude of the day-night
 * model. Progsched files keep it serialized (Java serialization, or Gson by field names); the
 * ini file holds the initial values.
 */
public class SSTBuildOptions implements Serializable {
  /**
   * Java serialization rejects, with InvalidClassException, any stream whose serialVersionUID
   * differs from this value, so changing it makes earlier streams unreadable.
   */
  private static final long serialVersionUID = 1L;

  private boolean snapToTimeGridEnabled;
  private boolean snapCampaignsToTimeGridEnabled;
  private int snapOffsetFromHour_ms;
  private double defaultAltitude_km;

  /** Not part of the stored settings: a progsched file holds only the four values. */
  private transient String prefix = "";

  public SSTBuildOptions() {
    this("");
  }

  public SSTBuildOptions(String prefix) {
    this.prefix = prefix;
    setDefaults();
  }

  /**
   * Deserialization runs no constructor or field initializer and leaves transient fields null, so
   * without this reset get and put would build keys such as "nullSnapToTimeGridEnabled".
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    prefix = "";
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * The snap offset always starts at 0; the other three come from CoreConst and read false, false
   * and 0.0 if BRIRIRIX.SetConst has not filled it yet.
   */
  public void setDefaults() {
    snapToTimeGridEnabled = CoreConst.getSnapToTimeGridDefault();
    snapCampaignsToTimeGridEnabled = CoreConst.getSnapCampaignsToTimeGridDefault();
    snapOffsetFromHour_ms = 0;
    defaultAltitude_km = CoreConst.getInitialDefaultAltitudeForDayNightModel_km();
  }

  /**
   * Each key's default is the current value, so a missing key keeps it; e.g. with prefix "A." and
   * no "A.SnapOffsetFromHour_ms" entry, the offset stays unchanged.
   */
  public void get(ApplicationProperties properties) {
    this.snapToTimeGridEnabled = properties.get(prefix+"SnapToTimeGridEnabled", snapToTimeGridEnabled);
    this.snapCampaignsToTimeGridEnabled = properties.get(prefix+"SnapCampaignsToTimeGridEnabled", snapCampaignsToTimeGridEnabled);
    this.snapOffsetFromHour_ms = properties.get(prefix+"SnapOffsetFromHour_ms", snapOffsetFromHour_ms);
    this.defaultAltitude_km = properties.get(prefix+"DefaultAltitude_km", defaultAltitude_km);
  }

  public void put(ApplicationProperties properties) {
    properties.put(prefix+"SnapToTimeGridEnabled", snapToTimeGridEnabled);
    properties.put(prefix+"SnapCampaignsToTimeGridEnabled", snapCampaignsToTimeGridEnabled);
    properties.put(prefix+"SnapOffsetFromHour_ms", snapOffsetFromHour_ms);
    properties.put(prefix+"DefaultAltitude_km", defaultAltitude_km);
  }

  /**
   * The prefix is copied too, so afterwards this instance reads and writes under the other one's
   * keys.
   */
  public void set(SSTBuildOptions options) {
    this.prefix = options.prefix;

    this.snapToTimeGridEnabled = options.snapToTimeGridEnabled;
    this.snapCampaignsToTimeGridEnabled = options.snapCampaignsToTimeGridEnabled;
    this.snapOffsetFromHour_ms = options.snapOffsetFromHour_ms;
    this.defaultAltitude_km = options.defaultAltitude_km;
  }

  public Object clone() {
    SSTBuildOptions options = new SSTBuildOptions();
    options.set(this);
    return options;
  }

  /**
   * Prefix is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj!=null && obj instanceof SSTBuildOptions) {
      SSTBuildOptions options = (SSTBuildOptions) obj;
      // Doubles are compared with ==, so a NaN altitude makes an instance unequal even to itself,
      // while 0.0 and -0.0 count as equal.
      result = (this.snapToTimeGridEnabled == options.snapToTimeGridEnabled)
              && (this.snapCampaignsToTimeGridEnabled == options.snapCampaignsToTimeGridEnabled)
              && (this.snapOffsetFromHour_ms == options.snapOffsetFromHour_ms)
              && (this.defaultAltitude_km == options.defaultAltitude_km);
    }
    return result;
  }

  //----------------------------------------------------------
  public boolean getSnapToTimeGridEnabled() {
    return snapToTimeGridEnabled;
  }

  public void setSnapsToTimeGridEnabled(boolean value) {
    this.snapToTimeGridEnabled = value;
  }

  public boolean getSnapCampaignsToTimeGridEnabled() {
    return snapCampaignsToTimeGridEnabled;
  }

  public void setSnapsCampaignsToTimeGridEnabled(boolean value) {
    this.snapCampaignsToTimeGridEnabled = value;
  }

  public int getSnapOffsetFromHour_ms() {
    return snapOffsetFromHour_ms;
  }

  public void setSnapOffsetFromHour_ms(int value) {
    this.snapOffsetFromHour_ms = value;
  }

  public double getDefaultAltitude_km() {
    return defaultAltitude_km;
  }

  public void setDefaultAltitude_km(double value) {
    this.defaultAltitude_km = value;
  }

}
