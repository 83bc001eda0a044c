package IxreDor.Data.SST;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the number of time intervals that are
 * contributed into virtual Campaign SCHEDULE by scheduling rules.
 *
 */
public final class FD_NumberOfCampaigns extends ByteFieldDesc
{
    /**
     * The upper bound comes from the application configuration and must fit in the one-byte
     * unsigned field.
     */
    public static final int MAX_ENTRIES = CoreConst.getMaxNumberOfCampaigns();

    public final static String NAME = "Number of Campaigns";

    public static final String MNEMONIC = "N_CAMPAIGNS";
    public static final int LENGTH = 1;  // One Byte

    public static final String DESCRIPTION = "Number of Campaigns";

    public static final FD_NumberOfCampaigns desc =
            new FD_NumberOfCampaigns();

    private FD_NumberOfCampaigns()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);

        // Valid values run from zero up to the configured maximum.
        setMinMaxVal(0.0, MAX_ENTRIES);
        checkInit();
    }
}
