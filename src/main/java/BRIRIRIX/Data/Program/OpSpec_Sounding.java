/*
 * Holds a sounding program as a FieldStruct of typed fields found by mnemonic, with getters and
 * putters that convert between each field's units and the caller's. setFields adds the fields in a
 * fixed order, including four pulse-ordering fields under one mnemonic that are told apart by
 * index. Putters route through putChecked, while put(AbstractProgramPar) and putOperationOption
 * store values without that check. Derived figures such as the frequency list, pulse count,
 * duration and data volume are recomputed from the stored fields on every call. copy2Par and
 * put(AbstractProgramPar) carry the whole struct to and from a ProgramPar.
 */
package BRIRIRIX.Data.Program;

import BRIRIRIX.BRIRIRIX_Constants;
import BRIRIRIX.constants.WaveForm;

import General.ExtMath;
import General.IllegalDataFieldException;
import General.Quantities.MeasureCat;
import General.Quantities.U_Hz;
import General.Quantities.U_code;
import General.Quantities.U_km;
import General.Quantities.U_number;
import General.Quantities.U_s;
import General.Quantities.U_us;
import General.Quantities.Units;
import General.StrParams;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.ArrayOfBytes;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.Program.FD_BaseFreq;
import IxreDor.Data.Program.FD_CoarseFreqStep;
import IxreDor.Data.Program.FD_FlexListSize;
import IxreDor.Data.Program.FD_InterPulsePeriod;
import IxreDor.Data.Program.FD_LinFineFreqStep;
import IxreDor.Data.Program.FD_LowerFreqLimit;
import IxreDor.Data.Program.FD_NumberOfIntegReps;
import IxreDor.Data.Program.FD_RxGain;
import IxreDor.Data.Program.FD_UpperFreqLimit;
import IxreDor.Data.Upgradeable;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.InternalType;
import IxreDor.constants.Polarizations;

/**
 * The sounding operation: an ionogram over a frequency band, or at a fixed frequency, received on
 * the enabled antennas. Every value is a field of the struct, so the program packs with its
 * measurement's preface; the putters refuse a value the field's descriptor does not allow.
 * Ranges are held in metres, so that steps such as 2.5 km are kept; read in units of time they
 * give the echo delay, 2 * range / c.
 */
public class OpSpec_Sounding extends OpSpec_GeneralReception {
    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "SOUNDING_OP";
    public static final String NAME = "Sounding operation";

    /** speed of light, m/s */
    private static final double C_M_PER_S = 299792458.0;

    /**
     * Metre unit used only by the range fields; the imported units offer km but not m.
     */
    private static final class U_m extends Units {
        private static final long serialVersionUID = 1L;

        private U_m() {
            super("m", MeasureCat.LENGTH, 1);
        }
    }

    private static final Units RANGE_UNITS = new U_m();
    /**
     * getMaxDistance is scaled by 1000, so it is read as kilometres; the limit applies
     * symmetrically to start and end range.
     */
    private static final int MAX_RANGE_M = 1000 * CoreConst.getMaxDistance();

    /**
     * Mnemonics of the two DataProcessing fields, by which getAllDataProcessing and
     * getESCDataProcessing find them again.
     */
    private static final String ALL_DP = "ALL_DP";
    private static final String ESC_DP = "ESC_DP";

    /**
     * Allowed codes are 0 to n-1, one per entry of FILE_FORMAT_NAMES; codes() builds that list,
     * and n = 0 would allow no code at all.
     */
    private static final FieldDesc FILE_FORMAT = ByteFieldDesc.create("File Format", "FILE_FORMAT",
            codes(BRIRIRIX_Constants.FILE_FORMAT_NAMES.length));
    /**
     * Fields made by whole() are unsigned counts given only a length, with no explicit bounds
     * here.
     */
    private static final FieldDesc BIN_FORMAT = whole("Bin Format", 1, "BIN_FORMAT");
    private static final FieldDesc FREQ_SET_REP = whole("Frequency Set Repetitions", 1, "FREQ_SET_REP");
    /**
     * Allowed codes are ordinals, while putCoarseFreqLaw writes getId() and getCoarseFreqLaw
     * indexes values() by the stored code, so these agree only while each law's id equals its
     * ordinal.
     */
    private static final FieldDesc COARSE_LAW = ByteFieldDesc.create("Coarse Frequency Stepping Law", "COARSE_LAW",
            codes(CoarseFreqLaw.values().length));
    private static final FieldDesc N_FINE_STEPS = whole("Number of Fine Steps", 1, "N_FINE_STEPS");
    private static final FieldDesc FINE_MUX = flag("Fine Step Multiplexing", "FINE_MUX");
    private static final FieldDesc MULTI_FREQ = whole("Multiple Frequency Operation", 1, "MULTI_FREQ");
    /**
     * Allowed codes are the waveform ids themselves, and getWaveform maps a stored id back through
     * WaveForm.get.
     */
    private static final FieldDesc WAVEFORM = ByteFieldDesc.create("Waveform", "WAVEFORM", WaveForm.getIds());
    private static final FieldDesc PHASE_SW = flag("Interpulse Phase Switching", "PHASE_SW");
    /** transmitter mode: 0 radio silent, 1 transmitting */
    private static final FieldDesc RADIO_SILENT = flag("Radio Silent Mode", "RADIO_SILENT");
    /**
     * Stored as the enum ordinal both ways, so reordering Polarizations changes what stored
     * programs mean.
     */
    private static final FieldDesc POLARIZATIONS = ByteFieldDesc.create("Polarizations", "POL",
            codes(Polarizations.values().length));
    /**
     * Signed 4-byte metres, so a negative start range is allowed down to -MAX_RANGE_M.
     */
    private static final FieldDesc START_RANGE = ByteFieldDesc.create("Start Range", RANGE_UNITS,
            InternalType.I_TYPE_INT, 4, "START_RANGE", -MAX_RANGE_M, MAX_RANGE_M);
    private static final FieldDesc END_RANGE = ByteFieldDesc.create("End Range", RANGE_UNITS,
            InternalType.I_TYPE_INT, 4, "END_RANGE", -MAX_RANGE_M, MAX_RANGE_M);
    /**
     * Unsigned 2-byte metres from 1 to 65535: a checked step is never zero and at most 65.535 km.
     */
    private static final FieldDesc RANGE_STEP = ByteFieldDesc.create("Range Step", RANGE_UNITS,
            InternalType.I_TYPE_UINT, 2, "RANGE_STEP", 1, 65535);
    private static final FieldDesc CONST_GAIN = whole("Constant Gain Code", 1, "CONST_GAIN");
    /** automatic gain control: 0 off, another code on */
    private static final FieldDesc AGC = whole("Automatic Gain Control", 1, "AGC");
    private static final FieldDesc AUTODRIFT = flag("Automatic Drift Analysis", "AUTODRIFT");
    private static final FieldDesc SAVE_RAW = flag("Save Raw Data", "SAVE_RAW");
    private static final FieldDesc DONT_SAVE = flag("Do Not Save Product", "DONT_SAVE");
    private static final FieldDesc IONO_REDUCTION = flag("Ionogram Reduction", "IONO_REDUCTION");
    private static final FieldDesc PGH = flag("Ionogram PGH Mode", "PGH");
    private static final FieldDesc FREQS_SELECTED = whole("Selected Frequencies Code", 1, "FREQS_SELECTED");
    private static final FieldDesc N_RANGES_OUT = whole("Number of Ranges to Output", 2, "N_RANGES_OUT");
    /**
     * The value is in millihertz although its units are a plain number, so no unit conversion
     * applies.
     */
    private static final FieldDesc DOPPLER_LINES = ByteFieldDesc.create("Doppler Lines to Output, mHz",
            U_number.get(), InternalType.I_TYPE_UINT, 2, "DOPPLER_LINES");

    /**
     * Per-instance editor settings; setEditorParams keeps this from becoming null.
     */
    private StrParams editorParams = new StrParams();

    public OpSpec_Sounding() {
        super(MNEMONIC, NAME);
    }

    /**
     * Unsigned count field in plain number units, with no explicit minimum or maximum.
     */
    private static FieldDesc whole(String name, int length, String mnemonic) {
        return ByteFieldDesc.create(name, U_number.get(), InternalType.I_TYPE_UINT, length, mnemonic);
    }

    /**
     * One-byte code field limited to 0..1, which is what set(desc, boolean) writes.
     */
    private static FieldDesc flag(String name, String mnemonic) {
        return ByteFieldDesc.create(name, U_code.get(), InternalType.I_TYPE_UINT, 1, mnemonic, 0, 1);
    }

    /**
     * Returns {0, 1, ..., n-1}; for n = 3 that is {0, 1, 2}.
     */
    private static int[] codes(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) codes[i] = i;
        return codes;
    }

    /**
     * The sounding op code selects the option descriptor and is passed to both DataProcessing
     * fields, so all three belong to the same operation.
     */
    protected void setFields() {
        int op = CoreConst.getOpCodeSounding();
        add(new F_OpOption(op));
        add(new DataProcessing(ALL_DP, "All Data Processing", op));
        add(new DataProcessing(ESC_DP, "ESC Data Processing", op));
        add(new LongField(FILE_FORMAT));
        add(new LongField(BIN_FORMAT));
        add(new LongField(FD_LowerFreqLimit.desc));
        add(new LongField(FD_UpperFreqLimit.desc));
        add(new LongField(FD_BaseFreq.desc));
        add(new LongField(FREQ_SET_REP));
        add(new LongField(COARSE_LAW));
        add(new LongField(FD_FlexListSize.desc));
        add(new LongField(FD_CoarseFreqStep.desc));
        add(new LongField(FD_LinFineFreqStep.desc));
        add(new LongField(N_FINE_STEPS));
        add(new LongField(FINE_MUX));
        add(new LongField(MULTI_FREQ));
        add(new LongField(WAVEFORM));
        add(new LongField(PHASE_SW));
        add(new LongField(RADIO_SILENT));
        add(new LongField(FD_AntennaOption.desc));
        add(new LongField(POLARIZATIONS));
        add(new LongField(FD_NumberOfIntegReps.desc));
        add(new LongField(FD_InterPulsePeriod.desc));
        add(new LongField(START_RANGE));
        add(new LongField(END_RANGE));
        add(new LongField(RANGE_STEP));
        add(new LongField(CONST_GAIN));
        add(new LongField(FD_RxGain.desc));
        add(new LongField(AGC));
        add(new LongField(AUTODRIFT));
        add(new LongField(SAVE_RAW));
        add(new LongField(DONT_SAVE));
        add(new LongField(IONO_REDUCTION));
        add(new LongField(PGH));
        add(new LongField(FREQS_SELECTED));
        add(new LongField(FD_TopOfRangeWindow.desc));
        add(new LongField(FD_BottomOfRangeWindow.desc));
        add(new LongField(N_RANGES_OUT));
        add(new LongField(DOPPLER_LINES));
        // Adds one field per ordering, all with mnemonic PULSE_ORDER; putOrderOfPulseSequencing
        // and copy2Par reach them by index 0 to 3.
        for (int i = 0; i < FD_PulseOrderingCode.getNumberOfOrderings(); i++) {
            add(new LongField(FD_PulseOrderingCode.desc));
        }
        add(new LongField(FD_ProgramStartDelay.desc));
        add(new LongField(FD_TxStationModel.desc));
        add(new FS_TransmitterID());
    }

    // ------------------------------------------------------------------ field access

    private int get(FieldDesc desc) {
        // Reads index 0 of the mnemonic, the raw value in the field's own units, narrowed to int.
        return (int) longValue(desc.getMnemonic());
    }

    private void set(FieldDesc desc, long value) throws IllegalDataFieldException {
        // Index 0 is the only instance for every field except the pulse ordering; putChecked
        // throws IllegalDataFieldException for a value the descriptor refuses.
        putChecked(desc.getMnemonic(), 0, value);
    }

    /**
     * true becomes 1 and false 0, both inside the 0..1 range of flag fields.
     */
    private void set(FieldDesc desc, boolean value) throws IllegalDataFieldException {
        set(desc, value ? 1 : 0);
    }

    /** @return the value of the field in the units */
    private double get(FieldDesc desc, Units units) {
        // Wraps the raw value as a quantity in the field's external units and converts it, e.g. a
        // field in kHz holding 2000 read in Hz gives 2,000,000.
        return desc.getExtUnits().qy(get(desc)).get(units);
    }

    /** @return the value in the units of the field, rounded */
    private static long toField(FieldDesc desc, double value, Units units) {
        // Converts to the field's units and rounds half up, so precision finer than the field unit
        // is lost: 2.5 km into a metre field gives 2500.
        return Math.round(units.qy(value).get(desc.getExtUnits()));
    }

    private void set(FieldDesc desc, double value, Units units) throws IllegalDataFieldException {
        set(desc, toField(desc, value, units));
    }

    /** @return the range of the field, or its echo delay when the units are of time */
    private double getRange(FieldDesc desc, Units units) {
        // Time units give the two-way travel time at the speed of light: a 150 km range is 150000
        // m, 2 * 150000 / 299792458 ≈ 1.0007e-3 s, so about 1000.7 in microseconds.
        if (units.getCategory() == MeasureCat.TIME) {
            return U_s.get().qy(2 * get(desc, RANGE_UNITS) / C_M_PER_S).get(units);
        }
        return get(desc, units);
    }

    // ------------------------------------------------------------------ frequencies

    public int getLowerFreqLimit() {
        // Raw value in the field's own units; the overload below converts.
        return get(FD_LowerFreqLimit.desc);
    }

    public double getLowerFreqLimit(Units units) {
        return get(FD_LowerFreqLimit.desc, units);
    }

    public void putLowerFreqLimit(Units units, double value) throws IllegalDataFieldException {
        set(FD_LowerFreqLimit.desc, value, units);
    }

    public int getUpperFreqLimit() {
        return get(FD_UpperFreqLimit.desc);
    }

    public double getUpperFreqLimit(Units units) {
        return get(FD_UpperFreqLimit.desc, units);
    }

    public void putUpperFreqLimit(Units units, double value) throws IllegalDataFieldException {
        set(FD_UpperFreqLimit.desc, value, units);
    }

    public void putBaseFreq(Units units, double value) throws IllegalDataFieldException {
        set(FD_BaseFreq.desc, value, units);
    }

    public void putFreqSetRep(int value) throws IllegalDataFieldException {
        set(FREQ_SET_REP, value);
    }

    public CoarseFreqLaw getCoarseFreqLaw() {
        // values() is indexed by the stored code, so a code put in without checking that lies
        // outside the enum throws ArrayIndexOutOfBoundsException.
        return CoarseFreqLaw.values()[get(COARSE_LAW)];
    }

    public void putCoarseFreqLaw(CoarseFreqLaw law) throws IllegalDataFieldException {
        set(COARSE_LAW, law.getId());
    }

    public void putFlexListSize(int size) throws IllegalDataFieldException {
        set(FD_FlexListSize.desc, size);
    }

    /** The coarse step, linear or logarithmic as the law is. */
    public void putCoarseFreqStep(Units units, double value) throws IllegalDataFieldException {
        set(FD_CoarseFreqStep.desc, value, units);
    }

    public double getCoarseFreqStep(Units units) {
        return get(FD_CoarseFreqStep.desc, units);
    }

    public double getLinCoarseFreqStep(Units units) {
        // Same value as getCoarseFreqStep, whatever the stepping law is.
        return getCoarseFreqStep(units);
    }

    /** @return the coarse step in the units of the fine step field */
    public int getLinCoarseFreqStep() {
        return get(FD_CoarseFreqStep.desc);
    }

    public void putLinFineFreqStep(Units units, double value) throws IllegalDataFieldException {
        set(FD_LinFineFreqStep.desc, value, units);
    }

    public double getLinFineFreqStep(Units units) {
        return get(FD_LinFineFreqStep.desc, units);
    }

    /** @return the fine step in the units of its field */
    public int getLinFineFreqStep() {
        return get(FD_LinFineFreqStep.desc);
    }

    public int getNumberOfFineSteps() {
        return get(N_FINE_STEPS);
    }

    public void putNumberOfFineSteps(int n) throws IllegalDataFieldException {
        set(N_FINE_STEPS, n);
    }

    public boolean isFineFrequencySteppingEnabled() {
        // One fine step, or none, counts as no fine stepping.
        return getNumberOfFineSteps() > 1;
    }

    public boolean getFineStepMultiplexingEnabled() {
        return get(FINE_MUX) != 0;
    }

    public void putFineStepMultiplexingEnabled(boolean enabled) throws IllegalDataFieldException {
        set(FINE_MUX, enabled);
    }

    public void putMultipleFreqOperation(int value) throws IllegalDataFieldException {
        set(MULTI_FREQ, value);
    }

    /** @return 1 upper or 2 lower twin frequency of a bi-frequency signal, 0 the nominal one */
    public int getFreqsSelectedCode() {
        return get(FREQS_SELECTED);
    }

    public void putFreqsSelectedCode(int code) throws IllegalDataFieldException {
        set(FREQS_SELECTED, code);
    }

    /**
     * @return the frequencies of the program: the coarse ones of the law (the band in linear
     *         steps, or the base frequency), each followed by its fine steps
     */
    public double[] getUniqueFrequencyList_Hz() {
        // Frequencies come in coarse order, and each coarse value is followed by its fine offsets.
        double[] coarse;
        double lower = getLowerFreqLimit(U_Hz.get());
        double step = getCoarseFreqStep(U_Hz.get());
        switch (getCoarseFreqLaw()) {
            case COARSE_LINEAR:
                // Linear: (upper - lower) / step truncated, plus one, e.g. 1 MHz to 2 MHz in 0.5
                // MHz steps gives 3 values: 1.0, 1.5 and 2.0 MHz. A non-positive step or an upper
                // limit below the lower one gives just the lower limit.
                int n = step > 0 && getUpperFreqLimit(U_Hz.get()) >= lower
                        ? (int) ((getUpperFreqLimit(U_Hz.get()) - lower) / step) + 1 : 1;
                coarse = new double[n];
                for (int i = 0; i < n; i++) coarse[i] = lower + i * step;
                break;
            case COARSE_FIXED:
                // Fixed law: the single base frequency.
                coarse = new double[] {get(FD_BaseFreq.desc, U_Hz.get())};
                break;
            default:
                // Any other law yields no coarse frequencies, so the whole list is empty.
                coarse = new double[0];
        }
        // At least one slot per coarse frequency, so zero fine steps still keeps each coarse
        // frequency.
        int nfs = Math.max(getNumberOfFineSteps(), 1);
        double[] freqs = new double[coarse.length * nfs];
        for (int i = 0; i < freqs.length; i++) {
            // i / nfs picks the coarse frequency and i % nfs the fine offset: 3 coarse, 2 fine
            // steps of 5 kHz give 1.000, 1.005, 1.500, 1.505, 2.000, 2.005 MHz.
            freqs[i] = coarse[i / nfs] + (i % nfs) * getLinFineFreqStep(U_Hz.get());
        }
        return freqs;
    }

    public int getTotalUniqueFrequencies() {
        // Rebuilds the whole list on each call.
        return getUniqueFrequencyList_Hz().length;
    }

    // ------------------------------------------------------------------ signal and timing

    public WaveForm getWaveform() {
        return WaveForm.get(get(WAVEFORM));
    }

    /** @param id the code of the waveform, WaveForm.getId() */
    public void putWaveform(int id) throws IllegalDataFieldException {
        set(WAVEFORM, id);
    }

    public boolean isSignalCoded() {
        // Only the short pulse counts as uncoded; every other waveform is treated as a
        // complementary code pair.
        return getWaveform() != WaveForm.WF_67_USEC_SHORT_PULSE;
    }

    /** @return 2 for the pair of complementary codes, 1 for a short pulse */
    public int getNumberOfCodes() {
        return isSignalCoded() ? 2 : 1;
    }

    public boolean getInterpulsePhaseSwitchingEnabled() {
        return get(PHASE_SW) != 0;
    }

    public void putInterpulsePhaseSwitchingEnabled(boolean enabled) throws IllegalDataFieldException {
        set(PHASE_SW, enabled);
    }

    public boolean isRadioSilent() {
        return get(RADIO_SILENT) == 0;
    }

    /** @param mode 0 radio silent, 1 transmitting */
    public void putRadioSilentMode(int mode) throws IllegalDataFieldException {
        set(RADIO_SILENT, mode);
    }

    /** @return true when radio silent: the operation only listens */
    public boolean isListen2EmissionsOperation() {
        return isRadioSilent();
    }

    public void putInterPulsePeriod(Units units, double value) throws IllegalDataFieldException {
        set(FD_InterPulsePeriod.desc, value, units);
    }

    /** @return pulses per second, the inverse of the inter-pulse period */
    public double getPulseRate() {
        // A zero period gives positive infinity, as double division does.
        return 1 / get(FD_InterPulsePeriod.desc, U_s.get());
    }

    /** @return the number of repeats integrated, a power of 2 */
    public int getNumberOfIntegReps() {
        // The field holds the exponent: a stored 3 means 8 repeats.
        return 1 << get(FD_NumberOfIntegReps.desc);
    }

    /** @throws IllegalDataFieldException if n is not a power of 2 the field allows */
    public void putNumberOfIntegReps(int n) throws IllegalDataFieldException {
        set(FD_NumberOfIntegReps.desc, ExtMath.getExactLogOf2(n));
    }

    /** @return the start delay in shortest inter-pulse periods */
    public int getProgramStartDelay() {
        return get(FD_ProgramStartDelay.desc);
    }

    public void putProgramStartDelay(int delay) throws IllegalDataFieldException {
        set(FD_ProgramStartDelay.desc, delay);
    }

    public void putOrderOfPulseSequencing(int[] order) throws IllegalDataFieldException {
        for (int i = 0; i < order.length; i++) {
            // Writes only the first order.length places, each checked against 0..3; the remaining
            // places keep their values.
            putChecked(FD_PulseOrderingCode.MNEMONIC, i, order[i]);
        }
    }

    public int getNumberOfPolarizations() {
        Polarizations pol = getPolarizations();
        // O and X together give 2, NA gives 0, every other setting gives 1.
        return pol == Polarizations.POL_OX ? 2 : pol == Polarizations.POL_NA ? 0 : 1;
    }

    /** @return the pulses transmitted: for each frequency, the repeats of each polarization */
    public int getNumberOfPulses() {
        // NA counts as one polarization here: 6 frequencies, 8 repeats and O+X give 6 * 8 * 2 = 96
        // pulses.
        return getTotalUniqueFrequencies() * getNumberOfIntegReps() * Math.max(getNumberOfPolarizations(), 1);
    }

    public void estimateTimes() {
    }

    public long getGroupDuration_us() {
        // Repeats times polarizations times the period in microseconds, truncated toward zero by
        // the cast.
        return (long) (getNumberOfIntegReps() * Math.max(getNumberOfPolarizations(), 1)
                * get(FD_InterPulsePeriod.desc, U_us.get()));
    }

    /** @return the start delay and the pulses, one inter-pulse period each */
    public long getDuration_us() {
        // The delay is scaled by one FD_ProgramStartDelay unit in microseconds; with no delay, 96
        // pulses at a 5000 µs period give 480000 µs.
        return Math.round(getProgramStartDelay() * FD_ProgramStartDelay.UNITS.qy(1).get(U_us.get())
                + getNumberOfPulses() * get(FD_InterPulsePeriod.desc, U_us.get()));
    }

    public double getDuration(Units units) {
        // Converts the rounded microsecond total, so sub-microsecond parts are already gone.
        return U_us.get().qy(getDuration_us()).get(units);
    }

    // ------------------------------------------------------------------ ranges

    public double getStartRange(Units units) {
        // Time units give the echo delay through getRange; length units give the range.
        return getRange(START_RANGE, units);
    }

    public void putStartRange(Units units, double value) throws IllegalDataFieldException {
        set(START_RANGE, value, units);
    }

    public void putEndRange(Units units, double value) throws IllegalDataFieldException {
        set(END_RANGE, value, units);
    }

    public double getRangeStep(Units units) {
        return getRange(RANGE_STEP, units);
    }

    public void putRangeStep(Units units, double value) throws IllegalDataFieldException {
        set(RANGE_STEP, value, units);
    }

    /** @return the ranges from the start to the end range, both included */
    public int getNumberOfRanges() {
        // Works on raw metres: start 60000, end 1200000, step 2500 give 1140000 / 2500 + 1 = 457.
        // An end off the step grid rounds to the nearest range.
        return (int) Math.round((double) (get(END_RANGE) - get(START_RANGE)) / get(RANGE_STEP)) + 1;
    }

    public void putTopOfRangeWindow(Units units, double value) throws IllegalDataFieldException {
        set(FD_TopOfRangeWindow.desc, value, units);
    }

    public void putBottomOfRangeWindow(Units units, double value) throws IllegalDataFieldException {
        set(FD_BottomOfRangeWindow.desc, value, units);
    }

    public void putNumberOfRangesToOutput(int n) throws IllegalDataFieldException {
        set(N_RANGES_OUT, n);
    }

    public void putDopplerLinesToOutput_mHz(int value) throws IllegalDataFieldException {
        set(DOPPLER_LINES, value);
    }

    // ------------------------------------------------------------------ antennas and gain

    public int getAntennaOption() {
        return get(FD_AntennaOption.desc);
    }

    public void putAntennaOption(int option) throws IllegalDataFieldException {
        set(FD_AntennaOption.desc, option);
    }

    public boolean isAllAntennasEnabled() {
        // True only for the exact ALL_ENABLED value, not for any superset of bits.
        return getAntennaOption() == FD_AntennaOption.ALL_ENABLED;
    }

    /** @return the antennas enabled by the antenna option */
    public int getNumberOfAntennas() {
        // Each set bit of the option is one antenna, e.g. 0b1011 gives 3.
        return Integer.bitCount(getAntennaOption());
    }

    public Polarizations getPolarizations() {
        return Polarizations.values()[get(POLARIZATIONS)];
    }

    public void putPolarizations(Polarizations pol) throws IllegalDataFieldException {
        set(POLARIZATIONS, pol.ordinal());
    }

    public int getConstantGainCode() {
        return get(CONST_GAIN);
    }

    public void putConstantGainCode(int code) throws IllegalDataFieldException {
        set(CONST_GAIN, code);
    }

    public int getRxGainCode() {
        return get(FD_RxGain.desc);
    }

    public void putRxGainCode(int code) throws IllegalDataFieldException {
        set(FD_RxGain.desc, code);
    }

    public boolean getAutoGainControlEnabled() {
        return get(AGC) != 0;
    }

    public void putAutoGainControlEnabled(boolean enabled) throws IllegalDataFieldException {
        set(AGC, enabled);
    }

    public void putAutoGainControl(int code) throws IllegalDataFieldException {
        set(AGC, code);
    }

    // ------------------------------------------------------------------ products

    public void putOperationOption(int option) {
        // Stored unchecked; the descriptor is chosen by this operation's code, so it names the
        // same field that setFields added.
        put(FD_OpOption.getDesc(getOperationCode()).getMnemonic(), option);
    }

    public int getOperationOption() {
        return get(FD_OpOption.getDesc(getOperationCode()));
    }

    public DataProcessing getAllDataProcessing() {
        // Index 0 of the ALL_DP field, which setFields created as a DataProcessing.
        return (DataProcessing) getField(ALL_DP, 0);
    }

    /** Takes the values of dp. */
    public void putAllDataProcessing(DataProcessing dp) {
        // The cast selects the put(Object) overload of the field, which takes dp's values.
        getAllDataProcessing().put((Object) dp);
    }

    public DataProcessing getESCDataProcessing() {
        return (DataProcessing) getField(ESC_DP, 0);
    }

    /** Takes the values of dp. */
    public void putESCDataProcessing(DataProcessing dp) {
        getESCDataProcessing().put((Object) dp);
    }

    public DataProcessing getFPGADataProcessing() {
        // Sounding programs have no FPGA processing field, so both accessors throw.
        throw new RuntimeException("illegal call");
    }

    public void putFPGADataProcessing(DataProcessing dp) {
        throw new RuntimeException("illegal call");
    }

    /** @return the steps of the data processing field of the mnemonic */
    public int[] getProcessingSteps(String mnem) {
        // mnem has to name a DataProcessing field such as ALL_DP or ESC_DP; any other field throws
        // ClassCastException.
        return ((DataProcessing) getField(mnem, 0)).getOperatorIdentsWithoutNoOp();
    }

    /** @return the file format code, 0..3 as BRIRIRIX_Constants.FILE_FORMAT_NAMES */
    public int getOutputFormat() {
        return get(FILE_FORMAT);
    }

    public void putFileFormat(int format) throws IllegalDataFieldException {
        set(FILE_FORMAT, format);
    }

    public boolean isSBF() {
        return getOutputFormat() == FILE_FORMAT_SBF;
    }

    public int getBinFormat() {
        return get(BIN_FORMAT);
    }

    public void putBinFormat(int format) throws IllegalDataFieldException {
        set(BIN_FORMAT, format);
    }

    public boolean getSaveRawDataEnabled() {
        return get(SAVE_RAW) != 0;
    }

    public void putSaveRawDataEnabled(boolean enabled) throws IllegalDataFieldException {
        set(SAVE_RAW, enabled);
    }

    public boolean getDontSaveProductEnabled() {
        return get(DONT_SAVE) != 0;
    }

    public void putDontSaveProductEnabled(boolean enabled) throws IllegalDataFieldException {
        set(DONT_SAVE, enabled);
    }

    public void putAutoDriftEnabled(boolean enabled) throws IllegalDataFieldException {
        set(AUTODRIFT, enabled);
    }

    public void putIonoReductionEnabled(boolean enabled) throws IllegalDataFieldException {
        set(IONO_REDUCTION, enabled);
    }

    public boolean getIonoPGHModeEnabled() {
        return get(PGH) != 0;
    }

    public void putIonoPGHModeEnabled(boolean enabled) throws IllegalDataFieldException {
        set(PGH, enabled);
    }

    /** @return the groups of a measurement: one per frequency, then one per fine step */
    public int getNumberOfGroups() {
        return getNumberOfFineSteps() + getTotalUniqueFrequencies();
    }

    /** @return 16-bit I and Q of each range of each antenna */
    public int getSizeOfRawDataGroup() {
        return 4 * getNumberOfRanges() * getNumberOfAntennas();
    }

    public long[] getTelemetryDataVolume() {
        // The first element is the number of groups and the second the total bytes; the cast comes
        // before the multiply, so the product is computed in long and cannot overflow int.
        return new long[] {getNumberOfGroups(), (long) getNumberOfGroups() * getSizeOfRawDataGroup()};
    }

    // ------------------------------------------------------------------ oblique sounding

    /** @return "000XXX" for the station XXX, "000000" for an unknown one, six spaces if none */
    public String getRemoteTransmitterID() {
        return ((ArrayOfBytes) getField(FS_TransmitterID.MNEMONIC, 0)).getString();
    }

    public void putRemoteTransmitterID(String id) throws IllegalDataFieldException {
        ((ArrayOfBytes) getField(FS_TransmitterID.MNEMONIC, 0)).putString(id);
    }

    /** @return true if the program listens to a remote transmitter */
    public boolean isObliqueCompatibleListeningMode() {
        // Any non-blank ID, including "000000", means listening; only the all-space value does
        // not.
        return !getRemoteTransmitterID().trim().isEmpty();
    }

    /** @param code DigisondeModel.getCode() of the remote transmitter */
    public void putRemoteTxStationModel(int code) throws IllegalDataFieldException {
        set(FD_TxStationModel.desc, code);
    }

    // ------------------------------------------------------------------ AbstractProgram

    public int getOperationCode() {
        // Fixed, since this class only models the sounding; putOperationCode therefore ignores its
        // argument.
        return CoreConst.getOpCodeSounding();
    }

    /** The code is that of the sounding. */
    public void putOperationCode(int code) {
    }

    public FieldStruct getOperation() {
        // The struct is its own operation record.
        return this;
    }

    public void putOperation(Object data) {
        // Copies data into this struct through the inherited generic put.
        super.put(data);
    }

    public void put(AbstractProgram data) {
        // The cast selects the inherited put(Object) overload, not this class's
        // put(AbstractProgram).
        super.put((Object) data);
    }

    public Upgradeable upgradeFromPreviousVersion(Upgradeable oldData) {
        throw new RuntimeException("illegal call");
    }

    public StrParams getEditorParams() {
        return editorParams;
    }

    public void setEditorParams(StrParams editorParams) {
        // Rejecting null keeps getEditorParams from ever returning null.
        if (editorParams == null) {
            throw new IllegalArgumentException("editorParams is null");
        }
        this.editorParams = editorParams;
    }

    public boolean isEditableInPreface() {
        return false;
    }

    public void copy2Par(AbstractProgramPar ppar) {
        // The cast throws ClassCastException for any par type other than ProgramPar.
        ProgramPar par = (ProgramPar) ppar;
        par.opOption = getOperationOption();
        par.allChainedProc = getAllDataProcessing().getDPIndex();
        // The unchained steps are the DP_OPT_STEPS member of each DataProcessing field, narrowed
        // to int.
        par.allUnchainedProc = (int) getAllDataProcessing().longValue("DP_OPT_STEPS");
        par.descChainedProc = getESCDataProcessing().getDPIndex();
        par.descUnchainedProc = (int) getESCDataProcessing().longValue("DP_OPT_STEPS");
        par.fileFormat = get(FILE_FORMAT);
        // Frequencies are rounded to whole hertz, and ranges below are exported as kilometre
        // doubles.
        par.lowerFreqLimit_Hz = Math.round(getLowerFreqLimit(U_Hz.get()));
        par.upperFreqLimit_Hz = Math.round(getUpperFreqLimit(U_Hz.get()));
        par.fixedFreq_Hz = Math.round(get(FD_BaseFreq.desc, U_Hz.get()));
        par.fixedFreqRep = get(FREQ_SET_REP);
        par.freqSteppingLaw = get(COARSE_LAW);
        par.coarseFreqStep_Hz = Math.round(getCoarseFreqStep(U_Hz.get()));
        par.fineFreqStep_Hz = Math.round(getLinFineFreqStep(U_Hz.get()));
        par.numberOfFineSteps = get(N_FINE_STEPS);
        par.fineStepMultiplexing = get(FINE_MUX);
        par.interpulsePhaseSwitching = get(PHASE_SW);
        par.transmitterMode = get(RADIO_SILENT);
        // Writes the repeat count, 2 to the stored exponent, not the exponent;
        // put(AbstractProgramPar) converts it back with getExactLogOf2.
        par.numberOfIntegReps = getNumberOfIntegReps();
        // The inter-pulse period is exported as the raw field code, not a time.
        par.interPulsePeriod = get(FD_InterPulsePeriod.desc);
        par.startRange_km = get(START_RANGE, U_km.get());
        par.endRange_km = get(END_RANGE, U_km.get());
        par.rangeStep_km = get(RANGE_STEP, U_km.get());
        par.multipleFreqOperation = get(MULTI_FREQ);
        par.waveForm = get(WAVEFORM);
        par.antennaOptions = getAntennaOption();
        par.polarizations = get(POLARIZATIONS);
        par.constantAttenuation = get(CONST_GAIN);
        par.rxAttenuation = getRxGainCode();
        par.autoGainControl = get(AGC);
        par.autoDrift = get(AUTODRIFT);
        par.makeRawFile = get(SAVE_RAW);
        par.topOfRangeWindow_km = get(FD_TopOfRangeWindow.desc, U_km.get());
        par.bottomOfRangeWindow_km = get(FD_BottomOfRangeWindow.desc, U_km.get());
        par.numberOfRangesToOutput = get(N_RANGES_OUT);
        par.dopplerLinesToOutput_mHz = get(DOPPLER_LINES);
        // The number of places copied comes from the par's array, each read by index from the
        // PULSE_ORDER fields.
        for (int i = 0; i < par.orderOfPulseSequencing.length; i++) {
            par.orderOfPulseSequencing[i] = (int) ((LongField) getField(FD_PulseOrderingCode.MNEMONIC, i)).longValue();
        }
        par.delayInSamplingStartEncoded = getProgramStartDelay();
        par.txStationModel = get(FD_TxStationModel.desc);
        par.transmitterID = getRemoteTransmitterID();
        par.dontSaveProduct = get(DONT_SAVE);
        par.binFormat = get(BIN_FORMAT);
        par.ionoReduction = get(IONO_REDUCTION);
        par.ionoPGHMode = get(PGH);
        par.freqsSelectedCode = get(FREQS_SELECTED);
    }

    /** Takes the values of par as they are; check() tells whether they are legal. */
    public void put(AbstractProgramPar ppar) {
        // Every value goes in through the unchecked put below, so a bad value shows up only later,
        // for example as an exception from getCoarseFreqLaw.
        ProgramPar par = (ProgramPar) ppar;
        putOperationOption(par.opOption);
        // The DataProcessing fields receive their chain index and their DP_OPT_STEPS value, the
        // reverse of copy2Par.
        getAllDataProcessing().putDPIndex(par.allChainedProc);
        getAllDataProcessing().put("DP_OPT_STEPS", par.allUnchainedProc);
        getESCDataProcessing().putDPIndex(par.descChainedProc);
        getESCDataProcessing().put("DP_OPT_STEPS", par.descUnchainedProc);
        put(FILE_FORMAT, par.fileFormat);
        // Each hertz value is converted to the field's units and rounded, just as the putters do.
        put(FD_LowerFreqLimit.desc, toField(FD_LowerFreqLimit.desc, par.lowerFreqLimit_Hz, U_Hz.get()));
        put(FD_UpperFreqLimit.desc, toField(FD_UpperFreqLimit.desc, par.upperFreqLimit_Hz, U_Hz.get()));
        put(FD_BaseFreq.desc, toField(FD_BaseFreq.desc, par.fixedFreq_Hz, U_Hz.get()));
        put(FREQ_SET_REP, par.fixedFreqRep);
        put(COARSE_LAW, par.freqSteppingLaw);
        // The flex list size comes from a par method, not from a field of par.
        put(FD_FlexListSize.desc, par.getFlexListSize());
        put(FD_CoarseFreqStep.desc, toField(FD_CoarseFreqStep.desc, par.coarseFreqStep_Hz, U_Hz.get()));
        put(FD_LinFineFreqStep.desc, toField(FD_LinFineFreqStep.desc, par.fineFreqStep_Hz, U_Hz.get()));
        put(N_FINE_STEPS, par.numberOfFineSteps);
        put(FINE_MUX, par.fineStepMultiplexing);
        put(PHASE_SW, par.interpulsePhaseSwitching);
        put(RADIO_SILENT, par.transmitterMode);
        // Count back to exponent: 8 repeats are stored as 3.
        put(FD_NumberOfIntegReps.desc, ExtMath.getExactLogOf2(par.numberOfIntegReps));
        put(FD_InterPulsePeriod.desc, par.interPulsePeriod);
        put(START_RANGE, toField(START_RANGE, par.startRange_km, U_km.get()));
        put(END_RANGE, toField(END_RANGE, par.endRange_km, U_km.get()));
        put(RANGE_STEP, toField(RANGE_STEP, par.rangeStep_km, U_km.get()));
        put(MULTI_FREQ, par.multipleFreqOperation);
        put(WAVEFORM, par.waveForm);
        put(FD_AntennaOption.desc, par.antennaOptions);
        put(POLARIZATIONS, par.polarizations);
        put(CONST_GAIN, par.constantAttenuation);
        put(FD_RxGain.desc, par.rxAttenuation);
        put(AGC, par.autoGainControl);
        put(AUTODRIFT, par.autoDrift);
        put(SAVE_RAW, par.makeRawFile);
        put(FD_TopOfRangeWindow.desc, toField(FD_TopOfRangeWindow.desc, par.topOfRangeWindow_km, U_km.get()));
        put(FD_BottomOfRangeWindow.desc, toField(FD_BottomOfRangeWindow.desc, par.bottomOfRangeWindow_km, U_km.get()));
        put(N_RANGES_OUT, par.numberOfRangesToOutput);
        put(DOPPLER_LINES, par.dopplerLinesToOutput_mHz);
        for (int i = 0; i < par.orderOfPulseSequencing.length; i++) {
            ((LongField) getField(FD_PulseOrderingCode.MNEMONIC, i)).put(par.orderOfPulseSequencing[i]);
        }
        // The start delay is stored as the raw encoded value.
        put(FD_ProgramStartDelay.desc, par.delayInSamplingStartEncoded);
        put(FD_TxStationModel.desc, par.txStationModel);
        try {
            // A null ID becomes NO_REMOTE_TRANSMITTER; this method declares no checked exceptions,
            // so a refused ID is rethrown as IllegalArgumentException.
            putRemoteTransmitterID(par.transmitterID == null ? FS_TransmitterID.NO_REMOTE_TRANSMITTER : par.transmitterID);
        } catch (IllegalDataFieldException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        put(DONT_SAVE, par.dontSaveProduct);
        put(BIN_FORMAT, par.binFormat);
        put(IONO_REDUCTION, par.ionoReduction);
        put(PGH, par.ionoPGHMode);
        put(FREQS_SELECTED, par.freqsSelectedCode);
    }

    private void put(FieldDesc desc, long value) {
        // Unlike set, stores without putChecked's limit check.
        put(desc.getMnemonic(), value);
    }
}
