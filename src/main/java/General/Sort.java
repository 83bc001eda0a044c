package General;

import java.util.Arrays;
import java.util.Comparator;

/**
 * In-place ascending sorts.
 */
public class Sort {

    public static void qsort(String[] a) {
        Arrays.sort(a);
    }

    /**
     * Sorts a[lo..hi] ascending and moves perm[lo..hi] the same way, so that perm keeps pairing
     * with a. Equal values keep their order; hi < lo is an empty range.
     */
    public static void qsort(double[] a, int lo, int hi, int[] perm) {
        if (hi <= lo)
            return;
        // Indices are sorted rather than values so perm can follow the same moves; the object sort
        // is stable.
        Integer[] order = new Integer[hi - lo + 1];
        for (int i = 0; i < order.length; i++)
            order[i] = lo + i;
        Arrays.sort(order, Comparator.comparingDouble(i -> a[i]));
        double[] values = new double[order.length];
        int[] moved = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            values[i] = a[order[i]];
            moved[i] = perm[order[i]];
        }
        // The results go through buffers because the fill loop still reads a and perm at the old
        // positions.
        System.arraycopy(values, 0, a, lo, values.length);
        System.arraycopy(moved, 0, perm, lo, moved.length);
    }
}
