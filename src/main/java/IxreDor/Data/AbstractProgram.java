/*
 * Interface of a measurement program: an operation code and its operation-specific struct,
 * conversion to and from a parameter set, and figures derived from the settings such as durations,
 * frequency limits, duty cycle, telemetry volume, energy and expected measurement sizes. It
 * extends Upgradeable. AllPrograms holds one per program number and rebuilds each from its
 * parameter set after reading, and the forge builds a faked preface from a program to estimate its
 * measurements.
 */
package IxreDor.Data;

import General.Quantities.Units;
import General.StrParams;

import IxreDor.CoreConst;
import IxreDor.Data.Program.AbstractWaveform;
import IxreDor.Data.Program.DataProcessing;

/**
 * A measurement program, or the operation-specific part of one: what the instrument runs.
 */
public interface AbstractProgram extends Upgradeable {

    /** Processing steps of raw data: the raw step alone. */
    int[] RAW_IDENT = {CoreConst.getPsCodeRaw()};

    int getOperationCode();

    void putOperationCode(int code);

    FieldStruct getOperation();

    void putOperation(Object operation);

    int getOperationOption();

    void putOperationOption(int option);

    /**
     * The forge's getProgramPar documents that operation-specific programs cast the given object
     * to the forge's parameter class here, so par should come from AppSpecificForge.getProgramPar.
     */
    void copy2Par(AbstractProgramPar par);

    /**
     * AllPrograms.toProgram calls this on the forge's built-in default program for the set's
     * operation code, to rebuild a program that was written as its parameter set.
     */
    void put(AbstractProgramPar par);

    void put(AbstractProgram prog);

    int getNumberOfPulses();

    int getNumberOfAntennas();

    int getNumberOfPolarizations();

    AbstractWaveform getWaveform();

    boolean isSignalCoded();

    int getNumberOfCodes();

    /**
     * AllPrograms.estimateTimes calls this on every slot, including programs that run nothing, so
     * each implementation must accept it.
     */
    void estimateTimes();

    long getDuration_us();

    double getDuration(Units units);

    long getGroupDuration_us();

    int getLowerFreqLimit();

    double getLowerFreqLimit(Units units);

    int getUpperFreqLimit();

    double getUpperFreqLimit(Units units);

    boolean isMeasurement();

    boolean isEngineering();

    boolean isInternalLoopback();

    boolean isTestPattern();

    double[] getUniqueFrequencyList_Hz();

    boolean needToRecalcUniqueFrequencyList(AbstractProgram prog);

    void recalcUniqueFrequencyList();

    int getTotalUniqueFrequencies();

    /** @return mnemonics of the fields left out of the hash code, or null */
    String[] getMnemsOfMutableFields();

    DataProcessing getAllDataProcessing();

    void putAllDataProcessing(DataProcessing dp);

    DataProcessing getESCDataProcessing();

    void putESCDataProcessing(DataProcessing dp);

    DataProcessing getFPGADataProcessing();

    void putFPGADataProcessing(DataProcessing dp);

    double getDutyCycle();

    int getOutputFormat();

    int getSizeOfRawDataGroup();

    /** @return the number of packets, then the number of bytes in them */
    long[] getTelemetryDataVolume();

    double getConsumedEnergy_J();

    double getVariablePartOfIdleConsumedEnergy_J();

    int getBinFormat();

    StrParams getEditorParams();

    void setEditorParams(StrParams editorParams);

    int[] getProcessingSteps(String mnem);

    boolean isEditableInPreface();

    boolean isVariableSizeMeasurment();

    long getExpectedSizeOfMeasurement();

    boolean isVariableSizeRawMeasurment();

    long getExpectedSizeOfRawMeasurement();
}
