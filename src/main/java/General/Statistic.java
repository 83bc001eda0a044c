package General;

import java.util.Arrays;

/**
 * Statistics of the first n values of an array (the array itself is left unchanged).
 */
public class Statistic {

    /** Median; for even n the mean of the two middle values, truncated to int. */
    public static int median(int[] a, int n) {
        // n above a.length pads the copy with zeros, which then count as values; n = 0 throws.
        int[] s = Arrays.copyOf(a, n);
        Arrays.sort(s);
        // Truncation goes towards zero: {1, 2} gives 1, {-1, -2} gives -1.
        return n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2;
    }

    /** Median; for even n the mean of the two middle values. */
    public static double median(double[] a, int n) {
        double[] s = Arrays.copyOf(a, n);
        Arrays.sort(s);
        return n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2;
    }
}
