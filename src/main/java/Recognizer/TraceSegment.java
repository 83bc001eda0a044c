package Recognizer;

/**
 * A piece of a trace: indices into the tracel pool of its segments list, by increasing x.
 */
public class TraceSegment {
    public int[] tracelIndeces;

    public TraceSegment(int[] tracelIndeces) {
        // The array is kept as given, not copied. Drawing reads its last entry, so it must not be
        // empty.
        this.tracelIndeces = tracelIndeces;
    }
}
