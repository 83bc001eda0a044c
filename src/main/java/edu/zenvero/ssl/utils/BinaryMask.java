package edu.zenvero.ssl.utils;

/**
 * A bit mask written as the list of its set bits, with ranges: 1761 (bits 0, 5, 6, 7, 9, 10) is
 * "0,5-7,9-10", and 0 is "". Bits 0..62 can be used, so a valid mask is never negative.
 */
public final class BinaryMask {

    private BinaryMask() {
    }

    public static String toExpression(long mask) {
        StringBuilder sb = new StringBuilder();
        // Bit 63, the sign bit, is never read, so a negative mask is printed without it.
        for (int bit = 0; bit < 63; bit++) {
            if ((mask >> bit & 1) == 0)
                continue;
            int last = bit;
            // Extend the run while the next bit is also set; 1761 gives the runs 0, 5-7 and 9-10.
            while (last < 62 && (mask >> (last + 1) & 1) != 0)
                last++;
            if (sb.length() > 0)
                sb.append(',');
            sb.append(bit);
            if (last > bit)
                sb.append('-').append(last);
            // Skip past the run. The loop's bit++ then lands on a clear bit or ends the loop.
            bit = last;
        }
        return sb.toString();
    }

    /** The mask of an expression as written by toExpression (blanks allowed), or -1 when it cannot be read. */
    public static long fromExpression(String expression) {
        long mask = 0;
        // A blank expression is the empty mask 0. A null expression throws NullPointerException.
        if (expression.trim().isEmpty())
            return mask;
        try {
            for (String item : expression.split(",")) {
                // Limit -1 keeps trailing empty parts, so "5-" fails to parse instead of reading
                // as 5. "1,,2" and "-3" also fail, on their empty parts.
                String[] ends = item.split("-", -1);
                if (ends.length > 2)
                    return -1;
                int first = Integer.parseInt(ends[0].trim());
                // A single number is both ends, so "7" sets bit 7 alone.
                int last = Integer.parseInt(ends[ends.length - 1].trim());
                // Also rejects 63, whose shift would make the mask negative.
                if (first < 0 || last > 62 || first > last)
                    return -1;
                for (int bit = first; bit <= last; bit++)
                    mask |= 1L << bit;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return mask;
    }
}
