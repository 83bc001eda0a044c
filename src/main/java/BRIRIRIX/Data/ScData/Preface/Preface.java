package BRIRIRIX.Data.ScData.Preface;

import BRIRIRIX.Data.HkData.constants.TxCardVersion;
import BRIRIRIX.Data.Program.OpSpec_Sounding;

import CyvaVo.Station;
import CyvaVo.StationLocation;
import CyvaVo.SystemSpecs;

import General.IllegalDataFieldException;
import General.Quantities.U_ms;
import General.Quantities.U_number;
import General.Quantities.Units;
import General.TimeScale;

import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.ArrayOfBytes;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FD_ScheduleNumber;
import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.Data.ScData.Preface.UniPreface;
import IxreDor.constants.InternalType;

import java.io.IOException;

/**
 * The preface of a BRIRIRIX measurement: its station, time, versions, schedule and program, and
 * the processing steps applied to its data. It packs to bytes with toBytes() (or insert) and
 * unpacks with the byte[] constructor (or extract), in the order of the fields below, the program
 * last; its length, getRoundUpBytesLength(), depends on the program's operation. The values of the
 * sounding (ranges, fine steps, repeats) are those of the program's operation.
 */
public class Preface extends AbstractScPreface implements UniPreface {
    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "PREFACE";
    public static final String NAME = "Measurement Preface";

    private static final int[] VERSIONS = CoreConst.getPrefaceVersions();
    private static final int MAX_STEPS = CoreConst.getNumberOfAllProcessSteps();
    /** latitude and longitude are held in millionths of a degree */
    private static final double MICRODEGREES = 1e6;

    private static final FieldDesc VERSION = ByteFieldDesc.create("Preface Version", "PREF_VER", VERSIONS);
    private static final FieldDesc SID = whole("Station ID", InternalType.I_TYPE_INT, 2, "SID");
    /**
     * Four signed bytes suffice: at most 180e6 microdegrees, well under 2^31.
     */
    private static final FieldDesc LAT = whole("Latitude, 1e-6 deg", InternalType.I_TYPE_INT, 4, "LAT");
    private static final FieldDesc LON = whole("Longitude, 1e-6 deg", InternalType.I_TYPE_INT, 4, "LON");
    private static final FieldDesc START_TIME = ByteFieldDesc.create("Start Time", U_ms.get(),
            InternalType.I_TYPE_INT, 8, "START_TIME");
    private static final FieldDesc RUNTIME = ByteFieldDesc.create("Runtime", U_ms.get(),
            InternalType.I_TYPE_UINT, 4, "RUNTIME");
    private static final FieldDesc TX_CARD_VER = ByteFieldDesc.create("Tx Card Version", "TX_CARD_VER",
            TxCardVersion.getCodes());
    private static final FieldDesc PROG_NUM = ByteFieldDesc.create("Program Number", U_number.get(),
            InternalType.I_TYPE_UINT, 1, "PN", 1, CoreConst.getMaxNumberOfPrograms());
    /**
     * N_STEPS may equal MAX_STEPS, while each STEP code stays below MAX_STEPS.
     */
    private static final FieldDesc N_STEPS = ByteFieldDesc.create("Number of Applied Processing Steps",
            U_number.get(), InternalType.I_TYPE_UINT, 1, "N_STEPS", 0, MAX_STEPS);
    private static final FieldDesc STEP = ByteFieldDesc.create("Applied Processing Step", U_number.get(),
            InternalType.I_TYPE_UINT, 1, "STEP", 0, MAX_STEPS - 1);
    private static final FieldDesc N_ESC_STEPS = ByteFieldDesc.create("Number of ESC Processing Steps",
            U_number.get(), InternalType.I_TYPE_UINT, 1, "N_ESC_STEPS", 0, MAX_STEPS);

    private static final String URSI = "URSI";
    private static final String STATION_NAME = "STATION_NAME";
    private static final String EQUIPMENT = "EQUIPMENT";
    private static final String DESC_VER = "DESC_VER";
    private static final String BRIRIRIX_VER = "BRIRIRIX_VER";

    /** the station filled in, or null when the values come from bytes */
    private transient Station station;
    private transient GenGlobalProcessingParameters globalParamsForOffline;
    private boolean valueSet;

    public Preface() {
        super(MNEMONIC, NAME);
        add(new LongField(VERSION));
        add(new LongField(SID));
        add(new ArrayOfBytes(URSI, "URSI Code", 5));
        add(new ArrayOfBytes(STATION_NAME, "Station Name", 64));
        add(new LongField(LAT));
        add(new LongField(LON));
        add(new ArrayOfBytes(EQUIPMENT, "Equipment", 16));
        add(new LongField(START_TIME));
        add(new LongField(RUNTIME));
        add(new ArrayOfBytes(DESC_VER, "DESC Version", 16));
        add(new ArrayOfBytes(BRIRIRIX_VER, "BRIRIRIX Version", 16));
        add(new LongField(TX_CARD_VER));
        add(new F_ScheduleNumber());
        add(new LongField(PROG_NUM));
        add(new LongField(N_STEPS));
        // All MAX_STEPS slots are always laid out, so the byte length does not depend on how many
        // steps were applied; only the first N_STEPS are meaningful.
        for (int i = 0; i < MAX_STEPS; i++) {
            add(new LongField(STEP));
        }
        add(new LongField(N_ESC_STEPS));
        add(new SEVProgram());
        // This must follow the last add, so that every field's offset is known before anything is
        // put or packed.
        calcOffset();
        // The defaults are the newest preface version and the default Tx card version. These calls
        // do not set valueSet, so a fresh preface still reports no value set.
        put(VERSION.getMnemonic(), VERSIONS[VERSIONS.length - 1]);
        put(TX_CARD_VER.getMnemonic(), TxCardVersion.DEFAULT_VER.getCode());
    }

    /**
     * Unpacks a preface.
     * @throws IllegalDataFieldException if the data are too short or hold an illegal value
     */
    public Preface(byte[] data, int offset) throws IllegalDataFieldException {
        // this() builds the full field layout first; extract then fills it in that order.
        this();
        extract(data, offset);
    }

    private static FieldDesc whole(String name, InternalType type, int length, String mnemonic) {
        return ByteFieldDesc.create(name, U_number.get(), type, length, mnemonic);
    }

    @Override
    public void extract(byte[] data, int offset) throws IllegalDataFieldException {
        super.extract(data, offset);
        // The station filled earlier no longer matches, so getStation rebuilds one from the
        // unpacked values.
        station = null;
        valueSet = true;
    }

    /** @return true once a value is put or the preface is unpacked */
    public boolean isValueSet() {
        return valueSet;
    }

    private void set(FieldDesc desc, long value) throws IllegalDataFieldException {
        // If putChecked throws, the next line is not reached and valueSet keeps its old value.
        putChecked(desc.getMnemonic(), 0, value);
        valueSet = true;
    }

    private int get(FieldDesc desc) {
        // The cast to int would cut the 8-byte start time, so getStartTime reads that field with
        // longValue instead.
        return (int) longValue(desc.getMnemonic());
    }

    private String getString(String mnem) {
        // trim drops leading and trailing characters up to the space, so NUL or blank padding of
        // the fixed-length field is removed.
        return ((ArrayOfBytes) getField(mnem, 0)).getString().trim();
    }

    private void putString(String mnem, String text) throws IllegalDataFieldException {
        ((ArrayOfBytes) getField(mnem, 0)).putString(text);
        valueSet = true;
    }

    // ------------------------------------------------------------------ station

    /** Fills the station's identity, place and, from its station file, its sounder model at the time. */
    public void fillStationRelatedPar(Station station, TimeScale time) throws IllegalDataFieldException {
        // The model is taken from the station file as it was at the given time.
        fillStation(station, station.getSys(time));
    }

    /** Fills a station that has no station file: its identity, place and the sounder it is given. */
    public void fillForeignStationRelatedPar(Station station, TimeScale time) throws IllegalDataFieldException {
        // The time is not used: the sounder is the one the station is given.
        fillStation(station, station.getSys());
    }

    private void fillStation(Station station, SystemSpecs sys) throws IllegalDataFieldException {
        set(SID, station.getSID());
        putString(URSI, station.getUrsi());
        putString(STATION_NAME, station.getName());
        set(LAT, Math.round(station.getLatitude() * MICRODEGREES));
        set(LON, Math.round(station.getLongitude() * MICRODEGREES));
        // Without system specs, the equipment is stored as "".
        putString(EQUIPMENT, sys == null ? "" : sys.getModel().name());
        // This is set only after every field was filled; an exception above leaves the previous
        // station in place.
        this.station = station;
    }

    public int getSID() {
        return get(SID);
    }

    public String getURSI() {
        return getString(URSI);
    }

    public String getStationName() {
        return getString(STATION_NAME);
    }

    /** @return the model of the sounder, as DigisondeModel names it, or "" */
    public String getEquipment() {
        return getString(EQUIPMENT);
    }

    /** @return the station filled in, or else the station of the preface's values */
    public Station getStation() {
        return station != null ? station : getStationFromPreface();
    }

    /** @return a station of the preface's values alone: id, URSI code, name and place */
    public Station getStationFromPreface() {
        return new Station(getSID(), new StationLocation(getURSI(), getStationName(),
                get(LAT) / MICRODEGREES, get(LON) / MICRODEGREES), null, null);
    }

    /**
     * @return the receiver's station, unless the sounding listens to a remote transmitter: then the
     *         station of the remote transmitter id, "000XXX" for station XXX, read from its file
     * @throws IOException if the station file of the transmitter cannot be read
     */
    public Station getTxStation() throws IOException {
        // Another operation, or a sounding not in an oblique-compatible listening mode, uses the
        // receiver's own station.
        if (!(getOperation() instanceof OpSpec_Sounding) || !sounding().isObliqueCompatibleListeningMode()) {
            return getStation();
        }
        String id = sounding().getRemoteTransmitterID();
        Station tx = new Station();
        try {
            // Characters 3 to 5 give the station number, e.g. "000123" gives 123.
            tx.setStation(Integer.parseInt(id.substring(3, 6)));
        } catch (NumberFormatException e) {
            throw new IOException("illegal remote transmitter id \"" + id + "\"");
        }
        return tx;
    }

    // ------------------------------------------------------------------ time, versions, schedule

    public TimeScale getStartTime() {
        return new TimeScale(longValue(START_TIME.getMnemonic()));
    }

    public void putStartTime(TimeScale time) throws IllegalDataFieldException {
        set(START_TIME, time.getTimeInMilliSeconds());
    }

    public void putRuntime(double runtime, Units units) throws IllegalDataFieldException {
        set(RUNTIME, Math.round(units.qy(runtime).get(U_ms.get())));
    }

    public void putDESCVersionStr(String version) throws IllegalDataFieldException {
        putString(DESC_VER, version);
    }

    public void putBRIRIRIXVersionStr(String version) throws IllegalDataFieldException {
        putString(BRIRIRIX_VER, version);
    }

    public void putTxCardVersion(TxCardVersion version) throws IllegalDataFieldException {
        set(TX_CARD_VER, version.getCode());
    }

    /** @return the receiver card revision, which the preface does not hold: -1 */
    public int getRxRevision() {
        return -1;
    }

    public int getSchedNumber() {
        return (int) longValue(FD_ScheduleNumber.MNEMONIC);
    }

    public void putSchedNumber(int number) throws IllegalDataFieldException {
        putChecked(FD_ScheduleNumber.MNEMONIC, 0, number);
        valueSet = true;
    }

    public int getProgNumber() {
        return get(PROG_NUM);
    }

    public void putProgNumber(int number) throws IllegalDataFieldException {
        set(PROG_NUM, number);
    }

    // ------------------------------------------------------------------ processing

    public int[] getAppliedProcSteps() {
        // Only the first N_STEPS slots are read; the others are ignored.
        int[] steps = new int[get(N_STEPS)];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = (int) ((LongField) getField(STEP.getMnemonic(), i)).longValue();
        }
        return steps;
    }

    public void putAppliedProcSteps(int[] steps) throws IllegalDataFieldException {
        set(N_STEPS, steps.length);
        for (int i = 0; i < steps.length; i++) {
            putChecked(STEP.getMnemonic(), i, steps[i]);
        }
    }

    public void putNumberOfESCProcSteps(int n) throws IllegalDataFieldException {
        set(N_ESC_STEPS, n);
    }

    /** @return true for a sounding whose data went through the ionogram calculation */
    public boolean isIonogramData() {
        // An operation other than a sounding is never ionogram data, whatever its steps.
        if (getProgram().getOperationCode() != CoreConst.getOpCodeSounding()) return false;
        for (int step : getAppliedProcSteps()) {
            if (step == CoreConst.getPsCodeIonogramCalc()) return true;
        }
        return false;
    }

    public void setGlobalParamsForOffline(GenGlobalProcessingParameters params) {
        globalParamsForOffline = params;
    }

    // ------------------------------------------------------------------ program

    public SEVProgram getProgram() {
        return (SEVProgram) getField(SEVProgram.MNEMONIC, 0);
    }

    /** Takes the operation code and the values of the program's operation. */
    public void putProgram(AbstractProgram program) {
        getProgram().put(program);
        valueSet = true;
    }

    public FieldStruct getOperation() {
        return getProgram().getOperation();
    }

    private OpSpec_Sounding sounding() {
        // The cast throws ClassCastException for an operation other than a sounding, so the range
        // and repeat getters below hold only for soundings.
        return (OpSpec_Sounding) getOperation();
    }

    public double getStartRange(Units units) {
        return sounding().getStartRange(units);
    }

    public double getRangeStep(Units units) {
        return sounding().getRangeStep(units);
    }

    public int getNumberOfRanges() {
        return sounding().getNumberOfRanges();
    }

    public int getNumberOfIntegReps() {
        return sounding().getNumberOfIntegReps();
    }

    /** @return the fine steps of a sounding, 1 for another operation */
    public int getNumberOfFineSteps() {
        return getOperation() instanceof OpSpec_Sounding ? sounding().getNumberOfFineSteps() : 1;
    }

    public int getNumberOfAntennas() {
        return getProgram().getNumberOfAntennas();
    }

    public int getNumberOfGroups() {
        // For an operation other than a sounding, each unique frequency counts as one group.
        return getOperation() instanceof OpSpec_Sounding ? sounding().getNumberOfGroups()
                : getProgram().getTotalUniqueFrequencies();
    }

    // ------------------------------------------------------------------ AbstractScPreface

    public boolean isVariableSizeDataGroup() {
        return false;
    }

    public UniPreface getUniPreface() {
        return this;
    }

    /** @return the bytes of this preface and of the data the program sends */
    public long getExpectedSizeOfMeasurement() {
        long[] volume = getProgram().getTelemetryDataVolume();
        // Element 1 of the telemetry volume is the data size. With no volume, only the preface
        // counts, e.g. 300 preface bytes and a volume of 4000 give 4300.
        return getRoundUpBytesLength() + (volume == null ? 0 : volume[1]);
    }
}
