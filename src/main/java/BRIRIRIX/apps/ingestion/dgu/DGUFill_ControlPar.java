/*
 * Holds the settings of one ingestion run, built from the command line and an ini file. The
 * constructor picks the ini file name (application name plus ".ini", or the ini-file option),
 * copies the application identity from CommonConst, reads no-gui and mode, and last loads the ini
 * file, where each current field value serves as the default for a missing key. saveProperties
 * writes the same keys back. moveToErrorDir moves a file into the error directory tree, and two
 * flags record a stop request and whether the main process is working.
 */
package BRIRIRIX.apps.ingestion.dgu;

import BRIRIRIX.apps.ingestion.common.Application;

import CyvaVo.Station;

import General.ApplicationProperties;
import General.CommandLineParam;
import General.CommonConst;
import General.ControlPar;
import General.FileRW;
import General.TimeScale;
import General.constants.LoadMode;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class DGUFill_ControlPar extends ControlPar<Station>
{

	/**
	 * These spellings match the ones DGUFill registers, so both classes read the same options.
	 */
	private static final Set<String>	KEYS_NO_GUI		= new HashSet<>(Arrays.asList("no-gui", "c"));
	private static final Set<String>	KEYS_INI_FILE	= new HashSet<>(Arrays.asList("ini-file", "i"));
	private static final Set<String>	KEYS_MODE		= new HashSet<>(Arrays.asList("mode", "m"));
	private boolean stopDemandFromUser;
	private boolean mainProcessIsWorking;
	private final Application application;
	private ApplicationProperties properties;
	private String iniFile;
	/**
	 * Defaults used when the ini file lacks the matching key.
	 */
	private String dataInputDir= "data";
	private boolean useDirRecursively= true;
	private boolean useExtFilter= true;
	private String specExt= "dop";
	/**
	 * Zero means no restart time is scheduled.
	 */
	private int restartAfterDays;
	private int maxCommitsBeforeReconnect= 5000;
	/**
	 * Stays null unless restartAfterDays is positive when the ini file is loaded.
	 */
	private TimeScale timeOfRestart;
	private String errorDir= "Error";
	/**
	 * Kept unless the mode option is given.
	 */
	private LoadMode mode= LoadMode.FILL_NEW_DATA;

	public DGUFill_ControlPar(Application application, String[] args) {
		this.application= Objects.requireNonNull(application);
		// The default is set before setIniFile so a missing or empty ini-file option keeps it.
		iniFile = application.getName() + ".ini";
		setIniFile(args);
		setAppName(CommonConst.getApplicationName());
		setAppShortName(CommonConst.getApplicationShortName());
		setAppVersion(CommonConst.getApplicationVersion());
		setCopyright(CommonConst.getApplicationCopyright());
		setFullName(CommonConst.getApplicationFullName());
		dataInputPath = "";
		// Must run before loadProperties; an unknown mode throws a RuntimeException, though
		// DGUFill already rejects it before getting here.
		crackBatchParams(args);
		loadProperties();
	}

	private void setIniFile(String[] args) {
		CommandLineParam commandLineParam= new CommandLineParam(args);
		String value = commandLineParam.getKeyValue(KEYS_INI_FILE);
		// An empty value is ignored and the default name kept.
		if (value != null && !value.equals("")) {
			iniFile= value;
		}
	}

	private void crackBatchParams(String[] args) {
		CommandLineParam commandLineParam= new CommandLineParam(args);
		setConsoleMode(commandLineParam.isKeyExists(KEYS_NO_GUI));
		String value = commandLineParam.getKeyValue(KEYS_MODE);
		if (value != null) {
			mode= LoadMode.get(value);
			if (mode == null) {
				throw new RuntimeException("illegal mode value, \"" + value + "\"");
			}
			// Giving any valid mode on the command line switches to batch mode.
			setBatchMode(true);
		}
	}

	private void loadProperties() {
		properties = new ApplicationProperties(iniFile, getAppName() + " " + getAppVersion());
		properties.load();
		// Each lookup passes the current field as the default, so keys missing from the file keep
		// their defaults; string values other than User and Password are trimmed.
		user= properties.get("User", user);
		password= properties.get("Password", password);
		databaseURL= properties.get("DatabaseURL", databaseURL).trim();
		dataInputDir= properties.get("DataInputDir", dataInputDir).trim();
		useDirRecursively= properties.get("UseDirRecursively", useDirRecursively);
		useExtFilter= properties.get("UseSpecExtensions", useExtFilter);
		specExt= properties.get("SpecificExtensions", specExt).trim();
		errorDir = properties.get("ErrorDir", errorDir).trim();
		restartAfterDays= properties.get("RestartAfterDays", restartAfterDays);
		maxCommitsBeforeReconnect= properties.get("MaxCommitsBeforeReconnect", maxCommitsBeforeReconnect);
		// Computed once at load: with RestartAfterDays=7 a new TimeScale is advanced by 7 days;
		// setters called later do not recompute it.
		if (restartAfterDays > 0) {
			timeOfRestart= new TimeScale();
			timeOfRestart.add(Calendar.DAY_OF_YEAR, restartAfterDays);
		}
	}

	void saveProperties()
	{
		// Clearing first ensures only the keys written below end up in the file.
		properties.clear();
		// The three inherited strings go through put, which skips null values rather than storing
		// them.
		put("DatabaseURL", databaseURL);
		put("User", user);
		put("Password", password);
		properties.put("DataInputDir", dataInputDir);
		properties.put("UseDirRecursively", useDirRecursively);
		properties.put("UseSpecExtensions", useExtFilter);
		properties.put("SpecificExtensions", specExt);
		properties.put("ErrorDir", errorDir);
		properties.put("RestartAfterDays", restartAfterDays);
		properties.put("MaxCommitsBeforeReconnect", maxCommitsBeforeReconnect);
		properties.save();
	}

	private void put(String key, String value)
	{
		if (value != null) {
			properties.put(key, value);
		}
	}

	public boolean moveToErrorDir(String fileName) {
		return moveToErrorDir(fileName, null);
	}

	public boolean moveToErrorDir(String fileName, String subDir1) {
		return moveToErrorDir(fileName, subDir1, null);
	}

	/**
	 * Builds errorDir, then errorDir/subDir1, then errorDir/subDir1/subDir2, passing each level to
	 * checkLocalDir; subDir2 is ignored when subDir1 is null. For example data/x.dop with subDir1
	 * bad goes to Error/bad/x.dop.
	 */
	public boolean moveToErrorDir(String fileName, String subDir1, String subDir2) {
		boolean result= true;
		String dir = errorDir;
		checkLocalDir(dir);
		if (subDir1 != null) {
			dir = new File(dir, subDir1).getPath();
			checkLocalDir(dir);
			if (subDir2 != null) {
				dir = new File(dir, subDir2).getPath();
				checkLocalDir(dir);
			}
		}

		File fileFrom = new File(fileName);
		File fileTo = new File(dir, new File(fileName).getName());
		// Deletes any earlier file of the same name in the target before copying.
		fileTo.delete();
		String inName= fileFrom.getPath();
		String outName= fileTo.getPath();
		try {
			// Copy then delete: on IOException the result is false and the source is left alone;
			// the source delete is unchecked, so true can be returned even if it remains.
			FileRW.fileCopy(inName, outName);
			fileFrom.delete();
		} catch (IOException e) {
			result= false;
		}
		return result;
	}

	public boolean isStopDemandFromUser() {
		return stopDemandFromUser;
	}

	public void setStopDemandFromUser(boolean stopDemandFromUser) {
		this.stopDemandFromUser = stopDemandFromUser;
	}

	public boolean isMainProcessIsWorking() {
		return mainProcessIsWorking;
	}

	public void setMainProcessIsWorking(boolean mainProcessIsWorking) {
		this.mainProcessIsWorking = mainProcessIsWorking;
	}

	public int getMaxCommitsBeforeReconnect() {
		return maxCommitsBeforeReconnect;
	}

	public void setMaxCommitsBeforeReconnect(int maxCommitsBeforeReconnect) {
		this.maxCommitsBeforeReconnect = maxCommitsBeforeReconnect;
	}

	public TimeScale getTimeOfRestart() {
		return timeOfRestart;
	}

	public void setTimeOfRestart(TimeScale timeOfRestart) {
		this.timeOfRestart = timeOfRestart;
	}

	public LoadMode getMode() {
		return mode;
	}

	public void setMode(LoadMode mode) {
		this.mode = mode;
	}

	public String getDataInputDir() {
		return dataInputDir;
	}

	public void setDataInputDir(String dataInputDir) {
		this.dataInputDir = dataInputDir;
	}

	public boolean isUseDirRecursively() {
		return useDirRecursively;
	}

	public void setUseDirRecursively(boolean useDirRecursively) {
		this.useDirRecursively = useDirRecursively;
	}

	public boolean isUseExtFilter() {
		return useExtFilter;
	}

	public void setUseExtFilter(boolean useExtFilter) {
		this.useExtFilter = useExtFilter;
	}

	public String getSpecExt() {
		return specExt;
	}

	public void setSpecExt(String specExt) {
		this.specExt = specExt;
	}

	public Application getApplication() {
		return application;
	}
}
