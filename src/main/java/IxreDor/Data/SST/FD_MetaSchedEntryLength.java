package IxreDor.Data.SST;

import General.Quantities.U_ms;
import General.Quantities.Units;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the length (duration of execution) of
 * a schedule entry in a META schedule data set.
 *
 */
public final class FD_MetaSchedEntryLength extends ByteFieldDesc
{
    public static final Units UNITS = U_ms.get();

    public final static String NAME = "Length";

    public static final String MNEMONIC = "LEN";
    /**
     * Four unsigned bytes of milliseconds cap a length at 4,294,967,295 ms, about 49.7 days.
     */
    public static final int LENGTH = 4;  // Four Bytes

    public static final String DESCRIPTION = "Length of schedule entry, in "
            + UNITS.getNameSq() + " units";

    /**
     * The single shared instance. The constructor is private, so fields reach it only through this
     * reference.
     */
    public static final FD_MetaSchedEntryLength desc =
            new FD_MetaSchedEntryLength();

    private FD_MetaSchedEntryLength()
    {
        // No min/max is set, so the whole four-byte unsigned range is accepted.
        super(NAME, UNITS, InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);
        checkInit();
    }
}
