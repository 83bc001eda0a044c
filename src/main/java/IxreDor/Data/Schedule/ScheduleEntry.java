package IxreDor.Data.Schedule;

import java.io.Serializable;

/**
 * One entry of a schedule: the program to run and its start offset from the schedule start.
 */
public class ScheduleEntry implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Offset meaning "right after the previous entry" (the schedule start for the first one). */
    public static final long OFFSET_NOT_SET = -1;

    private int progNumber;
    private long offset_ms;

    /**
     * @param progNumber number of the program, 1 to the maximum number of programs
     * @param offset_ms start offset from the schedule start, or OFFSET_NOT_SET
     */
    public ScheduleEntry(int progNumber, long offset_ms)
    {
        // Nothing is checked here. Schedule.put rejects program numbers out of range.
        this.progNumber = progNumber;
        this.offset_ms = offset_ms;
    }

    public int getProgNumber()
    {
        return progNumber;
    }

    public long getOffset_ms()
    {
        return offset_ms;
    }

    public boolean equals(Object obj)
    {
        // Uses instanceof, so a subclass instance can equal a plain entry, unlike Schedule's exact
        // class test.
        if (!(obj instanceof ScheduleEntry))
            return false;
        ScheduleEntry entry = (ScheduleEntry) obj;
        return progNumber == entry.progNumber && offset_ms == entry.offset_ms;
    }

    public int hashCode()
    {
        // Built from the same two fields equals compares.
        return 31 * progNumber + Long.hashCode(offset_ms);
    }
}
