package CyvaVo;

import General.ClusteredRecordDesc;

/**
 * Describes the drift clusters: one DFT, SKY and DVL entry per time (DX_Constants.DATA_TYPE_*).
 * The DFT type has no entry class yet.
 */
public class DriftClusterDesc extends ClusteredRecordDesc {

    public DriftClusterDesc() {
        // The class array follows the DFT, SKY, DVL order of the extension groups. Null for DFT
        // means no entry class.
        super(DX_Constants.APPLICATION_SHORT_NAME,
              DX_Constants.GROUPPED_DATA_FILE_EXTENSIONS.length,
              DX_Constants.GROUPPED_DATA_FILE_EXTENSIONS,
              DX_Constants.DATA_FILE_EXTENSIONS,
              new Class<?>[] {null, SKYEntry.class, DVLEntry.class},
              new String[] {"DFT", "SKY", "DVL"},
              null,
              null);
    }
}
