package Recognizer;

/**
 * Edge detector: a dot at the first (lowest) pixel of each echo, i.e. of each run of pixels above
 * Threshold in a frequency column; the leading edge gives the virtual height.
 */
public class RS_FirstEdge extends ColumnEdgeDetector {
    @Override
    protected void addDots(Dots dots, int x, double[] c) {
        for (int y = 0; y < c.length; y++)
            if (c[y] > threshold && (y == 0 || c[y - 1] <= threshold)) dots.add(x, y, c[y]);
    }
}
