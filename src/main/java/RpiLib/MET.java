package RpiLib;

import General.TimeScale;

/**
 * Mission elapsed time: whole seconds counted from an epoch.
 */
public class MET {
    private final long epochMs;

    public MET(TimeScale epoch) {
        epochMs = epoch.getTimeInMilliSeconds();
    }

    public TimeScale toTimeScaleUT(long met) {
        // met is in seconds; for example, met 90 gives the epoch plus 90000 ms.
        return new TimeScale(epochMs + met * 1000L);
    }

    /**
     * Elapsed days and time of day, e.g. 3/04:05:06.
     */
    public static String toString(long met) {
        // For example, 93906 gives 1/02:05:06.
        return String.format("%d/%02d:%02d:%02d", met / 86400, met / 3600 % 24, met / 60 % 60, met % 60);
    }
}
