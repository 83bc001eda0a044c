package IxreDor.Data.ScData.Group;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * User gets field description not by creating instance of this class but by obtaining a reference to the static field desc.
 */
public final class FD_SecondAntForPolCalc extends ByteFieldDesc
{
    /**  Units */
    public static final Units UNITS =CoreConst.getFreqOffsetUnits();

    /** name */
    public static final String NAME       = "Second antenna for polarizations calculation";
    
    /**  Mnemonic name */
    public static final String MNEMONIC   = "SECOND_ANT_POL_CALC";

    /**  Data length in bytes  */
    public static final int LENGTH = 1;

    /** Description */
    public static final String DESCRIPTION = "Second antenna for polarizations calculation. Counted from 1";

    /** Reference to the single instance of this class */
    public static final FD_SecondAntForPolCalc desc=new FD_SecondAntForPolCalc();

    /**
     * Private, so the static desc is the only instance.
     */
    private FD_SecondAntForPolCalc()
    {
        super(NAME, UNITS, InternalType.I_TYPE_INT, LENGTH, MNEMONIC, DESCRIPTION );
        // Antennas count from one. The value 255 is the largest that fits this one-byte field.
        setMinMaxVal(1,255);
        checkInit();
    }
}
