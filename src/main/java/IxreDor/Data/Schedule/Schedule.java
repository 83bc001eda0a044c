package IxreDor.Data.Schedule;

import General.IllegalDataFieldException;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.LongField;
import IxreDor.Data.SSTExtSet;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A schedule: the programs run one after the other from its start, each at its entry's offset, and
 * the length of one run. The instrument repeats the schedule from its SST until the next SST.
 * A schedule without entries runs nothing: it is empty when its length is 0, else idle.
 */
public abstract class Schedule implements Serializable
{
    /**
     * Characteristics are transient, so after deserialization charsPrograms is null and the first
     * query computes them again.
     */
    private static final long serialVersionUID = 1L;

    protected int scheduleNumber;

    /** Length of one run, in milliseconds; the entries may make the run longer. */
    protected long duration_ms;

    protected ScheduleEntry[] entries;

    /**
     * Serialized and compared in equals, but left out of hashCode. setSSTExtSet stores the
     * reference it is given.
     */
    private SSTExtSet sstExtSet = new SSTExtSet();

    // Characteristics computed for charsPrograms; recalculateChars drops them.
    private transient AllPrograms charsPrograms;
    private transient double charsDuration_ms;
    private transient long[] charsTelemetryVolume;
    private transient long charsOnDiskVolume;
    private transient double charsEnergy_J;

    protected Schedule(int scheduleNumber, ScheduleEntry[] entries) throws IllegalDataFieldException
    {
        // A schedule built here has length 0, so with no entries it is empty rather than idle.
        put(scheduleNumber, 0, entries);
    }

    public void put(SchedulePar par) throws IllegalDataFieldException
    {
        put(par.scheduleNumber, par.duration_ms, par.entries);
    }

    protected void put(int scheduleNumber, long duration_ms, ScheduleEntry[] entries)
            throws IllegalDataFieldException
    {
        // Everything is checked before any field is assigned, so a failed put leaves the schedule
        // as it was.
        String errMsg = check(scheduleNumber, duration_ms, entries);
        if (errMsg != null)
            throw new IllegalDataFieldException("Schedule# " + scheduleNumber + ": " + errMsg);

        this.scheduleNumber = scheduleNumber;
        this.duration_ms = duration_ms;
        // The array is cloned, so later changes to the caller's array do not reach the schedule.
        // The entries themselves are shared.
        this.entries = entries.clone();
        // New entries or length make the cached characteristics stale.
        recalculateChars();
    }

    private static String check(int scheduleNumber, long duration_ms, ScheduleEntry[] entries)
    {
        // Checks run in order (number, entry count, length, then each entry) and the first error
        // stops the rest.
        String errMsg = check(new F_ScheduleNumber(), scheduleNumber);
        if (errMsg == null)
            errMsg = check(new LongField(FD_SchedTotEntries.desc), entries.length);
        if (errMsg == null)
            errMsg = check(new F_SchedDuration(), duration_ms);
        int maxProgNumber = CoreConst.getMaxNumberOfPrograms();
        for (int i = 0; errMsg == null && i < entries.length; i++)
        {
            int progNumber = entries[i].getProgNumber();
            if (progNumber < 1 || progNumber > maxProgNumber)
                errMsg = "entry " + (i + 1) + ": illegal program number " + progNumber;
            else
                errMsg = check(new F_SchedEntryOffset(), entries[i].getOffset_ms());
        }
        return errMsg;
    }

    private static String check(LongField field, long value)
    {
        // A fresh field is passed in on every call, so no value carries over between checks.
        field.put(value);
        return field.check();
    }

    public boolean isEmpty()
    {
        return entries.length == 0 && duration_ms == 0;
    }

    public boolean isIdle()
    {
        return entries.length == 0 && duration_ms > 0;
    }

    public int getNumberOfEntries()
    {
        return entries.length;
    }

    public ScheduleEntry getEntry(int index)
    {
        return entries[index];
    }

    public SSTExtSet getSSTExtSet()
    {
        return sstExtSet;
    }

    public void setSSTExtSet(SSTExtSet sstExtSet)
    {
        this.sstExtSet = sstExtSet;
    }

    /**
     * Drops the characteristics computed so far: they are computed again when next asked for,
     * from the programs as they are then.
     */
    public synchronized void recalculateChars()
    {
        charsPrograms = null;
    }

    /**
     * @return the length of one run: the schedule length, or the end of the last program if later
     */
    public double getDuration_ms(AllPrograms programs)
    {
        calcChars(programs);
        return charsDuration_ms;
    }

    /**
     * @return the number of packets, then the number of bytes, that one run sends
     */
    public long[] getTelemetryVolume(AllPrograms programs)
    {
        calcChars(programs);
        // A copy is returned, so callers cannot alter the cached array.
        return charsTelemetryVolume.clone();
    }

    /**
     * @return the number of bytes one run stores on disk
     */
    public long getOnDiskVolume(AllPrograms programs)
    {
        calcChars(programs);
        return charsOnDiskVolume;
    }

    /**
     * @return the energy the programs of one run consume; 0 unless energy awareness is supported
     */
    public double getConsumedEnergy_J(AllPrograms programs)
    {
        calcChars(programs);
        return charsEnergy_J;
    }

    private synchronized void calcChars(AllPrograms programs)
    {
        // Compared by identity: changing the same AllPrograms object in place keeps the old values
        // until recalculateChars is called.
        if (programs == charsPrograms)
            return;

        boolean energyAware = CoreConst.getEnergyAwarenessSupported();
        double end_ms = 0;
        double lastEnd_ms = 0;
        long[] volume = new long[2];
        long onDisk = 0;
        double energy_J = 0;
        for (ScheduleEntry entry : entries)
        {
            AbstractProgram program = programs.getProgram(AllPrograms.numberToIndex(entry.getProgNumber()));
            // For example, an entry at offset 100 ms running a 2,500,000 µs program ends at 2600
            // ms. A following entry with OFFSET_NOT_SET then starts at 2600 ms.
            double start_ms = entry.getOffset_ms() == ScheduleEntry.OFFSET_NOT_SET ? end_ms : entry.getOffset_ms();
            end_ms = start_ms + program.getDuration_us() / 1000.0;
            // An explicit offset may start before the previous entry ends, so the latest end is
            // kept rather than the last one.
            lastEnd_ms = Math.max(lastEnd_ms, end_ms);

            long[] programVolume = program.getTelemetryDataVolume();
            // A program with no telemetry volume adds nothing.
            if (programVolume != null)
            {
                volume[0] += programVolume[0];
                volume[1] += programVolume[1];
            }
            onDisk += program.getExpectedSizeOfMeasurement();
            if (energyAware)
                energy_J += program.getConsumedEnergy_J();
        }
        // A length of 2000 ms with entries ending at 2600 ms gives a run of 2600 ms.
        charsDuration_ms = Math.max(duration_ms, lastEnd_ms);
        charsTelemetryVolume = volume;
        charsOnDiskVolume = onDisk;
        charsEnergy_J = energy_J;
        charsPrograms = programs;
    }

    public boolean equals(Object obj)
    {
        // Classes must match exactly, so two different subclasses are never equal.
        if (obj == null || obj.getClass() != getClass())
            return false;
        Schedule schedule = (Schedule) obj;
        return scheduleNumber == schedule.scheduleNumber && duration_ms == schedule.duration_ms
                && Arrays.equals(entries, schedule.entries) && sstExtSet.equals(schedule.sstExtSet);
    }

    public int hashCode()
    {
        // sstExtSet is not hashed. Equal schedules still get equal hashes.
        return 31 * (31 * scheduleNumber + Long.hashCode(duration_ms)) + Arrays.hashCode(entries);
    }
}
