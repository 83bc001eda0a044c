/*
 * Abstract unsigned field description for the index of a packet's first group within a
 * measurement, sized and bounded from the configured maximum number of groups in a measurement.
 */
package IxreDor.Data.ScData.GHeader;

import General.Quantities.U_number;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Index of the first group in packet
 */
public abstract class FD_FirstGroupIndex extends ByteFieldDesc
{
    private final static long MAX_NUMBER_OF_GROUPS_IN_MEASUREMENT=CoreConst.getMaxNumberOfGroupsInMeasurement();

    /**
     * Byte length is the bit figure from getMaxBitNumber divided by 8, plus 1: a figure of 7 gives
     * 1 byte, and 8 gives 2.
     */
    public static final int LENGTH = Util.getMaxBitNumber(MAX_NUMBER_OF_GROUPS_IN_MEASUREMENT)/8+1;

    protected FD_FirstGroupIndex(String name, String mnemonic, String desc)
    {
        super(name, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, mnemonic, desc);
        // The range is zero-based, 0 to max-1, so a maximum of 256 allows indices 0..255.
        setMinMaxVal(0,MAX_NUMBER_OF_GROUPS_IN_MEASUREMENT-1);
        checkInit();
    }
}
