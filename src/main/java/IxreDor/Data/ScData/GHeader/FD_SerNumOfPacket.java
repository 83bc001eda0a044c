package IxreDor.Data.ScData.GHeader;

import General.Quantities.U_number;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference
 * to the static field desc. */
public final class FD_SerNumOfPacket extends ByteFieldDesc
{
    /**
     * Read once at class load. It sizes the field and bounds the serial number.
     */
    private final static long MAX_NUMBER_OF_PACKETS_IN_SEQUENCE=CoreConst.getMaxNumberOfPacketsInSequence();

    /* name */
    public static final String NAME = "Serial Number of Packet";
    
    /**  Mnemonic name (the same as the variable name) */
    public static final String MNEMONIC = "SNP";

    /**  Data length in bytes */
    public static final int LENGTH = Util.getMaxBitNumber(MAX_NUMBER_OF_PACKETS_IN_SEQUENCE)/8+1;
    
    /** Description */
    public static final String DESCRIPTION = "Serial Number of Packet";

    /** Reference to the single instance of this class */
    public static final FD_SerNumOfPacket desc=new FD_SerNumOfPacket();

    /** Constructor is declared privately to prevent the creation of an instance from outside.
     *  Field description is or will be included into structure */
    private FD_SerNumOfPacket()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        // Packet serial numbers count from one, up to the sequence capacity inclusive.
        setMinMaxVal(1,MAX_NUMBER_OF_PACKETS_IN_SEQUENCE);
        checkInit();
    }
}
