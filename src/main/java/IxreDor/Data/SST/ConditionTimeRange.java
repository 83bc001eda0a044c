/*
 * Holds a time window in which a schedule may run, as raw start and end times plus millisecond
 * offsets, and precomputes the shifted bounds adjustedStartUT and adjustedEndUT that callers read
 * directly. Each constructor rejects a null start and an inverted window before storing anything.
 * The shifted bounds are new TimeScale objects, so adding the offsets leaves the caller's start
 * and end unchanged. Of the public fields set from outside, ident and priority feed the ordering
 * in compareTo.
 */
package IxreDor.Data.SST;

import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;

import java.util.Calendar;

/**
 * class ConditionTimeRange describes time range in which a schedule may run
 * that is determined by an execution condition due to a scheduling rule.
 *
 */
public class ConditionTimeRange implements Comparable<ConditionTimeRange>
{
    /**
     * Read once when the class loads; its smart-compare flag selects the ordering rule in
     * compareTo.
     */
    private static final IxreDor_ControlPar cp = CoreConst.getCP();

    private TimeScale startUT;
    private TimeScale endUT;
    private int startOffset_ms;
    private int endOffset_ms;
    public TimeScale adjustedStartUT;
    public TimeScale adjustedEndUT;

    public int scheduleNumber;
    public int sstExtNumber;
    public int ident;

    public int priority;
    public int index;

    // creates interval of (start, end)
    public ConditionTimeRange(TimeScale startUT, TimeScale endUT)
    {
        this(startUT, endUT, 0, 0);
    }

    public ConditionTimeRange(TimeScale startUT, TimeScale endUT,
            int startOffset_ms, int endOffset_ms)
    {
        if (startUT == null)
            throw new IllegalArgumentException("startUT is null");
        if (endUT == null)
            throw new IllegalArgumentException("ewndUT is null");
        if (endUT.before(startUT))
            throw new IllegalArgumentException("endUT is before startUT");

        // Offsets can push the bounds past each other even when endUT is not before startUT: start
        // 0 with offset 3000 and end 1000 with offset 0 gives 1000 < 3000, which is rejected.
        if (endUT.getTimeInMilliSeconds() + endOffset_ms
                < startUT.getTimeInMilliSeconds() + startOffset_ms)
            throw new IllegalArgumentException(
                    "endUT + endOffset < startUT + startOffset");

        this.startUT = startUT;
        this.endUT = endUT;
        this.startOffset_ms = startOffset_ms;
        this.endOffset_ms = endOffset_ms;

        adjustedStartUT = new TimeScale(startUT.getTimeInMinutes());
        adjustedStartUT.add(Calendar.MILLISECOND, startOffset_ms);

        adjustedEndUT = new TimeScale(endUT.getTimeInMinutes());
        adjustedEndUT.add(Calendar.MILLISECOND, endOffset_ms);
    }

    // creates interval of (start + startOffset, start + endOffset)
    public ConditionTimeRange(TimeScale startUT, int startOffset_ms,
            int endOffset_ms)
    {
        if (startUT == null)
            throw new IllegalArgumentException("startUT is null");

        if (endOffset_ms < startOffset_ms)
            throw new IllegalArgumentException("endOffset < startOffset");

        this.startUT = startUT;
        // The end is a separate copy of the start, so both offsets count from the same instant:
        // start 10:00 with offsets 2000 and 5000 gives adjusted bounds 10:00:02 and 10:00:05.
        this.endUT = new TimeScale(startUT.getTimeInMinutes());
        this.startOffset_ms = startOffset_ms;
        this.endOffset_ms = endOffset_ms;

        adjustedStartUT = new TimeScale(startUT.getTimeInMinutes());
        adjustedStartUT.add(Calendar.MILLISECOND, startOffset_ms);

        adjustedEndUT = new TimeScale(endUT.getTimeInMinutes());
        adjustedEndUT.add(Calendar.MILLISECOND, endOffset_ms);
    }

    // creates interval of (start, +inf)
    public ConditionTimeRange(TimeScale startUT, int startOffset_ms)
    {
        if (startUT == null)
            throw new IllegalArgumentException("startUT is null");

        this.startUT = startUT;
        // An open-ended range keeps endUT null, marks endOffset_ms with Integer.MAX_VALUE and
        // leaves adjustedEndUT null, so code reading the end fields gets null here.
        this.endUT = null;
        this.startOffset_ms = startOffset_ms;
        this.endOffset_ms = Integer.MAX_VALUE;

        adjustedStartUT = new TimeScale(startUT.getTimeInMinutes());
        adjustedStartUT.add(Calendar.MILLISECOND, startOffset_ms);
    }

    public int compareTo(ConditionTimeRange range)
    {
        // With smart compare, ranges order by raw start first. On equal raw starts, ranges with
        // different ident order by priority, and ranges sharing ident fall back to the adjusted
        // start. Without smart compare, only adjusted starts are compared.
        if (cp.getSmartCompareOfStartTimesEnabled())
            if (startUT.before(range.startUT))
                return -1;
            else if (startUT.equals(range.startUT))
                if (ident != range.ident)
                    return (int) Math.signum(priority - range.priority);
                else
                    return (int) Math.signum(
                            adjustedStartUT.getTimeInMinutes()
                                    - range.adjustedStartUT.getTimeInMinutes());
            else
                return 1;

        else
            return (int) Math.signum(adjustedStartUT.getTimeInMinutes()
                    - range.adjustedStartUT.getTimeInMinutes());
    }
}
