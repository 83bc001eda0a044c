package Recognizer;

/**
 * Edge detector: a dot at each peak of a frequency column that is above Threshold and stands at
 * least Depth (default 6) above the deeper of the valleys that part it from higher values on
 * either side (or from the column's ends).
 */
public class RS_EdgeDetector_Valley extends ColumnEdgeDetector {
    private double depth = 6;

    @Override
    public void loadParameters() {
        super.loadParameters();
        depth = properties.get("Depth", depth);
    }

    @Override
    protected void addDots(Dots dots, int x, double[] c) {
        for (int y = 0; y < c.length; y++) {
            double v = c[y];
            // Of a flat top, only its highest pixel passes.
            if (v <= threshold || (y > 0 && c[y - 1] > v) || (y + 1 < c.length && c[y + 1] >= v)) continue;
            double below = v, above = v;
            // Walks away from the peak while values stay at or below it, keeping the lowest value
            // reached.
            for (int k = y - 1; k >= 0 && c[k] <= v; k--) below = Math.min(below, c[k]);
            for (int k = y + 1; k < c.length && c[k] <= v; k++) above = Math.min(above, c[k]);
            // Uses the shallower valley: a peak of 20 with minima 10 and 16 stands 4 above it,
            // below the default 6.
            if (v - Math.max(below, above) >= depth) dots.add(x, y, v);
        }
    }
}
