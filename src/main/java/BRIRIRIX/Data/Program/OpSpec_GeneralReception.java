package BRIRIRIX.Data.Program;

import IxreDor.Data.Program.OpSpec_AbstractGeneralReception;

/**
 * Base of the BRIRIRIX operations that receive data groups and save them in a file format.
 */
public abstract class OpSpec_GeneralReception extends OpSpec_AbstractGeneralReception {
    /** file format codes, as BRIRIRIX_Constants.FILE_FORMAT_NAMES names them */
    public static final int FILE_FORMAT_RSF = 2;
    /**
     * Code 3 is tested by OpSpec_Sounding.isSBF.
     */
    public static final int FILE_FORMAT_SBF = 3;

    /**
     * Subclasses pass their own mnemonic and name straight through.
     */
    public OpSpec_GeneralReception(String mnemonic, String name) {
        super(mnemonic, name);
    }

    /** @return true if the data are saved as directional bins, in the RSF format */
    public boolean isDirectionalBin() {
        // Only code 2 counts. Any other format, SBF included, is not directional.
        return getOutputFormat() == FILE_FORMAT_RSF;
    }
}
