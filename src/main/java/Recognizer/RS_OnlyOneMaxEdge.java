package Recognizer;

/**
 * Edge detector: one dot per frequency column, at its strongest pixel if that is above Threshold.
 */
public class RS_OnlyOneMaxEdge extends ColumnEdgeDetector {
    @Override
    protected void addDots(Dots dots, int x, double[] c) {
        int best = 0;
        for (int y = 1; y < c.length; y++)
            if (c[y] > c[best]) best = y;
        // The length check guards an empty column; of equal values, the lowest pixel is kept.
        if (c.length > 0 && c[best] > threshold) dots.add(x, best, c[best]);
    }
}
