package ARTIST.LOIAS;

/**
 * Some flags associated with a Characteristic value
 * Can be set exclusively (one at a time) or in combinations.
 *
 */
public class CharFlags {
    /**
     * AUTOSCALED is zero, the absence of any bit, so it is tested by equality rather than by
     * masking.
     */
    public static final int AUTOSCALED = 0;                //reference value; don't change
    public static final int EDITED = 1;
    public static final int PREDICTED = 2;
    public static final int VALIDATED = 4;
    /**
     * UNKNOWN is a bit far above the others; isUnknown matches it only when it is the sole flag
     * set.
     */
    public static final int UNKNOWN = 4096;

    public static boolean isUnknown(int flag) { if (flag == UNKNOWN) return true; else return false; }
    public static boolean isAutoscaled(int flag) { if (flag == AUTOSCALED) return true; else return false; }
    /** the value was determined manually (validated or edited); predicted values don't count here.
     *
     */
    public static boolean isManual(int flag) {
        // True if either the EDITED or the VALIDATED bit is present; PREDICTED alone returns
        // false.
        if ((flag & VALIDATED) == 0 && (flag & EDITED) == 0) return false; else return true;
    }
}
