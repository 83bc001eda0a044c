package ARTIST;

/**
 * The virtual height of a trace close to a cusp in image pixels, y = y0 + a / (xc - x) for x
 * below the critical x xc, where the height grows without bound.
 */
public class Hyperbola {
    public final double xc, y0, a;

    public Hyperbola(double xc, double y0, double a) {
        this.xc = xc;
        this.y0 = y0;
        this.a = a;
    }

    /** Height at x; infinite at and past xc. */
    public double getY(double x) {
        // Example: xc 10, y0 5 and a 2 give height 7 at x 9 and 9 at x 9.5.
        return x < xc ? y0 + a / (xc - x) : Double.POSITIVE_INFINITY;
    }

    /** The x where the curve reaches height y; -infinity at or below y0. */
    public double getX(double y) {
        // The inverse of getY: xc 10, y0 5 and a 2 give x 9 at height 7.
        return y > y0 ? xc - a / (y - y0) : Double.NEGATIVE_INFINITY;
    }
}
