package ARTIST;

import java.util.Vector;

/**
 * The corners where a trace bends down (see TraceInflectionPoint): at each point, lines are fitted
 * to the WINDOW points before and after it; where the angle between them peaks above SOFT_ANGLE
 * degrees there is a soft point, above HARD_ANGLE a hard one.
 */
public class TraceInflectionPoints {
    private static final int WINDOW = 5;
    private static final double SOFT_ANGLE = 15.0, HARD_ANGLE = 30.0;

    public Vector<TraceInflectionPoint> softPoints = new Vector<>(), hardPoints = new Vector<>();

    public void init() {
        softPoints.clear();
        hardPoints.clear();
    }

    public void find(Recognizer.Trace t) {
        init();
        int n = t.size();
        TraceInflectionPoint[] corners = new TraceInflectionPoint[n];
        // Only points with WINDOW points on each side qualify, so a trace needs at least 11 points
        // for any corner.
        for (int j = WINDOW; j < n - WINDOW; j++) {
            // Both windows include point j, six points each.
            double[] left = line(t, j - WINDOW, j), right = line(t, j, j + WINDOW);
            corners[j] = new TraceInflectionPoint(j, left[0], left[1], right[0], right[1]);
        }
        for (int j = WINDOW; j < n - WINDOW; j++) {
            double alpha = corners[j].alphaAngle;
            boolean peak = alpha >= SOFT_ANGLE;
            // A peak is the largest angle within WINDOW points. On equal angles the lowest index
            // wins, so a flat run yields one corner.
            for (int k = Math.max(WINDOW, j - WINDOW); peak && k <= Math.min(n - WINDOW - 1, j + WINDOW); k++)
                if (corners[k].alphaAngle > alpha || (corners[k].alphaAngle == alpha && k < j)) peak = false;
            if (peak) (alpha >= HARD_ANGLE ? hardPoints : softPoints).add(corners[j]);
        }
    }

    /** {a, b} of the least-squares line y = a + b*x through points i0..i1. */
    private static double[] line(Recognizer.Trace t, int i0, int i1) {
        int n = i1 - i0 + 1;
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = i0; i <= i1; i++) {
            double x = t.getX(i), y = t.getY(i);
            sx += x; sy += y; sxx += x * x; sxy += x * y;
        }
        double det = n * sxx - sx * sx;
        // Points all at one x give slope 0.
        double b = det == 0 ? 0 : (n * sxy - sx * sy) / det;
        return new double[] {(sy - b * sx) / n, b};
    }
}
