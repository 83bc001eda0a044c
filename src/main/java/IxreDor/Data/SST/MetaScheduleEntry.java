package IxreDor.Data.SST;

import General.IllegalDataFieldException;
import General.Quantities.U_ms;
import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Schedule.Schedule;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An entry in a META schedule data set.
 *
 */
public class MetaScheduleEntry extends FieldStruct implements Serializable
{
    public final static String MNEMONIC = "MSCHE";
    public final static String NAME = "MetaSchedule Entry";

    private static final boolean SST_EXTENSION_EXISTS =
            CoreConst.getSSTExtensionExists();

    // Max number of errors (consistencies) you can produce
    public static final int NUMBER_OF_CONSISTENCY_ERRORS = 0;

    // the description of all these errors (for the use in Error Report table)
    public static final String[] errConsistencies =
            new String[NUMBER_OF_CONSISTENCY_ERRORS];

    private static final long serialVersionUID = 1L;

    /**
     * Template instance used by getMinLength and getMaxLength; it is built during class
     * initialisation.
     */
    private static MetaScheduleEntry mse = new MetaScheduleEntry();

    /***
     * construct a schedule entry from a parsed data buffer.
     *
     * @param data the data buffer that is to be parsed
     *
     * @exception IllegalDataFieldException
     *         if the data buffer is not long enough to instantiate all
     *         data objects
     */
    public MetaScheduleEntry(byte[] data) throws IllegalDataFieldException
    {
        this(data, 0);
    }

    /***
     * construct a schedule entry from a parsed data buffer.
     *
     * @param data the data buffer that is to be parsed
     *
     * @param offset the offset position in the data buffer at which
     *               parsing starts
     *
     * @exception IllegalDataFieldException
     *         if the data buffer is not long enough to instantiate all data
     *         objects
     */
    public MetaScheduleEntry(byte[] data, int offset)
            throws IllegalDataFieldException
    {
        super(MNEMONIC, NAME);

        setFields();

        // Parses the fields in the order set by setFields: schedule number, length, then the
        // extension number if it exists.
        extract(data, offset);

        calcOffset();
    }

    // constructs a META schedule entry from all data fields
    public MetaScheduleEntry(int schedNumber, long offsetInMillisec)
    {
        super(MNEMONIC, NAME);
        setFields();

        putSchedNumber(schedNumber);    // arg1
        putLength_ms(offsetInMillisec);   // arg2
        // Without the extension, putSSTExtNumber ignores this value.
        putSSTExtNumber(0);

        // This check, inherited from FieldStruct, can reject out-of-range values at construction
        // time.
        String errMsg = check();
        if (errMsg != null)
            throw new IllegalArgumentException(errMsg);

        calcOffset();
    }

    // constructs a META schedule entry from all data fields
    public MetaScheduleEntry(int schedNumber, long lengthInMillisec,
            int sstExtNumber)
    {
        super(MNEMONIC, NAME);
        // The three-argument form is only allowed when SST extensions are configured.
        if (!SST_EXTENSION_EXISTS)
            throw new RuntimeException("illegal call");

        setFields();

        putSchedNumber(schedNumber);    // arg1
        putLength_ms(lengthInMillisec);   // arg2
        putSSTExtNumber(sstExtNumber);  // arg3

        String errMsg = check();
        if (errMsg != null)
            throw new IllegalArgumentException(errMsg);

        calcOffset();
    }

    // this constructor is for use in subclasses with default content
    public MetaScheduleEntry()
    {
        super(MNEMONIC, NAME);
        setFields();

        calcOffset();
    }

    /**
     * sets the data field descriptors for the META schedule Entry structure.
     */
    private void setFields()
    {
        add(new F_ScheduleNumber());
        add(new F_MetaSchedEntryLength());

        // The binary layout depends on the configuration, so the entry length differs with and
        // without the extension.
        if (SST_EXTENSION_EXISTS)
            add(new F_SSTExtNumber());
    }

    public Object writeReplace() throws ObjectStreamException
    {
        return getPar();
    }

    /**
     * Returns an empty parameter set rather than an entry, so deserialization yields unfilled
     * parameters.
     */
    public Object readResolve() throws ObjectStreamException
    {
        return new MetaScheduleEntryPar();
    }

    public MetaScheduleEntryPar getPar()
    {
        MetaScheduleEntryPar par = new MetaScheduleEntryPar();
        par.schedNumber = getSchedNumber();
        par.length_ms = getLength_ms();
        // Without the extension, sstExtNumber keeps its Integer.MIN_VALUE "unset" marker.
        if (SST_EXTENSION_EXISTS)
            par.sstExtNumber = getSSTExtNumber();
        return par;
    }

    public void put(MetaScheduleEntryPar par)
    {
        putSchedNumber(par.schedNumber);
        putLength_ms(par.length_ms);
        if (SST_EXTENSION_EXISTS)
            putSSTExtNumber(par.sstExtNumber);
    }

    /***
     * get the smallest possible length that is acceptable for schedule tables.
     *
     * @return the calculated length value
     */
    public static int getMinLength()
    {
        return mse.getMinWholeBytesLength();
    }

    /***
     * get the biggest possible length that is acceptable for schedule tables.
     *
     * @return the calculated length value
     */
    public static int getMaxLength()
    {
        return mse.getMaxWholeBytesLength();
    }

    /***
     * get value of field "Schedule Number".
     *
     * @return an integral number.
     */
    public int getSchedNumber()
    {
        return (int) longValue("SN");
    }

    /***
     * get value of field "Length".
     *
     * @return an integral long number.
     */
    public long getLength_ms()
    {
        return longValue("LEN");
    }

    public double getLength(Units units)
    {
        long length = longValue("LEN");  // in milliseconds
        // The stored value is in the descriptor's external units, which are milliseconds,
        // converted to the requested unit.
        return FD_MetaSchedEntryLength.desc.getExtUnits().qy(length).get(units);
    }

    /***
     * get value of field "SST Extension Number".
     *
     * @return an integral unsigned number.
     */
    public int getSSTExtNumber()
    {
        if (!SST_EXTENSION_EXISTS)
            throw new RuntimeException("illegal call");

        return (int) longValue("SST_EXT_NUM");
    }

    /***
     * put a value in field "Schedule Number".
     *
     * @param schedNumber
     * the number of the schedule to identify it from all other
     * schedules in the META schedule. The value
     * {@code SCHEDULE_NUMBER=0} identifies an empty entry.
     */
    public void putSchedNumber(int schedNumber)
    {
        put("SN", schedNumber);
    }

    /***
     * put a value in field "Length".
     *
     * @param length_ms
     *        in milliseconds
     */
    public void putLength_ms(long length_ms)
    {
        put("LEN", length_ms);
    }

    public void putLength(double length, Units units)
    {
        // The cast truncates toward zero, so for example 1.9999 ms becomes 1 ms.
        putLength_ms((long) units.qy(length).get(U_ms.get()));
    }

    /***
     * put a value in field "SST Extension Number".
     *
     * @param sstExtNumber
     *        in the SST extensions slot
     */
    public void putSSTExtNumber(int sstExtNumber)
    {
        if (SST_EXTENSION_EXISTS)
            put("SST_EXT_NUM", sstExtNumber);
    }

    /***
     * check internal consistency.
     * Verifies the field consistency.
     *
     * @return an error message if a check fails, otherwise null.
     */
    public String check()
    {
        String errMsg = super.check();
        if (errMsg != null)
            return errMsg;
        return errMsg;
    }

    public void recalculateChars(AllSchedules schedules)
    {
        int schedNumber = getSchedNumber();
        // Entries numbered zero or below are empty and have no schedule to recalculate.
        if (schedNumber > 0)
        {
            Schedule schedule = schedules.getSchedule(AllSchedules.
                    numberToIndex(schedNumber));
            schedule.recalculateChars();
        }
    }

    public static MetaScheduleEntry getEmptyEntry()
    {
        // An empty entry has schedule number 0 and length 0.
        return new MetaScheduleEntry(0, 0);
    }
}
