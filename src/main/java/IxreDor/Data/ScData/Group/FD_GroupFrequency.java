package IxreDor.Data.ScData.Group;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**  User gets field description not by creating instance of this class but by obtaining a reference to the static field desc. */
public final class FD_GroupFrequency extends ByteFieldDesc
{
    /** Units */
    public static final Units UNITS=CoreConst.getDebugFrequencyUnits();

    /**
     * Field width and units both come from configuration, read at class load.
     */
    public static final String NAME = "Frequency in Group Header";
    
    /** Mnemonic name */
    public static final String MNEMONIC = "GROUP_FREQ";

    /**  Data length in bytes */
    public static final int LENGTH = CoreConst.getDebugFrequencyNOfBytes();

    /**
     * Built once at class load from the configured units' name.
     */
    public static final String DESCRIPTION="Frequency, in "+UNITS.getNameSq()+" units";

    /** Reference to the single instance of this class */
    public static final FD_GroupFrequency desc=new FD_GroupFrequency();

    private FD_GroupFrequency()
    {
        // Unsigned, with no explicit range, so the byte count from configuration alone bounds the
        // value.
        super(NAME, UNITS, InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        checkInit();
    }
}
