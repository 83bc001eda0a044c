/*
 * Holds the fixed values of the BRIRIRIX instrument as static final fields of a class that is
 * never instantiated. Most tables are parallel arrays: entries at the same index describe the same
 * operation, processing step, data product or file format, so a change to one table's length or
 * order must be made in every table it lines up with. Step tables per operation name processing
 * steps by their index in PS_MNEMS. The two subversion methods search PROGRAM_VERSIONS and read
 * the matching slot of PROGRAM_SUBVERSIONS.
 */
package BRIRIRIX;

import General.CommonConst;
import General.TimeScale;
import General.Quantities.MeasureCat;
import General.Quantities.U_Hz;
import General.Quantities.U_MHz;
import General.Quantities.U_kHz;
import General.Quantities.U_km;
import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ScData.IncompleteMeas;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

/**
 * Constants of the BRIRIRIX instrument, pushed into the shared registries by SetConst.
 * Operation tables are indexed by operation code (0 empty, 1 sounding, 2 built-in test,
 * 3 channel equalizing, 4 tracker calibration); processing step tables by step code 0..11, the
 * codes SetConst gives to CoreConst.setPsCode*.
 */
public final class BRIRIRIX_Constants {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private BRIRIRIX_Constants() {
    }

    /**
     * Read from CoreConst when this class is initialised, so CoreConst is loaded first.
     */
    public static final String PROJECT_NAME = CoreConst.PROJECT_DIGISONDE.getName();
    public static final String APPLICATION_NAME = "BRIRIRIX";
    /**
     * Resolved once, at class initialisation, from the user directory of that moment; the path is
     * the folder "temp" beneath it.
     */
    public static final String TEMP_DIR = new File(CommonConst.getUserDir(), "temp").getPath();

    // ------------------------------------------------------------------ units

    /** Unit of the shortest interpulse period, 5000 us (CoreConst.setShortestInterpulsePeriod_us). */
    private static final class U_ShortestIPP extends Units {
        private static final long serialVersionUID = 1L;

        private U_ShortestIPP() {
            // The label and the factor 5e-3 both give the 5 ms of this unit, the 5000 us of the
            // class comment.
            super("5 ms", MeasureCat.TIME, 5e-3);
        }
    }

    // program frequency fields are 2-byte counts of kHz: 100..30000 kHz
    public static final Units FREQ_COARSE_UNITS = U_kHz.get();
    /**
     * Coarse and fine fields both count kHz, so 30000 kHz, the top of the range, is stored as
     * 30000, below 65535, the largest value of two unsigned bytes.
     */
    public static final Units FREQ_FINE_UNITS = U_kHz.get();
    /**
     * Units a person may pick to show coarse frequencies, kHz or MHz; fine frequencies, on the
     * next line, take kHz or Hz.
     */
    public static final Units[] FREQ_HUMAN_COARSE_UNITS = {U_kHz.get(), U_MHz.get()};
    public static final Units[] FREQ_HUMAN_FINE_UNITS = {U_kHz.get(), U_Hz.get()};
    public static final Units FREQ_FOR_IONO_PRESENTATION_UNITS = U_MHz.get();
    /**
     * Frequency offsets are in Hz, finer than the kHz of the program frequency fields.
     */
    public static final Units FREQ_OFFSET_UNITS = U_Hz.get();
    public static final Units DEBUG_FREQUENCY_UNITS = U_kHz.get();
    public static final Units AMPLIFIER_SWITCHING_FREQS_UNITS = U_kHz.get();
    public static final Units RFIM_FREQUENCY_UNITS = U_kHz.get();
    public static final Units FREQ_REPORT_FREQUENCY_UNITS = U_kHz.get();
    public static final Units FREQ_REPORT_HALF_BAND_UNITS = U_kHz.get();
    public static final Units FREQ_REPORT_THRESHOLD_MERGE_INTERVAL_UNITS = U_kHz.get();

    // range window fields are 2-byte counts of km: 0..10000 km
    public static final Units DISTANCE_UNITS = U_km.get();
    public static final Units MINIMAL_DISTANCE_UNITS = U_km.get();
    public static final Units[] DISTANCE_HUMAN_UNITS = {U_km.get()};
    public static final Units DISTANCE_FOR_IONO_PRESENTATION_UNITS = U_km.get();

    /**
     * The only instance of the private unit class; code outside reaches the unit through this
     * field.
     */
    public static final Units SHORTEST_INTER_PULSE_PERIOD_UNITS = new U_ShortestIPP();

    // ------------------------------------------------------------------ files and versions

    public static final String MEASUREMENT_SIGNATURE = "UMSS";
    public static final String HK_SIGNATURE = "UMSH";

    /**
     * Each version list holds a single accepted version, 1.
     */
    public static final int[] UMSS_VERSIONS = {1};
    public static final int[] UMSH_VERSIONS = {1};
    public static final int[] PREFACE_VERSIONS = {1};

    /** ascending; the versioned program parameters are ProgramParV3 and ProgramParV4 */
    public static final int[] PROGRAM_VERSIONS = {3, 4};
    /** subversion of each program version, indexed as PROGRAM_VERSIONS */
    private static final int[] PROGRAM_SUBVERSIONS = {3, 0};

    /** first one names the day files */
    public static final String[] ALL_FILE_EXT_MIXED_DATA = {"ums"};

    /** file format codes 0..3 */
    public static final String[] FILE_FORMAT_NAMES = {"UMS", "MMM", "RSF", "SBF"};
    /**
     * Parallel to FILE_FORMAT_NAMES: format code 2 gives the name "RSF" and the extension "rsf".
     */
    public static final String[] FILE_FORMAT_EXTENSIONS = {"ums", "mmm", "rsf", "sbf"};

    public static final String[] FILE_CHANNEL_FILE_NAMES = {"command.txt"};

    /**
     * Measurements are saved as individual files, not as day files.
     */
    public static final boolean SAVE_MEAS_AS_INDIVIDUAL_FILES = true;
    public static final boolean SAVE_MEAS_AS_DAYFILES = false;
    /**
     * Its extension is "ums", the one in ALL_FILE_EXT_MIXED_DATA.
     */
    public static final String SHARED_OUTPUT_FILE = "output.ums";
    /**
     * Measurements left incomplete are saved too, as the SAVE value says.
     */
    public static final IncompleteMeas SAVE_INCOMPLETE_MEASUREMENT = IncompleteMeas.SAVE;

    // ------------------------------------------------------------------ packets

    public static final long MAX_NUMBER_OF_PACKETS_IN_SEQUENCE = 65535;
    public static final long MAX_NUMBER_OF_GROUPS_IN_PACKET = 255;
    public static final long MAX_NUMBER_OF_GROUPS_IN_MEASUREMENT = 65535;
    public static final long MAX_NUMBER_OF_DATABINS_IN_GROUP = 65535;
    /** one byte each at most in a payload of 9000 bytes */
    public static final long MAX_NUMBER_OF_DATABINS_IN_PACKET = 9000;

    // ------------------------------------------------------------------ miscellaneous

    public static final int[] BUILTIN_FREQS_KHZ = {2000, 3000, 5000, 7000, 10000};

    /**
     * The range runs from the first second of 1970 to the last second of 2099, given as year,
     * month, day, hour, minute, second.
     */
    public static final TimeScale MIN_POSSIBLE_TIME = new TimeScale(1970, 1, 1, 0, 0, 0);
    public static final TimeScale MAX_POSSIBLE_TIME = new TimeScale(2099, 12, 31, 23, 59, 59);

    public static final boolean PCI_DEVELOPMENT_ENABLED = false;

    /** one-byte bus addresses */
    public static final int[] BUS_READ_ADDR = {0x00, 0x01};
    /**
     * Parallel to BUS_READ_ADDR: address 0x00 is Status and 0x01 is Version; the write list has
     * the single address 0x10, Control.
     */
    public static final String[] BUS_READ_ADDR_NAMES = {"Status", "Version"};
    public static final int[] BUS_WRITE_ADDR = {0x10};
    public static final String[] BUS_WRITE_ADDR_NAMES = {"Control"};

    public static final double REPRESENTATIVE_ZOOM_MAX_AMP = 10000.0;

    /**
     * Snapping to the time grid is possible and on by default, for campaigns as well.
     */
    public static final boolean SNAP_TO_TIME_GRID_IS_POSSIBLE = true;
    public static final boolean SNAP_TO_TIME_GRID_DEFAULT = true;
    public static final boolean SNAP_CAMPAIGNS_TO_TIME_GRID_DEFAULT = true;
    public static final boolean DEFAULT_ALTITUDE_FOR_DAYNIGHT_MODEL_IS_POSSIBLE = true;
    /**
     * The default altitude for the day-night model is 300 km; the flag on the line above allows
     * it.
     */
    public static final double INITIAL_DEFAULT_ALTITUDE_FOR_DAYNIGHT_MODEL_KM = 300.0;
    /** SST extensions do not exist (CoreConst.setSSTExtensionExists(false)) */
    public static final boolean SST_MANUAL_EDITOR_EXTENSION_EXISTS = false;

    /**
     * A limit of 3 RFIM iterations, with an interference threshold of 10.
     */
    public static final int MAX_NUMBER_OF_RFIM_ITERATIONS = 3;
    public static final int THRESHOLD_INTERFERENCE_FOR_RFIM = 10;
    /**
     * 1000 Hz is 1 kHz in RFIM_FREQUENCY_UNITS.
     */
    public static final double WINDOW_LENGTH_FOR_RFIM_HZ = 1000.0;

    public static final Font INFO_FONT = new Font("Dialog", Font.PLAIN, 12);
    public static final Color INFO_COLOR = Color.blue;

    // ------------------------------------------------------------------ operations (5)

    public static final String[] OP_MNEMS = {"EMPTY", "SND", "BIT", "CEQ", "TRK_CAL"};
    /**
     * Parallel to OP_MNEMS by operation code: code 3 is "CEQ", "Channel Equalizing", "Calibration
     * of the receiver channels".
     */
    public static final String[] OP_NAMES = {"Empty", "Sounding", "Built-In Test",
            "Channel Equalizing", "Tracker Calibration"};
    public static final String[] OP_DESCS = {"Empty operation", "Ionospheric sounding",
            "Built-in test of the hardware", "Calibration of the receiver channels",
            "Calibration of the trackers"};
    /**
     * Only the empty operation, code 0, is hidden from the operator.
     */
    public static final boolean[] OP_VISIBLE_TO_OPERATOR = {false, true, true, true, true};
    /**
     * One colour per operation code: sounding green, built-in test orange, channel equalizing
     * cyan, tracker calibration magenta.
     */
    public static final Color[] OP_COLOR_CODES = {Color.lightGray, Color.green, Color.orange,
            Color.cyan, Color.magenta};
    public static final Color OPTIONAL_COLOR = Color.yellow;
    /** used in turn for consecutive schedules */
    public static final Color[] SCH_BKG_COLOR_CODES = {new Color(230, 230, 255),
            new Color(230, 255, 230), new Color(255, 240, 220), new Color(255, 230, 240)};

    /**
     * No operation is marked as under debugging.
     */
    public static final boolean[] OP_UNDER_DEBUGGING_FLAGS = {false, false, false, false, false};
    /**
     * Every operation but the empty one produces data; of those, only the built-in test, code 2,
     * also produces housekeeping data, as the next line shows.
     */
    public static final boolean[] OP_DATA_PRODUCTION_FLAGS = {false, true, true, true, true};
    public static final boolean[] OP_DATA_HOUSEKEEPING_FLAGS = {false, false, true, false, false};
    /** channel equalizing and tracker calibration run the instrument's own programs */
    public static final boolean[] OP_DATA_BUILTIN_PROGRAM_FLAGS = {false, false, false, true, true};
    /**
     * Each operation but the empty one has a single step sequence.
     */
    public static final boolean[] OP_UNIQUE_DATA_PROCESSING_STEP_SEQUENCE = {false, true, true, true, true};
    /** payload type of the data packets: the operation code (0 is the unknown type) */
    public static final int[] OP_DATA_PACKET_TYPES = {0, 1, 2, 3, 4};
    /**
     * Parallel to OP_DATA_PACKET_TYPES, whose values equal the operation codes, so type 1 is
     * "Sounding Data".
     */
    public static final String[] OP_DATA_PACKET_NAMES = {"None", "Sounding Data", "BIT Data",
            "Channel Equalizing Data", "Tracker Calibration Data"};
    /**
     * Payload sizes run from 1 to 9000 bytes for each data-producing operation, 9000 being
     * MAX_NUMBER_OF_DATABINS_IN_PACKET; the empty operation has 0 to 0.
     */
    public static final int[] OP_DATA_PACKET_MIN_SIZES = {0, 1, 1, 1, 1};
    public static final int[] OP_DATA_PACKET_MAX_SIZES = {0, 9000, 9000, 9000, 9000};
    /**
     * Only sounding data, code 1, may carry channel equalizing data.
     */
    public static final boolean[] OP_CEQ_DATA_POSSIBLE = {false, true, false, false, false};
    /** one flag (1 used, 0 not) per optional step of the operation */
    public static final int[][] OP_NOT_PROGRAM_CONTROLLABLE_OPTIONAL_STEPS = {
            {}, {0, 0, 0, 0, 0, 0, 0, 0}, {}, {}, {}};

    // ------------------------------------------------------------------ processing steps (12)

    public static final String[] PS_MNEMS = {"RAW", "RFIM", "COMPR", "SUM_COMPL", "DOPPLER",
            "IONOGRAM", "CEQ_CALC", "CEQ_APPL", "AVG", "TWIN", "AOA", "MULTIBEAM"};
    /**
     * Parallel to PS_MNEMS, twelve entries indexed by step code: step 2 is "COMPR", "Compression",
     * "Pulse compression".
     */
    public static final String[] PS_NAMES = {"Raw", "RFIM", "Compression", "Sum Complementary",
            "Doppler Calculation", "Ionogram Calculation", "Channel Equalizing Calculation",
            "Channel Equalizing Application", "Averaging over Time", "Twin Frequencies",
            "Angle of Arrival", "Multibeam"};
    public static final String[] PS_DESCS = {"Raw data as received",
            "Radio frequency interference mitigation", "Pulse compression",
            "Summation of complementary codes", "Doppler spectra calculation",
            "Ionogram calculation", "Calculation of the channel equalizing coefficients",
            "Application of the channel equalizing coefficients", "Averaging over time",
            "Processing of twin frequencies", "Angle of arrival calculation",
            "Multibeam forming"};
    /**
     * Groups of every step are displayable except steps 6 (CEQ_CALC), 10 (AOA) and 11 (MULTIBEAM).
     */
    public static final boolean[] PS_GROUP_DISPLAYABLE = {true, true, true, true, true, true,
            false, true, true, true, false, false};

    // ------------------------------------------------------------------ data products (DP) per operation

    /** DP indexes 0 raw, 3 Doppler, 4 ionogram as in SetConst */
    public static final String[] SND_DP_NAMES = {"Raw Data", "Time Domain Data",
            "Time Domain Ionogram", "Doppler Data", "Ionogram"};
    /**
     * Parallel to SND_DP_NAMES: "TDI" is the time domain ionogram.
     */
    public static final String[] SND_DP_MNEMS = {"RAW", "TDD", "TDI", "DOP", "ING"};
    /**
     * Each product lists the step codes that make it, in order: the ionogram {0, 2, 4, 5} is RAW,
     * COMPR, DOPPLER, IONOGRAM, while the time domain ionogram skips DOPPLER with {0, 2, 5}.
     */
    public static final int[][] SND_DP_STEPS = {{0}, {0, 2}, {0, 2, 5}, {0, 2, 4}, {0, 2, 4, 5}};
    /**
     * The step codes found in no product above; its eight entries match the eight flags of the
     * sounding row of OP_NOT_PROGRAM_CONTROLLABLE_OPTIONAL_STEPS.
     */
    public static final int[] SND_OPTIONAL_STEPS = {1, 3, 6, 7, 8, 9, 10, 11};
    /**
     * Parallel to SND_OPTIONAL_STEPS: true at positions 4 and 6, so steps 8 (AVG) and 10 (AOA) are
     * reapplicable.
     */
    public static final boolean[] SND_REAPPLICABLE_OPTIONAL_STEPS = {false, false, false, false, true, false, true, false};
    /**
     * True at positions 1, 2, 3 and 5, so steps 3 (SUM_COMPL), 6 (CEQ_CALC), 7 (CEQ_APPL) and 9
     * (TWIN) are conditional.
     */
    public static final boolean[] SND_CONDITIONAL_OPTIONAL_STEPS = {false, true, true, true, false, true, false, false};

    /**
     * The built-in test has one product, raw data of step 0 alone, and no optional steps, so its
     * flag arrays are empty as well.
     */
    public static final String[] BIT_DP_NAMES = {"Raw Data"};
    public static final String[] BIT_DP_MNEMS = {"RAW"};
    public static final int[][] BIT_DP_STEPS = {{0}};
    public static final int[] BIT_OPTIONAL_STEPS = {};
    public static final boolean[] BIT_REAPPLICABLE_OPTIONAL_STEPS = {};
    public static final boolean[] BIT_CONDITIONAL_OPTIONAL_STEPS = {};

    /**
     * Channel equalizing data is raw data followed by step 6, CEQ_CALC.
     */
    public static final String[] CEQ_DP_NAMES = {"Raw Data", "Channel Equalizing Data"};
    public static final String[] CEQ_DP_MNEMS = {"RAW", "CEQ"};
    public static final int[][] CEQ_DP_STEPS = {{0}, {0, 6}};
    public static final int[] CEQ_OPTIONAL_STEPS = {};
    public static final boolean[] CEQ_REAPPLICABLE_OPTIONAL_STEPS = {};
    public static final boolean[] CEQ_CONDITIONAL_OPTIONAL_STEPS = {};

    /**
     * Tracker calibration has the same layout as the built-in test; its two flag arrays use the
     * shorter prefix TRK_.
     */
    public static final String[] TRK_CAL_DP_NAMES = {"Raw Data"};
    public static final String[] TRK_CAL_DP_MNEMS = {"RAW"};
    public static final int[][] TRK_CAL_DP_STEPS = {{0}};
    public static final int[] TRK_CAL_OPTIONAL_STEPS = {};
    public static final boolean[] TRK_REAPPLICABLE_OPTIONAL_STEPS = {};
    public static final boolean[] TRK_CONDITIONAL_OPTIONAL_STEPS = {};

    // ------------------------------------------------------------------ products (file types) per operation

    /** first index operation code, second product (entry type) */
    public static final String[][] GROUPED_FILE_EXTENSIONS = {
            {}, {"raw", "tdd", "dop", "ing"}, {"bit"}, {"ceq"}, {"trk"}};
    /**
     * Parallel to GROUPED_FILE_EXTENSIONS: the sounding products raw, tdd, dop and ing are known
     * by 'R', 'T', 'D' and 'I'; the empty operation has no products.
     */
    public static final char[][] CHAR_IDENTS_FOR_PRODUCTS = {
            {}, {'R', 'T', 'D', 'I'}, {'B'}, {'C'}, {'K'}};
    /**
     * The sounding row has four products where SND_DP_NAMES has five; the time domain ionogram has
     * no file type here.
     */
    public static final String[][] NAMES_FOR_PRODUCTS = {
            {}, {"Raw Data", "Time Domain Data", "Doppler Data", "Ionogram Data"},
            {"BIT Data"}, {"Channel Equalizing Data"}, {"Tracker Calibration Data"}};
    /** the processing steps a product may end with */
    public static final int[][][] FINAL_PROC_STEPS_FOR_PRODUCTS = {
            {}, {{0}, {2}, {4}, {5}}, {{0}}, {{0, 6}}, {{0}}};
    /** product each product is derived from, -1 for none */
    public static final int[][] PARENT_INDEXES_FOR_PRODUCTS = {
            {}, {-1, 0, 1, 2}, {-1}, {-1}, {-1}};

    /**
     * @param version one of PROGRAM_VERSIONS
     * @return the subversion of that program version
     */
    public static int getSubversion(int version) {
        // A linear search of the two parallel arrays: version 4 sits at index 1 and gives
        // subversion 0, version 3 gives 3.
        for (int i = 0; i < PROGRAM_VERSIONS.length; i++)
            if (PROGRAM_VERSIONS[i] == version) return PROGRAM_SUBVERSIONS[i];
        // Any version that is not listed, 1 or 5 for instance, ends here.
        throw new IllegalArgumentException("illegal program version, " + version);
    }

    public static int getSubversionOfLastVersion() {
        // PROGRAM_VERSIONS is ascending, so its last entry, 4, is the newest, and the result is 0.
        return getSubversion(PROGRAM_VERSIONS[PROGRAM_VERSIONS.length - 1]);
    }
}
