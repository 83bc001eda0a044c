package General;

import java.util.Locale;

/**
 * Format conversions: numbers to text (always with a dot as decimal separator) and to BCD bytes.
 */
public class FC {

    /** Parses a decimal integer; surrounding blanks are ignored, text that is not a number gives 0. */
    public static int StringToInteger(String s) {
        try {
            // A null s throws NullPointerException, which is not caught.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a floating point number; text that is not a number gives 0. */
    public static double StringToDouble(String s) {
        // Text that Double.parseDouble accepts, such as "NaN", "Infinity" or "1e3", is parsed, not
        // turned into 0.
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String IntegerToString(int v) {
        return Integer.toString(v);
    }

    /** Right-aligns v in width characters, padded with blanks. */
    public static String IntegerToString(int v, int width) {
        return padLeft(Integer.toString(v), width, ' ');
    }

    /** Right-aligns v in width characters, padded with pad (e.g. 7, 3, '0' gives "007"). */
    public static String IntegerToString(int v, int width, char pad) {
        return padLeft(Integer.toString(v), width, pad);
    }

    /** v rounded half up to the given number of decimals, e.g. 85.25, 1 gives "85.3". */
    public static String doubleToString(double v, int decimals) {
        // Locale.ROOT keeps the dot whatever the default locale is.
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    /** As doubleToString(v, decimals); with trimZeros trailing zeros go, and the point too if nothing follows it. */
    public static String doubleToString(double v, int decimals, boolean trimZeros) {
        String s = doubleToString(v, decimals);
        // Trimming happens only when there is a point, so "100" with 0 decimals is not cut to "1".
        // For example 2.5, 2 gives "2.50", then "2.5". With 3.0, 1 it gives "3.0", then "3.", then
        // "3".
        if (trimZeros && s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith("."))
                s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** v with the given decimals, right-aligned in width characters (a longer result is kept whole). */
    public static String DoubleToString(double v, int width, int decimals) {
        return String.format(Locale.ROOT, "%" + width + "." + decimals + "f", v);
    }

    /** s right-aligned in width characters, padded with pad; a longer s is returned unchanged. */
    public static String padLeft(String s, int width, char pad) {
        // When width is not greater than s.length(), no padding is added.
        StringBuilder sb = new StringBuilder(width);
        for (int i = s.length(); i < width; i++)
            sb.append(pad);
        return sb.append(s).toString();
    }

    /** A duration given in microseconds as "h:mm:ss.SSS" (hours not limited to 24). */
    public static String timeIntervalToString(long microseconds) {
        // Sub-millisecond parts are truncated. For example 3,723,004,000 µs is 3,723,004 ms, which
        // gives "1:02:03.004".
        long ms = microseconds / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d.%03d",
                ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /** The lowest digits hex digits of v, upper case, zero padded (a byte -1 with 2 digits gives "FF"). */
    public static String int2HexStr(int v, int digits) {
        // toHexString treats v as unsigned, so -1 gives "FFFFFFFF" before it is cut to the lowest
        // digits.
        String s = Integer.toHexString(v).toUpperCase();
        if (s.length() > digits)
            return s.substring(s.length() - digits);
        return padLeft(s, digits, '0');
    }

    /** The two lowest decimal digits of v as packed BCD: tens in the high nibble, e.g. 59 gives 0x59. */
    public static byte byteToBCD2(byte v) {
        return bcd(v);
    }

    /** The four lowest decimal digits of v as packed BCD in dst[offset..offset+1], most significant first. */
    public static void shortToBCD4(short v, byte[] dst, int offset) {
        // bcd keeps the two lowest digits of each part, so 1234 gives 0x12, 0x34.
        dst[offset] = bcd(v / 100);
        dst[offset + 1] = bcd(v % 100);
    }

    /** The six lowest decimal digits of v as packed BCD in dst[offset..offset+2], most significant first. */
    public static void intToBCD6(int v, byte[] dst, int offset) {
        // For example 123456 gives 0x12, 0x34, 0x56.
        dst[offset] = bcd(v / 10000);
        dst[offset + 1] = bcd(v / 100 % 100);
        dst[offset + 2] = bcd(v % 100);
    }

    private static byte bcd(int v) {
        // The % 10 drops higher digits, so 159 gives 0x59.
        return (byte) ((v / 10 % 10) << 4 | v % 10);
    }
}
