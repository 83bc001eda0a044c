/*
 * Describes a one-byte unsigned count of scheduling rules in an SST extension, bounded from 0 to
 * the configured maximum and shared through desc.
 */
package IxreDor.Data.SST;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the number of scheduling rules in
 * the SST Extension.
 *
 */
public final class FD_SchedulingRulesCount extends ByteFieldDesc
{
    public final static String NAME = "Rule Count";
    public static final String MNEMONIC = "RCNT";
    public static final int LENGTH = 1;  // one Byte

    public static final String DESCRIPTION = "Count of Scheduling Rules";

    /**
     * Must stay above desc: it is computed at class load, so placed later it would still be 0 when
     * the constructor sets the range.
     */
    private static final int MAX_ENTRIES = CoreConst.getMaxNumberOfSchedulingRules();

    public static final FD_SchedulingRulesCount desc =
            new FD_SchedulingRulesCount();

    private FD_SchedulingRulesCount()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC,
                DESCRIPTION);

        setMinMaxVal(0.0, MAX_ENTRIES);
        checkInit();
    }
}
