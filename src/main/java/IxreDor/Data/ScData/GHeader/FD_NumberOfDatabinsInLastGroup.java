package IxreDor.Data.ScData.GHeader;

import General.Quantities.U_number;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference
 * to the static field desc. */
public final class FD_NumberOfDatabinsInLastGroup extends ByteFieldDesc
{
    /**
     * Read once at class load. It sizes the field and bounds its value, so both follow the same
     * setting.
     */
    private final static long MAX_NUMBER_OF_DATABINS_IN_PACKET=CoreConst.getMaxNumberOfDatabinsInPacket();

    /* name */
    public static final String NAME = "Number of Databins";
    
    /**  Mnemonic name (the same as the variable name) */
    public static final String MNEMONIC = "N_DATABINS";

    /**  Data length in bytes */
    public static final int LENGTH = Util.getMaxBitNumber(MAX_NUMBER_OF_DATABINS_IN_PACKET)/8+1;
    
    /** Description */
    public static final String DESCRIPTION = "Number of databins in the last group in packet";

    /** Reference to the single instance of this class */
    public static final FD_NumberOfDatabinsInLastGroup desc=new FD_NumberOfDatabinsInLastGroup();

    /** Constructor is declared privately to prevent the creation of an instance from outside.
     *  Field description is or will be included into structure */
    private FD_NumberOfDatabinsInLastGroup()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        // The last group holds at least one databin, so zero is out of range.
        setMinMaxVal(1,MAX_NUMBER_OF_DATABINS_IN_PACKET);
        checkInit();
    }
}
