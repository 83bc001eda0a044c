package IxreDor.Data.SST;

import IxreDor.CoreConst;
import IxreDor.Data.LongField;

/**
 * Data field for the start time of a schedule from the start of the actual
 * schedule data set. This number must be multiple of a tick length defined
 * for the particular application.
 *
 */
public class F_MetaScheduleDuration extends LongField
{
    /**
     * The tick length is rounded up to whole milliseconds for the modulo test.
     */
    private static final int TICK_LENGTH_MS = CoreConst.getCeilOfTickLength_ms();

    public F_MetaScheduleDuration()
    {
        super(FD_MetaScheduleDuration.desc);
    }

    /**
     * checks the offset value for a multiple of the schedule tick length.
     *
     * @return null value for correct offset, or a string describing
     *         the inconsistency
     */
    public String check()
    {
        // Only a positive remainder fails, so negative offsets are never rejected here.
        if ((longValue() % TICK_LENGTH_MS) > 0)
            return "Offset of schedule entry is not multiple to " + TICK_LENGTH_MS
                    + " ms";
        else
            return null;
    }

}
