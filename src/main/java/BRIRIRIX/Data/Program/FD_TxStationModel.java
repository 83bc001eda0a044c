package BRIRIRIX.Data.Program;

import CyvaVo.DigisondeModel;

import General.Quantities.U_code;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * Field descriptor of the model of the remote transmitting station; the codes are those of
 * DigisondeModel.
 */
public final class FD_TxStationModel extends ByteFieldDesc {
    /**
     * Model assumed when none is given.
     */
    public static final DigisondeModel DEFAULT_MODEL = DigisondeModel.UNKNOWN;

    /**
     * Name of the field.
     */
    public static final String NAME = "Remote Tx Station Model";
    /**
     * Mnemonic of the field.
     */
    public static final String MNEMONIC = "TX_MODEL";
    /**
     * Length of the field in bytes.
     */
    public static final int LENGTH = 1;

    /**
     * CODES and NAMES are indexed by ordinal, so CODES[i] and NAMES[i] always describe the same
     * model. Both arrays must be declared before the static block that fills them.
     */
    public static final int[] CODES = new int[DigisondeModel.values().length];
    public static final String[] NAMES = new String[CODES.length];

    /**
     * Description of the field.
     */
    public static final String DESCRIPTION;
    static {
        // Each model adds a line of the form "  <code> = <name>" under the field name.
        String tmpDesc = NAME + ":";
        for (DigisondeModel model : DigisondeModel.values()) {
            CODES[model.ordinal()] = model.getCode();
            NAMES[model.ordinal()] = model.name();
            tmpDesc += "\n  " + model.getCode() + " = " + model.name();
        }
        DESCRIPTION = tmpDesc;
    }

    /**
     * The only instance; created after the codes and the description, which the constructor reads.
     */
    public static final FD_TxStationModel desc = new FD_TxStationModel();

    /**
     * Constructor.
     */
    private FD_TxStationModel() {
        // The description passed here is the one built in the static block, so that block has to
        // run first.
        super(NAME, U_code.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
        // Code and name pairs come from DigisondeModel, one pair per constant.
        setCodesNames(CODES, NAMES);
        checkInit();
    }
}
