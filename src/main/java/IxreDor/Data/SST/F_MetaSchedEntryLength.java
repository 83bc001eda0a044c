package IxreDor.Data.SST;

import IxreDor.CoreConst;
import IxreDor.Data.LongField;

/**
 * Data field for the length of a schedule.
 * This number must be multiple of a tick length
 * defined for the particular application.
 *
 */
public class F_MetaSchedEntryLength extends LongField
{
    /**
     * The tick length is rounded up to whole milliseconds, so the modulo test works on integers.
     */
    private static final int TICK_LENGTH_MS = CoreConst.getCeilOfTickLength_ms();

    public F_MetaSchedEntryLength()
    {
        super(FD_MetaSchedEntryLength.desc);
    }

    /**
     * checks the length value for multiple of tick length of scheduler.
     *
     * @return null value for correct length, or a string describing
     *         the inconsistency
     */
    public String check()
    {
        // Only a positive remainder is rejected. For example, with a 10 ms tick, 25 ms fails and
        // 30 ms passes; negative values give a remainder of zero or less and pass.
        if ((longValue() % TICK_LENGTH_MS) > 0)
            return "Length of schedule entry is not multiple to " + TICK_LENGTH_MS
                    + " ms";
        else
            return null;
    }

}
