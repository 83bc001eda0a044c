package ARTIST.LOIAS.OSM1Format.scaler;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

import CyvaVo.AutoScaler;
import CyvaVo.Scaler;

import java.util.Arrays;

/**
 *
 * The Scaler class serves as a representation of a scaler (a person or an
 * automatic program) that scaled the event, with its name, organization,
 * scaling type and, for automatic scalers, version.
 *
 */
public class OSM1Scaler {

  /**
   * Transient so Gson does not write these constants; they are still set by the field initialisers
   * on construction.
   */
  public final transient String MANUAL = "MANUAL";
  public final transient String AUTOMATIC = "AUTOMATIC";
  public final transient String UNKNOWN = "UNKNOWN";
  private StringFixedLen type;
  private StringFixedLen name;
  private StringFixedLen organization;
  private Double version;
  /**
   * Null until setConfidenceScore is called.
   */
  Integer confidenceScore;
  /**
   * Scaler constructor. For manual scalers first and last name are joined;
   * for automatic scalers the last name holds the version number.
   *
   * @param fName the first name of the scaler
   * @param lName the last name, or the version of an automatic scaler
   * @param oName the organization name
   * @param type the type of the scaler (1 manual, 0 or 2 automatic)
   */
  public OSM1Scaler(String fName, String lName, String oName, int type) {
    // For type 1 the name is "first last"; otherwise only the first name is kept and the last name
    // is read as a version.
    this.name = determineName(fName, lName, type);
    this.version = determineVersion(lName, type);
    this.organization = new StringFixedLen(oName, StringLen.ONAME);
    this.type = createTypeStringFixedLen(type);
  }

  public OSM1Scaler(Scaler s) {
    this.name = determineName(s);
    this.version = determineVersion(s);
    this.organization = new StringFixedLen(s.getOrganizationName(), StringLen.ONAME);
    this.type = createTypeStringFixedLen(s.getNature());
  }

  private StringFixedLen determineName(String fName, String lName, int type) {
    // Only type 1 joins the last name; types 0 and 2 drop it.
    if (type == 1) {
      return new StringFixedLen(fName + " " + lName, StringLen.FNAME);
    } else {
      return new StringFixedLen(fName, StringLen.FNAME);
    }
  }

  private StringFixedLen determineName(Scaler s) {
    return determineName(s.getFirstName(), s.getLastName(), s.getNature());
  }

  private Double determineVersion(Scaler s) {
    return determineVersion(s.getLastName(), s.getNature());
  }

  private Double determineVersion(String lName, int type) {
    // Only type 0 parses a version; type 2 is labelled AUTOMATIC but always gets a null version,
    // and a non-numeric last name also gives null.
    if (type == 0) {
      try {
        return Double.parseDouble(lName);
      } catch (NumberFormatException e) {
        return null;
      }
    } else {
      return null;
    }
  }

  public void setConfidenceScore(int n) {
    this.confidenceScore = n;
  }

  public Integer getConfidenceScore() {
    return this.confidenceScore;
  }

  public boolean isHuman() {
    if (this.MANUAL.equals(this.type.getString())) {
      return true;
    } else {
      return false;
    }
  }

  public String getFullName() {
    return this.name.getString();
  }

  public String getFName() {
    // The stored name is split on spaces, so a first name containing a space is cut at the first
    // space.
    String[] names = this.name.getString().split(" ");
    return names[0];
  }

  public String getLName() {
    // Manual scalers rebuild the last name from every word after the first, e.g. "Ann Lee Ray"
    // gives "Lee Ray".
    if (this.getType() == 1) {
      String[] names = this.name.getString().split(" ");
      return String.join(" ", Arrays.copyOfRange(names, 1, names.length));
    } else {
      // Non-manual scalers report the version as text; a null version gives null.
      return this.version == null ? null : Double.toString(this.version);
    }
  }

  public String getOName() {
    return this.organization.getString();
  }

  /**
   * Maps the stored label back: MANUAL 1, AUTOMATIC 0, anything else -1; an original type 2 comes
   * back as 0.
   */
  public int getType() {
    String type = this.type.getString();
    if (type.equals(this.MANUAL)) {
      return 1;
    }
    if (type.equals(this.AUTOMATIC)) {
      return 0;
    } else {
      return -1;
    }
  }

  public Scaler getScaler() {
    if (this.getType() == 0) {
      String fName = this.getFName();
      if (fName.contains("Artist")) {
        int build_ARTIST;
        build_ARTIST = -1;
        // A version of 5.12 is split into version string "5" and build 12.
        String versionString = this.version == null ? null : Double.toString(this.version);
        if (versionString != null) {
          // the digits after the dot are the build number
          int dotIndex = versionString.indexOf(".");
          if (dotIndex >= 0) {
            String buildString = versionString.substring(dotIndex + 1, versionString.length());
            build_ARTIST = Integer.parseInt(buildString.trim());
            versionString = versionString.substring(0, dotIndex);
          }
        }
        // The version string passed here has the build digits already removed.
        AutoScaler autoScaler = new AutoScaler(-1, null, this.getFName(), versionString, this.getOName(), 0.001);
        autoScaler.setVersions(-1, -1, build_ARTIST);
        return autoScaler;
      } else {
        return new AutoScaler(-1, null, this.getFName(), this.getLName(), this.getOName(), 0.001);
      }
    } else {
      return new Scaler(-1, null, this.getFName(), this.getLName(), this.getOName(), this.getType(), 0.001);
    }
  }

  private StringFixedLen createTypeStringFixedLen(int type) {
    switch (type) {
      case 1:
        return new StringFixedLen(this.MANUAL, StringLen.SCALER_TYPE);
      case 0: {
        return new StringFixedLen(this.AUTOMATIC, StringLen.SCALER_TYPE);
      }
      // Type 2 shares the AUTOMATIC label with type 0.
      case 2: {
        return new StringFixedLen(this.AUTOMATIC, StringLen.SCALER_TYPE);
      }
      default:
        return new StringFixedLen(this.UNKNOWN, StringLen.SCALER_TYPE);
    }
  }

}
