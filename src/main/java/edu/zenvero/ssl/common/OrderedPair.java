/*
 * Holds two values of independent types, set once by the constructor and read back through the two
 * getters.
 */
package edu.zenvero.ssl.common;

/**
 * An immutable pair of values.
 */
public class OrderedPair<F, S> {
    private final F first;
    private final S second;

    public OrderedPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
