/*
 * Starts the ingestion program from the command line. main calls setStartModes first, which checks
 * the arguments and fills the static fields; any bad argument ends the program there. main then
 * prepares and redirects the log, sets constants, the shared resources directory and the
 * application-specific forge, builds the control parameters from the same arguments and hands them
 * to the constructor. The constructor gives the parameters to DGUFill_Util and then either starts
 * MainProcess on a new thread (console mode) or opens MainFrame.
 */
package BRIRIRIX.apps.ingestion.dgu;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.apps.ingestion.common.Application;
import BRIRIRIX.apps.ingestion.common.Helper;

import General.CommandLineParam;
import General.CommandLineParam.KeyType;
import General.CommonConst;
import General.SharedResourcesDir;
import General.Util;
import General.constants.LoadMode;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static General.CommandLineParam.KeyType.KEY_ONLY;
import static General.CommandLineParam.KeyType.VALUE_ONLY;

public class DGUFill
{
	/**
	 * Each set lists the spellings of one option; the set itself is the key in both maps below, so
	 * any spelling matches the same entry.
	 */
	private static final Set<String> KEYS_APPLICATION	= new HashSet<>(Arrays.asList("application", "app", "a"));
	private static final Set<String> KEYS_SHARE_DIR		= new HashSet<>(Arrays.asList("share-dir", "sd"));
	private static final Set<String> KEYS_HELP			= new HashSet<>(Arrays.asList("help", "h"));
	private static final Set<String> KEYS_NO_GUI		= new HashSet<>(Arrays.asList("no-gui", "c"));
	private static final Set<String> KEYS_INI_FILE		= new HashSet<>(Arrays.asList("ini-file", "i"));
    private static final Set<String> KEYS_LOG_FILE		= new HashSet<>(Arrays.asList("log-file", "lf"));
    private static final Set<String> KEYS_MODE			= new HashSet<>(Arrays.asList("mode", "m"));

	/**
	 * Keyed by synonym set, whose equality depends on contents, so both maps always look up the
	 * same option from the same set.
	 */
	private final static Map<Set<String>, KeyType> KEY_TYPE_MAP = new HashMap<>();
	private final static Map<Set<String>, String> KEY_DESC_MAP = new HashMap<>();
	static {
		// Registers every accepted option with its kind (value or bare flag) and help text;
		// ini-file and mode are read later by DGUFill_ControlPar but must be listed here to pass
		// the synonym check.
		putKey(KEYS_APPLICATION, VALUE_ONLY,
				"Type of ingestion application.\nCan one of the following: " + Application.getList());
		putKey(KEYS_SHARE_DIR, VALUE_ONLY, "Shared resources directory");
		putKey(KEYS_HELP, KEY_ONLY, "print this help and terminate");
		putKey(KEYS_NO_GUI, KEY_ONLY, "console (no-gui) mode");

		putKey(KEYS_INI_FILE, VALUE_ONLY, "ini-file");
		putKey(KEYS_LOG_FILE, VALUE_ONLY, "log-file");
		putKey(KEYS_MODE, VALUE_ONLY,
				"Mode of work. Can be one of the following:\n" +
						LoadMode.getAllDesc());
	}

	/**
	 * Writes the same key into both maps so validation and help output stay aligned.
	 */
	private static void putKey(Set<String> keySynonyms, KeyType keyType, String description) {
		KEY_TYPE_MAP.put(keySynonyms, keyType);
		KEY_DESC_MAP.put(keySynonyms, description);
	}

	/**
	 * Filled by setStartModes before anything else in main reads them.
	 */
	private static Application application;
	private static String shareDir;
	private static boolean consoleMode;
	private static String logFile;

	public DGUFill(DGUFill_ControlPar controlPar) {
		// Removes any leftover file named stop in the working directory; the return value is
		// ignored, so a missing file is not an error.
		new File("stop").delete();
		new DGUFill_Util(controlPar);
		// consoleMode is only set through main, so building this object without main opens the
		// GUI.
		if (consoleMode) {
			controlPar.setBatchMode(true);
			// Console mode has no frame, so MainProcess receives null in its place.
			new Thread(new MainProcess(null, controlPar)).start();
		}
		else {
			new MainFrame(controlPar);
		}
	}

    public static void main(String[] args) {
    	setStartModes(args);

        /* Prepare log File */
        Util.prepareLogFile(logFile, 100);
        // From here on output goes to the log file; errors from setStartModes were printed earlier
        // and still reach the console.
        Util.redirectToFile(logFile, true, true);

        BRIRIRIX.SetConst.set();
        // application is non-null here because setStartModes exits when it is missing or unknown.
        SetConst.set(application);

		// shareDir stays null when readAndSet reports NOT_SET, leaving CoreConst with its existing
		// directory.
		if (shareDir != null) {
			CoreConst.setShareResourcesDir(shareDir);
		}
		AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
		new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask())
				.setConsoleMode(consoleMode);
		// The raw arguments are passed again because DGUFill_ControlPar reads ini-file, no-gui and
		// mode itself.
		new DGUFill(new DGUFill_ControlPar(application, args));
    }

	private static void setStartModes(String[] args) {
    	CommandLineParam commandLineParam= new CommandLineParam(args);
		// Rejects keys absent from KEY_TYPE_MAP or used with the wrong kind; a message shows help
		// and exits.
		String errMsg = commandLineParam.checkParamsWithSynonyms(KEY_TYPE_MAP, false);
		if (errMsg != null) {
			Helper.showHelpAndExit(errMsg, KEY_TYPE_MAP, KEY_DESC_MAP);
		}

		// shareDir
    	String result = SharedResourcesDir.readAndSet(commandLineParam, KEYS_SHARE_DIR);
    	if (result == null) {
			shareDir = CommonConst.getShareResourcesDir();
		}
    	else if (result != SharedResourcesDir.NOT_SET) {
    		errMsg = result;
		}

		// application
		if (errMsg == null) {
	        String appName= commandLineParam.getKeyValue(KEYS_APPLICATION);
	        if (appName != null) {
	        	application= Application.get(appName);
	        	if (application == null) {
					errMsg = "illegal value for parameter *application*, " + appName;
				}
	        }
	        else {
				errMsg = "parameter *application* is not specified";
			}
		}

		// consoleMode, mode and log-file
		if (errMsg == null) {
			consoleMode= commandLineParam.isKeyExists(KEYS_NO_GUI);

			logFile= commandLineParam.getKeyValue(KEYS_LOG_FILE);
	        if (logFile == null) {
	            // Defaults to the application name plus ".log", so an application named X logs to
	            // X.log.
	            logFile= application.getName() + "." + "log";
			}

	        // mode
			String value = commandLineParam.getKeyValue(KEYS_MODE);
			// The mode is only validated here; DGUFill_ControlPar parses it again and keeps the
			// value.
			if (value != null && LoadMode.get(value) == null) {
				errMsg = "illegal mode value, \"" + value + "\"";
			}
		}

		// Error
		if (errMsg != null) {
			System.out.println(errMsg);
			// Waiting for Enter keeps the message visible when the console window would otherwise
			// close at exit.
			System.out.print("type <Enter> key to exit");
			try {
				System.in.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.exit(1);
		}

		// Help is honoured only after all other checks pass, so an invalid argument takes
		// precedence over help.
		if (commandLineParam.isKeyOnlyExists(KEYS_HELP)) {
			Helper.showHelpAndExit(null, KEY_TYPE_MAP, KEY_DESC_MAP);
		}
	}
}
