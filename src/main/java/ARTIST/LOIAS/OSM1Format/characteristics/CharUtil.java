package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * The CharUtil class provides utility methods for characteristics in the OSM1 format package.
 */
public class CharUtil
{
    /**
     * Converts a string input to a double value.
     *
     * @param input The string input to be converted.
     * @return The double value parsed from the input string, or 9999 if the input is not a valid number.
     */
    public static double convertStringToCharVal(String input) {
        // Double.parseDouble throws NullPointerException for null input, which is not a
        // NumberFormatException and is therefore not caught here.
        try {
            double value = Double.parseDouble(input);  // Try to parse the string to a double
            return value;
        } catch (NumberFormatException e) {
            // If the input is not a valid number, return the default value 9999
            return 9999;
        }
    }

    /**
     * Creates a StringFixedLen object for units based on the provided string.
     *
     * @param string The input string representing the units.
     * @return A StringFixedLen object representing the units.
     */
    public static StringFixedLen createUnits(String string)
    {
        // Only an empty string is replaced by "one". A null unit is passed through unchanged, and
        // whitespace is not treated as empty.
        if ((string != null) && string.isEmpty()) {
            return new StringFixedLen("one", StringLen.UNIT);
        } else {
            return new StringFixedLen(string, StringLen.UNIT);
        }
    }
}
