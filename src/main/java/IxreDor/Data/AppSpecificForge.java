package IxreDor.Data;

import General.IllegalDataFieldException;

import IxreDor.Comm.Payload;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.Control.GenImposedRestrictions;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.Program.OperationOptionDesc;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonReader;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonWriter;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.AbstractSSTExtension;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.ScData.DataGroupMeasurement;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;

/**
 * Makes the objects whose kind depends on the instrument. The application installs its forge once
 * at start, before any program, SST or control parameters are built; each static method then asks
 * that forge.
 */
public abstract class AppSpecificForge {

    /**
     * Null until setApplicationSpecificForge is called; every static method below throws
     * NullPointerException before then.
     */
    private static AppSpecificForge forge;

    public static void setApplicationSpecificForge(AppSpecificForge f) {
        // Replaces any forge set before; objects already made keep the kinds the earlier forge
        // gave them.
        forge = f;
    }

    // ------------------------------------------------------------------ control start-up

    public static GenGlobalProcessingParameters getGlobalProcessingParameters() {
        return forge.getGlobalProcessingParametersImpl();
    }

    /** @return the global processing parameters applied to data read from files */
    public static GenGlobalProcessingParameters getOfflineGlobalProcessingParameters() {
        return forge.getOfflineGlobalProcessingParametersImpl();
    }

    public static GenImposedRestrictions getEmptyImposedRestrictions() {
        return forge.getEmptyImposedRestrictionsImpl();
    }

    /** @return the names of the data types (products) of a data operation */
    public static String[] getDataTypeNames(int operationCode) {
        return forge.getDataTypeNamesImpl(operationCode);
    }

    public static String[] getGroupDataTypeNames() {
        return forge.getGroupDataTypeNamesImpl();
    }

    // ------------------------------------------------------------------ programs

    /**
     * @return the operation-specific program templates of the current program version, indexed
     *         by operation code (null where an operation has no program)
     */
    public static FieldStruct[] getProgramOperations() {
        return forge.getProgramOperationsImpl();
    }

    /** @return the templates as getProgramOperations(), for the given program version */
    public static FieldStruct[] getProgramOperations(int version) {
        return forge.getProgramOperationsImpl(version);
    }

    /**
     * @return a new empty parameter object that MeasProgram.getPar fills: of the class the
     *         operation-specific programs cast to in copy2Par, and, since MeasProgram.writeReplace
     *         serializes it, Serializable (replacing itself with a VProgramPar when written)
     */
    public static AbstractProgramPar getProgramPar() {
        return forge.getProgramParImpl();
    }

    /** @return a new empty parameter object of the current, not versioned, form */
    public static AbstractProgramPar getNotVersionedProgramPar() {
        return forge.getNotVersionedProgramParImpl();
    }

    /** @return a new empty parameter object of the form serialized for the given version */
    public static AbstractProgramPar getVersionedProgramPar(int version) {
        return forge.getVersionedProgramParImpl(version);
    }

    public static boolean isEmptyProgram(MeasProgram program) {
        return forge.isEmptyProgramImpl(program);
    }

    public static OperationOptionDesc getOperationOptionDesc(int operationCode) {
        return forge.getOperationOptionDescImpl(operationCode);
    }

    /** @return a new program that runs nothing */
    public static AbstractProgram getNullProgram() {
        return forge.getNullProgramImpl();
    }

    public static AbstractProgram getBuiltInDefaultProgram(int operationCode) {
        return forge.getBuiltInDefaultProgramImpl(operationCode);
    }

    // ------------------------------------------------------------------ schedules and SSTs

    public static Schedule getSchedule(int scheduleNumber, ScheduleEntry[] entries) throws IllegalDataFieldException {
        return forge.getScheduleImpl(scheduleNumber, entries);
    }

    public static AbstractSST getEmptySST() {
        return forge.getEmptySSTImpl();
    }

    public static AbstractSSTExtension getEmptySSTExt() {
        return forge.getEmptySSTExtImpl();
    }

    public static IProgSchedJsonReader getProgSchedJsonReader() {
        return forge.getProgSchedJsonReaderImpl();
    }

    public static IProgSchedJsonWriter getProgSchedJsonWriter() {
        return forge.getProgSchedJsonWriterImpl();
    }

    // ------------------------------------------------------------------ measurements

    /**
     * @return the preface a measurement of the program would have, with the given applied
     *         processing steps
     */
    public static AbstractScPreface getFakedPreface(AbstractProgram program, int[] appliedProcSteps) {
        return forge.getFakedPrefaceImpl(program, appliedProcSteps);
    }

    public static DataGroupMeasurement getDataGroupMeasurement(AbstractScPreface preface) {
        return forge.getDataGroupMeasurementImpl(preface);
    }

    /** @return an empty data group of the measurement of the header's preface, to be read into */
    public static FieldStruct getEmptyDataGroup(DataPacketHeader dph) {
        return forge.getEmptyDataGroupImpl(dph);
    }

    /** @return empty housekeeping data of the operation, to be read into */
    public static AbstractHKData getEmptyHKData(int operationCode) {
        return forge.getEmptyHKDataImpl(operationCode);
    }

    // ------------------------------------------------------------------ commands

    /** @return the payload sending the file as the bus operation, or null */
    public static Payload createPayloadCmdBus(int busOperation, String fileName) {
        return forge.createPayloadCmdBusImpl(busOperation, fileName);
    }

    public static Payload getPayloadBootEmbedded() {
        return forge.getPayloadBootEmbeddedImpl();
    }

    // ------------------------------------------------------------------ what a forge makes

    protected abstract GenGlobalProcessingParameters getGlobalProcessingParametersImpl();

    protected abstract GenGlobalProcessingParameters getOfflineGlobalProcessingParametersImpl();

    protected abstract GenImposedRestrictions getEmptyImposedRestrictionsImpl();

    protected abstract String[] getDataTypeNamesImpl(int operationCode);

    protected abstract String[] getGroupDataTypeNamesImpl();

    /**
     * Must return the templates of the current program version, indexed by operation code, with
     * null where an operation has no program.
     */
    protected abstract FieldStruct[] getProgramOperationsImpl();

    protected abstract FieldStruct[] getProgramOperationsImpl(int version);

    /**
     * Must return a new object on each call, since callers fill what they get.
     */
    protected abstract AbstractProgramPar getProgramParImpl();

    protected abstract AbstractProgramPar getNotVersionedProgramParImpl();

    protected abstract AbstractProgramPar getVersionedProgramParImpl(int version);

    protected abstract boolean isEmptyProgramImpl(MeasProgram program);

    protected abstract OperationOptionDesc getOperationOptionDescImpl(int operationCode);

    /**
     * AllPrograms calls this once for each slot, so it must return a new program each time, not
     * one shared by all slots.
     */
    protected abstract AbstractProgram getNullProgramImpl();

    /**
     * AllPrograms.readObject puts a parameter set into the result, so this must return a new
     * program, never a shared default.
     */
    protected abstract AbstractProgram getBuiltInDefaultProgramImpl(int operationCode);

    /**
     * AllSchedules calls this with each slot number and no entries; an exception here makes
     * building an AllSchedules fail.
     */
    protected abstract Schedule getScheduleImpl(int scheduleNumber, ScheduleEntry[] entries) throws IllegalDataFieldException;

    /**
     * Must return a new SST on each call: AllSSTs fills what it returns and pads gaps with it.
     */
    protected abstract AbstractSST getEmptySSTImpl();

    protected abstract AbstractSSTExtension getEmptySSTExtImpl();

    protected abstract IProgSchedJsonReader getProgSchedJsonReaderImpl();

    protected abstract IProgSchedJsonWriter getProgSchedJsonWriterImpl();

    /**
     * The result serves as a template whose getExpectedSizeOfMeasurement estimates the size of the
     * program's measurements.
     */
    protected abstract AbstractScPreface getFakedPrefaceImpl(AbstractProgram program, int[] appliedProcSteps);

    protected abstract DataGroupMeasurement getDataGroupMeasurementImpl(AbstractScPreface preface);

    protected abstract FieldStruct getEmptyDataGroupImpl(DataPacketHeader dph);

    protected abstract AbstractHKData getEmptyHKDataImpl(int operationCode);

    /**
     * May return null, as the static method allows; callers must check before sending.
     */
    protected abstract Payload createPayloadCmdBusImpl(int busOperation, String fileName);

    protected abstract Payload getPayloadBootEmbeddedImpl();
}
