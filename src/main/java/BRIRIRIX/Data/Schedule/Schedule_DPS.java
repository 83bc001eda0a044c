package BRIRIRIX.Data.Schedule;

import General.IllegalDataFieldException;

import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;

/**
 * Schedule of the BRIRIRIX instrument.
 */
public class Schedule_DPS extends Schedule
{
    private static final long serialVersionUID = 1L;

    /**
     * @throws IllegalDataFieldException if the number or an entry is not legal
     */
    public Schedule_DPS(int scheduleNumber, ScheduleEntry[] entries) throws IllegalDataFieldException
    {
        super(scheduleNumber, entries);
    }

    public SchedulePar getPar()
    {
        SchedulePar par = new SchedulePar();
        par.scheduleNumber = scheduleNumber;
        par.duration_ms = duration_ms;
        // The array is cloned so a caller replacing elements of the returned array cannot change
        // this schedule's entries. The clone is shallow, so the entry objects are shared.
        par.entries = entries.clone();
        return par;
    }
}
