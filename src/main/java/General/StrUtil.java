package General;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String helpers.
 */
public class StrUtil {

    /**
     * Splits s at every character of delimiters. With trim each token is trimmed and empty tokens
     * are dropped; without it all tokens are kept as they are, empty ones included.
     */
    public static String[] listToArray(String s, String delimiters, boolean trim) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        // i runs up to s.length() so the text after the last delimiter is a token too: without
        // trim "a,,b," gives "a", "", "b", "".
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || delimiters.indexOf(s.charAt(i)) >= 0) {
                String token = s.substring(start, i);
                if (trim)
                    token = token.trim();
                if (!trim || !token.isEmpty())
                    tokens.add(token);
                // Each delimiter character ends one token, so adjacent delimiters make an empty
                // token.
                start = i + 1;
            }
        }
        return tokens.toArray(new String[0]);
    }

    /** Splits s at delimiter; tokens are trimmed and empty ones dropped. */
    public static String[] listToArray(String s, char delimiter) {
        return listToArray(s, String.valueOf(delimiter), true);
    }

    /**
     * Cuts the first line off s. Returns {line without terminator, rest after the terminator,
     * terminator ("\r\n", "\n" or "\r"; empty when s has no terminator, and the rest is then empty)}.
     */
    public static String[] cutLine(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r') {
                // "\r\n" counts as one terminator: "ab\r\ncd" gives {"ab", "cd", "\r\n"}.
                int end = (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n') ? i + 2 : i + 1;
                return new String[] {s.substring(0, i), s.substring(end), s.substring(i, end)};
            }
        }
        return new String[] {s, "", ""};
    }

    /** Splits text into lines at "\r\n", "\n" or "\r". */
    public static String[] textToLines(String text) {
        // "\r\n" is tried first so it breaks once; split drops trailing empty lines, so "a\n\n"
        // gives {"a"}.
        return text.split("\r\n|\n|\r");
    }

    public static boolean isBlankOrNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True when s is not empty and holds only the characters 0..9. */
    public static boolean isOnlyDigits(String s) {
        // Only ASCII 0..9 count; a null s throws.
        if (s.isEmpty())
            return false;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) < '0' || s.charAt(i) > '9')
                return false;
        return true;
    }

    /** True when s is not empty and holds only letters and digits. */
    public static boolean isOnlyLettersOrDigits(String s) {
        if (s.isEmpty())
            return false;
        for (int i = 0; i < s.length(); i++)
            if (!Character.isLetterOrDigit(s.charAt(i)))
                return false;
        return true;
    }

    /** True when s is a plain decimal number such as "12", "-3.5" or ".5" (no exponent, no blanks). */
    public static boolean isFloatingPointNumber(String s) {
        // The whole string must match: "5." passes, "." and "1e3" do not.
        return s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    /** v with its digits grouped in threes by blanks, e.g. 1234567 gives "1 234 567". */
    public static String toTriplets(int v) {
        // Locale.ROOT fixes ',' as the grouping character before the swap; -1234 gives "-1 234".
        return String.format(Locale.ROOT, "%,d", v).replace(',', ' ');
    }
}
