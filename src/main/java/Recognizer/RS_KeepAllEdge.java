package Recognizer;

/**
 * Edge detector: a dot at every pixel above Threshold.
 */
public class RS_KeepAllEdge extends ColumnEdgeDetector {
    @Override
    protected void addDots(Dots dots, int x, double[] c) {
        for (int y = 0; y < c.length; y++)
            if (c[y] > threshold) dots.add(x, y, c[y]);
    }
}
