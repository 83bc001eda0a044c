/*
 * Describes a one-byte unsigned field holding an SST extension slot number, bounded from 0 to the
 * configured maximum and shared through the single instance desc.
 */
package IxreDor.Data.SST;

import General.Quantities.U_count;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Data field descriptor describing the number of the SST extension slot
 * referenced by an entry.
 *
 */
public final class FD_SSTExtNumber extends ByteFieldDesc
{
    public static final int MAX_VAL = CoreConst.getMaxNumberOfSSTExtensionsInSet();

    public static final FD_SSTExtNumber desc =
            new FD_SSTExtNumber();

    public final static String NAME = "SST_EXT_NUMBER";

    public static final String MNEMONIC = "SST_EXT_NUM";
    public static final int LENGTH = 1;  // One Byte
    public static final String DESCRIPTION = "SST Extension Number";

    /**
     * Runs after desc is built, so an oversized maximum makes class loading fail. The strings and
     * length used by the constructor are compile-time constants, so they hold their values even
     * though they are declared after desc.
     */
    static
    {
        if (MAX_VAL > Math.pow(2., 8.))
            throw new RuntimeException(
                    "Maximum number of slots for SST extensions is too big, "
                            + MAX_VAL + ", to fit into " + LENGTH
                            + " byte(s)");
    }

    private FD_SSTExtNumber()
    {
        super(NAME, U_count.get(), InternalType.I_TYPE_UINT, LENGTH,
                MNEMONIC, DESCRIPTION);

        setMinMaxVal(0.0, MAX_VAL);
        checkInit();
    }
}
