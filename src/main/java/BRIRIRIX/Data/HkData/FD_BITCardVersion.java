package BRIRIRIX.Data.HkData;

import General.Quantities.U_number;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Field descriptor for BIT card version of the housekeeping data record.
 * 
 */
public final class FD_BITCardVersion extends ByteFieldDesc {
    /**
     * Version - Revision B_1_01.
     */
    public static final int VER_REV_B_1_01 = 1;
    /**
     * Version - Revision B_1_10.
     */
    public static final int VER_REV_B_1_10 = VER_REV_B_1_01 + 1;
    /**
     * Version - Revision B_1_10 with 6723.
     */
    public static final int VER_REV_B_1_10_6723 = VER_REV_B_1_10 + 1;
    /**
     * Default version.
     */
    public static final int DEFAULT_VER = VER_REV_B_1_01;

    /**
     * Array of codes of BIT card versions.
     */
    public static final int[] CODES = new int[] {VER_REV_B_1_01, VER_REV_B_1_10, VER_REV_B_1_10_6723};

    /**
     * Array of names of BIT card versions.
     */
    public static final String[] NAMES = new String[] {"Rev.B, U8:1.01, U3:01", "Rev.B, U8:1.10, U3:01, 6520",
        "Rev.B, U8:1.10, U3:01, 6723"};

    /**
     * Array of specifications of BIT card versions.
     */
    public static final String[] SPECS = new String[] {
	"Revision B, Microcontroller PIC18F6520 U8 Ver: 1.01, PLD U3 Ver: 01",
	"Revision B, Microcontroller PIC18F6520 U8 Ver: 1.10, PLD U3 Ver: 01",
	"Revision B, Microcontroller PIC18F6723 U8 Ver: 1.10, PLD U3 Ver: 01",};

    /**
     * Array of descriptions of BIT card versions.
     */
    public static final String[] DESCS = new String[] {"", "", ""};

    /**
     * Description of the field.
     */
    public static final String DESCRIPTION;
    static {
        // The description lists one line per version, pairing CODES[i] with NAMES[i], so CODES and
        // NAMES must keep the same length and order; a shorter NAMES array fails class
        // initialization with an index error.
        String tmpDesc = "BIT card Version:";
        for (int i = 0; i < CODES.length; i++)
            tmpDesc += "\n  " + CODES[i] + " = " + NAMES[i];
        // DESCRIPTION is built here, before the desc instance below is created, because the
        // constructor passes it to the superclass; moving this block after the instance would hand
        // the superclass a null description.
        DESCRIPTION = tmpDesc;
    }

    /**
     * The only instance.
     */
    public static final FD_BITCardVersion desc = new FD_BITCardVersion();

    /**
     * Name of the field.
     */
    public static final String NAME = "BIT card Version";
    /**
     * Mnemonic of the field.
     */
    public static final String MNEMONIC = "BIT_VERSION";
    /**
     * Length of the field in bytes.
     */
    public static final int LENGTH = 1;

    /**
     * Constructor.
     */
    private FD_BITCardVersion() {
        // The field is one unsigned byte, so version codes must stay within 0..255.
        super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        checkInit();
    }

}
