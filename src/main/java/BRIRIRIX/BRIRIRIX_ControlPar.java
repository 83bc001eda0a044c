package BRIRIRIX;

import BRIRIRIX.Data.AutodriftMessage;
import BRIRIRIX.Data.HkData.constants.TxCardVersion;

import CyvaVo.BadUddException;
import CyvaVo.Station;

import General.AngleOfArrivalCalc;
import General.ESCConfigConst;
import General.ESCConfig_Ix;
import General.TimeScale;
import General.Util;

import IxreDor.AbstractFileChannelInterpreter;
import IxreDor.Control.DirectoryOptions;
import IxreDor.Control.ImposedRestrictionsIO;
import IxreDor.Control.SensorsDescIO;
import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;
import IxreDor.IxreDor_Util;
import IxreDor.constants.IxreDorEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Control parameters of the BRIRIRIX instrument: its station (ini key StationID, read from the UDD
 * file), its cards, receive antennas and outgoing folder, the state of its embedded side, and the
 * description files sent to it (imposed restrictions, sensor limits, amplifier switching
 * frequencies, autodrift message), all in the user directory.
 */
public class BRIRIRIX_ControlPar extends IxreDor_ControlPar<Station> {

    /**
     * Any state besides these shows as "state unknown" in the frame title.
     */
    public static final int ESC_STATE_UNKNOWN = 0;
    public static final int ESC_STATE_STANDBY = 1;
    public static final int ESC_STATE_DIAGNOSTIC = 2;
    /** programs are running; the embedded side is not rebooted in this state */
    public static final int ESC_STATE_OPERATIONAL = 3;

    /**
     * Ids registered in the static block and looked up again by getReceiverCard.
     */
    public static final String RECEIVER_CARD = "RX";
    public static final String TRANSMITTER_CARD = "TX";

    private static final String STATION_ID_KEY = "StationID";

    private static final int NUMBER_OF_BITS_PER_ESC_SAMPLE = 16;

    /**
     * Receive antennas in meters, x north, y west: antenna 0 in the centre of an equilateral
     * triangle of side 60 m formed by antennas 1 to 3.
     */
    private static final double[][] RX_ANTENNA_COORDS_M = {
        {0.0, 0.0, 0.0},
        {30.0, 30.0 * Math.tan(Math.toRadians(30)), 0.0},
        {-30.0, 30.0 * Math.tan(Math.toRadians(30)), 0.0},
        {0.0, -30.0 / Math.cos(Math.toRadians(30)), 0.0}
    };

    static {
        // Receiver revisions 1 and 2 differ in their fixed gain; the 8 gain codes of 6 dB give up
        // to 42 dB more.
        ESCConfigConst.setCards(
            new ESCConfigConst.Card(RECEIVER_CARD, "Receiver card", true, new int[] {1, 2},
                new int[] {20, 26}, new int[] {42, 42}),
            new ESCConfigConst.Card(TRANSMITTER_CARD, "Transmitter card", true, TxCardVersion.getCodes(),
                null, null)
        );
    }

    /** State of the embedded side as far as this program knows it. */
    public static class Device {
        /**
         * volatile, so a state set on one thread is seen by readers on others without locking.
         */
        private volatile int escState = ESC_STATE_UNKNOWN;

        /** Forgets the state, as after a lost link. */
        public void init() {
            escState = ESC_STATE_UNKNOWN;
        }

        public int getESCState() {
            return escState;
        }

        /**
         * Package-private: only classes of this package change the state.
         */
        void setESCState(int value) {
            escState = value;
        }
    }

    private final Device briririx = new Device();

    /**
     * Empty, never null, until readAmpSwitchingFreqs reads a file.
     */
    private int[] ampSwFreqs = new int[0];

    // No initialiser: the base constructor already fills it through loadProperties.
    private DirectoryOptions directoryOptions;

    public BRIRIRIX_ControlPar(String[] args, IxreDorEnv env, int runningMode) {
        super(args, env, runningMode);
        imposedRestrictionsIO = new ImposedRestrictionsIO(this);
        sensorsDescIO = new SensorsDescIO(this);
    }

    public Device getBRIRIRIX() {
        return briririx;
    }

    @Override
    protected IxreDor_Util createUtil(IxreDor_ControlPar<Station> cp) {
        return new BRIRIRIX_Util(this);
    }

    /**
     * The station of the ini key StationID; none if the key is missing or its UDD file can not be
     * read.
     */
    @Override
    protected void createAbstractStation() {
        int sid = properties.get(STATION_ID_KEY, Station.SID_NOT_SET);
        // With no id the UDD lookup is skipped rather than tried with an unset id.
        if (sid == Station.SID_NOT_SET) {
            return;
        }
        try {
            station = Station.getStationFromUDD(sid);
            // Reached only when the UDD gave a station; on BadUddException the earlier station and
            // flag stay.
            digitalTransceiverEnabled = station.getDigitalTransceiverEnabled(false);
        }
        catch (BadUddException e) {
            Util.showError("Station " + sid + " is not set: " + e.getMessage());
        }
    }

    @Override
    public Station getEmptyStation() {
        return new Station();
    }

    @Override
    public void loadProperties() {
        super.loadProperties();
        // The directory options are read under the same lock the properties are guarded by.
        synchronized (syncProperties) {
            getDirectoryOptions().get(properties);
        }
    }

    @Override
    public void saveProperties() {
        super.saveProperties();
        // Offline only what the base saves is written; the directory options and station id are
        // not.
        if (isOfflineEnv()) {
            return;
        }
        getDirectoryOptions().put(properties);
        // With no station the StationID key is not written and keeps whatever it held.
        if (station != null) {
            properties.put(STATION_ID_KEY, station.getSID());
        }
    }

    private DirectoryOptions getDirectoryOptions() {
        // Created on first use because loadProperties reaches this from the base constructor,
        // before this class's fields are set.
        if (directoryOptions == null) {
            directoryOptions = new DirectoryOptions();
        }
        return directoryOptions;
    }

    @Override
    public String getOutgoingDataFolder() {
        return getDirectoryOptions().getOutgoingDataFolder();
    }

    @Override
    public void setOutgoingDataFolder(String folder) {
        getDirectoryOptions().setOutgoingDataFolder(folder);
    }

    /** The working folder, where the file channel finds its command files. */
    @Override
    public String getFileChannelFolder() {
        return CoreConst.getUserDir();
    }

    @Override
    public AbstractFileChannelInterpreter createFileChannelInterpreter() {
        return new BRIRIRIX_FileChannelInterpreter(this);
    }

    @Override
    public String getImposedRestrictionsFile() {
        return new File(CoreConst.getUserDir(), "RFIL.txt").getPath();
    }

    @Override
    public String getSensorsDescFile() {
        return new File(CoreConst.getUserDir(), "SensorsDesc.txt").getPath();
    }

    @Override
    public String getAmplSwitchFreqsDescFile() {
        return new File(CoreConst.getUserDir(), "AmpSwFreqs.txt").getPath();
    }

    private String getAutodriftMessageFile() {
        return new File(CoreConst.getUserDir(), "Autodrift.txt").getPath();
    }

    @Override
    public ESCConfigConst.Card getReceiverCard() {
        return ESCConfigConst.getCard(RECEIVER_CARD);
    }

    @Override
    public int getNumberOfAntennas() {
        // Four, one per row of RX_ANTENNA_COORDS_M.
        return RX_ANTENNA_COORDS_M.length;
    }

    @Override
    public int getNumberOfBitsPerESCSample() {
        return NUMBER_OF_BITS_PER_ESC_SAMPLE;
    }

    /**
     * The receive array is the one layout this program knows; a station whose UDD gives its sounder
     * another number of antennas at that time has no calculator.
     */
    @Override
    public AngleOfArrivalCalc createDirOfArrivalCalc(Station station, TimeScale firstStartDate) {
        int antennas = station.getNumberOfAntennas(firstStartDate);
        if (antennas != RX_ANTENNA_COORDS_M.length) {
            throw new IllegalArgumentException("Station " + station.getUrsi() + " has " + antennas
                    + " receive antennas at " + firstStartDate + ", the direction of arrival needs "
                    + RX_ANTENNA_COORDS_M.length);
        }
        return new AngleOfArrivalCalc(RX_ANTENNA_COORDS_M);
    }

    /** @return the version of the embedded software this program works with, e.g. "1.6" */
    @Override
    public String getESCVer() {
        return CoreConst.getEmbeddedMajorVersionNumber() + "." + CoreConst.getEmbeddedMinorVersionNumber();
    }

    @Override
    public int getESCState() {
        return briririx.getESCState();
    }

    /** A freshly booted embedded side waits in standby. */
    @Override
    public void setESCInitialState() {
        briririx.setESCState(ESC_STATE_STANDBY);
    }

    /**
     * Besides the cards, which the base checks, an embedded side that sends no configuration after
     * rebooting has not come up.
     */
    @Override
    public CoreConst.ECCheckStatus checkIncompatibility(ESCConfig_Ix escConfig, boolean afterRebooting) {
        CoreConst.ECCheckStatus status = new CoreConst.ECCheckStatus();
        status.errorCode = CoreConst.ECEConst.OK;
        // A missing configuration outside a reboot passes as OK here.
        if (escConfig == null && afterRebooting) {
            status.errorCode = CoreConst.ECEConst.FATAL_CARDS_FAILURE;
            status.fatalErrorMes = CoreConst.getEmbeddedApplicationName() + " sent no configuration after rebooting";
        }
        return status;
    }

    @Override
    public int[] getAmpSwFreqs() {
        return ampSwFreqs;
    }

    /** Rereads the amplifier switching frequencies; they stay as they were if the file is unreadable. */
    public void readAmpSwitchingFreqs() {
        // Read into a new array first, so a failed read keeps the old frequencies and fires no
        // change.
        int[] freqs = readFrequencies(getAmplSwitchFreqsDescFile());
        if (freqs != null) {
            ampSwFreqs = freqs;
            fireAmpSwFreqsChangedChanged(freqs);
        }
    }

    /** @return the autodrift message waiting in its file, or null if there is none or it is unreadable */
    public AutodriftMessage getAutodriftMessage() {
        String fileName = getAutodriftMessageFile();
        // A missing file means no message and shows no error, unlike an unreadable one.
        if (!new File(fileName).isFile()) {
            return null;
        }
        int[] freqs = readFrequencies(fileName);
        return freqs == null ? null : new AutodriftMessage(freqs);
    }

    /**
     * One frequency in kHz per line; blank lines and lines starting with '#' are skipped.
     * @return null, with the error shown, if the file can not be read
     */
    private static int[] readFrequencies(String fileName) {
        List<Integer> freqs = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // The trimmed line is parsed whole: "2000 kHz" or "2.5" fails, and then the whole
                // file yields null.
                freqs.add(Integer.parseInt(line));
            }
        }
        catch (IOException | NumberFormatException e) {
            Util.showError("Can't read frequencies from " + fileName + ": " + e);
            return null;
        }
        // The file's order and duplicates are kept; a file with no frequency lines gives an empty
        // array, not null.
        return freqs.stream().mapToInt(Integer::intValue).toArray();
    }
}
