package IxreDor.Data.ScData.Group;

import General.Quantities.U_code;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference to the static field desc. */
public final class FD_RestFreqFlag extends ByteFieldDesc
{
    /** field name  */
    public static final String NAME = "Restricted Frequency Flag";

    /** Mnemonic name */
    public static final String MNEMONIC = "RFF";

    /**  Data length in bytes */
    public static final int LENGTH = 1;

    public static final String DESCRIPTION="Restricted Frequency Flag:\n  0 = frequency is not restricted\n  1 = frequency is restricted";

    /** Reference to the single instance of this class */
    public static final FD_RestFreqFlag desc=new FD_RestFreqFlag();

    /**
     * Runs when desc is created, after the constants above it.
     */
    private FD_RestFreqFlag()
    {
        super(NAME, U_code.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION );
        // Only 0 and 1 are legal, the two codes listed in DESCRIPTION.
        setMinMaxVal(0,1);
        checkInit();
    }
}
