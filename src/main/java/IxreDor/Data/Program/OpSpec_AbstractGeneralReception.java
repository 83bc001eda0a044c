package IxreDor.Data.Program;

import IxreDor.Data.AbstractReceptionProgram;

/**
 * Base class for operation-specific programs that receive data groups.
 */
public abstract class OpSpec_AbstractGeneralReception extends OpSpec_AbstractProgram
    implements AbstractReceptionProgram {

    /**
     * Fields are declared through setFields, which the base constructor calls.
     */
    public OpSpec_AbstractGeneralReception(String fs_mnem, String fs_name) {
        super(fs_mnem, fs_name);
    }

    /** @return true if this program asks for its raw data to be saved */
    public abstract boolean getSaveRawDataEnabled();
}
