/*
 * Abstract unsigned field description for a packet's group count, sized and bounded from the
 * configured maximum number of groups in a packet.
 */
package IxreDor.Data.ScData.GHeader;

import General.Quantities.U_number;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Number of groups in packet
 */
public abstract class FD_NumOfGroups extends ByteFieldDesc
{
    private final static long MAX_NUMBER_OF_GROUPS_IN_PACKET=CoreConst.getMaxNumberOfGroupsInPacket();

    /**
     * A getMaxBitNumber figure of 15 gives 15/8+1 = 2 bytes.
     */
    public static final int LENGTH = Util.getMaxBitNumber(MAX_NUMBER_OF_GROUPS_IN_PACKET)/8+1;

    protected FD_NumOfGroups(String name, String mnemonic, String desc)
    {
        super(name, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, mnemonic, desc);
        // The range starts at 1, so a packet that declares zero groups is out of range, and the
        // maximum itself is allowed.
        setMinMaxVal(1,MAX_NUMBER_OF_GROUPS_IN_PACKET);
        checkInit();
    }
}
