package Recognizer;

/**
 * One point of the ionogram image: x the frequency index, y the height index, and a weight (the
 * image value at the point).
 */
public class Dot {
    /**
     * Public and mutable; x and y are indices held as doubles, so they may be fractional.
     */
    public double x, y, weight;

    public Dot(double x, double y, double weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }
}
