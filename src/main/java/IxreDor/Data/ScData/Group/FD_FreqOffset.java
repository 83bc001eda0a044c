package IxreDor.Data.ScData.Group;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference to the static field desc. */
public final class FD_FreqOffset extends ByteFieldDesc
{
    /** Units */
    public static final Units UNITS=CoreConst.getFreqOffsetUnits();

    /** field name  */
    public static final String NAME = "Frequency Offset";
    
    /** Mnemonic name */
    public static final String MNEMONIC = "F_OFF";

    /**  Data length in bytes */
    public static final int LENGTH = 2;

    /**
     * Built once at class load from the configured units' name.
     */
    public static final String DESCRIPTION="Applied Frequency Offset relatively to Nominal frequency, in "+UNITS.getNameSq();

    /** Reference to the single instance of this class */
    public static final FD_FreqOffset desc=new FD_FreqOffset();

    private FD_FreqOffset()
    {
        // No min/max is set, so the range is whatever the two-byte signed type allows.
        super(NAME, UNITS, InternalType.I_TYPE_INT, LENGTH, MNEMONIC, DESCRIPTION );
        checkInit();
    }
}
