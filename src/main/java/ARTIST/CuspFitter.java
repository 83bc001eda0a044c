package ARTIST;

import CyvaVo.SourcesList;

/**
 * Fits a hyperbola (see Hyperbola) to the upslope of a trace and rates it against the echoes of
 * the ionogram: the columns from the first to the last upslope x where an echo lies within
 * HIT_TOLERANCE pixels of the curve are hits, the others blanks. bestFit is the percentage of
 * hits, 0 when nothing was fitted. The highest hit is the weak support, the highest hit at least
 * STRONG_AMPLITUDE_dB above the most probable amplitude the strong support (-1 for none).
 */
public class CuspFitter {
    private static final double MAX_EXTRAPOLATION = 5.0, XC_STEP = 0.1;
    private static final int HIT_TOLERANCE = 2;
    private static final double STRONG_AMPLITUDE_dB = 10.0, MAX_RISE_km = 100.0;

    public double bestFit;
    public Hyperbola bestHyperbola;
    public int startXForFitting, endXForFitting, bestHitCounter, bestBlankCounter;
    /** The follow of the echo and the critical x stay below this frequency column. */
    public int boundX = Integer.MAX_VALUE;

    private SourcesList sl;
    private double weakSupportY, strongSupportY, lastX;

    public void init(SourcesList sl) {
        this.sl = sl;
        bestFit = 0;
        bestHyperbola = null;
        startXForFitting = endXForFitting = -1;
        bestHitCounter = bestBlankCounter = 0;
        // -1 marks no support, which the relative getters turn into 0.
        weakSupportY = strongSupportY = -1;
    }

    public boolean isAvailable() {
        return bestHyperbola != null;
    }

    /**
     * Fits the points iLeft..iRight of a trace in image pixels by least squares, trying critical
     * x from the last point up to MAX_EXTRAPOLATION pixels past it, and rates the best curve on
     * the echoes of polarization pol. False when fewer than 3 points give no rising curve.
     */
    public boolean fit(Recognizer.Trace trace, int iLeft, int iRight, int pol) {
        // Clears the results of an earlier fit; lastX is set again below.
        init(sl);
        int n = iRight - iLeft + 1;
        if (n < 3) return false;
        lastX = trace.getX(iRight);
        double bestResidual = Double.MAX_VALUE;
        // Starting one step past the last point keeps xc - x positive for it; candidates go in 0.1
        // pixel steps up to 5 pixels past it.
        for (double xc = lastX + XC_STEP; xc <= lastX + MAX_EXTRAPOLATION; xc += XC_STEP) {
            double su = 0, suu = 0, sy = 0, suy = 0;
            for (int i = iLeft; i <= iRight; i++) {
                // With u = 1/(xc - x) the curve is linear in u, y = y0 + a*u, so y0 and a come
                // from an ordinary straight-line regression on (u, y).
                double u = 1 / (xc - trace.getX(i)), y = trace.getY(i);
                su += u; suu += u * u; sy += y; suy += u * y;
            }
            double det = n * suu - su * su;
            // det is n times n times the variance of u; it is zero when all u are equal, and then
            // no slope exists.
            if (det <= 0) continue;
            double a = (n * suy - su * sy) / det, y0 = (sy - a * su) / n;
            // Only a positive a gives a height that rises toward xc.
            if (a <= 0) continue;
            double residual = 0;
            for (int i = iLeft; i <= iRight; i++) {
                double r = trace.getY(i) - y0 - a / (xc - trace.getX(i));
                residual += r * r;
            }
            if (residual < bestResidual) {
                bestResidual = residual;
                bestHyperbola = new Hyperbola(xc, y0, a);
            }
        }
        if (bestHyperbola == null) return false;
        startXForFitting = (int) Math.round(trace.getX(iLeft));
        endXForFitting = (int) Math.round(lastX);
        rate(pol);
        // Following runs after rating, so only the fitted columns are rated, while lastX may move
        // past them.
        followEchoes(trace.getY(iRight), pol);
        return true;
    }

    /**
     * A trace may stop short of its echo: from its last point, the echo is followed to higher
     * frequencies while the next column holds one from HIT_TOLERANCE pixels below the height
     * reached up to MAX_RISE_km above it, before boundX; lastX becomes the last column reached.
     */
    private void followEchoes(double y, int pol) {
        // maxRise turns MAX_RISE_km into height rows; with dim.iHeight 2.5 km a row it is 40.
        int heights = sl.SC.DP.total_heights(), maxRise = (int) Math.ceil(MAX_RISE_km / sl.SC.DP.dim.iHeight);
        for (int x = (int) Math.round(lastX) + 1; x < Math.min(sl.SC.DP.total_freqs(), boundX); x++) {
            int found = -1;
            // Takes the lowest echo row in the window, from HIT_TOLERANCE rows below the current
            // height up to maxRise rows above it.
            for (int h = Math.max((int) Math.round(y) - HIT_TOLERANCE, 0); found < 0 && h <= Math.min(y + maxRise, heights - 1); h++)
                if (sl.II.getAmplitude_dB(pol, x, h) > 0) found = h;
            // A column without echo ends the follow, so lastX is the last of an unbroken run of
            // columns.
            if (found < 0) return;
            y = found;
            lastX = x;
        }
    }

    private void rate(int pol) {
        int heights = sl.SC.DP.total_heights();
        for (int x = startXForFitting; x <= endXForFitting && x < sl.SC.DP.total_freqs(); x++) {
            double y = bestHyperbola.getY(x);
            // Columns where the curve is outside the image count neither as hits nor as blanks.
            if (x < 0 || y < 0 || y >= heights) continue;
            double amplitude = 0;
            // Example: the curve at y 40.3 checks rows 38 to 42, and the strongest amplitude there
            // decides.
            for (int h = (int) Math.round(y) - HIT_TOLERANCE; h <= Math.round(y) + HIT_TOLERANCE; h++)
                if (h >= 0 && h < heights) amplitude = Math.max(amplitude, sl.II.getAmplitude_dB(pol, x, h));
            if (amplitude <= 0) {
                bestBlankCounter++;
                continue;
            }
            bestHitCounter++;
            // Support is kept as the curve's height at the column, not the echo's row.
            weakSupportY = Math.max(weakSupportY, y);
            if (amplitude >= STRONG_AMPLITUDE_dB) strongSupportY = Math.max(strongSupportY, y);
        }
        int rated = bestHitCounter + bestBlankCounter;
        // Example: 8 hits and 2 blanks give bestFit 80.
        bestFit = rated == 0 ? 0 : 100.0 * bestHitCounter / rated;
    }

    /**
     * The critical x of the cusp: that of the curve, kept between the end of the echo of the
     * upslope and one pixel past it, since the echo ends within a frequency step of the critical
     * frequency, and below boundX.
     */
    public double getCriticalX() {
        // Needs a fitted curve. Example: lastX 20 with xc 23.4 gives 21, with xc 20.5 gives 20.5,
        // and an xc below lastX gives lastX; boundX caps it at boundX - 1.
        return Math.min(Math.max(lastX, Math.min(bestHyperbola.xc, lastX + 1)), boundX - 1);
    }

    public double getWeakSupportY()   { return weakSupportY; }
    public double getStrongSupportY() { return strongSupportY; }

    /** Weak support above the curve's height at x; 0 without support. */
    public double getRelativeWeakSupportY(double x) {
        // Needs a fitted curve; a positive value means support above the curve.
        return weakSupportY < 0 ? 0 : weakSupportY - bestHyperbola.getY(x);
    }

    /** Strong support above the curve's height at x; 0 without support. */
    public double getRelativeStrongSupportY(double x) {
        return strongSupportY < 0 ? 0 : strongSupportY - bestHyperbola.getY(x);
    }

    /** Hits per blank (hits when there is no blank). */
    public double getHitMissRatio() {
        // Example: 6 hits and no blank give 6, 6 hits and 3 blanks give 2.
        return bestHitCounter / (double) Math.max(bestBlankCounter, 1);
    }
}
