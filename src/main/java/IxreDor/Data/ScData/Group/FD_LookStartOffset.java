package IxreDor.Data.ScData.Group;

import General.Quantities.U_ms;
import General.Quantities.Units;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference to the static field desc. */
public final class FD_LookStartOffset extends ByteFieldDesc
{
    /** Units */
    public static final Units UNITS=U_ms.get();

    /** field name  */
    public static final String NAME = "Look Start Offset";

    /** Mnemonic name */
    public static final String MNEMONIC = "LOOK_START_OFFSET";

    /**  Data length in bytes */
    public static final int LENGTH = 4;

    /**
     * Built while the class initializes, so UNITS has to be declared above this line or it is
     * still null here.
     */
    public static final String DESCRIPTION="Start of the look relatively to the start of measurement, in "+UNITS.getNameSq();

    /** Reference to the single instance of this class */
    public static final FD_LookStartOffset desc=new FD_LookStartOffset();

    /**
     * Runs when desc is created. UNITS and DESCRIPTION are not compile-time constants, so they
     * must be declared above desc or super receives null.
     */
    private FD_LookStartOffset()
    {
        // No min/max is set, so the whole four-byte unsigned range is accepted.
        super(NAME, UNITS, InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION );
        checkInit();
    }
}
