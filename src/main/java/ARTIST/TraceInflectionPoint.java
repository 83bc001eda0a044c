package ARTIST;

/**
 * A corner of a trace at point index: the lines y = a1 + b1*x fitted to the points before it and
 * y = a2 + b2*x fitted to those after it (image pixels), and the angle between them in degrees,
 * positive where the trace bends down (its slope falls).
 */
public class TraceInflectionPoint {
    private final int index;
    public double a1, b1, a2, b2, alphaAngle;

    public TraceInflectionPoint(int index, double a1, double b1, double a2, double b2) {
        this.index = index;
        this.a1 = a1;
        this.b1 = b1;
        this.a2 = a2;
        this.b2 = b2;
        // Example: b1 = 1 and b2 = 0 give 45 - 0 = 45 degrees. b2 above b1 gives a negative angle.
        alphaAngle = Math.toDegrees(Math.atan(b1) - Math.atan(b2));
    }

    public int getIndex() {
        return index;
    }
}
