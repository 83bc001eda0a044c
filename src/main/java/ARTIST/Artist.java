/*
 * Validates the command line, sets up shared constants and the application forge, then either
 * opens the main window or runs one unattended pass and exits the JVM. In console mode the
 * constructor gets an ionogram from the database through loadAndProcess or from a file, advances
 * the Processor until nextStep returns false, and writes a SAO-XML file. When online with a
 * Digisonde it may also write an SAO record and a MUF file, and it runs the auto-frequency
 * controller. Exit status is 0 on success, 1 for missing paths, 2 or 3 on errors. main finishes
 * setStartModes and the constant setup before it builds the control parameters.
 */
package ARTIST;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.SourcesList;

import General.CommandLineParam;
import General.CommandLineParam.KeyType;
import General.DBUtil;
import General.SharedResourcesDir;
import General.TimeScale;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import edu.zenvero.ssl.utils.Formatter;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
* ARTIST Application
*/
@SuppressWarnings("deprecation")
public class Artist
{
    private static final Set<String> KEYS_SHARE_DIR = new HashSet<>(Arrays.asList(
        "share-dir",
        "sd"
    ));

    private static final Set<String> KEYS_HELP = new HashSet<>(Arrays.asList(
        "help",
        "h"
    ));

    private static final Set<String> KEYS_NO_GUI = new HashSet<>(Arrays.asList(
        "no-gui",
        "c"
    ));

    private static final Set<String> KEYS_EXE_EXTENSION = new HashSet<>(Arrays.asList(
        "exe-extension",
        "ee"
    ));

    private static final Set<String> KEYS_INI_FILE = new HashSet<>(Arrays.asList(
        "ini-file",
        "i"
    ));

    private static final Set<String> KEYS_NO_DATABASE = new HashSet<>(Arrays.asList(
        "no-database",
        "nodb"
    ));

    private static final Set<String> KEYS_INPUT_FILE = new HashSet<>(Arrays.asList(
        "input",
        "in"
    ));

    private static final Set<String> KEYS_OUTPUT_FILE = new HashSet<>(Arrays.asList(
        "output",
        "out"
    ));

    /**
     * Maps each synonym set to whether the option takes a value (-sd:<dir>) or is a bare flag
     * (-h); setStartModes validates args against it.
     */
    @SuppressWarnings("serial")
    private static final Map<Set<String>, KeyType> KEY_TYPE_MAP = new HashMap<Set<String>, KeyType>(){{
        put(KEYS_SHARE_DIR, KeyType.VALUE_ONLY);
        put(KEYS_HELP, KeyType.KEY_ONLY);
        put(KEYS_NO_GUI, KeyType.KEY_ONLY);
        put(KEYS_EXE_EXTENSION, KeyType.VALUE_ONLY);
        put(KEYS_INI_FILE, KeyType.VALUE_ONLY);
        put(KEYS_NO_DATABASE, KeyType.KEY_ONLY);
        put(KEYS_INPUT_FILE, KeyType.VALUE_ONLY);
        put(KEYS_OUTPUT_FILE, KeyType.VALUE_ONLY);
    }};

    @SuppressWarnings("serial")
    private static final Map<Set<String>, KeyType> KEY_TYPE_FOR_CP_MAP = new HashMap<Set<String>, KeyType>(){{
        put(KEYS_NO_GUI, KeyType.KEY_ONLY);
        put(KEYS_INI_FILE, KeyType.VALUE_ONLY);
        put(KEYS_NO_DATABASE, KeyType.KEY_ONLY);
    }};

    private static final String LOG_EXT = "log";
    private String DPSDATA = "DPSDATA";
    private AutoFrequencyController autoFreqController = new AutoFrequencyController();
    private SourcesList sl = new SourcesList("ARTIST5");

    public Artist(final Artist_ControlPar cp)
    {
        // The processor gets the same SourcesList held in sl, so results it computes are visible
        // to the GUI frame and to the output calls below.
        Processor processor = new Processor(null, sl, cp);

        Util.showMsg("ARTIST-5 version 5002 build 49");

        if (cp.isConsoleMode())
        {
        	// Console mode forces batch mode, so the disconnect error below goes through
        	// Util.showError rather than the DBUtil dialog.
        	cp.setBatchMode(true);
            try
            {
            	if (cp.onlineWithDigisonde)
            	{
                	if (cp.ionogramInputFilePath == null)
                	{
                		System.err.println("Configuration error: missing input file path");
                		System.exit(1);
                	}
                	if (cp.saoOutputFilePath == null)
                	{
                		System.err.println("Configuration error: missing output file path");
                		System.exit(1);
                	}
                	// The path is joined by plain string concatenation, so ionogramInputFilePath
                	// needs its own trailing separator when it names a directory.
                	cp.inputFile = new File(cp.ionogramInputFilePath + DPSDATA);
            	}

            	// With no input file the database path is taken: loadAndProcess does the work, the
            	// connection is closed, and the process ends with status 0.
            	if (cp.inputFile == null)
            	{
                    processor.loadAndProcess();
                    try { cp.db.disconnect();}
                    catch (SQLException ex){
                        if (!cp.isBatchMode() && !cp.isConsoleMode())
                            DBUtil.showSQLError(ex, "Disconnect");
                        else
                            Util.showError("Disconnect error: " + ex.getMessage());
                    }
                    System.exit(0);
            	}
            	else
            	{
                    if (processor.loadFromFile(cp.inputFile.getPath(), false))
                    {
                        processor.readSession(processor.currentSession);
                        if (!processor.sl.II.good)
                        {
                        	System.err.println("Unable to read source ionogram");
                            return;
                        }
                        while (processor.nextStep()) ;
                    }

                    if (cp.onlineWithDigisonde)
                    {
                    	// Online output goes to saoOutputFilePath under the short timestamp name,
                    	// replacing any outputFile given in the configuration.
                    	cp.outputFile = new File(cp.saoOutputFilePath, createShortFilename(processor.sl.SC.DP.ts) + cp.saoxmlOutputExtension);
                    }

                    // Fallback name sits beside the input file and is built from the station's
                    // URSI code and the ionogram timestamp.
                    if (cp.outputFile == null)
                    	cp.outputFile = new File(cp.inputFile.getParent(), createFullFilename(processor.sl.SC.DP.station.getUrsi(), sl.SC.DP.ts) + cp.saoxmlOutputExtension);

                    Processor.saveSaoXmlFile(sl, cp.outputFile.getPath(), cp.saoxmlOutputSelection);
                    {
                    	if (!processor.sl.isUMSData() && cp.onlineWithDigisonde)
                    	{
                    		// SAO record format: 43 for DPS, 42 otherwise
                    		int format = processor.sl.SC.DP.is_DPS() ? 43 : 42;
                    		String filename = new File(cp.saoOutputFilePath, createShortFilename(processor.sl.SC.DP.ts) + ".SAO").getPath();
                    		// The old record file is deleted first, so writeSAORecord starts from
                    		// an empty file for this timestamp.
                    		new File(filename).delete();
                    		processor.sl.writeSAORecord(filename, format);
                    	}
                    }
                    autoFreqController.run(processor.sl, cp);
                    if (cp.writeSingleMufFile)
                    	processor.saveMufFile(new File(cp.saoOutputFilePath, createShortFilename(processor.sl.SC.DP.ts) + ".MUF").getPath());
                    // The normal file path ends the JVM here.
                    System.exit(0);
            	}

                Util.showError("DPSDATA file reading error");
                System.exit(2);
            }
            catch (Exception ex)
            {
            	// Any exception in the console pass is logged with its stack trace and ends the
            	// process with status 3.
            	System.err.println("ARTIST internal code exception occured, exiting...");
            	Util.showError("ARTIST error: " + ex.toString());
            	ex.printStackTrace();
            	System.exit(3);
            }
        }
        else
        {
        	new MainFrame(cp, processor, sl);
        }
    }

    /**
    * Application entry point.
    * @param args String[]
    */
    public static void main(String[] args)
    {
        // Log output goes to ARTIST.log; standard streams are redirected there before any other
        // work.
        Util.prepareLogFile(ArtistConstants.APPLICATION_NAME + "." + LOG_EXT);
        Util.redirectToFile(ArtistConstants.APPLICATION_NAME + "." + LOG_EXT, true, true);

        // Runs first so bad arguments or -h end the program before constants, forge and control
        // parameters are set up.
        setStartModes(args);

        BRIRIRIX.SetConst.set();
        SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());

        Artist artist = new Artist(new Artist_ControlPar(args));
    }

	/**
	 * Packs a timestamp into eight characters: last year digit, three-digit day of year, hour as a
	 * letter from A to X, two-digit minute, and a letter for the five-second slot from A to L.
	 * Example: 2012, day 5, 13:07:42 gives 2, 005, N, 07 and I (42 / 5 = 8), so "2005N07I".
	 */
	public static String createShortFilename(TimeScale ts)
	{
		String result = "";
		result += ts.get(Calendar.YEAR) % 10;
		result += Formatter.format("%03d", ts.get(Calendar.DAY_OF_YEAR));
		result += (char)('A' + ts.get(Calendar.HOUR_OF_DAY));
		result += Formatter.format("%02d", ts.get(Calendar.MINUTE));
		result += (char)('A' + ts.get(Calendar.SECOND) / 5);
		return result;
	}

	/**
	 * Example: code "AB123" and the timestamp's toFilename text joined by an underscore give
	 * "AB123_" followed by that text.
	 */
	public static String createFullFilename(String ursiCode, TimeScale ts)
	{
		return ursiCode + "_" + ts.toFilename();
	}

    private static void setStartModes(String[] args) {
        CommandLineParam commandLineParam = new CommandLineParam(args);

        // showHelpAndExit never returns, so the lines after this check see only arguments that
        // passed validation.
        String errMsg = commandLineParam.checkParamsWithSynonyms(KEY_TYPE_MAP, true);
        if (errMsg != null) {
            showHelpAndExit(errMsg);
        }

        // readAndSet returns null or NOT_SET when the directory was handled or not given; any
        // other value is an error message that leads to the help text.
        final String result = SharedResourcesDir.readAndSet(commandLineParam, KEYS_SHARE_DIR);
        if (result != null && result != SharedResourcesDir.NOT_SET) {
            errMsg = result;
        } else if (errMsg == null) {
            final String exeExtension = commandLineParam.getKeyValue(KEYS_EXE_EXTENSION);
            if (exeExtension != null) {
                // The executable extension comes from -ee when given, otherwise from
                // Util.getSysExeExt, and is published as the system.executable.ext property.
                System.getProperties().setProperty("system.executable.ext", exeExtension);
            } else {
                System.getProperties().setProperty("system.executable.ext", Util.getSysExeExt());
            }
        }

        // Reached with errMsg null only when -h was given, so help is printed with exit code 0.
        if (errMsg != null || commandLineParam.isKeyOnlyExists(KEYS_HELP)) {
            showHelpAndExit(errMsg);
        }
    }

    private static void showHelpAndExit(String errMsg) {
        // Exit code is 1 when an error message is shown and 0 for a plain help request.
        int errCode = 0;
        if (errMsg != null) {
            System.out.println(errMsg);
            System.out.println();
            errCode = 1;
        }
        System.out.println("Sample calls: ");
        System.out.println();
        System.out.println(ArtistConstants.APPLICATION_NAME + ".exe");
        System.out.println(ArtistConstants.APPLICATION_NAME + ".exe -sd:<share resources dir>");
        System.out.println();
        System.out.println(String.format("%-12s%s", "-sd", "Shared resources directory, such as UDD-files, URSI data and so on"));
        System.out.println(String.format("%-12s%s", "-h", "print this help and terminate"));
        System.out.println();
        printMessageAndExit(null, errCode);
    }

    private static void printMessageAndExit(String msg, int exitCode) {
        if (msg != null) {
            System.out.println(msg);
        }
        System.out.print("type <Enter> key to exit");
        // Waits for Enter so the console stays open long enough to read the text;
        // try-with-resources closes the Scanner and with it System.in.
        try (Scanner scanner = new Scanner(System.in)) { scanner.nextLine(); }
        System.exit(exitCode);
    }
}
