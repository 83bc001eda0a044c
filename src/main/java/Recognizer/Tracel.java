package Recognizer;

import General.R2;

/**
 * One point of a trace in image pixels: x the frequency index, y the height index.
 */
public class Tracel extends R2 {
    public Tracel(double x, double y) {
        super(x, y);
    }

    public double dist(Tracel t) {
        // x and y are in unscaled pixels, so one column and one row count the same.
        return Math.hypot(getX() - t.getX(), getY() - t.getY());
    }
}
