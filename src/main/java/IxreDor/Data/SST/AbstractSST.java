package IxreDor.Data.SST;

import General.IllegalDataFieldException;
import General.Quantities.U_ms;
import General.Quantities.Units;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Schedule.Schedule;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The {@code AbstractSST} class is an implementation of {@code
 * SST}, the Schedule Start Time structure.
 *
 */
public abstract class AbstractSST extends FieldStruct
        implements Comparable<AbstractSST>, Serializable
{
    public static final String MNEMONIC = "SST";
    public static final String NAME = "Schedule Start Time Entry";

    private static final boolean SST_EXTENSION_EXISTS =
            CoreConst.getSSTExtensionExists();

    /**
     * Shared template instance whose only job is to answer the static getMinLength and
     * getMaxLength queries for the concrete SST layout.
     */
    private static AbstractSST sst = AppSpecificForge.getEmptySST();

    /***
     * construct a schedule entry from a parsed data buffer.
     *
     * @param data the data buffer that is to be parsed
     *
     * @exception IllegalDataFieldException
     *         if the data buffer is not long enough to instantiate all data
     *         objects
     */
    public AbstractSST(byte[] data) throws IllegalDataFieldException
    {
        this(data, 0);
    }

    /***
     * construct a schedule entry from a parsed data buffer.
     *
     * @param data the data buffer that is to be parsed
     *
     * @param offset the offset position in the data buffer at which parsing
     *               starts
     *
     * @exception IllegalDataFieldException
     *         if the data buffer is not long enough to instantiate all data
     *         objects
     */
    public AbstractSST(byte[] data, int offset) throws IllegalDataFieldException
    {
        // Field descriptors must be registered by setFields before extract, since extract fills
        // the fields that setFields has added.
        super(MNEMONIC, NAME);
        setFields();
        extract(data, offset);
        calcOffset();
    }

    // constructs a complete SST instance from _all_ data fields
    protected AbstractSST(int schedNumber, long startTime_ms)
    {
        super(MNEMONIC, NAME);
        setFields();

        // This constructor does not call calcOffset, unlike the others.
        putScheduleNumber(schedNumber);
        putStartTime_ms(startTime_ms);
    }

    // this constructor is for use in subclasses with default content
    public AbstractSST()
    {
        super(MNEMONIC, NAME);
        setFields();

        calcOffset();
    }

    /**
     * sets the data field descriptors for the SST structure.
     * Must be implemented within every concrete subclass.
     */
    public abstract void setFields();

    /**
     * Serialization writes the plain SSTPar parameter set instead of the field structure.
     */
    protected Object writeReplace() throws ObjectStreamException
    {
        return getPar();
    }

    /**
     * Returns an empty SSTPar, not an SST, so the schedule number and start time are not carried
     * through this path.
     */
    protected Object readResolve() throws ObjectStreamException
    {
        return new SSTPar();
    }

    public SSTPar getPar()
    {
        SSTPar par = new SSTPar();
        par.scheduleNumber = getScheduleNumber();
        par.startTime_ms = getStartTime_ms();
        par.extPar = getExtPar();
        return par;
    }

    public void put(SSTPar par)
    {
        putScheduleNumber(par.scheduleNumber);
        putStartTime_ms(par.startTime_ms);
        putExtPar(par.extPar);
    }

    /**
     * When the extension is configured, a subclass must override this, otherwise every call,
     * including equals, throws.
     */
    public AbstractSSTExtPar getExtPar()
    {
        if (!SST_EXTENSION_EXISTS)
            return null;

        throw new RuntimeException("illegal call");
    }

    /**
     * Does nothing here, so put drops extPar unless a subclass overrides this.
     */
    public void putExtPar(AbstractSSTExtPar extPar)
    {
    }

    /***
     * determine whether the schedule entry is empty.
     *
     * @return  {@code true} if the schedule entry is empty,
     *          {@code false} otherwise.
     */
    public boolean isEmpty()
    {
        // Schedule number 0 marks an empty entry, whatever the start time.
        if (getScheduleNumber() == 0)
            return true;
        else
            return false;
    }

    /***
     * compare SSTs by start times.
     * null precedes any SST
     *
     * @param sst the schedule entry to which this instance is compared
     *
     * @return  -1, 0, or 1 as this SST starts earlier than, same as or later
     *               than the specified SST.
     */
    public int compareTo(AbstractSST sst)
    {
        // Compares in minutes, so two SSTs whose starts differ by less than the TimeScale minute
        // resolution can compare as equal, while equals still tells them apart by milliseconds.
        if (sst != null)
            return (int) Math.signum(getStartTime().getTimeInMinutes()
                    - sst.getStartTime().getTimeInMinutes());
        else
            return 1;
    }

    public static int getMinLength()
    {
        return sst.getMinWholeBytesLength();
    }

    public static int getMaxLength()
    {
        return sst.getMaxWholeBytesLength();
    }

    public int getScheduleNumber()
    {
        return (int) longValue("SN");
    }

    public abstract long getStartTime_ms();

    public double getStartTime(Units units)
    {
        long startTime = getStartTime_ms();
        return U_ms.get().qy(startTime).get(units);
    }

    public abstract TimeScale getStartTime();

    public void putFields(int scheduleNumber, long startTime_ms)
    {
        putScheduleNumber(scheduleNumber);
        putStartTime_ms(startTime_ms);
    }

    public void putScheduleNumber(int value)
    {
        put("SN", value);
    }

    public abstract void putStartTime_ms(long startTime_ms);

    /**
     * Returns the first field error, or flags a non-zero schedule number that points to an empty
     * schedule; null means no problem.
     */
    public String checkNullReferences(AllSchedules allSchedules)
    {
        String errMsg = super.check();
        if (errMsg != null)
            return errMsg;

        int schedNumber = getScheduleNumber();
        // Number 0 is an empty entry and refers to no schedule, so the lookup is skipped.
        if (schedNumber != 0)
        {
            Schedule schedule;
            schedule = allSchedules.getSchedule(
                    AllSchedules.numberToIndex(schedNumber));
            if (schedule.isEmpty())
                errMsg = "Reference to Empty Schedule# " + schedNumber;
        }
        return errMsg;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof AbstractSST))
            return false;

        AbstractSST sst = (AbstractSST) obj;

        AbstractSSTExtPar extPar = getExtPar();
        AbstractSSTExtPar sstExtPar = sst.getExtPar();

        // The extension parts match only if both are null or the first equals the second.
        if (sst.getScheduleNumber() == getScheduleNumber()
                && sst.getStartTime_ms() == getStartTime_ms()
                && (((extPar == null) && (sstExtPar == null))  // both equal null
                || ((extPar != null) && extPar.equals(sstExtPar))))
            return true;
        else
            return false;
    }
}
