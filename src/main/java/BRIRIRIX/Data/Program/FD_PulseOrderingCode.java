package BRIRIRIX.Data.Program;

import General.Quantities.U_code;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Field descriptor of one element of the order of pulse sequencing: the place of a pulse in the
 * sequence of NUMBER_OF_ORDERINGS pulses ({0, 1, 2, 3} is the natural order).
 */
public final class FD_PulseOrderingCode extends ByteFieldDesc {
    /**
     * Number of pulses ordered, the length of the order of pulse sequencing.
     */
    public static final int NUMBER_OF_ORDERINGS = 4;

    /**
     * Name of the field.
     */
    public static final String NAME = "Pulse Ordering Code";
    /**
     * Mnemonic of the field.
     */
    public static final String MNEMONIC = "PULSE_ORDER";
    /**
     * Length of the field in bytes.
     */
    public static final int LENGTH = 1;

    /**
     * Description of the field.
     */
    public static final String DESCRIPTION = "Place of the pulse in the sequence, 0 to " + (NUMBER_OF_ORDERINGS - 1);

    /**
     * The only instance.
     */
    public static final FD_PulseOrderingCode desc = new FD_PulseOrderingCode();

    /**
     * Constructor.
     */
    private FD_PulseOrderingCode() {
        // One unsigned byte in code units, since the value is a position in the sequence, not a
        // quantity.
        super(NAME, U_code.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        // Valid positions are 0 to NUMBER_OF_ORDERINGS - 1, that is 0..3. Any other value falls
        // outside the descriptor's range.
        setMinMaxVal(0, NUMBER_OF_ORDERINGS - 1);
        // Called last, after the limits are set.
        checkInit();
    }

    /**
     * @return the number of pulses ordered
     */
    public static int getNumberOfOrderings() {
        // OpSpec_Sounding adds one field per position, so changing this count changes the packed
        // length of its programs.
        return NUMBER_OF_ORDERINGS;
    }
}
