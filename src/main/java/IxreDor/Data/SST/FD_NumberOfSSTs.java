package IxreDor.Data.SST;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the number of SSTs (i.e.: number of
 * actual Schedule Data Set and Meta Schedule Data Set scheduling entries) in
 * the Schedule file.
 *
 */
public final class FD_NumberOfSSTs extends ByteFieldDesc
{
    /**
     * The configured maximum must fit in the two-byte unsigned field.
     */
    public static final int MAX_ENTRIES = CoreConst.getMaxNumberOfSSTs();

    public final static String NAME = "Number of SSTs";

    public static final String MNEMONIC = "N_SSTS";
    public static final int LENGTH = 2;  // Two Byte

    public static final String DESCRIPTION = "Number of SSTs";

    public static final FD_NumberOfSSTs desc = new FD_NumberOfSSTs();

    private FD_NumberOfSSTs()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);

        // Valid values run from zero up to the configured maximum number of SSTs.
        setMinMaxVal(0.0, MAX_ENTRIES);
        checkInit();
    }
}
