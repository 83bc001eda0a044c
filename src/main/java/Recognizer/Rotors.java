package Recognizer;

/**
 * Dots with a direction each: the projections of a vector on x and y. A length of 0 means no
 * direction.
 */
public class Rotors extends Dots {
    private double[] projX, projY;

    /** The dots of the given set, with no direction yet. */
    public Rotors(Dots from) {
        // The points are added first, so the projection arrays can be sized to the final
        // totalNumber.
        for (int i = 0; i < from.totalNumber; i++)
            add(from.getX(i), from.getY(i), from.getWeight(i));
        projX = new double[totalNumber];
        projY = new double[totalNumber];
        // Directions are copied only from another Rotors. From plain Dots every projection stays
        // 0, so getLength is 0 and drawRotors skips the rotor.
        if (from instanceof Rotors) {
            Rotors r = (Rotors) from;
            for (int i = 0; i < totalNumber; i++)
                setDirection(i, r.projX[i], r.projY[i]);
        }
    }

    public void setDirection(int i, double px, double py) {
        projX[i] = px;
        projY[i] = py;
    }

    public double getProjX(int i) { return projX[i]; }
    public double getProjY(int i) { return projY[i]; }
    /**
     * A zero vector gives exactly 0, which drawRotors treats as having no direction.
     */
    public float getLength(int i) { return (float) Math.hypot(projX[i], projY[i]); }
}
