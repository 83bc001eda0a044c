package ARTIST.LOIAS.OSM1Format.stringfixedlength;

/**
 * StringFixedlength populates and throws an IllegalArgumentException if the
 * user provides a string that is longer than the OSM1's specified length and
 * will not truncate the string. An exception message is provided in that case.
 */
public class StringFixedLen {
  private String string;
  private int maxLength;
  public final static int LENGTH_UNSPECIFIED = -1;

  StringFixedLen(){
    maxLength = LENGTH_UNSPECIFIED;
  }

  /**
   * A null string returns early, leaving string null and maxLength 0.
   */
  public StringFixedLen(String string, StringLen stringLength) {
    if (string == null) {
      return;
    }
    this.maxLength = stringLength.Len();
    // A non-positive length is refused even when the string fits.
    if (stringLength.Len() > 0) {
      if (string.length() > this.maxLength) {
        throw new IllegalArgumentException("the input string is longer than maxLength and therefore would be truncated");
      } else {
        this.string = string;
      }
    } else {
      throw new IllegalArgumentException("maxLengh is invalid");
    }
  }
  /**
   * Package-private path used by the adapter; it sets maxLength to the string's own length, so no
   * limit is enforced and the int argument is unused.
   */
  StringFixedLen(String string,int stringLen) {
    this.maxLength = string.length();
    this.string = string;
  }

  public String getString(){
    return this.string;
  }
  
}
