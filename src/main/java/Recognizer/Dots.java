/*
 * A list of dots in insertion order whose count is mirrored in totalNumber. near answers radius
 * queries from an index sorted by x. The index is built lazily and discarded on every add.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A set of dots in image pixels; totalNumber is their count.
 */
public class Dots extends Content {
    public int totalNumber;
    private final List<Dot> dots = new ArrayList<>();
    private Integer[] byX;

    public void add(double x, double y, double weight) {
        dots.add(new Dot(x, y, weight));
        totalNumber = dots.size();
        // Dropping the index makes the next near call rebuild it with the new dot included.
        byX = null;
    }

    public int totalNumber() {
        return totalNumber;
    }

    public double getX(int i)      { return dots.get(i).x; }
    public double getY(int i)      { return dots.get(i).y; }
    public double getWeight(int i) { return dots.get(i).weight; }

    /** Indices of the other dots not farther than radius from dot i. */
    public List<Integer> near(int i, double radius) {
        if (byX == null) {
            byX = new Integer[totalNumber];
            for (int k = 0; k < totalNumber; k++) byX[k] = k;
            Arrays.sort(byX, Comparator.comparingDouble(this::getX));
        }
        int lo = 0, hi = totalNumber;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            // Binary search for the first sorted dot whose x is at least x(i) - radius.
            if (getX(byX[mid]) < getX(i) - radius) lo = mid + 1; else hi = mid;
        }
        List<Integer> near = new ArrayList<>();
        // The scan stops past x(i) + radius; the exact distance test then drops corner dots, and i
        // itself is excluded.
        for (int k = lo; k < totalNumber && getX(byX[k]) <= getX(i) + radius; k++) {
            int j = byX[k];
            if (j != i && Math.hypot(getX(j) - getX(i), getY(j) - getY(i)) <= radius) near.add(j);
        }
        return near;
    }
}
