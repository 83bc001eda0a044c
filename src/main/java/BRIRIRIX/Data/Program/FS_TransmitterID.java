package BRIRIRIX.Data.Program;

import IxreDor.Data.ArrayOfBytes;

/**
 * Field section of the transmitter ID.
 */
public class FS_TransmitterID extends ArrayOfBytes {
    /**
     * Name of the field section.
     */
    public static final String NAME = "Transmitter Ident";
    /**
     * Mnemonic of the field section.
     */
    public static final String MNEMONIC = "TX_ID";
    /**
     * Length of the field.
     */
    public static final int LENGTH = 6;

    /**
     * Description of the field section.
     */
    public static final String DESCRIPTION =
	"Transmitter ID, in supporting of oblique D2D (Digisonde to Digisonde)sounding" //
	    + "\nFor oblique D2D sounding measurements, it contains 000XXX, where XXX is UML Station ID" //
	    + "\nFor oblique D2D sounding with unknown station, it contains 000000 (six zeroes)" //
	    + "\nFor not oblique D2D sounding it contains 6 spaces";

    /**
     * Constant, to be used when no remote transmitter.
     */
    public static final String NO_REMOTE_TRANSMITTER = "      ";

    /**
     * Constructor.
     */
    public FS_TransmitterID() {
        // The field always holds six bytes; a remote ID is written as "000" plus a three-digit
        // station ID, "000000" for an unknown station, and NO_REMOTE_TRANSMITTER (six spaces)
        // otherwise.
        super(MNEMONIC, NAME, LENGTH);
    }

}
