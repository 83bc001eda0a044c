package General;

/**
 * Small maths helpers.
 */
public class ExtMath {

    public static double greaterOf(double a, double b) {
        return Math.max(a, b);
    }

    public static double smallerOf(double a, double b) {
        return Math.min(a, b);
    }

    /** True when a and b differ by tolerance at most. */
    public static boolean areClose(double a, double b, double tolerance) {
        // A NaN argument is never close to anything.
        return Math.abs(a - b) <= tolerance;
    }

    /** n such that 2^n == x, or -1 when x is not a positive power of two. */
    public static int getExactLogOf2(int x) {
        // x & (x - 1) clears the lowest set bit, so it is zero only for powers of two. For example
        // 8 & 7 = 0, but 6 & 5 = 4.
        if (x <= 0 || (x & (x - 1)) != 0)
            return -1;
        return Integer.numberOfTrailingZeros(x);
    }

    /** Amplitude ratio in dB: 20*log10(lin). */
    public static double linToDb(double lin) {
        // lin 0 gives -Infinity, and a negative lin gives NaN.
        return 20 * Math.log10(lin);
    }
}
