/*
 * Describes a one-byte unsigned count of entries in a META schedule data set, bounded from 0 to
 * the configured maximum; the single shared instance is desc.
 */
package IxreDor.Data.SST;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the number of schedule entries in a
 * META schedule data set.
 *
 */
public final class FD_NumberOfMetaScheduleEntries extends ByteFieldDesc
{
    /**
     * Declared before desc because it is not a compile-time constant; if desc came first, the
     * constructor would read 0 here.
     */
    public static final int MAX_ENTRIES = CoreConst.getMaxEntriesInMetaSchedule();

    public final static String NAME = "Number of Meta-schedule Entries";

    public static final String MNEMONIC = "N_MSCHED_ENTRIES";
    public static final int LENGTH = 1;  // One Byte

    public static final String DESCRIPTION = "Number of Meta-schedule Entries";

    public static final FD_NumberOfMetaScheduleEntries desc =
            new FD_NumberOfMetaScheduleEntries();

    private FD_NumberOfMetaScheduleEntries()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);

        setMinMaxVal(0.0, MAX_ENTRIES);
        checkInit();
    }
}
