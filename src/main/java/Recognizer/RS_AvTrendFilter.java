package Recognizer;

/**
 * Removes the average trend: each pixel less the mean of the window of (2 HalfWidthX + 1) by
 * (2 HalfWidthY + 1) pixels around it (default 2 by 8), 0 where that is not positive. A diffuse
 * background goes, narrow traces stay.
 */
public class RS_AvTrendFilter extends WindowFilter {
    public RS_AvTrendFilter() {
        halfWidthX = 2;
        halfWidthY = 8;
    }

    @Override
    protected double filter(double value, double[] window) {
        // Clipped at 0 so pixels below their local mean read as no echo; the mean includes the
        // pixel itself.
        return Math.max(0, value - ImageContent.mean(window));
    }
}
