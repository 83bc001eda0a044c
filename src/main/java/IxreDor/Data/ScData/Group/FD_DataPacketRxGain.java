package IxreDor.Data.ScData.Group;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/** User gets field description not by creating instance of this class but by obtaining a reference
 * to the static field desc. */
public final class FD_DataPacketRxGain extends ByteFieldDesc
{
    /**
     * Read once at class load. It bounds the gain codes a one-byte field may hold.
     */
    public static final int NUMBER_OF_RECEIVER_GAIN_CODES=CoreConst.getNumberOfReceiverGainCodes();

    public static final int MIN_VAL=0;
    /**
     * Codes run from zero, so the last valid code is one below the count.
     */
    public static final int MAX_VAL=NUMBER_OF_RECEIVER_GAIN_CODES-1;

    /** Field name */
    public static final String NAME = "G_C";
    
    /** Mnemonic name (the same as the variable name) */
    public static final String MNEMONIC = "GAIN_CODE";

    /** Data length in bytes */
    public static final int LENGTH = 1;
    
    public static final String DESCRIPTION = "Gain Code";

    /** Reference to the single instance of this class */
    public static final FD_DataPacketRxGain desc=new FD_DataPacketRxGain();

    private FD_DataPacketRxGain()
    {
        // No description is passed, unlike the other field descriptions here.
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC );
        setMinMaxVal(MIN_VAL, MAX_VAL);
        checkInit();
    }
}
