/*
 * Describes a tracker calibration block as two signed 2-byte fields per tracker, phase then
 * amplitude, and stores corrections given in degrees and dB as rounded hundredths.
 */
package BRIRIRIX.Data.HkData;

import General.IllegalDataFieldException;
import General.Quantities.U_number;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.constants.InternalType;

/**
 * Tracker calibration, version 1: for each tracker, one per receive antenna, the phase correction
 * in hundredths of a degree, then the amplitude correction in hundredths of a dB (2 bytes each,
 * signed).
 */
public class TrkCalDataV1 extends FieldStruct {
    private static final long serialVersionUID = 1L;

    public static final int VERSION = 1;
    public static final int NUMBER_OF_TRACKERS = 4;

    private static final FieldDesc[] PHASES = new FieldDesc[NUMBER_OF_TRACKERS];
    private static final FieldDesc[] AMPLITUDES = new FieldDesc[NUMBER_OF_TRACKERS];

    static {
        for (int i = 0; i < NUMBER_OF_TRACKERS; i++) {
            // Phase fields accept -18000 to 18000, that is plus or minus 180.00 degrees; amplitude
            // fields are given no range here.
            PHASES[i] = ByteFieldDesc.create("Phase Correction " + (i + 1), U_number.get(), InternalType.I_TYPE_INT, 2,
                    "PHASE_" + (i + 1), -18000, 18000);
            AMPLITUDES[i] = ByteFieldDesc.create("Amplitude Correction " + (i + 1), U_number.get(),
                    InternalType.I_TYPE_INT, 2, "AMPLITUDE_" + (i + 1));
        }
    }

    public TrkCalDataV1() {
        super("TRK_CAL_DATA", "Tracker Calibration Data");
        // Adding phase and amplitude inside one loop interleaves them as PHASE_1, AMPLITUDE_1,
        // PHASE_2 and so on.
        for (int i = 0; i < NUMBER_OF_TRACKERS; i++) {
            add(new LongField(PHASES[i]));
            add(new LongField(AMPLITUDES[i]));
        }
        calcOffset();
    }

    /** @param tracker 0 .. NUMBER_OF_TRACKERS - 1 */
    public void putCorrection(int tracker, double phase_deg, double amplitude_dB) throws IllegalDataFieldException {
        // Values are rounded to hundredths, so 12.345 degrees gives Math.round(1234.5) = 1235. A
        // tracker outside 0 to 3 fails on the array index, and putChecked declares
        // IllegalDataFieldException.
        putChecked(PHASES[tracker].getMnemonic(), 0, Math.round(phase_deg * 100));
        putChecked(AMPLITUDES[tracker].getMnemonic(), 0, Math.round(amplitude_dB * 100));
    }
}
