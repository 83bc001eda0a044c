package Recognizer;

import java.util.Arrays;

/**
 * Replaces each pixel of the image by the median of the window of (2 HalfWidthX + 1) by
 * (2 HalfWidthY + 1) pixels around it.
 */
public class RS_MedianFilter extends WindowFilter {
    @Override
    protected double filter(double value, double[] window) {
        // Sorts the window in place; for an even length, as at borders, takes the upper middle
        // value.
        Arrays.sort(window);
        return window[window.length / 2];
    }
}
