/*
 * Wraps a measurement program in a version switch: the switch value is a program version, and the
 * struct's branch is a copy of the MeasProgram template built for that version. Templates are made
 * once for the class, one for each version that CoreConst lists, and each instance clones the one
 * its version selects. Every program query and update is forwarded to the current branch, so all
 * program data lives there. Changing the version with putSwitchCode, directly or through extract
 * reading the switch from data, swaps in a fresh copy and discards whatever was put into the old
 * branch, so set the version before filling in fields.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;
import General.StrParams;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.Data.SEBranchedStruct;
import IxreDor.Data.Upgradeable;

/**
 * A measurement program under its version: the P_VERSION switch selects a MeasProgram of that
 * program version as the branch. Every query goes to that MeasProgram.
 */
public class SEVProgram extends SEBranchedStruct implements AbstractProgram {

    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "VPR";
    public static final String NAME = "Versioned Program";

    /**
     * Program versions that get a template; the last one sets both the size of the template array
     * and the version of a new program.
     */
    private static final int[] VERSIONS = CoreConst.getProgramVersions();

    /** MeasProgram templates indexed by program version */
    private static final FieldStruct[] PROGRAMS = new FieldStruct[VERSIONS[VERSIONS.length - 1] + 1];

    static {
        // Templates are indexed directly by version number, so the array has one slot for each
        // number up to the last version; numbers that are not listed stay null, and
        // SEBranchedStruct leaves a program with such a version without a branch.
        for (int v : VERSIONS) {
            PROGRAMS[v] = new MeasProgram(v);
        }
    }

    /**
     * An empty program of the last version.
     */
    public SEVProgram() {
        // The switch field starts at its default value, so the super constructor first picks the
        // branch for that value; the next line then replaces it.
        super(MNEMONIC, NAME, new LongField(FD_DefaultProgramVersion.desc), PROGRAMS);
        // Selecting the last version builds a fresh branch cloned from its template, giving every
        // new program its own MeasProgram of that version.
        putSwitchCode(VERSIONS[VERSIONS.length - 1]);
    }

    private MeasProgram getMeasProgram() {
        // The cast relies on every template being a MeasProgram; when the version has no template
        // the branch is null, and every forwarding method below throws a NullPointerException.
        return (MeasProgram) getBranch();
    }

    public int getOperationCode() {
        return getMeasProgram().getOperationCode();
    }

    /**
     * Like every put method here, this writes into the current branch only, so a later version
     * change loses the value.
     */
    public void putOperationCode(int code) {
        getMeasProgram().putOperationCode(code);
    }

    public FieldStruct getOperation() {
        return getMeasProgram().getOperation();
    }

    public void putOperation(Object operation) {
        getMeasProgram().putOperation(operation);
    }

    public int getOperationOption() {
        return getMeasProgram().getOperationOption();
    }

    public void putOperationOption(int option) {
        getMeasProgram().putOperationOption(option);
    }

    public void copy2Par(AbstractProgramPar par) {
        getMeasProgram().copy2Par(par);
    }

    public void put(AbstractProgramPar par) {
        getMeasProgram().put(par);
    }

    public void put(AbstractProgram prog) {
        getMeasProgram().put(prog);
    }

    /**
     * Forwarded to the branch, so the result comes from the MeasProgram of the version currently
     * switched in.
     */
    public Upgradeable upgradeFromPreviousVersion(Upgradeable previousData) {
        return getMeasProgram().upgradeFromPreviousVersion(previousData);
    }

    public int getNumberOfPulses() {
        return getMeasProgram().getNumberOfPulses();
    }

    public int getNumberOfAntennas() {
        return getMeasProgram().getNumberOfAntennas();
    }

    public int getNumberOfPolarizations() {
        return getMeasProgram().getNumberOfPolarizations();
    }

    public AbstractWaveform getWaveform() {
        return getMeasProgram().getWaveform();
    }

    public boolean isSignalCoded() {
        return getMeasProgram().isSignalCoded();
    }

    public int getNumberOfCodes() {
        return getMeasProgram().getNumberOfCodes();
    }

    /**
     * Whatever this computes stays in the current branch and is lost when the version changes.
     */
    public void estimateTimes() {
        getMeasProgram().estimateTimes();
    }

    public long getDuration_us() {
        return getMeasProgram().getDuration_us();
    }

    public double getDuration(Units units) {
        return getMeasProgram().getDuration(units);
    }

    public long getGroupDuration_us() {
        return getMeasProgram().getGroupDuration_us();
    }

    public int getLowerFreqLimit() {
        return getMeasProgram().getLowerFreqLimit();
    }

    public double getLowerFreqLimit(Units units) {
        return getMeasProgram().getLowerFreqLimit(units);
    }

    public int getUpperFreqLimit() {
        return getMeasProgram().getUpperFreqLimit();
    }

    public double getUpperFreqLimit(Units units) {
        return getMeasProgram().getUpperFreqLimit(units);
    }

    public boolean isMeasurement() {
        return getMeasProgram().isMeasurement();
    }

    public boolean isEngineering() {
        return getMeasProgram().isEngineering();
    }

    public boolean isInternalLoopback() {
        return getMeasProgram().isInternalLoopback();
    }

    public boolean isTestPattern() {
        return getMeasProgram().isTestPattern();
    }

    public double[] getUniqueFrequencyList_Hz() {
        return getMeasProgram().getUniqueFrequencyList_Hz();
    }

    public boolean needToRecalcUniqueFrequencyList(AbstractProgram prog) {
        return getMeasProgram().needToRecalcUniqueFrequencyList(prog);
    }

    public void recalcUniqueFrequencyList() {
        getMeasProgram().recalcUniqueFrequencyList();
    }

    public int getTotalUniqueFrequencies() {
        return getMeasProgram().getTotalUniqueFrequencies();
    }

    public String[] getMnemsOfMutableFields() {
        return getMeasProgram().getMnemsOfMutableFields();
    }

    /**
     * These three pairs of methods read and replace the DataProcessing structs held by the current
     * branch.
     */
    public DataProcessing getAllDataProcessing() {
        return getMeasProgram().getAllDataProcessing();
    }

    public void putAllDataProcessing(DataProcessing dp) {
        getMeasProgram().putAllDataProcessing(dp);
    }

    public DataProcessing getESCDataProcessing() {
        return getMeasProgram().getESCDataProcessing();
    }

    public void putESCDataProcessing(DataProcessing dp) {
        getMeasProgram().putESCDataProcessing(dp);
    }

    public DataProcessing getFPGADataProcessing() {
        return getMeasProgram().getFPGADataProcessing();
    }

    public void putFPGADataProcessing(DataProcessing dp) {
        getMeasProgram().putFPGADataProcessing(dp);
    }

    public double getDutyCycle() {
        return getMeasProgram().getDutyCycle();
    }

    public int getOutputFormat() {
        return getMeasProgram().getOutputFormat();
    }

    public int getSizeOfRawDataGroup() {
        return getMeasProgram().getSizeOfRawDataGroup();
    }

    public long[] getTelemetryDataVolume() {
        return getMeasProgram().getTelemetryDataVolume();
    }

    public double getConsumedEnergy_J() {
        return getMeasProgram().getConsumedEnergy_J();
    }

    public double getVariablePartOfIdleConsumedEnergy_J() {
        return getMeasProgram().getVariablePartOfIdleConsumedEnergy_J();
    }

    public int getBinFormat() {
        return getMeasProgram().getBinFormat();
    }

    public StrParams getEditorParams() {
        return getMeasProgram().getEditorParams();
    }

    public void setEditorParams(StrParams editorParams) {
        getMeasProgram().setEditorParams(editorParams);
    }

    public int[] getProcessingSteps(String mnem) {
        return getMeasProgram().getProcessingSteps(mnem);
    }

    public boolean isEditableInPreface() {
        return getMeasProgram().isEditableInPreface();
    }

    public boolean isVariableSizeMeasurment() {
        return getMeasProgram().isVariableSizeMeasurment();
    }

    /**
     * Size queries answer for the layout of the current version, since they go to its branch.
     */
    public long getExpectedSizeOfMeasurement() {
        return getMeasProgram().getExpectedSizeOfMeasurement();
    }

    public boolean isVariableSizeRawMeasurment() {
        return getMeasProgram().isVariableSizeRawMeasurment();
    }

    public long getExpectedSizeOfRawMeasurement() {
        return getMeasProgram().getExpectedSizeOfRawMeasurement();
    }
}
