package Recognizer;

/**
 * Edge detector: a dot at the strongest pixel of each echo, i.e. of each run of pixels above
 * Threshold in a frequency column.
 */
public class RS_MaxEdge extends ColumnEdgeDetector {
    @Override
    protected void addDots(Dots dots, int x, double[] c) {
        int best = -1;
        // Runs one past the end, so a run reaching the column's top is still closed.
        for (int y = 0; y <= c.length; y++) {
            if (y < c.length && c[y] > threshold) {
                // Of equal values, the lowest pixel is kept.
                if (best < 0 || c[y] > c[best]) best = y;
            } else if (best >= 0) {
                dots.add(x, best, c[best]);
                best = -1;
            }
        }
    }
}
