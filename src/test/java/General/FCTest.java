/*
 * Tests FC's formatting helpers and StrUtil's splitters: packed BCD fields, number text that does
 * not depend on the locale, and the cutting of lines. The locale test makes Germany the default,
 * so a decimal comma would show if formatting followed the default locale. It restores the saved
 * locale in finally, so later tests do not inherit it.
 */
package General;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class FCTest {

    /** Ums2DataPassport's legacy preface: packed BCD, most significant digits first. */
    @Test
    public void bcdFieldsOfLegacyPreface() {
        byte[] preface = new byte[6];
        // Two decimal digits go into each byte, high nibble first. 366 becomes 0x03 0x66, 123456
        // becomes 0x12 0x34 0x56, and 59 becomes 0x59.
        FC.shortToBCD4((short) 366, preface, 0);
        FC.intToBCD6(123456, preface, 2);
        preface[5] = FC.byteToBCD2((byte) 59);
        assertArrayEquals(new byte[] {0x03, 0x66, 0x12, 0x34, 0x56, 0x59}, preface);
    }

    /** Text written into beacon and plain-text files keeps a dot and fixed widths in any locale. */
    @Test
    public void numbersInTextFiles() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 85.25 rounded to one decimal gives 85.3, with a dot.
            assertEquals("85.3", FC.doubleToString(85.25, 1));
            assertEquals(" 3.14", FC.DoubleToString(3.14159, 5, 2));
            assertEquals(" 42", FC.IntegerToString(42, 3));
            assertEquals("007", FC.IntegerToString(7, 3, '0'));
            assertEquals("0.25", FC.doubleToString(0.25, 5, true));
            // With true, trailing zeros are dropped: 0.25 stays 0.25, and 1.0 becomes "1".
            assertEquals("1", FC.doubleToString(1.0, 5, true));
            assertEquals("0A", FC.int2HexStr((byte) 10, 2));
            // The byte -1 prints as its unsigned value, FF.
            assertEquals("FF", FC.int2HexStr((byte) -1, 2));
            // 3723004000 µs is 3723.004 s, that is 1 h 2 min 3.004 s.
            assertEquals("1:02:03.004", FC.timeIntervalToString(3723004000L));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** ProgSchedManager's header reader relies on the terminator being reported. */
    @Test
    public void cutLineSplitsOffFirstLine() {
        // cutLine returns the first line without its terminator, the rest of the text, and the
        // terminator found. For text without a terminator, the second and third entries are empty
        // strings.
        assertArrayEquals(new String[] {"ab", "cd\n", "\r\n"}, StrUtil.cutLine("ab\r\ncd\n"));
        assertArrayEquals(new String[] {"ab", "", ""}, StrUtil.cutLine("ab"));
        // Comma and space both separate, and the blank item between them gives no entry.
        assertArrayEquals(new String[] {"A", "B"}, StrUtil.listToArray("A, ,B", ", ", true));
    }
}
