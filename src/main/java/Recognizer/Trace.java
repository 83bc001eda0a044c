package Recognizer;

/**
 * A recognised trace: its points by increasing x, in image pixels (x the frequency index, y the
 * height index).
 */
public class Trace {
    public Tracel[] tracels;

    public Trace() {
        // An empty trace has size 0; getSlope and the drawing of labels need at least one point.
        this(new Tracel[0]);
    }

    public Trace(Tracel[] tracels) {
        // The array is kept as given, not copied.
        this.tracels = tracels;
    }

    public int size() {
        return tracels.length;
    }

    public double getX(int i) { return tracels[i].getX(); }
    public double getY(int i) { return tracels[i].getY(); }

    /** dy/dx at point i, from its neighbours (one-sided at the ends); 0 where x does not change. */
    public double getSlope(int i) {
        // The ends use a one-sided difference; for example, i = 0 uses points 0 and 1. A single
        // point gives a = b = 0, so dx is 0 and the slope is 0.
        int a = Math.max(i - 1, 0), b = Math.min(i + 1, size() - 1);
        double dx = getX(b) - getX(a);
        return dx == 0 ? 0 : (getY(b) - getY(a)) / dx;
    }
}
