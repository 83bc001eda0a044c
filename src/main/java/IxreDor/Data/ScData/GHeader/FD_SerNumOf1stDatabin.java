package IxreDor.Data.ScData.GHeader;

import General.Quantities.U_number;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference
 * to the static field desc. */
public final class FD_SerNumOf1stDatabin extends ByteFieldDesc
{
    /**
     * Read once at class load. It sizes the field and bounds its value.
     */
    private final static long MAX_NUMBER_OF_DATABINS_IN_GROUP=CoreConst.getMaxNumberOfDatabinsInGroup();

    /* name */
    public static final String NAME = "Serial Number of Databin";
    
    /**  Mnemonic name (the same as the variable name) */
    public static final String MNEMONIC = "SER_NUM_DATABIN";

    /**  Data length in bytes */
    public static final int LENGTH = Util.getMaxBitNumber(MAX_NUMBER_OF_DATABINS_IN_GROUP)/8+1;
    
    /** Description */
    public static final String DESCRIPTION = "Serial Number of the first Databin within the first Group of Packet";

    /** Reference to the single instance of this class */
    public static final FD_SerNumOf1stDatabin desc=new FD_SerNumOf1stDatabin();

    /** Constructor is declared privately to prevent the creation of an instance from outside.
     *  Field description is or will be included into structure */
    private FD_SerNumOf1stDatabin()
    {
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        // Serial numbers count from one, up to the group's databin capacity inclusive.
        setMinMaxVal(1,MAX_NUMBER_OF_DATABINS_IN_GROUP);
        checkInit();
    }
}
