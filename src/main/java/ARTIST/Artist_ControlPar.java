/*
 * Holds the run-time settings of the ARTIST application and decides its start-up mode from the
 * command line. The constructor validates the arguments against KEY_TYPE_MAP and then takes one of
 * two paths. If the first plain argument names an ARMENU settings file, it loads the ini file,
 * forces console, batch and no-database operation, and reads two paths from that file. Otherwise
 * it applies the command-line keys first and then loads the ini file. loadProperties and
 * saveProperties mirror each other key by key through the shared ApplicationProperties object. The
 * output directory and the connect dialog are created lazily, under locks.
 */
package ARTIST;

import CyvaVo.DIDBConnectDialog;
import CyvaVo.QueryDialog;
import CyvaVo.Station;
import CyvaVo.didb.DIDBConnect;

import General.ApplicationProperties;
import General.BaseSettings;
import General.CommandLineParam;
import General.CommandLineParam.KeyType;
import General.CommonConst;
import General.ControlPar;
import General.StrUtil;
import General.TimeScale;
import General.Util;

import edu.zenvero.ssl.utils.BinaryMask;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Artist_ControlPar
    extends ControlPar<Station>
    implements ArtistConstants {

    private static final String ARMENU = "ARMENU";

    /**
     * Each option can be given in a long or a short spelling, so a key is a set of synonyms rather
     * than a single string; the readers below look up by the whole set.
     */
    private static final Set<String> KEYS_SHARE_DIR = new HashSet<>(Arrays.asList("share-dir", "sd")), //
                                     KEYS_NO_GUI = new HashSet<>(Arrays.asList("no-gui", "c")), //
                                     KEYS_INI_FILE = new HashSet<>(Arrays.asList("ini-file", "i")), //
                                     KEYS_NO_DATABASE = new HashSet<>(Arrays.asList("no-database", "nodb")), //
                                     KEYS_INPUT_FILE = new HashSet<>(Arrays.asList("input", "in")),
                                     KEYS_OUTPUT_FILE = new HashSet<>(Arrays.asList("output", "out"));

    /**
     * Tells CommandLineParam, per synonym set, whether the option is a bare flag or carries a
     * value. "help" and "exe-extension" are registered only here, so that validation accepts them.
     */
    private static final Map<Set<String>, KeyType> KEY_TYPE_MAP = new HashMap<>();

    static {
        KEY_TYPE_MAP.put(KEYS_SHARE_DIR, KeyType.VALUE_ONLY);
        KEY_TYPE_MAP.put(KEYS_NO_GUI, KeyType.KEY_ONLY);
        KEY_TYPE_MAP.put(KEYS_NO_DATABASE, KeyType.KEY_ONLY);
        KEY_TYPE_MAP.put(KEYS_INI_FILE, KeyType.VALUE_ONLY);
        KEY_TYPE_MAP.put(KEYS_INPUT_FILE, KeyType.VALUE_ONLY);
        KEY_TYPE_MAP.put(KEYS_OUTPUT_FILE, KeyType.VALUE_ONLY);
        KEY_TYPE_MAP.put(new HashSet<>(Arrays.asList("help", "h")), KeyType.KEY_ONLY);
        KEY_TYPE_MAP.put(new HashSet<>(Arrays.asList("exe-extension", "ee")), KeyType.VALUE_ONLY);
    }

    /**
     * Serves as the starting value of saoxmlOutputSelection and as the fallback when the mask
     * parsed from the ini file comes out negative.
     */
    private static final long DEFAULT_SAOXML_OUTPUT_SELECTION = 1761L;

    /**
     * dataOutputDir is the configured name, which may be relative. runtimeDataOutputDir is the
     * resolved path that getDataOutputDir caches on its first call.
     */
    private String dataOutputDir = "Output",
                   runtimeDataOutputDir;

    private double stepOfHeightTabulation = 10d;
    private boolean useHeightTabulation = true,
                    useQpAccuracy = false,
                    multiRecordMode = false;

    int highConfidenceScoreLimit = 51;
    boolean removeLowConfidenceData = false;
    private Artist_Util util = null;

    String rslDir = CommonConst.getUserDir()+File.separator;

    ApplicationProperties properties;
    QueryDialog queryDialog;

    private String iniFile = "ARTIST.ini",
                   logFileName = "ARTIST.log";

    private boolean savePassword = false;

    private Font listFont = new Font("Courier", Font.BOLD, 14);

    private DIDBConnectDialog connectDialog;

    /**
     * Default query window; loadProperties replaces both values whenever the ini file has
     * StartTime or EndTime.
     */
    TimeScale startTime = new TimeScale("2001.05.29 03:00:00"),
              endTime = new TimeScale("2001.05.29 03:30:00");

    String whereOnSessionStr = "";

    String lastLocationItem = "";

    boolean stepMode,
            verboseOption,
            saveInDatabase;

    private String scalerName = "";

    private boolean onlyArtistRated = true;

    boolean fixThresholder = true,
            fixRecognizer = true;
    int circleDiameter = 8;
    boolean spreadFdetector = true;

    boolean writeSingleSaoFiles,
            writeDailySaoFiles,
            writeDailyGrmFiles,
            writeSingleXmlFiles,
            writeSingleEdp2Files,
            writeSingleMufFile;

    //--- Accudrift and Autodrift parameters
    private AutoFreqAlgorithm autodriftAlgorithm = AutoFreqAlgorithm.BOTTOM;
    private double driftFrequencySweep_MHz = 0.4;
    private boolean adjustWithPGH;
    private int maxDotCountForAnna = 900;

    private boolean exportEdpUncertainties,
                    addPolanUncertainties;

    boolean dbOnLine;

    DIDBConnect db;
    public boolean onlineWithDigisonde;
    public String ionogramInputFilePath;
    public String saoOutputFilePath;

    public String saoxmlOutputExtension = "_SAO.XML";
    public double edp2HeightStep_km = 1,
                  edp2Topside_km = 0;
    /**
     * Bit mask of SAO-XML output items, stored in the ini file in BinaryMask expression form
     * rather than as a plain number.
     */
    public long saoxmlOutputSelection = DEFAULT_SAOXML_OUTPUT_SELECTION;
    public int outputSaoFormat = 42,
               databaseSaoFormat = 50;

    private boolean noDatabase;

    /**
     * Static, so the same lock serialises directory creation across every instance, even though
     * each instance caches its own result.
     */
    private static final Object syncDataOutputDirCreation = new Object();

    /**
     * True only when an input file was given with the input option; the ARMENU path never sets
     * inputFile, so it reports false there.
     */
    public boolean isOneFileProcessing() {
        if (inputFile != null)
            return true;
        return false;
    }

    public File inputFile = null,
                outputFile = null;

    // parameter codes in the ARMENU settings file
    static final int IONOGRAM_INPUT_PATH = 311;
    /**
     * These codes are matched against BaseSettings.getParCode() in setParamsFromArmenu; any other
     * code in the file is ignored.
     */
    static final int SAO_OUTPUT_PATH = 309;

    /**
     * With no arguments there is no ARMENU file and no keys, so the normal branch runs with the
     * default ini file name.
     */
    public Artist_ControlPar() {
        this(new String[0]);
    }

    public Artist_ControlPar(String[] args) {
        setAppName(CommonConst.getApplicationName());
        setAppShortName(CommonConst.getApplicationShortName());
        setAppVersion(CommonConst.getApplicationVersion());
        setCopyright(CommonConst.getApplicationCopyright());
        setFullName(CommonConst.getApplicationFullName());
        CommandLineParam commandLineParam = new CommandLineParam(args);
        // The true flag is passed through to the parser unchanged. Any error text aborts
        // construction with a RuntimeException, before any settings are loaded.
        String errMsg = commandLineParam.checkParamsWithSynonyms(KEY_TYPE_MAP, true);
        if (errMsg != null)
            throw new RuntimeException(errMsg);
        String notKeyParams[] = commandLineParam.getNotKeyParams();
        // Only the first non-key argument is examined, and it matches case-insensitively anywhere
        // in the string: a name such as "site.armenu.set" upper-cases to contain ARMENU and
        // selects this branch.
        if (notKeyParams.length > 0 && notKeyParams[0].toUpperCase().indexOf(ARMENU) >= 0) { // started with an ARMENU settings file
            // Properties load before the mode flags below are assigned, so noDatabase is still
            // false during loading and the connect dialog reads its settings. The assignments that
            // follow then override whatever the ini file set.
            loadProperties();
            setDependentParam();
            onlineWithDigisonde = true;
            setConsoleMode(true);
            setBatchMode(true);
            dbOnLine = false;
            noDatabase = true;
            databaseURL = "";
            saveInDatabase = false;
            // A read failure is only logged, and construction completes with the two paths
            // possibly still null. util is usable here because loadProperties has already created
            // it.
            try {
                setParamsFromArmenu(notKeyParams[0]);
            } catch (IOException ex) {
                util.logIt("Error in ARMENU file:");
                util.printStackTrace(ex);
            }
        } else {
            // Must run before loadProperties, because it can change iniFile (which file to load)
            // and noDatabase (whether the connect dialog is touched).
            readCommandLineParams(commandLineParam);
            loadProperties();
            setDependentParam();
        }
    }

    private void readCommandLineParams(CommandLineParam commandLineParam) {
        // A relative ini name is resolved against the user directory, so "my.ini" becomes
        // userDir/my.ini. Absolute paths are used as given.
        String value = commandLineParam.getKeyValue(KEYS_INI_FILE);
        if (value != null)
            if (!new File(value).isAbsolute())
                iniFile = new File(CommonConst.getUserDir(), value).getPath();
            else
                iniFile = value;
        value = commandLineParam.getKeyValue(KEYS_INPUT_FILE);
        // Giving an input file switches to one-file mode: console and batch operation, with no
        // database connection or saving.
        if (value != null) { // one file mode
            onlineWithDigisonde = false;
            setConsoleMode(true);
            setBatchMode(true);
            dbOnLine = false;
            noDatabase = true;
            databaseURL = "";
            saveInDatabase = false;
            // Input and output paths resolve against the working directory, not the user directory
            // used for the ini file.
            if (!new File(value).isAbsolute())
                inputFile = new File(CommonConst.getWorkingDir(), value);
            else
                inputFile = new File(value);
            // The output option is read only in one-file mode and is otherwise ignored; outputFile
            // stays null when it is absent.
            value = commandLineParam.getKeyValue(KEYS_OUTPUT_FILE);
            if (value != null)
                if (!new File(value).isAbsolute())
                    outputFile = new File(CommonConst.getWorkingDir(), value);
                else
                    outputFile = new File(value);
        } else {
            // The no-gui and no-database flags apply only when no input file was given; one-file
            // mode forces both on above.
            setConsoleMode(commandLineParam.isKeyOnlyExists(KEYS_NO_GUI));
            noDatabase = commandLineParam.isKeyOnlyExists(KEYS_NO_DATABASE);
        }
    }

    private void setDependentParam() {
        // loadProperties already builds a new Artist_Util at its end, so this replaces that one
        // with another bound to the same instance.
        util = new Artist_Util(this);
    }

    /**
     * Most reads pass the current field as the default, so a key missing from the ini file leaves
     * the built-in or earlier value in place. DatabaseURL, FixThresholder and FixRecognizer
     * instead fall back to fixed literals.
     */
    void loadProperties() {
        properties = new ApplicationProperties(iniFile, "ARTIST 5002.49");
        properties.load();

        user = properties.get("User", user);
        password = properties.get("Password", password);
        savePassword = properties.get("SavePassword", savePassword);

        databaseURL = properties.get("DatabaseURL", "");

        dataInputPath = properties.get("DataInputPath", CommonConst.getUserDir());
        dataOutputDir = properties.get("DataOutputDir", dataOutputDir);
        logFileName = properties.get("LogFileName", logFileName);

        useHeightTabulation = properties.get("UseHeightTabulation", useHeightTabulation);
        useQpAccuracy = properties.get("UseQpAccuracy", useQpAccuracy);
        stepOfHeightTabulation = properties.get("StepOfHeightTabulation", stepOfHeightTabulation);
        highConfidenceScoreLimit = properties.get("HighConfidenceLimit", highConfidenceScoreLimit);
        removeLowConfidenceData = properties.get("RemoveLowConfidenceData", removeLowConfidenceData);

        startTime = properties.get("StartTime", startTime);
        endTime = properties.get("EndTime", endTime);
        whereOnSessionStr = properties.get("QueryWhereString", whereOnSessionStr);
        lastLocationItem = properties.get("LastLocationItem", lastLocationItem);

        stepMode = properties.get("StepMode", stepMode);

        verboseOption = properties.get("VerboseOption", verboseOption);
        saveInDatabase = properties.get("SaveInDatabase", saveInDatabase);
        scalerName = properties.get("ScalerName", scalerName);
        onlyArtistRated = properties.get("OnlyArtistRated", onlyArtistRated);

        fixThresholder = properties.get("FixThresholder", true);
        fixRecognizer = properties.get("FixRecognizer", true);
        circleDiameter = properties.get("CircleDiameter", circleDiameter);
        spreadFdetector = properties.get("SpreadFdetector", spreadFdetector);

        writeSingleSaoFiles = properties.get("WriteSingleSaoFiles", writeSingleSaoFiles);
        writeDailySaoFiles = properties.get("WriteDailySaoFiles", writeDailySaoFiles);
        writeDailyGrmFiles = properties.get("WriteDailyGrmFiles", writeDailyGrmFiles);
        writeSingleXmlFiles = properties.get("WriteSingleXmlFile", writeSingleXmlFiles);
        writeSingleEdp2Files = properties.get("WriteSingleEdp2File", writeSingleEdp2Files);
        writeSingleMufFile = properties.get("WriteSingleMufFile", writeSingleMufFile);

        adjustWithPGH = properties.get("AdjustWithPGH", adjustWithPGH);
        maxDotCountForAnna = properties.get("MaxDotCountForAnna", maxDotCountForAnna);
        // The value may be numeric or a name. "2" is looked up with get(2) and reported as a bad
        // "id"; any other text is looked up by name. saveProperties always writes the name form.
        String strAlg = properties.get("AutodriftAlgorithm");
        AutoFreqAlgorithm tmpAlg = null;
        String key = null;
        if (strAlg != null)
            if (StrUtil.isOnlyDigits(strAlg)) {
                tmpAlg = AutoFreqAlgorithm.get(Integer.parseInt(strAlg));
                key = "id";
            } else {
                tmpAlg = AutoFreqAlgorithm.get(strAlg);
                key = "name";
            }
        // An unknown value shows an error and keeps the current algorithm. When the key is absent,
        // key stays null, so nothing is shown and the default also stands.
        if (tmpAlg == null) {
            if (key != null)
                Util.showError("Illegal AutoFreq algorithm " + key + ", " + strAlg + //
                               ", default will be used, " + autodriftAlgorithm);
        } else
            autodriftAlgorithm = tmpAlg;
        driftFrequencySweep_MHz = properties.get("DriftFrequencySweep_MHz", driftFrequencySweep_MHz);
        exportEdpUncertainties = properties.get("ExportEdpUncertainties", exportEdpUncertainties);
        addPolanUncertainties = properties.get("AddPolanUncertainties", addPolanUncertainties);

        outputSaoFormat = properties.get("OutputSaoFormat", outputSaoFormat);
        databaseSaoFormat = properties.get("DatabaseSaoFormat", databaseSaoFormat);

        edp2HeightStep_km = properties.get("Edp2HeightStep_km", edp2HeightStep_km);
        edp2Topside_km = properties.get("Edp2Topside_km", edp2Topside_km);
        // The current mask is turned into an expression to serve as the default, then the stored
        // or default expression is parsed back into a long.
        saoxmlOutputSelection = BinaryMask.fromExpression(properties.get("SAOXML_OutputSelection",
                                                                         BinaryMask.toExpression(saoxmlOutputSelection)));
        // A negative parse result is replaced by the built-in default, so the field never holds a
        // negative mask after loading.
        if (saoxmlOutputSelection < 0)
            saoxmlOutputSelection = DEFAULT_SAOXML_OUTPUT_SELECTION;
        saoxmlOutputExtension = properties.get("SAOXML_OutputExtension", saoxmlOutputExtension);

        // Creates the connect dialog on demand; in no-database mode it is never built here.
        if (!noDatabase)
            getConnectDialog().loadFromProperties(properties);

        util = new Artist_Util(this);
    }

    /**
     * Clearing first means the saved file holds only the keys written below, so any other key
     * previously in the ini file is dropped.
     */
    public void saveProperties() {
        properties.clear();

        // The put helper skips null strings, so an unset URL, user or output directory is omitted
        // rather than written.
        put("DatabaseURL", databaseURL);
        put("User", user);

        properties.put("SavePassword", savePassword);
        // The password is written only when SavePassword is on. Because of the clear above,
        // turning the option off removes any earlier stored password.
        if (savePassword)
            put("Password", password);

        properties.put("DataInputPath", dataInputPath);
        put("DataOutputDir", dataOutputDir);
        properties.put("LogFileName", logFileName);
        properties.put("UseHeightTabulation", useHeightTabulation);
        properties.put("UseQpAccuracy", useQpAccuracy);
        properties.put("StepOfHeightTabulation", stepOfHeightTabulation);
        properties.put("HighConfidenceLimit", highConfidenceScoreLimit);
        properties.put("RemoveLowConfidenceData", removeLowConfidenceData);

        properties.put("StartTime", startTime);
        properties.put("EndTime", endTime);
        properties.put("QueryWhereString", whereOnSessionStr);
        properties.put("LastLocationItem", lastLocationItem);

        properties.put("StepMode", stepMode);
        properties.put("VerboseOption", verboseOption);
        properties.put("SaveInDatabase", saveInDatabase);
        if (scalerName != null)
            properties.put("ScalerName", scalerName);
        properties.put("OnlyArtistRated", onlyArtistRated);

        properties.put("FixThresholder", fixThresholder);
        properties.put("FixRecognizer", fixRecognizer);
        properties.put("CircleDiameter", circleDiameter);
        properties.put("SpreadFdetector", spreadFdetector);

        properties.put("WriteSingleSaoFiles", writeSingleSaoFiles);
        properties.put("WriteDailySaoFiles", writeDailySaoFiles);
        properties.put("WriteDailyGrmFiles", writeDailyGrmFiles);
        properties.put("WriteSingleXmlFile", writeSingleXmlFiles);
        properties.put("WriteSingleEdp2File", writeSingleEdp2Files);
        properties.put("WriteSingleMufFile", writeSingleMufFile);

        properties.put("AdjustWithPGH", adjustWithPGH);
        properties.put("MaxDotCountForAnna", maxDotCountForAnna);
        properties.put("AutodriftAlgorithm", autodriftAlgorithm.name());
        properties.put("DriftFrequencySweep_MHz", driftFrequencySweep_MHz);
        properties.put("ExportEdpUncertainties", exportEdpUncertainties);
        properties.put("AddPolanUncertainties", addPolanUncertainties);

        properties.put("OutputSaoFormat", outputSaoFormat);
        properties.put("DatabaseSaoFormat", databaseSaoFormat);

        properties.put("Edp2HeightStep_km", edp2HeightStep_km);
        properties.put("Edp2Topside_km", edp2Topside_km);

        properties.put("SAOXML_OutputSelection", BinaryMask.toExpression(saoxmlOutputSelection));
        properties.put("SAOXML_OutputExtension", saoxmlOutputExtension);

        // Mirrors loading: the dialog's settings are saved only with a database, and the query
        // dialog's only if one was ever assigned.
        if (!noDatabase)
            getConnectDialog().saveToProperties(properties);

        if (queryDialog != null) {
            queryDialog.saveToProperties(properties);
        }

        properties.save();
    }

    /**
     * A relative name is resolved against the user directory. mkdir creates just the last path
     * level, and if it fails an error is shown, but the path is still cached and returned. Later
     * changes to dataOutputDir do not alter the cached value.
     */
    public String getDataOutputDir() {
        // The directory is checked and created at most once per instance. The second test inside
        // the lock stops two threads from both doing the creation.
        if (runtimeDataOutputDir == null)
            synchronized (syncDataOutputDirCreation) {
                if (runtimeDataOutputDir == null) {
                    File dir = new File(dataOutputDir);
                    if (!dir.isAbsolute())
                        dir = new File(CommonConst.getUserDir(), dataOutputDir);
                    if (!dir.isDirectory() && !dir.mkdir())
                        Util.showError("Can not create Output directory: " + dataOutputDir);
                    runtimeDataOutputDir = dir.getPath();
                }
            }
        return runtimeDataOutputDir;
    }

    /**
     * Guards the string-valued keys, which may be null; primitive values go straight to
     * properties.put.
     */
    private void put(String key, String value) {
        if (value != null)
            properties.put(key, value);
    }

    /**
     * Reads parameters until getNextParameterText returns 0. If a code appears more than once, the
     * last occurrence wins.
     */
    private void setParamsFromArmenu(String armenuFullFilePath)
        throws IOException {
        BaseSettings settings = new BaseSettings(armenuFullFilePath);
        while (settings.getNextParameterText() != 0) {
            switch (settings.getParCode()) {
            case IONOGRAM_INPUT_PATH:
                ionogramInputFilePath = settings.getString();
                break;
            case SAO_OUTPUT_PATH:
                saoOutputFilePath = settings.getString();
                break;
            }
        }
    }

    /**
     * Only held in memory; neither loadProperties nor saveProperties stores this flag.
     */
    public boolean isMultiRecordMode() {
        return multiRecordMode;
    }

    public void setMultiRecordMode(boolean value) {
        multiRecordMode = value;
    }

    /**
     * Lazy, double-checked creation locked on this instance; the dialog is built with a null
     * parent and the list font.
     */
    DIDBConnectDialog getConnectDialog() {
        if (connectDialog == null)
            synchronized (this) {
                if (connectDialog == null)
                    connectDialog = new DIDBConnectDialog(null , listFont);
            }
        return connectDialog;
    }

    /**
     * The drift and uncertainty settings below are read by loadProperties and written back by
     * saveProperties, so values set here persist on the next save.
     */
    AutoFreqAlgorithm getAutodriftAlgorithm() {
        return autodriftAlgorithm;
    }

    void setAutodriftAlgorithm(AutoFreqAlgorithm autodriftAlgorithm) {
        this.autodriftAlgorithm = autodriftAlgorithm;
    }

    double getDriftFrequencySweep_MHz() {
        return driftFrequencySweep_MHz;
    }

    void setDriftFrequencySweep_MHz(double driftFrequencySweep_MHz) {
        this.driftFrequencySweep_MHz = driftFrequencySweep_MHz;
    }

    boolean isAdjustWithPGH() {
        return adjustWithPGH;
    }

    void setAdjustWithPGH(boolean adjustWithPGH) {
        this.adjustWithPGH = adjustWithPGH;
    }

    int getMaxDotCountForAnna() {
        return maxDotCountForAnna;
    }

    void setMaxDotCountForAnna(int maxDotCountForAnna) {
        this.maxDotCountForAnna = maxDotCountForAnna;
    }

    boolean isExportEdpUncertainties() {
        return exportEdpUncertainties;
    }

    void setExportEdpUncertainties(boolean exportEdpUncertainties) {
        this.exportEdpUncertainties = exportEdpUncertainties;
    }

    boolean isAddPolanUncertainties() {
        return addPolanUncertainties;
    }

    void setAddPolanUncertainties(boolean addPolanUncertainties) {
        this.addPolanUncertainties = addPolanUncertainties;
    }

    /**
     * True after the no-database flag, one-file mode or ARMENU start-up, and false otherwise.
     */
    public boolean isNoDatabase() {
        return noDatabase;
    }
}
