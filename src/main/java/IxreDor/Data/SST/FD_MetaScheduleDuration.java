package IxreDor.Data.SST;

import General.Quantities.U_ms;
import General.Quantities.Units;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the start time of a schedule from the
 * start of the actual META schedule data set.
 *
 */
public final class FD_MetaScheduleDuration extends ByteFieldDesc
{
    public static final Units UNITS = U_ms.get();

    public final static String NAME = "Meta-schedule Duration";

    public static final String MNEMONIC = "MSCHED_DUR";
    /**
     * As four unsigned bytes of milliseconds, the largest value is 4,294,967,295 ms, about 49.7
     * days after the start of the set.
     */
    public static final int LENGTH = 4;  // Four Bytes

    public static final String DESCRIPTION = "Start of schedule from the start"
            + " of the META schedule data set, in " + UNITS.getNameSq() + " units";

    /**
     * The single shared instance, reached only through this field because the constructor is
     * private.
     */
    public static final FD_MetaScheduleDuration desc =
            new FD_MetaScheduleDuration();

    private FD_MetaScheduleDuration()
    {
        // No min/max is set, so the whole four-byte unsigned range is accepted.
        super(NAME, UNITS, InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);
        checkInit();
    }
}
