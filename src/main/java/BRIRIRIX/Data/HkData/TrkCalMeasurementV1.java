package BRIRIRIX.Data.HkData;

import General.IllegalDataFieldException;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.Data.SEBranchedStruct;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A tracker calibration measurement as a text file holds it: one line per tracker, its phase
 * correction in degrees and its amplitude correction in dB, separated by blanks; blank lines and
 * lines starting with '#' are skipped. The HK data is the versioned calibration, version 1.
 */
public class TrkCalMeasurementV1 {

    /**
     * The version field admits only VERSION. Branch index 1 holds the version 1 data, and index 0
     * is null.
     */
    private final SEBranchedStruct hkData = new SEBranchedStruct("TRK_CAL", "Tracker Calibration",
            new LongField(ByteFieldDesc.create("Version", "TRK_CAL_VER", new int[] {TrkCalDataV1.VERSION})),
            new FieldStruct[] {null, new TrkCalDataV1()});

    public TrkCalMeasurementV1() {
        // Selecting version 1 here lets read cast getBranch to TrkCalDataV1.
        hkData.putSwitchCode(TrkCalDataV1.VERSION);
    }

    /** @return null if the file was read, otherwise what is wrong with it */
    public String read(String fileName) {
        TrkCalDataV1 data = (TrkCalDataV1) hkData.getBranch();
        int tracker = 0;
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] values = line.split("\\s+");
                // This is checked before parsing: a fifth data line, or a line with other than two
                // values, is refused.
                if (tracker >= TrkCalDataV1.NUMBER_OF_TRACKERS || values.length != 2) {
                    return fileName + ": illegal line \"" + line + "\"";
                }
                // Trackers stored before a failing line keep their values, and the error comes
                // back as text.
                data.putCorrection(tracker++, Double.parseDouble(values[0]), Double.parseDouble(values[1]));
            }
        }
        catch (IOException | NumberFormatException | IllegalDataFieldException e) {
            // Parse and range errors are returned as a message, never thrown.
            return fileName + ": " + e.getMessage();
        }
        // Fewer data lines than trackers is also an error, so a successful read sets every
        // tracker.
        if (tracker != TrkCalDataV1.NUMBER_OF_TRACKERS) {
            return fileName + " holds " + tracker + " trackers, not " + TrkCalDataV1.NUMBER_OF_TRACKERS;
        }
        return null;
    }

    public SEBranchedStruct getHKData() {
        return hkData;
    }
}
