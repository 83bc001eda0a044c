package Recognizer;

/**
 * The points that trace segments index.
 */
public class TracelPool extends Dots {
    public Tracel getTracel(int i) {
        // Each call makes a new Tracel that leaves out the weight. Changing it does not change the
        // pool.
        return new Tracel(getX(i), getY(i));
    }
}
