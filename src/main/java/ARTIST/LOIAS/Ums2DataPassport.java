/*
 * Converts between the sounder's Preface description of a linear-stepped sounding and a legacy
 * data passport, in both directions. buildFrom fills a DataPassportNoUDD field by field from the
 * Preface and its OpSpec_Sounding, then hands it the 60-byte legacy block-1 header from
 * makeLegacyBlock1Header, which wraps the 57-byte mostly-BCD preface from makeLegacyPreface. The
 * reverse path, fillPrefaceFromDataPassport, gives the Preface a new SEVProgram whose sounding
 * operation is filled from a Digisonde passport's program and dimensions, or from fixed defaults
 * for a foreign passport, and then computes offsets and runs the preface check. The check methods
 * return the first error message, or null, to say whether an operation can be written to RSF or
 * SBF files.
 */
package ARTIST.LOIAS;

import BRIRIRIX.BRIRIRIX_Constants;
import BRIRIRIX.Data.HkData.constants.TxCardVersion;
import BRIRIRIX.Data.Program.FD_AntennaOption;
import BRIRIRIX.Data.Program.OpSpec_GeneralReception;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.constants.WaveForm;

import CyvaVo.BadPrefaceException;
import CyvaVo.BadUddException;
import CyvaVo.DataPassport;
import CyvaVo.DigisondeModel;
import CyvaVo.Dimensions;
import CyvaVo.SounderProgram;
import CyvaVo.Station;

import General.ExtMath;
import General.FC;
import General.IllegalDataFieldException;
import General.Quantities.U_Hz;
import General.Quantities.U_MHz;
import General.Quantities.U_kHz;
import General.Quantities.U_km;
import General.Quantities.U_ms;
import General.Quantities.U_s;
import General.TimeScale;

import IxreDor.Const;
import IxreDor.CoreConst;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.Program.FD_RxGain;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.Polarizations;

import edu.zenvero.ssl.utils.Formatter;

import java.util.Calendar;
import java.util.Objects;

public class Ums2DataPassport {

    /**
     * Lower bound in kHz applied to both the coarse and the fine step by the RSF/SBF checks; for
     * example a 5 kHz coarse step is rejected.
     */
    private static final int MIN_STEP_FOR_RSF_SBF_FORMATS_KHZ = 10;

    /**
     * The operation must be an OpSpec_Sounding for the cast to succeed, and must use linear coarse
     * stepping, otherwise BadPrefaceException is thrown before any passport is made. Fields are
     * set in dependency order: data_format before pgh_available, and pgh_available before iFreq
     * and tFreq.
     */
    public static DataPassportNoUDD buildFrom(Preface uniPreface) throws BadUddException, BadPrefaceException {
        OpSpec_Sounding operation = (OpSpec_Sounding) uniPreface.getOperation();
        if (operation.getCoarseFreqLaw() != CoarseFreqLaw.COARSE_LINEAR) {
            throw new BadPrefaceException("UMS2DataPassport: no support for stepping law "
                    + operation.getCoarseFreqLaw() + ", only " + CoarseFreqLaw.COARSE_LINEAR + " is allowed");
        }
        DataPassportNoUDD passport = new DataPassportNoUDD();
        passport.ts = uniPreface.getStartTime();
        passport.station = uniPreface.getStationFromPreface();

        // The transmitter SID defaults to the receiving station's. In oblique listening mode it is
        // parsed from characters 3..5 of the remote transmitter ID, so an ID ending in "000042"
        // yields 42.
        int tmpSID = uniPreface.getStation().getSID();
        if ( operation.isObliqueCompatibleListeningMode() ) {
            tmpSID = FC.StringToInteger( operation.getRemoteTransmitterID().substring(3, 6) );
        }
        passport.setSIDTx(tmpSID);

        /*
         * for bi-frequency waveforms the limits are shifted by half the chip
         * frequency towards the selected twin frequency
         */
        int lowerFreq_kHz = (int) Math.round(operation.getLowerFreqLimit(U_kHz.get()));
        int upperFreq_kHz = (int) Math.round(operation.getUpperFreqLimit(U_kHz.get()));
        if (operation.getWaveform().isBiFreqSignal()) {
            // Half the chip frequency, rounded to whole kHz; for a 20000 Hz chip rate the offset
            // is 10 kHz. Code 2 shifts both limits down and code 1 shifts them up; any other code
            // leaves them unshifted.
            int twinFreqOffset_kHz = (int) Math.round(operation.getWaveform().getChipFreq_Hz() / 2.0 / 1000.0);
            if (operation.getFreqsSelectedCode() == 2) {
                lowerFreq_kHz -= twinFreqOffset_kHz;
                upperFreq_kHz -= twinFreqOffset_kHz;
            } else if (operation.getFreqsSelectedCode() == 1) {
                lowerFreq_kHz += twinFreqOffset_kHz;
                upperFreq_kHz += twinFreqOffset_kHz;
            }
        }
        // Rounding to whole kHz happens before the division, so the MHz limits carry kHz
        // resolution, e.g. 1000 kHz becomes 1.0 MHz.
        passport.dim.sFreq = lowerFreq_kHz / 1000.0;
        passport.dim.eFreq = upperFreq_kHz / 1000.0;

        passport.sp.cfs = operation.getLinCoarseFreqStep(U_MHz.get());
        passport.sp.ffs = operation.getLinFineFreqStep(U_MHz.get());
        passport.sp.nss = operation.getNumberOfFineSteps();
        passport.sp.multiplexed = operation.getFineStepMultiplexingEnabled();
        // Directional-bin operations get format 4 and all others format 5; this choice later
        // selects the z/t coefficients and feeds the PGH test.
        passport.sp.data_format = operation.isDirectionalBin() ? 4 : 5;
        // PGH needs format 4, a fine step of exactly 0.005 MHz (an exact double comparison), two
        // fine steps, and a coarse step above about 10 kHz.
        passport.sp.pgh_available = passport.sp.data_format == 4 && passport.sp.ffs == 0.005 && passport.sp
                .nss == 2 && passport.sp.cfs > 0.010001;
        // The ionogram frequency increment is the fine step when there are several fine steps and
        // no PGH, otherwise the coarse step. tFreq adds a tenth of a step before truncating so
        // rounding noise cannot drop a step: 1.0 to 2.0 MHz at 0.025 MHz gives (1.0 + 0.0025) /
        // 0.025 = 40.1, truncated to 40.
        passport.dim.iFreq = (passport.sp.nss > 1) && !passport.sp.pgh_available ? passport.sp.ffs : passport.sp.cfs;
        passport.dim.tFreq = (int) ((passport.dim.eFreq - passport.dim.sFreq + passport.dim.iFreq / 10) / passport.dim
                .iFreq);
        passport.sp.ffsStepping = 0;

        passport.dim.sHeight = uniPreface.getStartRange(U_km.get());
        passport.internalLoopbackDPS4D = operation.isInternalLoopback();
        // A zero start range is replaced by -20 km before eHeight is derived, so the end height
        // moves with it.
        if (passport.dim.sHeight == 0) {
            passport.dim.sHeight = -20;        // 20 km under ground
        }

        passport.dim.iHeight = uniPreface.getRangeStep(U_km.get());
        passport.dim.tHeight = uniPreface.getNumberOfRanges();
        // The end height lies one step past the last gate: -20 km + 256 × 2.5 km = 620 km. The
        // Digisonde reverse path subtracts iHeight again for this reason.
        passport.dim.eHeight = passport.dim.sHeight + passport.dim.tHeight * passport.dim.iHeight;
        passport.adjustEmptyHeights();

        passport.sp.schedule = uniPreface.getSchedNumber();
        passport.sp.program = uniPreface.getProgNumber();
        passport.sp.pulse_rate = (int) Math.round(operation.getPulseRate()); // in hertz
        passport.sp.radio_silent = operation.isRadioSilent();
        passport.sp.phase_code = operation.getWaveform().getIdent();
        passport.sp.phase_switched = operation.getInterpulsePhaseSwitchingEnabled();
        // The start delay is stored in shortest-interpulse-period units and converted here to
        // milliseconds.
        double delay_ms =
                Const.getShortestInterpulsePeriodUnits().qy(operation.getProgramStartDelay())
                        .get(U_ms.get());
        // Light travel distance in tens of km, truncated: c in km/s times ms / 1000 gives km, and
        // the extra /10 gives tens of km; 1 ms gives 299.79 km, stored as 29.
        passport.sp.delay = (int) (299792.458 * delay_ms / 10000.0);

        passport.sp.freq_search_preface = 0;
        passport.sp.frequency_search = false;
        passport.sp.nominal_freq_prelude = true;
        passport.sp.base_gain_code = operation.getRxGainCode();

        passport.sp.auto_gain = operation.getAutoGainControlEnabled();
        // The dB value is looked up from the gain code just stored, so the code must be set first.
        passport.sp.base_gain_db = passport.getGain_dB(passport.sp.base_gain_code);

        // n is the exact base-2 logarithm of the integration count and N restores the power of
        // two; for example 8 repeats give n = 3 and N = 8.
        passport.sp.n = ExtMath.getExactLogOf2(uniPreface.getNumberOfIntegReps());
        passport.sp.N = 1 << passport.sp.n;
        passport.sp.o_and_x = operation.getPolarizations() == Polarizations.POL_OX;

        // With more than four antennas possible, testedAntenna stays -1. A negative value means no
        // single antenna was identified: sequence 7 is used for directional bins and 0 otherwise.
        // A one-bit option of 4 gives log 2 and ant_seq 3.
        int testedAntenna = -1;
        if (Const.getMaxNumberOfAntennas() <= 4) {
            testedAntenna = ExtMath.getExactLogOf2(operation.getAntennaOption());
        }
        if (testedAntenna < 0) {
            if (operation.isDirectionalBin()) {
                passport.sp.ant_seq = 7;
            } else {
                passport.sp.ant_seq = 0;
            }
        } else {
            passport.sp.ant_seq = (byte) (testedAntenna + 1);
        }
        passport.sp.alt_antenna = false;
        passport.sp.operating_mode = operation.isDirectionalBin() ? 5 : 0;

        // Fixed Doppler and beam counts, with thresholding off, regardless of the Preface.
        passport.sp.n_dopplers = 8;
        passport.sp.n_beams = 7;
        passport.sp.thresholded = false;
        passport.sp.const_gain_code = operation.getConstantGainCode();
        passport.sp.const_gain_db = passport.getConstGain_dB(passport.sp.const_gain_code);

        // Format 5 gets z = 13, z_prime = 5 and t = t_prime = 1; format 4 clears these together
        // with shift and l. Both branches run before fillAvailableDirections and
        // set_doppler_table.
        if (passport.sp.data_format == 5) {
            passport.sp.z = 13;
            passport.sp.z_prime = 5;
            passport.sp.t = passport.sp.t_prime = 1;
        } else {
            passport.sp.t = passport.sp.t_prime = 0;
            passport.sp.shift = passport.sp.z = passport.sp.z_prime = 0;
            passport.sp.l = 0;
        }
        passport.sp.fillAvailableDirections();

        passport.sp.todb = 3;
        passport.sp.pulse_width = 10;
        passport.set_doppler_table();

        // The 2/4 choice matches the value passed to setPreface below, so both sides agree on the
        // directional-bin layout.
        passport.ionogram_dfs = operation.isDirectionalBin() ? 2 : 4;

        //--- pretend that we've received PREFACE block and it's all OK
        byte[] header = makeLegacyBlock1Header(uniPreface);

        // The passport then takes in the legacy header built from the same Preface, instead of one
        // received from hardware.
        passport.setPreface(header, operation.isDirectionalBin() ? 2 : 4);

		/*
         * that's all, passport is set from Preface
		 */

        return passport;
    }

    /**
     * Unlike buildFrom, every field here comes only from unpacking the legacy header. The header
     * is built first, so the operation must also satisfy the OpSpec_Sounding cast inside
     * makeLegacyBlock1Header.
     */
    public static DataPassportNoUDD unpackToLegacyPreface(Preface umsPreface) throws BadUddException, BadPrefaceException {
        byte[] header = makeLegacyBlock1Header(umsPreface);
        OpSpec_GeneralReception operation = (OpSpec_GeneralReception) umsPreface.getOperation();
        DataPassportNoUDD passport = new DataPassportNoUDD();
        passport.unpack(header, operation.isDirectionalBin() ? 2 : 4);
        return passport;
    }

    /**
     * @return the first 60 bytes to be inserted in SC frame or put in file header
     */
    public static byte[] makeLegacyBlock1Header(Preface umsPreface) {
        // Layout: byte 0 is 7 for directional bins and 3 otherwise, byte 1 is the length 60, byte
        // 2 is version -2, and bytes 3..59 hold the 57-byte preface. Bytes 1 and 2 match
        // getHeaderLength and getLegacyPrefaceVersion.
        byte[] preface = makeLegacyPreface(umsPreface);
        byte[] header = new byte[60];

        OpSpec_Sounding operation = (OpSpec_Sounding) umsPreface.getOperation();
        if (operation.isDirectionalBin()) {
            header[0] = 7;
        } else {
            header[0] = 3;
        }
        header[1] = 60;
        header[2] = -2;
        System.arraycopy(preface, 0, header, 3, preface.length);
        return header;
    }

    /**
     * Builds the 57-byte preface. Bytes left unassigned, such as 43, 44 and 46..56, stay zero from
     * array creation.
     */
    public static byte[] makeLegacyPreface(Preface ums) {
        byte[] preface = new byte[57];
        TimeScale ts = ums.getStartTime();
        // The year keeps its last two digits, and the day of year takes two BCD bytes at 1..2.
        // Calendar months are 0-based, hence the +1.
        preface[0] = FC.byteToBCD2((byte) (ts.get(Calendar.YEAR) % 100));
        FC.shortToBCD4((short) ts.get(Calendar.DAY_OF_YEAR), preface, 1);
        preface[3] = FC.byteToBCD2((byte) (ts.get(Calendar.MONTH) + 1));
        preface[4] = FC.byteToBCD2((byte) ts.get(Calendar.DAY_OF_MONTH));
        preface[5] = FC.byteToBCD2((byte) ts.get(Calendar.HOUR_OF_DAY));
        preface[6] = FC.byteToBCD2((byte) ts.get(Calendar.MINUTE));
        preface[7] = FC.byteToBCD2((byte) ts.get(Calendar.SECOND));
        int sid = ums.getStation().getSID();
        // preface[8..10] receiver SID, preface[11..13] transmitter SID
        preface[8] = (byte) ('0' + sid / 100);
        preface[9] = (byte) ('0' + (sid / 10) % 10);
        preface[10] = (byte) ('0' + (sid % 10));

        OpSpec_Sounding operation = (OpSpec_Sounding) ums.getOperation();
        if (!operation.isObliqueCompatibleListeningMode()) {    // vertical - RX and TX are the same
            preface[11] = preface[8];
            preface[12] = preface[9];
            preface[13] = preface[10];
        } else {                // oblique - transmitter SID is another
            String strSID = operation.getRemoteTransmitterID();
            // The same characters 3..5 of the transmitter ID that buildFrom parses are copied here
            // as raw ASCII.
            preface[11] = (byte) strSID.charAt(3);
            preface[12] = (byte) strSID.charAt(4);
            preface[13] = (byte) strSID.charAt(5);
        }

        if (ums.getSchedNumber() > 0) {
            // The schedule is folded into 1..15, so 16 becomes 1 and 15 stays 15; zero or a
            // negative value leaves 0. The program is always folded, so program 0 gives 1 + (-1 %
            // 15) = 0 under Java remainder rules.
            preface[14] = (byte) (1 + (ums.getSchedNumber() - 1) % 15);
        } // else preface[14] = 0;	// it's 0 by "new byte[]"
        preface[15] = (byte) (1 + (ums.getProgNumber() - 1) % 15);

    /*
     * for bi-frequency waveforms the limits are shifted by half the chip
     * frequency towards the selected twin frequency
     */
        int lowerFreq_100Hz = (int) Math.round(operation.getLowerFreqLimit(U_Hz.get(100)));
        int upperFreq_100Hz = (int) Math.round(operation.getUpperFreqLimit(U_Hz.get(100)));
        if (operation.getWaveform().isBiFreqSignal()) {
            // The same twin-frequency shift as in buildFrom, here in 100 Hz units: a 20000 Hz chip
            // rate shifts by 100.
            int twinFreqOffset_100Hz = (int) Math.round(operation.getWaveform().getChipFreq_Hz() / 2.0 / 100.0);
            if (operation.getFreqsSelectedCode() == 2) {
                lowerFreq_100Hz -= twinFreqOffset_100Hz;
                upperFreq_100Hz -= twinFreqOffset_100Hz;
            } else if (operation.getFreqsSelectedCode() == 1) {
                lowerFreq_100Hz += twinFreqOffset_100Hz;
                upperFreq_100Hz += twinFreqOffset_100Hz;
            }
        }
        // The lower limit goes to bytes 16..18 and the upper limit to 21..23 as six BCD digits.
        // The coarse step sits between them in whole kHz, truncated.
        FC.intToBCD6(lowerFreq_100Hz, preface, 16);

    // coarse freq step
        FC.shortToBCD4(
                (short) operation.getLinCoarseFreqStep(U_kHz.get()),
                preface, 19);
        FC.intToBCD6(upperFreq_100Hz, preface, 21);

        // A fine step is written only when there is more than one fine step; otherwise bytes
        // 24..25 are zero.
        if (operation.getNumberOfFineSteps() > 1) {
        // fine freq step
            FC.shortToBCD4(
                    (short) operation.getLinFineFreqStep(U_kHz.get()),
                    preface, 24);
        } else {
            FC.shortToBCD4((short) 0, preface, 24);
        }

    // Number of Fine Steps, negative if not multiplexed
        preface[26] = (byte) operation.getNumberOfFineSteps();
        if (!operation.getFineStepMultiplexingEnabled()) {
            // The sign carries the multiplexing flag, so four non-multiplexed fine steps are
            // stored as -4.
            preface[26] = (byte) (-preface[26]);
        }

        byte waveform = (byte) operation.getWaveform().getIdent();
        if (!operation.getInterpulsePhaseSwitchingEnabled()) {
            // Adding 8 marks phase switching as off; for example waveform 2 without switching
            // becomes 10, stored as BCD.
            waveform += 8;
        }
        preface[27] = FC.byteToBCD2(waveform);

    // antenna code
    // polarization code
        int testedAntenna = -1;
        if (Const.getMaxNumberOfAntennas() <= 4) {
            testedAntenna = ExtMath.getExactLogOf2(operation.getAntennaOption());
        }
        // A byte-28 antenna code of 0 means both antennas for SBF, 7 means several antennas
        // otherwise, and a single antenna gets its index + 1.
        if (testedAntenna < 0) {
            if (operation.isSBF()) {    // both ants
                // =0
            } else {
                preface[28] = 7;
            }
        } else {
            preface[28] = (byte) (testedAntenna + 1);
        }
        // Bit 8 flags a single O or X polarization; the O+X combination leaves it clear.
        if (operation.getPolarizations() == Polarizations.POL_O || operation.getPolarizations() == Polarizations.POL_X) {
            preface[28] |= 8;
        }

        byte power2 = (byte) ExtMath.getExactLogOf2(ums.getNumberOfIntegReps());

        preface[29] = FC.byteToBCD2(power2);

        // Defaults for the km-based layout: pulse rate at bytes 30..31, start range at 32..33 and
        // range step at 34, all BCD.
        FC.shortToBCD4((short) operation.getPulseRate(), preface, 30);

        FC.shortToBCD4((short) ums.getStartRange(U_km.get()), preface, 32);
        preface[34] = FC.byteToBCD2((byte) ums.getRangeStep(U_km.get()));

        short numRanges = (short) ums.getNumberOfRanges();
        // The range count is rounded up to a multiple of 128: 200 becomes 256, 128 stays 128 and 1
        // becomes 128.
        numRanges = (short) (128 * ((numRanges - 1) / 128 + 1));    // round up to 128

        FC.shortToBCD4(numRanges, preface, 35);
        FC.shortToBCD4((short) 0, preface, 37);

        byte gain = (byte) operation.getRxGainCode();

        // For range steps above 10 km these writes come after the km-based ones and replace them.
        // Bytes 30..31 then hold the reciprocal of the step in seconds, and bytes 32..34 hold
        // start and step in ms.
        if (ums.getRangeStep(U_km.get()) > 10) {            // it's delay_min and range step
            FC.shortToBCD4((short) (1.0 / operation.getRangeStep(U_s.get())), preface, 30);
            FC.shortToBCD4((short) ums.getStartRange(U_ms.get()), preface, 32);
            preface[34] = FC.byteToBCD2((byte) ums.getRangeStep(U_ms.get()));
        }

        if (operation.getAutoGainControlEnabled()) {
            // Adding 8 to the gain code flags automatic gain control before BCD encoding.
            gain += 8;
        }
        preface[39] = FC.byteToBCD2(gain);
        preface[40] = 0;    // ISF flg
        // Bytes 41 and 42 mirror buildFrom's choices: operating mode 5 with format 4 for
        // directional bins, and mode 0 with format 5 otherwise.
        if (operation.isDirectionalBin()) {
            preface[41] = 5;
            preface[42] = 4;
        } else {
            preface[41] = 0;
            preface[42] = 5;
        }
        // The constant gain code is stored raw, not BCD-encoded.
        preface[45] = (byte) operation.getConstantGainCode();

        return preface;
    }

    public static int getHeaderLength() {
        return 60;
    }

    public static int getLegacyPrefaceVersion() {
        return -2;
    }

    /**
     * The shared RSF/SBF checks run first; only if they pass does RSF also require every antenna
     * to be enabled. Returns the first failure message, or null.
     */
    public static String checkCompatibilityWithRSFFormat(OpSpec_Sounding opspec) {
        String errMsg = null;
        errMsg = checkCompatibilityWithRsfSbfFormat(opspec);
        if ( errMsg == null && opspec.getAntennaOption() != FD_AntennaOption.ALL_ENABLED ) {
            errMsg = "All antennas have to be enabled to make RSF multi-beam ionograms\nor you have to use SBF format file";
        }
        return errMsg;
    }

    /**
     * After the shared checks, SBF additionally rejects PGH mode; returns null when the operation
     * fits.
     */
    public static String checkCompatibilityWithSBFFormat(OpSpec_Sounding opspec) {
        String errMsg = null;
        errMsg = checkCompatibilityWithRsfSbfFormat(opspec);
        if ( errMsg == null && opspec.getIonoPGHModeEnabled() ) {
            errMsg = "PGH data cannot be stored in SBF-format";
        }
        return errMsg;
    }

    /**
     * Tests run in this order and the first failure wins: linear law, at most 128 integration
     * repeats, fine steps that evenly split the coarse step (skipped in PGH mode), and finally the
     * minimum step sizes.
     */
    private static String checkCompatibilityWithRsfSbfFormat(OpSpec_Sounding opspec) {
        String errMsg = null;
        if ( opspec.getCoarseFreqLaw() != CoarseFreqLaw.COARSE_LINEAR ) {
            errMsg = "Frequency Stepping Law can be only LINEAR";
        } else if ( opspec.getNumberOfIntegReps() > 128 ) {
            errMsg = "Number of integrated repeats is greater than 128";
        } else if ( opspec.isFineFrequencySteppingEnabled() && !opspec.getIonoPGHModeEnabled() && opspec.getLinFineFreqStep() * opspec.getNumberOfFineSteps() != opspec.getLinCoarseFreqStep() ) {
            errMsg =
                    "Fine Frequency Steps are placed unevenly between the Coarse Frequency Steps.\nMake sure that NFS * FFS = CFS";
        } else {
            errMsg = checkFreqStepForRsfSbfFormat(opspec);
        }
        return errMsg;
    }

    /**
     * The coarse step is always checked against the kHz minimum. The fine step is checked only
     * when fine stepping is on and PGH is off.
     */
    private static String checkFreqStepForRsfSbfFormat(OpSpec_Sounding opspec) {
        String errMsg = null;
        if ( opspec.getCoarseFreqStep(U_kHz.get()) < MIN_STEP_FOR_RSF_SBF_FORMATS_KHZ ) {
            errMsg = "Coarse Frequency Step is less than " + MIN_STEP_FOR_RSF_SBF_FORMATS_KHZ + " " + U_kHz.get().getName();
        } else if ( !opspec.getIonoPGHModeEnabled() && opspec.isFineFrequencySteppingEnabled() && opspec.getLinFineFreqStep(
                U_kHz.get()) < MIN_STEP_FOR_RSF_SBF_FORMATS_KHZ ) {
            errMsg = "Fine Frequency Step is less than " + MIN_STEP_FOR_RSF_SBF_FORMATS_KHZ + " " + U_kHz.get()
                    .getName();
        }
        return errMsg;
    }

    /**
     * Because && binds tighter than ||, this is true when the product is saved with output format
     * 3, or when it is not saved and not all antennas are enabled.
     */
    public boolean isSBF(OpSpec_Sounding opspec) {
        if (!opspec.getDontSaveProductEnabled() && opspec.getOutputFormat() == 3
                       || opspec.getDontSaveProductEnabled() && !opspec.isAllAntennasEnabled()
        ) {
            return true;
        }
        return false;
    }

    /**
     * Fills the preface from a Digisonde or foreign data passport and checks it.
     * @throws IllegalDataFieldException if the filled preface does not pass the check
     */
    public static void fillPrefaceFromDataPassport(Preface preface, DataPassport dataPassport, double[] minIonogramDimensions) throws IllegalDataFieldException {
        Objects.requireNonNull(preface, "preface == null");
        Objects.requireNonNull(dataPassport, "dataPassport == null");
        if (dataPassport.isDigisonde()) {
            setFromDigisondeDataPassport(preface, dataPassport.ts, dataPassport.station, dataPassport.sp, dataPassport.dim, dataPassport.getSIDTx());
        } else {    // foreign Data Passport
            setFromForeignDataPassport(preface, dataPassport, minIonogramDimensions);
        }
        preface.calcOffset();
        String errMsg = preface.check();
        if ( errMsg != null ) {
            throw new IllegalDataFieldException(errMsg);
        }
    }

    /**
     * Copies timing and program numbers from the passport. The schedule is clamped to at least 0
     * and the program to at least 1, and the version strings get fixed "digi" tags.
     */
    public static void setFromDigisondeDataPassport(Preface preface, TimeScale ts, Station station, SounderProgram sp, Dimensions dim, int sidTx) throws IllegalDataFieldException {
        preface.fillStationRelatedPar(station, ts);
        preface.putStartTime(ts);
        preface.putRuntime(sp.duration_sec, U_s.get());
        preface.putDESCVersionStr("1.0.0digi");
        preface.putBRIRIRIXVersionStr("1.0.0digi");
        preface.putTxCardVersion(TxCardVersion.DEFAULT_VER);
        preface.putSchedNumber(Math.max(sp.schedule, 0));
        preface.putProgNumber(Math.max(sp.program, 1));
        // to show they are there:
        int[] dataProcessingSteps = new DataProcessing("IONO_DP", "Ionogram Data Processing", 1, 4).getOperatorIdentsWithoutNoOp();
        preface.putAppliedProcSteps( dataProcessingSteps );
        preface.putNumberOfESCProcSteps(0);

        SEVProgram sevProgram = new SEVProgram();
        MeasProgram program = (MeasProgram) sevProgram.getBranch();
        // The operation code is set before the operation is fetched and cast to OpSpec_Sounding.
        program.putOperationCode(1);
        setOperationFromDigisondeDataPassport((OpSpec_Sounding) program.getOperation(), sp, dim, station, sidTx);
        preface.putProgram(sevProgram);
    }

    private static void setOperationFromDigisondeDataPassport(OpSpec_Sounding operation, SounderProgram sp, Dimensions dim, Station station, int sidTx) throws IllegalDataFieldException {
        operation.putOperationOption(0);
        boolean[] optionalStepsEnable = new boolean[BRIRIRIX_Constants.SND_OPTIONAL_STEPS.length];
        operation.putAllDataProcessing(new DataProcessing("IONO_DP",
                "Ionogram_DP", 1,
                4,  optionalStepsEnable) );
        operation.putESCDataProcessing(new DataProcessing("IONO_DP",
                "Ionogram_DP", 1,
                4,  optionalStepsEnable) );
        // Passport format 4 maps to file format 2, and anything else to 3.
        int dataFormat = sp.data_format == 4 ? 2 : 3;
        operation.putFileFormat(dataFormat);
        operation.putBinFormat(0);

        operation.putLowerFreqLimit(U_MHz.get(), dim.sFreq);
        operation.putUpperFreqLimit(U_MHz.get(), dim.eFreq);
        operation.putBaseFreq(U_MHz.get(), 4.0);
        operation.putFreqSetRep(1);
        operation.putCoarseFreqLaw(CoarseFreqLaw.COARSE_LINEAR);
        operation.putFlexListSize(0);
        operation.putCoarseFreqStep(U_MHz.get(), sp.cfs);
        operation.putLinFineFreqStep(U_MHz.get(), sp.ffs);
        operation.putNumberOfFineSteps(sp.nss);
        operation.putFineStepMultiplexingEnabled(sp.multiplexed);
        operation.putMultipleFreqOperation(0);
        // A DGS-256 station forces waveform 1; a null system, or any other model, keeps the
        // passport's phase code.
        int waveFormCode = (station.getSys() != null && station.getSys().getModel() == DigisondeModel.DGS_256) ? 1 : sp.phase_code;
        operation.putWaveform(waveFormCode);
        operation.putInterpulsePhaseSwitchingEnabled(sp.phase_switched);
        // The boolean is inverted into a code: radio silent gives 0 and normal operation gives 1.
        operation.putRadioSilentMode(sp.radio_silent ? 0 : 1);
        operation.putAntennaOption(15);
        operation.putPolarizations(sp.o_and_x ? Polarizations.POL_OX : Polarizations.POL_O);
        // Inverse of buildFrom's logarithm: n = 3 restores 8 repeats.
        int nir = (int) Math.rint(Math.pow(2, sp.n));
        operation.putNumberOfIntegReps(nir);
        // Integer division in ms: 200 Hz gives 5 ms, while 300 Hz truncates to 3 ms.
        operation.putInterPulsePeriod(U_ms.get(), 1000 / sp.pulse_rate);
        operation.putStartRange(U_km.get(), dim.sHeight);
        // eHeight is one step past the last gate, so the end range subtracts one step: 80 km + 128
        // × 5 km = 720 km becomes 715 km.
        operation.putEndRange(U_km.get(), dim.eHeight - dim.iHeight);
        operation.putRangeStep(U_km.get(), dim.iHeight);
        operation.putConstantGainCode(Math.max(sp.const_gain_code, 0));
        operation.putRxGainCode(sp.base_gain_code);
        operation.putAutoGainControlEnabled(sp.auto_gain);
        operation.putAutoDriftEnabled(false);
        operation.putSaveRawDataEnabled(false);
        operation.putDontSaveProductEnabled(false);
        operation.putIonoReductionEnabled(true);
        operation.putIonoPGHModeEnabled(sp.pgh_available);
        operation.putFreqsSelectedCode(0);
        operation.putTopOfRangeWindow(U_km.get(), 700.0);
        operation.putBottomOfRangeWindow(U_km.get(), 120.0);
        operation.putNumberOfRangesToOutput(0);
        operation.putDopplerLinesToOutput_mHz(0);

        // Multiplexed fine steps swap the first two pulses of the sequencing order.
        int[] pulseSequence = operation.getFineStepMultiplexingEnabled() ? new int[] {1,0,2,3} : new int[] {0,1,2,3};
        operation.putOrderOfPulseSequencing(pulseSequence);
        // Inverse of buildFrom's delay encoding: 29 tens of km is 290 km, which at light speed is
        // about 0.967 ms, then rounded to shortest-interpulse-period units.
        double delay_ms = 1000.0 * (10 * sp.delay / 299792.458);
        double delay_shortestIP = U_ms.get().qy(delay_ms).get(CoreConst.getShortestInterpulsePeriodUnits());
        operation.putProgramStartDelay( (int)Math.rint(delay_shortestIP));
        operation.putRemoteTxStationModel(DigisondeModel.DPS_4D.getCode());
        // Six spaces mean the transmitter is the receiving station itself. Otherwise the SID is
        // zero-padded to six digits, e.g. 42 becomes "000042", whose characters 3..5 buildFrom
        // reads back as 42.
        String transmitterID = "      ";
        if ( sidTx != station.getSID() ) {
            transmitterID = Formatter.format("%06d", sidTx);
        }
        operation.putRemoteTransmitterID(transmitterID);
    }

    /**
     * Foreign passports carry no program, so runtime, schedule and program are fixed at 0, 0 and
     * 1, and the version strings get "fore" tags.
     */
    public static void setFromForeignDataPassport(Preface preface, DataPassport dataPassport, double[] minIonogramDimensions) throws IllegalDataFieldException {
        preface.fillForeignStationRelatedPar(dataPassport.station, dataPassport.ts);
        preface.putStartTime(dataPassport.ts);
        preface.putRuntime(0.0, U_s.get());
        preface.putDESCVersionStr("1.0.0fore");
        preface.putBRIRIRIXVersionStr("1.0.0fore");
        preface.putTxCardVersion(TxCardVersion.DEFAULT_VER);
        preface.putSchedNumber(0);
        preface.putProgNumber(1);
        // to show they are there:
        int[] dataProcessingSteps = new DataProcessing("IONO_DP", "Ionogram Data Processing", 1, 4).getOperatorIdentsWithoutNoOp();
        preface.putAppliedProcSteps( dataProcessingSteps );
        preface.putNumberOfESCProcSteps(0);

        SEVProgram sevProgram = new SEVProgram();
        MeasProgram program = (MeasProgram) sevProgram.getBranch();
        program.putOperationCode(1);
        setOperationFromForeignDataPassport((OpSpec_Sounding) program.getOperation(), dataPassport, minIonogramDimensions, false);
        preface.putProgram(sevProgram);
    }

    private static void setOperationFromForeignDataPassport(OpSpec_Sounding operation, DataPassport dataPassport, double[] minIonogramDimensions, boolean check) throws IllegalDataFieldException {
        // minIonogramDimensions holds start and end frequency in MHz at indices 0..1 and start and
        // end range in km at 2..3. A null array falls back to 0.1..20 MHz and 80..1280 km; the
        // frequency and range steps default to 25 kHz and 2.5 km.
        double defaultStartFreq_MHz = minIonogramDimensions == null ? 0.1 : minIonogramDimensions[0];
        double defaultEndFreq_MHz = minIonogramDimensions == null ? 20 : minIonogramDimensions[1];
        double defaultFreqStep_MHz = 0.025;
        double defaultStartRange_km = minIonogramDimensions == null ? 80 : minIonogramDimensions[2];
        double defaultEndRange_km = minIonogramDimensions == null ? 1280 : minIonogramDimensions[3];
        double defaultRangeStep_km = 2.5;

        operation.putOperationOption(0);
        operation.getAllDataProcessing().putDPIndex(4);
        operation.getAllDataProcessing().putOptionalProcStepSwitches(new boolean[8]);
        operation.getESCDataProcessing().putDPIndex(4);
        operation.getESCDataProcessing().putOptionalProcStepSwitches(new boolean[8]);
        int dataFormat = 3;
        operation.putFileFormat(dataFormat);
        operation.putBinFormat(0);

        // The passport's own limits and steps are used only when both its end frequency and end
        // height are positive; otherwise all six values come from the defaults.
        if ( dataPassport.dim.eFreq > 0 && dataPassport.dim.eHeight > 0 ) {
            operation.putLowerFreqLimit(U_MHz.get(), dataPassport.dim.eFreq > 0 ? dataPassport.dim.sFreq : defaultStartFreq_MHz);
            operation.putUpperFreqLimit(U_MHz.get(), dataPassport.dim.eFreq > 0 ? dataPassport.dim.eFreq : defaultEndFreq_MHz);
            operation.putCoarseFreqStep(U_MHz.get(), dataPassport.dim.eFreq > 0 ? dataPassport.dim.iFreq : defaultFreqStep_MHz);
            operation.putStartRange(U_km.get(), dataPassport.dim.eHeight > 0 ? dataPassport.dim.sHeight : defaultStartRange_km);
            operation.putEndRange(U_km.get(), dataPassport.dim.eHeight > 0 ? dataPassport.dim.eHeight : defaultEndRange_km);
            operation.putRangeStep(U_km.get(), dataPassport.dim.eHeight > 0 ? dataPassport.dim.iHeight : defaultRangeStep_km);
        } else {
            operation.putLowerFreqLimit(U_MHz.get(), defaultStartFreq_MHz);
            operation.putUpperFreqLimit(U_MHz.get(), defaultEndFreq_MHz);
            operation.putStartRange(U_km.get(), defaultStartRange_km);
            operation.putEndRange(U_km.get(), defaultEndRange_km);
            operation.putCoarseFreqStep(U_MHz.get(), defaultFreqStep_MHz);
            operation.putRangeStep(U_km.get(), defaultRangeStep_km);
        }
        operation.putBaseFreq(U_MHz.get(), 4.0);
        operation.putFreqSetRep(1);
        operation.putCoarseFreqLaw(CoarseFreqLaw.COARSE_LINEAR);
        operation.putFlexListSize(0);
        // Everything else is a fixed single-frequency, short-pulse, O-polarization, 32-repeat
        // setup with automatic gain.
        operation.putLinFineFreqStep(U_MHz.get(), 0.025);
        operation.putNumberOfFineSteps(1);
        operation.putFineStepMultiplexingEnabled(false);
        operation.putMultipleFreqOperation(0);
        operation.putWaveform(WaveForm.WF_67_USEC_SHORT_PULSE.getId());
        operation.putInterpulsePhaseSwitchingEnabled(false);
        operation.putRadioSilentMode(1);
        operation.putAntennaOption(15);
        operation.putPolarizations(Polarizations.POL_O);
        operation.putNumberOfIntegReps(32);

        // The interpulse period grows in 5 ms steps per started 750 km of end range: 1280 km gives
        // 10 ms, 600 km gives 5 ms and 1500 km gives 15 ms.
        int ipp = (int) (dataPassport.dim.eHeight > 0 ? dataPassport.dim.eHeight / 750 : defaultEndRange_km / 750);
        ipp = 5 * (ipp + 1);
        operation.putInterPulsePeriod(U_ms.get(), ipp);

        operation.putConstantGainCode(0);
        operation.putRxGainCode(FD_RxGain.codes[0]);
        operation.putAutoGainControlEnabled(true);
        operation.putAutoGainControl(2);
        operation.putAutoDriftEnabled(false);
        operation.putSaveRawDataEnabled(false);
        operation.putDontSaveProductEnabled(false);
        operation.putIonoReductionEnabled(true);
        operation.putIonoPGHModeEnabled(false);
        operation.putFreqsSelectedCode(0);
        operation.putTopOfRangeWindow(U_km.get(), 700.0);
        operation.putBottomOfRangeWindow(U_km.get(), 120.0);
        operation.putNumberOfRangesToOutput(0);
        operation.putDopplerLinesToOutput_mHz(0);

        // Multiplexing was just switched off, so this yields the plain order, and the start delay
        // is zero.
        int[] pulseSequence = operation.getFineStepMultiplexingEnabled() ? new int[] {1,0,2,3} : new int[] {0,1,2,3};
        operation.putOrderOfPulseSequencing(pulseSequence);
        double delay_ms = 0.0;
        double delay_shortestIP = U_ms.get().qy(delay_ms).get(Const.getShortestInterpulsePeriodUnits());
        operation.putProgramStartDelay( (int)Math.rint(delay_shortestIP));
        operation.putRemoteTxStationModel(DigisondeModel.UNKNOWN.getCode());
        operation.putRemoteTransmitterID("      ");
    }

}
