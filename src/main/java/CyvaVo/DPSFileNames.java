package CyvaVo;

/**
 * File names of the DPS programs that the applications run from their working directory.
 */
public class DPSFileNames {

    /**
     * The drift-analysis program: "DDAV ursi skyFile paramFile" writes DRIFT.DVL into the current
     * directory.
     */
    public static final String DDAV = "DDAV";

    /**
     * No instances. The class only holds constants.
     */
    private DPSFileNames() {
    }
}
