package edu.zenvero.ssl.utils;

import java.util.Locale;

/**
 * Text formatting with a dot as decimal separator whatever the default locale.
 */
public class Formatter {

    /** String.format in the root locale. */
    public static String format(String format, Object... args) {
        // Locale.ROOT keeps "%.2f" of 3.14159 as "3.14" where some default locales print "3,14".
        return String.format(Locale.ROOT, format, args);
    }

    /** s right-aligned in width characters, padded with blanks; a longer s is returned unchanged. */
    public static String padLeft(String s, int width) {
        return padLeft(s, width, ' ');
    }

    /** s right-aligned in width characters, padded with pad; a longer s is returned unchanged. */
    public static String padLeft(String s, int width, char pad) {
        // A negative width throws NegativeArraySizeException from the builder's capacity.
        StringBuilder sb = new StringBuilder(width);
        // The count starts at the length of s, so nothing is added when s already fills width.
        for (int i = s.length(); i < width; i++)
            sb.append(pad);
        return sb.append(s).toString();
    }

    /** s left-aligned in width characters, padded with blanks; a longer s is returned unchanged. */
    public static String padRight(String s, int width) {
        StringBuilder sb = new StringBuilder(width).append(s);
        while (sb.length() < width)
            sb.append(' ');
        return sb.toString();
    }
}
