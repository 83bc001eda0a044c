package IxreDor.Data.Schedule;

import java.io.Serializable;

/**
 * Schedule parameter set: the plain form of a schedule (JSON).
 */
public class SchedulePar implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The defaults make an empty schedule.
     */
    public int scheduleNumber = 0;

    /** Length of one run of the schedule, in milliseconds; 0 when the entries give it. */
    public long duration_ms = 0;

    /**
     * Defaults to an empty array, not null, because put reads its length.
     */
    public ScheduleEntry[] entries = new ScheduleEntry[0];

    public SchedulePar()
    {
    }
}
