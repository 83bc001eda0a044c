package BRIRIRIX.Data;

import BRIRIRIX.Control.OfflineGlobalProcessingParameters;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.Program.ProgramPar;
import BRIRIRIX.Data.Program.ProgramParV3;
import BRIRIRIX.Data.Program.ProgramParV4;
import BRIRIRIX.Data.HkData.BITData;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;
import CyvaVo.Station;

import General.IllegalDataFieldException;
import General.Util;

import IxreDor.AllProcSteps;
import IxreDor.Comm.Payload;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.Control.GenImposedRestrictions;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.Program.OperationOptionDesc;
import IxreDor.Data.Program.VProgramPar;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonReader;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonWriter;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.AbstractSSTExtension;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.ScData.DataGroupMeasurement;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.ScData.IonogramFreqData;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The forge of BRIRIRIX. Of the operations the sounding and the built-in test have a program part.
 */
public class BRIRIRIXSpecificForge extends AppSpecificForge {

    /** command payload types: the file of a bus operation, the reboot of the embedded side */
    private static final int PAYLOAD_TYPE_CMD_BUS = 0x71;
    private static final int PAYLOAD_TYPE_BOOT_EMBEDDED = 0x72;

    /**
     * Options of every operation: 0 a measurement; the others engineering runs, 1 an internal
     * loopback, 2 a test pattern.
     */
    private static final OperationOptionDesc OPERATION_OPTIONS = new OperationOptionDesc() {
        // Only option 0 measures; every other option counts as engineering, including options
        // above 2.
        public boolean isMeasurement(int option) { return option == 0; }
        public boolean isEngineering(int option) { return option != 0; }
        public boolean isInternalLoopback(int option) { return option == 1; }
        public boolean isTestPattern(int option) { return option == 2; }
    };

    /**
     * The parameters of a program as MeasProgram.getPar gives them, so that MeasProgram.writeReplace
     * can serialize them: written as the VProgramPar that holds the same values.
     */
    private static class SerializableProgramPar extends ProgramPar implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Serialization writes a VProgramPar in place of this class, so reading back gives a
         * VProgramPar; the values pass through a ProgramParV4.
         */
        private Object writeReplace() {
            ProgramParV4 par = new ProgramParV4();
            par.fillFrom(this);
            VProgramPar vpar = new VProgramPar();
            vpar.getProgramPar().fillFrom(par);
            return vpar;
        }
    }

    @Override
    protected GenGlobalProcessingParameters getGlobalProcessingParametersImpl() {
        return new GenGlobalProcessingParameters();
    }

    @Override
    protected GenGlobalProcessingParameters getOfflineGlobalProcessingParametersImpl() {
        return new OfflineGlobalProcessingParameters();
    }

    @Override
    protected GenImposedRestrictions getEmptyImposedRestrictionsImpl() {
        return new GenImposedRestrictions();
    }

    /** @return the names of the data products of the operation */
    @Override
    protected String[] getDataTypeNamesImpl(int operationCode) {
        return AllProcSteps.getOperationDPs(operationCode).getNames();
    }

    /** @return the names of the processing steps whose data groups can be displayed */
    @Override
    protected String[] getGroupDataTypeNamesImpl() {
        List<String> names = new ArrayList<>();
        // Index i is the processing step number; steps that cannot be displayed are skipped, so
        // the names are not indexed by step.
        for (int i = 0; i < CoreConst.getNumberOfAllProcessSteps(); i++) {
            if (AllProcSteps.getPsGroupDisplayable(i)) names.add(AllProcSteps.getPsName(i));
        }
        return names.toArray(new String[0]);
    }

    @Override
    protected FieldStruct[] getProgramOperationsImpl() {
        // Indexed by operation code; every code other than the built-in test and the sounding
        // stays null.
        FieldStruct[] operations = new FieldStruct[CoreConst.getNumberOfOperations()];
        OpSpec_BuiltInTest bit = new OpSpec_BuiltInTest();
        operations[bit.getOperationCode()] = bit;
        OpSpec_Sounding sounding = new OpSpec_Sounding();
        operations[sounding.getOperationCode()] = sounding;
        return operations;
    }

    /** The operations are the same in every program version. */
    @Override
    protected FieldStruct[] getProgramOperationsImpl(int version) {
        // Ignoring the version gives programs of version 3 and 4 the same operations.
        return getProgramOperationsImpl();
    }

    @Override
    protected AbstractProgramPar getProgramParImpl() {
        return new SerializableProgramPar();
    }

    @Override
    protected AbstractProgramPar getNotVersionedProgramParImpl() {
        return new ProgramPar();
    }

    @Override
    protected AbstractProgramPar getVersionedProgramParImpl(int version) {
        // Only versions 3 and 4 exist; any other version throws.
        switch (version) {
            case 3: return new ProgramParV3();
            case 4: return new ProgramParV4();
            default: throw new IllegalArgumentException("illegal program version, " + version);
        }
    }

    /** @return true for a program of the empty operation, code 0 */
    @Override
    protected boolean isEmptyProgramImpl(MeasProgram program) {
        return program.getOperationCode() == 0;
    }

    @Override
    protected OperationOptionDesc getOperationOptionDescImpl(int operationCode) {
        // The same options hold for every operation code.
        return OPERATION_OPTIONS;
    }

    @Override
    protected AbstractProgram getNullProgramImpl() {
        return new MeasProgram();
    }

    /** @return a program of the operation with the default values of its fields */
    @Override
    protected AbstractProgram getBuiltInDefaultProgramImpl(int operationCode) {
        MeasProgram program = new MeasProgram();
        // Only the operation code is set; every other field keeps MeasProgram's default.
        program.putOperationCode(operationCode);
        return program;
    }

    @Override
    protected Schedule getScheduleImpl(int scheduleNumber, ScheduleEntry[] entries) throws IllegalDataFieldException {
        return new BRIRIRIX.Data.Schedule.Schedule_DPS(scheduleNumber, entries);
    }

    @Override
    protected AbstractSST getEmptySSTImpl() {
        return new BRIRIRIX.Data.SST.SST_DPS();
    }

    @Override
    protected AbstractSSTExtension getEmptySSTExtImpl() {
        return new BRIRIRIX.Data.SST.SSTExt_DPS();
    }

    @Override
    protected IProgSchedJsonReader getProgSchedJsonReaderImpl() {
        return new BRIRIRIX.Data.ProgSchedRecord.ProgSchedJsonReader_DPS();
    }

    @Override
    protected IProgSchedJsonWriter getProgSchedJsonWriterImpl() {
        return new BRIRIRIX.Data.ProgSchedRecord.ProgSchedJsonWriter_DPS();
    }

    @Override
    protected AbstractScPreface getFakedPrefaceImpl(AbstractProgram program, int[] appliedProcSteps) {
        Preface preface = new Preface();
        preface.putProgram(program);
        try {
            preface.putAppliedProcSteps(appliedProcSteps);
        } catch (IllegalDataFieldException e) {
            // The checked exception is rethrown unchecked, keeping only its message.
            throw new IllegalArgumentException(e.getMessage());
        }
        return preface;
    }

    @Override
    protected DataGroupMeasurement getDataGroupMeasurementImpl(AbstractScPreface preface) {
        return new DataGroupMeasurement(preface);
    }

    /** @return the frequency data of an ionogram, otherwise a look */
    @Override
    protected FieldStruct getEmptyDataGroupImpl(DataPacketHeader dph) {
        Preface preface = (Preface) dph.getPreface();
        // Ionogram data are sized by the number of ranges in the preface; any other data becomes a
        // look.
        return preface.isIonogramData() ? new IonogramFreqData<Station>(dph, preface.getNumberOfRanges())
                : new Look(dph);
    }

    /** @return BIT data, the only housekeeping data of BRIRIRIX */
    @Override
    protected AbstractHKData getEmptyHKDataImpl(int operationCode) {
        // Only the built-in test has housekeeping data; any other code throws.
        if (operationCode != new OpSpec_BuiltInTest().getOperationCode()) {
            throw new IllegalArgumentException("no housekeeping data of operation " + operationCode);
        }
        return new BITData();
    }

    /**
     * @return a payload holding the bus operation code and the bytes of the file, or null, with
     *         the error shown, if the file cannot be read or does not fit
     */
    @Override
    protected Payload createPayloadCmdBusImpl(int busOperation, String fileName) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(fileName));
        } catch (IOException e) {
            Util.showError("Can't read " + fileName + ": " + e);
            // Null tells the caller there is nothing to send; the error has been shown already.
            return null;
        }
        Payload payload = new Payload();
        // One byte goes to the bus operation code, so the file must be one byte shorter than the
        // buffer: a 100-byte buffer takes at most 99 bytes.
        if (bytes.length + 1 > payload.data.length) {
            Util.showError(fileName + " is longer than a payload");
            return null;
        }
        payload.type = PAYLOAD_TYPE_CMD_BUS;
        // Only the low 8 bits of the operation code are kept.
        payload.data[0] = (byte) busOperation;
        System.arraycopy(bytes, 0, payload.data, 1, bytes.length);
        payload.length = bytes.length + 1;
        return payload;
    }

    /** @return an empty payload that makes the embedded side reboot */
    @Override
    protected Payload getPayloadBootEmbeddedImpl() {
        Payload payload = new Payload();
        payload.type = PAYLOAD_TYPE_BOOT_EMBEDDED;
        // Only the type is set; no data is put.
        return payload;
    }
}
