package IxreDor.Data.ScData.Group;

import General.Quantities.U_number;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference to the static field desc. */
public final class FD_DataPacketSaturation extends ByteFieldDesc
{
    /** field name  */
    public static final String NAME = "Saturation";

    /** Mnemonic name */
    public static final String MNEMONIC = "SAT";

    /**  Data length in bytes */
    public static final int LENGTH = 1;

    /**
     * MNEMONIC "SAT" is the name DataPacketLookHeader uses to put and read this field, so the two
     * must stay equal.
     */
    public static final String DESCRIPTION="Saturation of the receiver in the look, as calculated by the ESC";

    /** Reference to the single instance of this class */
    public static final FD_DataPacketSaturation desc=new FD_DataPacketSaturation();

    private FD_DataPacketSaturation()
    {
        // No min/max is set, so the whole one-byte unsigned range, 0 to 255, is accepted.
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION );
        // Runs last, after the superclass constructor has received every value.
        checkInit();
    }
}
