package Recognizer;

import java.util.Vector;

/**
 * Trace segments over one pool of tracels.
 */
public class TraceSegments extends Content {
    /**
     * Segment indices refer to tracelPool, so the pool must not be reordered or replaced while
     * segments are held.
     */
    public Vector<TraceSegment> list = new Vector<>();
    public TracelPool tracelPool;

    public TraceSegments(TracelPool tracelPool) {
        this.tracelPool = tracelPool;
    }
}
