package ARTIST;

/**
 * The rising end of a trace, points iLeft to iRight, where the virtual height grows towards a
 * critical frequency.
 */
public class UpSlope {
    public Recognizer.Trace trace;
    /**
     * As built by UpSlopes.find, iRight is the trace's last point and at least 2 past iLeft.
     */
    public int iLeft, iRight;

    public UpSlope(Recognizer.Trace trace, int iLeft, int iRight) {
        this.trace = trace;
        this.iLeft = iLeft;
        this.iRight = iRight;
    }
}
