/*
 * Static registry of program-wide settings, plus a few fixed tables, derived values and bit-mask
 * helpers. Settings live in private static fields behind static setters and, for many, static
 * getters; the plain setters store their argument unchecked. Any field read before its setter runs
 * holds its Java default of false, 0, 0.0 or null. SSTBuildOptions, SaveMeasOptions and
 * SrvGeneralOptions take their defaults from here, so these fields must be filled before those
 * objects are created or reset. Frequencies and distances are stored as Quantity objects and
 * converted on reading, and running modes are bit masks combined with OR.
 */
package IxreDor;

import General.CommonConst;
import General.TimeScale;
import General.Quantities.Quantity;
import General.Quantities.Units;

import IxreDor.Data.ScData.IncompleteMeas;

import java.awt.Color;
import java.io.File;

/**
 * Program-wide configuration registry. BRIRIRIX.SetConst.set() fills it at startup; application
 * identity and directories are inherited from CommonConst and shared with it.
 */
public class CoreConst extends CommonConst
{
	/**
	 * Each constant carries a display name, which getProject matches against the inherited project
	 * name, and a short name.
	 */
	public enum Project
	{
		/**
		 * The only constant, so getProject returns either DIGISONDE or null.
		 */
		DIGISONDE("Digisonde", "DPS");

		private final String name;
		private final String shortName;

		Project(String name, String shortName)
		{
			this.name = name;
			this.shortName = shortName;
		}

		/**
		 * Returns the display string given at construction, not the constant name:
		 * DIGISONDE.getName() returns "Digisonde" while name() returns "DIGISONDE".
		 */
		public String getName()
		{
			return name;
		}

		public String getShortName()
		{
			return shortName;
		}
	}

	/** Alert level of a housekeeping sensor value. */
	public enum SensAlert
	{
		/**
		 * Declaration order fixes ordinal() and compareTo: GO is 0 and NOGO_RED_LOW is 6, so
		 * reordering the constants changes both.
		 */
		GO, WARN, WARN_YELLOW_HIGH, WARN_YELLOW_LOW, NOGO, NOGO_RED_HIGH, NOGO_RED_LOW
	}

	/** Result of the embedded-configuration check: an ECEConst code and the fatal error text. */
	public static class ECCheckStatus
	{
		/**
		 * Plain public fields with no constructor: a new instance holds 0, which equals
		 * ECEConst.OK, and a null message until someone fills them.
		 */
		public int errorCode;
		public String fatalErrorMes;
	}

	/** Error codes of the embedded-configuration check. */
	public interface ECEConst
	{
		/**
		 * Interface fields are implicitly public static final, so these compile-time constants are
		 * inlined into the classes that use them, and a changed value needs those classes
		 * recompiled.
		 */
		int OK = 0;
		int MINOR_CARDS_FAILURE = 1;
		int FATAL_CARDS_FAILURE = 2;
	}

	/**
	 * The same object as Project.DIGISONDE, so == comparisons against either succeed.
	 */
	public static final Project PROJECT_DIGISONDE = Project.DIGISONDE;

	/**
	 * java.awt.Color objects are immutable, so no holder of these constants can alter them; they
	 * come in foreground and background pairs.
	 */
	public static final Color ALERT_OP_FGCOLOR = Color.white;
	public static final Color ALERT_OP_BGCOLOR = Color.red;
	public static final Color ATTENTION_OP_FGCOLOR = Color.black;
	public static final Color ATTENTION_OP_BGCOLOR = Color.yellow;
	public static final Color HAZARDOUS_OP_FGCOLOR = Color.yellow;
	/**
	 * This one and UNATTENDED_OP_BGCOLOR are built from red, green and blue components in the
	 * range 0 to 255 rather than taken from the Color presets.
	 */
	public static final Color HAZARDOUS_OP_BGCOLOR = new Color(160, 0, 0);
	public static final Color UNATTENDED_OP_FGCOLOR = Color.white;
	public static final Color UNATTENDED_OP_BGCOLOR = new Color(0, 128, 0);

	/** Indexed by connection type: 0 TCP/IP, 1 serial RS232, 2 UDP. */
	public static final String[] CONNECTION_TYPE_NAMES = {"TCP/IP", "RS232", "UDP"};
	public static final int[] RATES = {9600, 19200, 38400, 57600, 115200};
	/** Indexed by the bus operation code passed to AppSpecificForge.createPayloadCmdBus. */
	public static final String[] BUS_OPERATION_NAMES = {"Binary file", "Bus script"};
	/** Indexed by IxreDor.constants.Polarizations ordinal. */
	public static final String[] POL_NAMES = {"O", "X", "OX", "N/A"};

	// running modes: bits of the runningMode mask given to IxreDor_ControlPar
	private static final int INSTRUMENT_ONLINE_MODE_MASK = 1;
	/**
	 * Each mode has one bit (1, 2 and 4), so modes combine with OR: instrument online plus
	 * planning tools is 3, and all three together are 7.
	 */
	private static final int PLANNING_TOOLS_MODE_MASK = 2;
	private static final int OFFLINE_DATA_ANALYSIS_MODE_MASK = 4;
	/**
	 * The value 7, the union of the three bits; isLegalRunningMode rejects any mode with a bit
	 * outside it.
	 */
	private static final int ALL_MODES_MASK = INSTRUMENT_ONLINE_MODE_MASK | PLANNING_TOOLS_MODE_MASK | OFFLINE_DATA_ANALYSIS_MODE_MASK;

	/**
	 * Fixed here, unlike the fields set at startup; being private, it leaves the class only
	 * through getHistoryProgSchedPrefix.
	 */
	private static final String HISTORY_PROGSCHED_PREFIX = "progsched_";

	/**
	 * Raw type, so the accessors need the rawtypes suppression and callers get an unparameterized
	 * IxreDor_ControlPar; null until setCP runs.
	 */
	@SuppressWarnings("rawtypes")
	private static IxreDor_ControlPar cp;
	private static Thread splashThread;
	private static boolean autoSSTAdditionIsPossible;
	private static int incrementReceiverGain_dB;
	private static double idlePower_W;
	private static double overEstimatedIdlePower_W;
	/**
	 * Frequency and distance limits are kept as Quantity objects, each built by units.qy in the
	 * Units its setter was given and read back through get(Units).
	 */
	private static Quantity digitizingFrequency;
	private static Quantity minFreq;
	private static Quantity maxFreq;
	private static Quantity minLinCoarseFreqStep;
	private static Quantity maxLinCoarseFreqStep;
	private static Quantity minDistance;
	private static Quantity maxDistance;

	/**
	 * Protected, so outside the package only a subclass can instantiate it; every member is
	 * static, so no instance is needed to use it.
	 */
	protected CoreConst()
	{
	}

	/**
	 * Returns whatever setCP stored last, the same reference, or null before the first call.
	 */
	@SuppressWarnings("rawtypes")
	public static IxreDor_ControlPar getCP()
	{
		return cp;
	}

	@SuppressWarnings("rawtypes")
	public static void setCP(IxreDor_ControlPar value)
	{
		cp = value;
	}

	/**
	 * Linear, case-sensitive search over display names: a project name of "Digisonde" gives
	 * DIGISONDE, while "digisonde", any other text or null gives null.
	 */
	public static Project getProject()
	{
		for (Project p : Project.values())
		{
			if (p.getName().equals(getProjectName())) return p;
		}
		return null;
	}

	/**
	 * Only the offline-analysis bit, so a mode equal to this mask passes both isBrowserOnlyMode
	 * and isOfflineDataAnalysisMode.
	 */
	public static int getBrowserOnlyRunningModeMask()
	{
		return OFFLINE_DATA_ANALYSIS_MODE_MASK;
	}

	public static int getInstrumentOnlineRunningModeMask()
	{
		return INSTRUMENT_ONLINE_MODE_MASK;
	}

	public static int getPlanningToolsRunningModeMask()
	{
		return PLANNING_TOOLS_MODE_MASK;
	}

	/**
	 * Needs at least one bit and none outside the three: 3 and 7 pass, 0 fails the first test, and
	 * 9 fails the second because 9 & ~7 is 8.
	 */
	public static boolean isLegalRunningMode(int mode)
	{
		return mode != 0 && (mode & ~ALL_MODES_MASK) == 0;
	}

	/**
	 * Bit tests ignore the other bits: mode 5 counts as both instrument online and offline
	 * analysis.
	 */
	public static boolean isInstrumentOnlineMode(int mode)
	{
		return (mode & INSTRUMENT_ONLINE_MODE_MASK) != 0;
	}

	public static boolean isPlanningToolsMode(int mode)
	{
		return (mode & PLANNING_TOOLS_MODE_MASK) != 0;
	}

	public static boolean isOfflineDataAnalysisMode(int mode)
	{
		return (mode & OFFLINE_DATA_ANALYSIS_MODE_MASK) != 0;
	}

	/** Offline data analysis alone: no instrument and no planning tools. */
	public static boolean isBrowserOnlyMode(int mode)
	{
		// Equality rather than a bit test: mode 5 contains the offline bit but is not
		// browser-only.
		return mode == OFFLINE_DATA_ANALYSIS_MODE_MASK;
	}

	public static boolean isPlanningToolsOnlyMode(int mode)
	{
		// The same exact match: 2 passes, 3 does not.
		return mode == PLANNING_TOOLS_MODE_MASK;
	}

	/** Folder of the ini-file backup copies, created if missing. */
	public static String getBackupPath()
	{
		// Placed under CommonConst's user directory; mkdirs also creates missing parents and does
		// nothing if the folder already exists.
		File dir = new File(getUserDir(), "Backup");
		dir.mkdirs();
		return dir.getPath();
	}

	/** Folder of the old progsched files of the year of ts, created if missing. */
	public static File getHistoryPeriodPath(TimeScale ts)
	{
		// The year is formatted in UT, so a time just after UT midnight at the turn of a year
		// lands in the new year's folder even where local time is still in the old year.
		File dir = new File(new File(getUserDir(), "History"), ts.toFormatUT("yyyy"));
		dir.mkdirs();
		return dir;
	}

	public static String getHistoryProgSchedPrefix()
	{
		return HISTORY_PROGSCHED_PREFIX;
	}

	public static String getHistoryFileTimeFormat()
	{
		// Returns the format last given to setFileTimeFormat, or null before that.
		return fileTimeFormat;
	}

	public static Thread getSplashThread()
	{
		return splashThread;
	}

	/**
	 * Index into POL_NAMES by exact match: "OX" gives 2 and "N/A" gives 3, while "ox" or null
	 * gives -1.
	 */
	public static int getPolOXIdentByName(String name)
	{
		for (int i = 0; i < POL_NAMES.length; i++)
		{
			if (POL_NAMES[i].equals(name)) return i;
		}
		return -1;
	}

	// SetConst sets "Building", readers ask for "Addition": one value
	public static void setAutoSSTBuildingIsPossible(boolean value)
	{
		autoSSTAdditionIsPossible = value;
	}

	public static boolean getAutoSSTAdditionIsPossible()
	{
		// SrvGeneralOptions.setDefaults reads this as the initial auto-addition flag, so it must
		// be set before those options are built or reset.
		return autoSSTAdditionIsPossible;
	}

	// the setter keeps SetConst's spelling, the getter the readers' one: one value
	public static void setIncrementReceieverGain_dB(int value)
	{
		incrementReceiverGain_dB = value;
	}

	public static int getIncrementReceiverGain_dB()
	{
		return incrementReceiverGain_dB;
	}

	/** Energy awareness is not supported: no idle power is accounted. */
	public static double getIdlePower_W()
	{
		return idlePower_W;
	}

	public static double getOverEstimatedIdlePower_W()
	{
		return overEstimatedIdlePower_W;
	}

	public static int getCeilOfTickLength_ms()
	{
		// Rounds up: a tick of 1500 us gives 1.5 and so 2 ms, and 1001 us also gives 2; dividing
		// by 1000.0 keeps the fraction that integer division would lose.
		return (int) Math.ceil(tickLength_us / 1000.0);
	}

	public static int getSamplesInShortestInterpulsePeriod()
	{
		// Rounds to the nearest value: a 1000 us period sampled every 3.0 us gives 333.33,
		// returned as 333.
		return (int) Math.round(shortestInterpulsePeriod_us / samplingPeriod_us);
	}

	public static void setDigitizingFrequency(double value, Units units)
	{
		// units.qy makes a Quantity from the number in the given units; getDigitizingFrequency
		// reads it back through get(Units).
		digitizingFrequency = units.qy(value);
	}

	public static double getDigitizingFrequency(Units units)
	{
		// Throws NullPointerException if setDigitizingFrequency has not run, since the field
		// starts null.
		return digitizingFrequency.get(units);
	}

	public static void setMinFreq(double value, Units units)
	{
		minFreq = units.qy(value);
	}

	/** In getFreqCoarseUnits(). */
	public static int getMinFreq()
	{
		// Rounded to the nearest whole coarse unit: a reading of 1234.6 gives 1235 and 1234.4
		// gives 1234; both setMinFreq and setFreqCoarseUnits must have run.
		return (int) Math.round(minFreq.get(freqCoarseUnits));
	}

	public static double getMinFreq(Units units)
	{
		return minFreq.get(units);
	}

	public static void setMaxFreq(double value, Units units)
	{
		maxFreq = units.qy(value);
	}

	/** In getFreqCoarseUnits(). */
	public static int getMaxFreq()
	{
		// The same conversion and rounding as getMinFreq(), applied to the maximum.
		return (int) Math.round(maxFreq.get(freqCoarseUnits));
	}

	public static double getMaxFreq(Units units)
	{
		return maxFreq.get(units);
	}

	public static void setMinLinCoarseFreqStep(double value, Units units)
	{
		minLinCoarseFreqStep = units.qy(value);
	}

	/** In getFreqFineUnits(). */
	public static int getMinLinCoarseFreqStep()
	{
		// Uses the fine frequency unit, unlike the coarse unit of the frequency limits; halves
		// round up, so 2.5 gives 3.
		return (int) Math.round(minLinCoarseFreqStep.get(freqFineUnits));
	}

	public static void setMaxLinCoarseFreqStep(double value, Units units)
	{
		maxLinCoarseFreqStep = units.qy(value);
	}

	/** In getFreqFineUnits(). */
	public static int getMaxLinCoarseFreqStep()
	{
		// The same rounding as getMinLinCoarseFreqStep(), applied to the maximum step.
		return (int) Math.round(maxLinCoarseFreqStep.get(freqFineUnits));
	}

	public static void setMinDistance(double value, Units units)
	{
		minDistance = units.qy(value);
	}

	/** In getDistanceUnits(). */
	public static int getMinDistance()
	{
		// Distances go through distanceUnits; Math.round rounds halves upward, so 79.5 gives 80
		// and -0.5 gives 0.
		return (int) Math.round(minDistance.get(distanceUnits));
	}

	public static void setMaxDistance(double value, Units units)
	{
		maxDistance = units.qy(value);
	}

	/** In getDistanceUnits(). */
	public static int getMaxDistance()
	{
		// The same conversion as getMinDistance(), for the upper limit.
		return (int) Math.round(maxDistance.get(distanceUnits));
	}

	// ---------------- values set by BRIRIRIX.SetConst

	private static String embeddedApplicationName;
	/**
	 * From here on, each setting has a private static field, a setter that stores its argument as
	 * given and, for some, a getter; a getter called before its setter returns false, 0, 0.0 or
	 * null.
	 */
	public static String getEmbeddedApplicationName() { return embeddedApplicationName; }
	public static void setEmbeddedApplicationName(String value) { embeddedApplicationName = value; }
	private static int embeddedMajorVersionNumber;
	public static int getEmbeddedMajorVersionNumber() { return embeddedMajorVersionNumber; }
	public static void setEmbeddedMajorVersionNumber(int value) { embeddedMajorVersionNumber = value; }
	private static int embeddedMinorVersionNumber;
	public static int getEmbeddedMinorVersionNumber() { return embeddedMinorVersionNumber; }
	public static void setEmbeddedMinorVersionNumber(int value) { embeddedMinorVersionNumber = value; }
	private static String fileTimeFormat;
	public static void setFileTimeFormat(String value) { fileTimeFormat = value; }
	private static String dateFormatOneDayPattern;
	public static void setDateFormatOneDayPattern(String value) { dateFormatOneDayPattern = value; }
	private static String dateFormatIndividualPattern;
	public static void setDateFormatIndividualPattern(String value) { dateFormatIndividualPattern = value; }
	private static String dateFormatLookPattern;
	public static void setDateFormatLookPattern(String value) { dateFormatLookPattern = value; }
	private static String[][] groupedFileExtensions;
	/**
	 * Returns the stored two-level array itself, not a copy, so a caller that writes into it
	 * changes what every later reader sees.
	 */
	public static String[][] getGroupedFileExtensions() { return groupedFileExtensions; }
	public static void setGroupedFileExtensions(String[][] value) { groupedFileExtensions = value; }
	private static char[][] charIdentsForProducts;
	/**
	 * Shared in the same way as the file-extension table: the char rows come back as stored.
	 */
	public static char[][] getCharIdentsForProducts() { return charIdentsForProducts; }
	public static void setCharIdentsForProducts(char[][] value) { charIdentsForProducts = value; }
	private static String[][] namesForProducts;
	public static String[][] getNamesForProducts() { return namesForProducts; }
	public static void setNamesForProducts(String[][] value) { namesForProducts = value; }
	private static int[][][] finalStepsForProducts;
	/**
	 * Three levels deep; Java arrays of arrays need not be rectangular, so rows at each level may
	 * differ in length.
	 */
	public static int[][][] getFinalStepsForProducts() { return finalStepsForProducts; }
	public static void setFinalStepsForProducts(int[][][] value) { finalStepsForProducts = value; }
	private static int[][] parentIndexesForProducts;
	public static int[][] getParentIndexesForProducts() { return parentIndexesForProducts; }
	public static void setParentIndexesForProducts(int[][] value) { parentIndexesForProducts = value; }
	private static String[] allMixedFileExtensions;
	/**
	 * One flat array, returned as stored.
	 */
	public static String[] getAllMixedFileExtensions() { return allMixedFileExtensions; }
	public static void setAllMixedFileExtensions(String[] value) { allMixedFileExtensions = value; }
	private static String fileExtRawData;
	public static void setFileExtRawData(String value) { fileExtRawData = value; }
	private static String fileExtTimeDomainData;
	public static void setFileExtTimeDomainData(String value) { fileExtTimeDomainData = value; }
	private static String fileExtDopplerData;
	public static void setFileExtDopplerData(String value) { fileExtDopplerData = value; }
	private static String fileExtIonogramData;
	public static void setFileExtIonogramData(String value) { fileExtIonogramData = value; }
	public static String getFileExtIonogramData() { return fileExtIonogramData; }
	private static boolean tcpipEnabled;
	/**
	 * The three connection switches are independent booleans, so any mix of TCP/IP, serial and UDP
	 * may be enabled at once.
	 */
	public static boolean getTCPIPEnabled() { return tcpipEnabled; }
	public static void setTCPIPEnabled(boolean value) { tcpipEnabled = value; }
	private static boolean serialEnabled;
	public static boolean getSerialEnabled() { return serialEnabled; }
	public static void setSerialEnabled(boolean value) { serialEnabled = value; }
	private static boolean udpEnabled;
	public static boolean getUDPEnabled() { return udpEnabled; }
	public static void setUDPEnabled(boolean value) { udpEnabled = value; }
	private static boolean listenOnlyEnabled;
	public static boolean getListenOnlyEnabled() { return listenOnlyEnabled; }
	public static void setListenOnlyEnabled(boolean value) { listenOnlyEnabled = value; }
	private static boolean packetLogSupported;
	public static boolean getPacketLogSupported() { return packetLogSupported; }
	public static void setPacketLogSupported(boolean value) { packetLogSupported = value; }
	private static int defaultConnectionType;
	/**
	 * A connection type, which becomes a display name when used as an index into
	 * CONNECTION_TYPE_NAMES.
	 */
	public static int getDefaultConnectionType() { return defaultConnectionType; }
	public static void setDefaultConnectionType(int value) { defaultConnectionType = value; }
	private static String ipAddresss;
	public static String getIPAddresss() { return ipAddresss; }
	public static void setIPAddresss(String value) { ipAddresss = value; }
	private static int port;
	public static int getPort() { return port; }
	public static void setPort(int value) { port = value; }
	private static String serialPortName;
	public static String getSerialPortName() { return serialPortName; }
	public static void setSerialPortName(String value) { serialPortName = value; }
	private static int serialPortRate;
	public static int getSerialPortRate() { return serialPortRate; }
	public static void setSerialPortRate(int value) { serialPortRate = value; }
	private static int commTimeout;
	public static int getCommTimeout() { return commTimeout; }
	public static void setCommTimeout(int value) { commTimeout = value; }
	private static int handshakeAtConnect;
	public static void setHandshakeAtConnect(int value) { handshakeAtConnect = value; }
	private static boolean askForConfigurationAtConnect;
	public static boolean getAskForConfigurationAtConnect() { return askForConfigurationAtConnect; }
	public static void setAskForConfigurationAtConnect(boolean value) { askForConfigurationAtConnect = value; }
	private static int waitForConfiguration_ms;
	public static int getWaitForConfiguration_ms() { return waitForConfiguration_ms; }
	public static void setWaitForConfiguration_ms(int value) { waitForConfiguration_ms = value; }
	private static int packetMaxLength;
	public static void setPacketMaxLength(int value) { packetMaxLength = value; }
	private static int packetWrapperLength;
	public static void setPacketWrapperLength(int value) { packetWrapperLength = value; }
	private static int payloadMaxLength;
	public static int getPayloadMaxLength() { return payloadMaxLength; }
	public static void setPayloadMaxLength(int value) { payloadMaxLength = value; }
	private static int payloadMinLength;
	public static int getPayloadMinLength() { return payloadMinLength; }
	public static void setPayloadMinLength(int value) { payloadMinLength = value; }
	private static boolean escCountdownPacketPossible;
	public static boolean getESCCountdownPacketPossible() { return escCountdownPacketPossible; }
	public static void setESCCountdownPacketPossible(boolean value) { escCountdownPacketPossible = value; }
	private static boolean maintainChannelEqualizing;
	public static boolean getMaintainChannelEqualizing() { return maintainChannelEqualizing; }
	public static void setMaintainChannelEqualizing(boolean value) { maintainChannelEqualizing = value; }
	private static boolean appendCEQDataToPreface;
	public static boolean getAppendCEQDataToPreface() { return appendCEQDataToPreface; }
	public static void setAppendCEQDataToPreface(boolean value) { appendCEQDataToPreface = value; }
	private static boolean maintainTwinFreqs;
	public static void setMaintainTwinFreqs(boolean value) { maintainTwinFreqs = value; }
	private static int maxNumberOfAntennas;
	public static int getMaxNumberOfAntennas() { return maxNumberOfAntennas; }
	public static void setMaxNumberOfAntennas(int value) { maxNumberOfAntennas = value; }
	private static boolean ampSwFreqsSupported;
	public static void setAmpSwFreqsSupported(boolean value) { ampSwFreqsSupported = value; }
	private static Units ampSwFreqsUnits;
	public static void setAmpSwFreqsUnits(Units value) { ampSwFreqsUnits = value; }
	private static boolean energyAwarenessSupported;
	public static boolean getEnergyAwarenessSupported() { return energyAwarenessSupported; }
	public static void setEnergyAwarenessSupported(boolean value) { energyAwarenessSupported = value; }
	private static String measurementSignature;
	public static void setMeasurementSignature(String value) { measurementSignature = value; }
	private static String hkSignature;
	public static void setHKSignature(String value) { hkSignature = value; }
	private static int[] umssVersions;
	public static void setUMSSVersions(int[] value) { umssVersions = value; }
	private static int[] umshVersions;
	public static void setUMSHVersions(int[] value) { umshVersions = value; }
	private static int[] prefaceVersions;
	/**
	 * The version arrays here and below are returned as stored, so changes made through them are
	 * seen by every reader.
	 */
	public static int[] getPrefaceVersions() { return prefaceVersions; }
	public static void setPrefaceVersions(int[] value) { prefaceVersions = value; }
	private static int[] programVersions;
	public static int[] getProgramVersions() { return programVersions; }
	public static void setProgramVersions(int[] value) { programVersions = value; }
	private static int programSubversion;
	public static int getProgramSubversion() { return programSubversion; }
	public static void setProgramSubversion(int value) { programSubversion = value; }
	private static boolean maintainProcParamsInPreface;
	public static boolean getMaintainProcParamsInPreface() { return maintainProcParamsInPreface; }
	public static void setMaintainProcParamsInPreface(boolean value) { maintainProcParamsInPreface = value; }
	private static boolean globalProcParamsForOfflineProcessingEnabled;
	public static void setGlobalProcParamsForOfflineProcessingEnabled(boolean value) { globalProcParamsForOfflineProcessingEnabled = value; }
	private static boolean controlOverSaveMeasOptionsPossible;
	public static void setControlOverSaveMeasOptionsPossible(boolean value) { controlOverSaveMeasOptionsPossible = value; }
	private static boolean sstExtensionExists;
	public static boolean getSSTExtensionExists() { return sstExtensionExists; }
	public static void setSSTExtensionExists(boolean value) { sstExtensionExists = value; }
	private static boolean scheduleSSTExtensionSetExists;
	public static boolean getScheduleSSTExtensionSetExists() { return scheduleSSTExtensionSetExists; }
	public static void setScheduleSSTExtensionSetExists(boolean value) { scheduleSSTExtensionSetExists = value; }
	private static int numberOfBytesForPacketLengthField;
	public static int getNumberOfBytesForPacketLengthField() { return numberOfBytesForPacketLengthField; }
	public static void setNumberOfBytesForPacketLengthField(int value) { numberOfBytesForPacketLengthField = value; }
	private static long maxNumberOfPacketsInSequence;
	/**
	 * The packet, group and databin limits are longs, so values above Integer.MAX_VALUE fit;
	 * narrowing them to int can truncate.
	 */
	public static long getMaxNumberOfPacketsInSequence() { return maxNumberOfPacketsInSequence; }
	public static void setMaxNumberOfPacketsInSequence(long value) { maxNumberOfPacketsInSequence = value; }
	private static long maxNumberOfGroupsInPacket;
	public static long getMaxNumberOfGroupsInPacket() { return maxNumberOfGroupsInPacket; }
	public static void setMaxNumberOfGroupsInPacket(long value) { maxNumberOfGroupsInPacket = value; }
	private static long maxNumberOfGroupsInMeasurement;
	public static long getMaxNumberOfGroupsInMeasurement() { return maxNumberOfGroupsInMeasurement; }
	public static void setMaxNumberOfGroupsInMeasurement(long value) { maxNumberOfGroupsInMeasurement = value; }
	private static long maxNumberOfDatabinsInGroup;
	public static long getMaxNumberOfDatabinsInGroup() { return maxNumberOfDatabinsInGroup; }
	public static void setMaxNumberOfDatabinsInGroup(long value) { maxNumberOfDatabinsInGroup = value; }
	private static long maxNumberOfDatabinsInPacket;
	public static long getMaxNumberOfDatabinsInPacket() { return maxNumberOfDatabinsInPacket; }
	public static void setMaxNumberOfDatabinsInPacket(long value) { maxNumberOfDatabinsInPacket = value; }
	private static boolean terminateOnFatalErrorsIsPossible;
	public static void setTerminateOnFatalErrorsIsPossible(boolean value) { terminateOnFatalErrorsIsPossible = value; }
	private static boolean autogainTechniqueEnabled;
	public static boolean getAutogainTechniqueEnabled() { return autogainTechniqueEnabled; }
	public static void setAutogainTechniqueEnabled(boolean value) { autogainTechniqueEnabled = value; }
	private static int numberOfReceiverGainCodes;
	public static int getNumberOfReceiverGainCodes() { return numberOfReceiverGainCodes; }
	public static void setNumberOfReceiverGainCodes(int value) { numberOfReceiverGainCodes = value; }
	private static int zeroCodeReceiverGain_dB;
	public static int getZeroCodeReceiverGain_dB() { return zeroCodeReceiverGain_dB; }
	public static void setZeroCodeReceiverGain_dB(int value) { zeroCodeReceiverGain_dB = value; }
	private static boolean escCalculateSaturationEnabled;
	public static boolean getESCCalculateSaturationEnabled() { return escCalculateSaturationEnabled; }
	public static void setESCCalculateSaturationEnabled(boolean value) { escCalculateSaturationEnabled = value; }
	private static boolean directionCalculatorEnabled;
	public static void setDirectionCalculatorEnabled(boolean value) { directionCalculatorEnabled = value; }
	private static boolean builtinFreqsEnabled;
	public static void setBuiltinFreqsEnabled(boolean value) { builtinFreqsEnabled = value; }
	private static int[] builtinFreqs_kHz;
	public static void setBuiltinFreqs_kHz(int[] value) { builtinFreqs_kHz = value; }
	private static boolean debugFrequency;
	public static void setDebugFrequency(boolean value) { debugFrequency = value; }
	private static Units debugFrequencyUnits;
	public static Units getDebugFrequencyUnits() { return debugFrequencyUnits; }
	public static void setDebugFrequencyUnits(Units value) { debugFrequencyUnits = value; }
	private static int debugFrequencyNOfBytes;
	public static int getDebugFrequencyNOfBytes() { return debugFrequencyNOfBytes; }
	public static void setDebugFrequencyNOfBytes(int value) { debugFrequencyNOfBytes = value; }
	private static TimeScale minPossibleTime;
	public static void setMinPossibleTime(TimeScale value) { minPossibleTime = value; }
	private static TimeScale maxPossibleTime;
	public static void setMaxPossibleTime(TimeScale value) { maxPossibleTime = value; }
	private static boolean debugPolarization;
	public static void setDebugPolarization(boolean value) { debugPolarization = value; }
	private static boolean debugCode;
	public static void setDebugCode(boolean value) { debugCode = value; }
	private static int udpMaxSize;
	public static void setUDPMaxSize(int value) { udpMaxSize = value; }
	private static byte[] preamble;
	/**
	 * The byte array is returned as stored, so a byte changed through it changes the preamble for
	 * everyone.
	 */
	public static byte[] getPreamble() { return preamble; }
	public static void setPreamble(byte[] value) { preamble = value; }
	private static int embeddedSoftwareMaxSize;
	public static void setEmbeddedSoftwareMaxSize(int value) { embeddedSoftwareMaxSize = value; }
	private static int payloadTypeUnknown;
	public static void setPayloadTypeUnknown(int value) { payloadTypeUnknown = value; }
	private static int payloadTypePM;
	public static int getPayloadTypePM() { return payloadTypePM; }
	public static void setPayloadTypePM(int value) { payloadTypePM = value; }
	private static int pmExpired_ms;
	public static int getPMExpired_ms() { return pmExpired_ms; }
	public static void setPMExpired_ms(int value) { pmExpired_ms = value; }
	private static boolean outputSyncNeeded;
	public static boolean getOutputSyncNeeded() { return outputSyncNeeded; }
	public static void setOutputSyncNeeded(boolean value) { outputSyncNeeded = value; }
	private static int waitPeriodThreshold_ms;
	public static void setWaitPeriodThreshold_ms(int value) { waitPeriodThreshold_ms = value; }
	private static int bytesPerBusAddress;
	public static void setBytesPerBusAddress(int value) { bytesPerBusAddress = value; }
	private static int bytesPerBusData;
	public static void setBytesPerBusData(int value) { bytesPerBusData = value; }
	private static boolean pciDevelopmentEnabled;
	public static boolean getPCIDevelopmentEnabled() { return pciDevelopmentEnabled; }
	public static void setPCIDevelopmentEnabled(boolean value) { pciDevelopmentEnabled = value; }
	private static int bytesPerPCIAddress;
	public static void setBytesPerPCIAddress(int value) { bytesPerPCIAddress = value; }
	private static int bytesPerPCIData;
	public static void setBytesPerPCIData(int value) { bytesPerPCIData = value; }
	private static String busScriptSignature;
	public static void setBusScriptSignature(String value) { busScriptSignature = value; }
	private static int[] readBusAddr;
	public static void setReadBusAddr(int[] value) { readBusAddr = value; }
	private static String[] readBusAddrNames;
	public static void setReadBusAddrNames(String[] value) { readBusAddrNames = value; }
	private static int[] writeBusAddr;
	public static void setWriteBusAddr(int[] value) { writeBusAddr = value; }
	private static String[] writeBusAddrNames;
	public static void setWriteBusAddrNames(String[] value) { writeBusAddrNames = value; }
	private static int minMaxHeap_MB;
	public static void setMinMaxHeap_MB(int value) { minMaxHeap_MB = value; }
	private static int maxProcessingAccumulativeNumber;
	public static int getMaxProcessingAccumulativeNumber() { return maxProcessingAccumulativeNumber; }
	public static void setMaxProcessingAccumulativeNumber(int value) { maxProcessingAccumulativeNumber = value; }
	private static int processingQueueMaxSize;
	public static int getProcessingQueueMaxSize() { return processingQueueMaxSize; }
	public static void setProcessingQueueMaxSize(int value) { processingQueueMaxSize = value; }
	private static int processingQueueAlertSize;
	public static int getProcessingQueueAlertSize() { return processingQueueAlertSize; }
	public static void setProcessingQueueAlertSize(int value) { processingQueueAlertSize = value; }
	private static int processingQueueDangerousSize;
	public static int getProcessingQueueDangerousSize() { return processingQueueDangerousSize; }
	public static void setProcessingQueueDangerousSize(int value) { processingQueueDangerousSize = value; }
	private static int maxNumberOfEchoBins;
	public static void setMaxNumberOfEchoBins(int value) { maxNumberOfEchoBins = value; }
	private static int maxNumberOfPrograms;
	public static int getMaxNumberOfPrograms() { return maxNumberOfPrograms; }
	public static void setMaxNumberOfPrograms(int value) { maxNumberOfPrograms = value; }
	private static int maxNumberOfSchedules;
	public static int getMaxNumberOfSchedules() { return maxNumberOfSchedules; }
	public static void setMaxNumberOfSchedules(int value) { maxNumberOfSchedules = value; }
	private static int maxEntriesInSchedule;
	public static int getMaxEntriesInSchedule() { return maxEntriesInSchedule; }
	public static void setMaxEntriesInSchedule(int value) { maxEntriesInSchedule = value; }
	private static int maxNumberOfMetaSchedules;
	public static int getMaxNumberOfMetaSchedules() { return maxNumberOfMetaSchedules; }
	public static void setMaxNumberOfMetaSchedules(int value) { maxNumberOfMetaSchedules = value; }
	private static int maxEntriesInMetaSchedule;
	public static int getMaxEntriesInMetaSchedule() { return maxEntriesInMetaSchedule; }
	public static void setMaxEntriesInMetaSchedule(int value) { maxEntriesInMetaSchedule = value; }
	private static int maxNumberOfSSTExtensionsInSet;
	public static int getMaxNumberOfSSTExtensionsInSet() { return maxNumberOfSSTExtensionsInSet; }
	public static void setMaxNumberOfSSTExtensionsInSet(int value) { maxNumberOfSSTExtensionsInSet = value; }
	private static int maxNumberOfSSTs;
	public static int getMaxNumberOfSSTs() { return maxNumberOfSSTs; }
	public static void setMaxNumberOfSSTs(int value) { maxNumberOfSSTs = value; }
	private static int maxNumberOfSchedulingRules;
	public static int getMaxNumberOfSchedulingRules() { return maxNumberOfSchedulingRules; }
	public static void setMaxNumberOfSchedulingRules(int value) { maxNumberOfSchedulingRules = value; }
	private static int maxNumberOfCampaigns;
	public static int getMaxNumberOfCampaigns() { return maxNumberOfCampaigns; }
	public static void setMaxNumberOfCampaigns(int value) { maxNumberOfCampaigns = value; }
	private static int maxVersionOfPROGSCHD;
	public static void setMaxVersionOfPROGSCHD(int value) { maxVersionOfPROGSCHD = value; }
	private static int maxSizeOfFreqFlexTable;
	public static int getMaxSizeOfFreqFlexTable() { return maxSizeOfFreqFlexTable; }
	public static void setMaxSizeOfFreqFlexTable(int value) { maxSizeOfFreqFlexTable = value; }
	private static int maxNumberOfRFIntervals;
	public static void setMaxNumberOfRFIntervals(int value) { maxNumberOfRFIntervals = value; }
	private static int maxLogNumberOfRepeats;
	public static int getMaxLogNumberOfRepeats() { return maxLogNumberOfRepeats; }
	public static void setMaxLogNumberOfRepeats(int value) { maxLogNumberOfRepeats = value; }
	private static boolean twoRFILSupportEnabled;
	public static void setTwoRFILSupportEnabled(boolean value) { twoRFILSupportEnabled = value; }
	private static boolean antennaDamageSupportEnabled;
	public static void setAntennaDamageSupportEnabled(boolean value) { antennaDamageSupportEnabled = value; }
	private static boolean dataVersioningSupportEnabled;
	public static boolean getDataVersioningSupportEnabled() { return dataVersioningSupportEnabled; }
	public static void setDataVersioningSupportEnabled(boolean value) { dataVersioningSupportEnabled = value; }
	private static int tickLength_us;
	/**
	 * Feeds getCeilOfTickLength_ms; while it is still 0, that method returns 0.
	 */
	public static void setTickLength_us(int value) { tickLength_us = value; }
	private static Units shortestInterpulsePeriodUnits;
	public static Units getShortestInterpulsePeriodUnits() { return shortestInterpulsePeriodUnits; }
	public static void setShortestInterpulsePeriodUnits(Units value) { shortestInterpulsePeriodUnits = value; }
	private static int maxInterpulsePeriod;
	public static int getMaxInterpulsePeriod() { return maxInterpulsePeriod; }
	public static void setMaxInterpulsePeriod(int value) { maxInterpulsePeriod = value; }
	private static int shortestInterpulsePeriod_us;
	public static int getShortestInterpulsePeriod_us() { return shortestInterpulsePeriod_us; }
	/**
	 * Numerator of getSamplesInShortestInterpulsePeriod; an int, but divided by the double
	 * sampling period, so the division is done in floating point.
	 */
	public static void setShortestInterpulsePeriod_us(int value) { shortestInterpulsePeriod_us = value; }
	private static double samplingPeriod_us;
	public static double getSamplingPeriod_us() { return samplingPeriod_us; }
	/**
	 * Denominator of that same calculation.
	 */
	public static void setSamplingPeriod_us(double value) { samplingPeriod_us = value; }
	private static double representativeRange_km;
	public static void setRepresentativeRange_km(double value) { representativeRange_km = value; }
	private static double representativeZoomMinFreq_kHz;
	public static double getRepresentativeZoomMinFreq_kHz() { return representativeZoomMinFreq_kHz; }
	public static void setRepresentativeZoomMinFreq_kHz(double value) { representativeZoomMinFreq_kHz = value; }
	private static double representativeZoomMaxFreq_kHz;
	public static double getRepresentativeZoomMaxFreq_kHz() { return representativeZoomMaxFreq_kHz; }
	public static void setRepresentativeZoomMaxFreq_kHz(double value) { representativeZoomMaxFreq_kHz = value; }
	private static double representativeZoomMinRange_km;
	public static double getRepresentativeZoomMinRange_km() { return representativeZoomMinRange_km; }
	public static void setRepresentativeZoomMinRange_km(double value) { representativeZoomMinRange_km = value; }
	private static double representativeZoomMaxRange_km;
	public static double getRepresentativeZoomMaxRange_km() { return representativeZoomMaxRange_km; }
	public static void setRepresentativeZoomMaxRange_km(double value) { representativeZoomMaxRange_km = value; }
	private static double representativeZoomMaxAmp;
	public static double getRepresentativeZoomMaxAmp() { return representativeZoomMaxAmp; }
	public static void setRepresentativeZoomMaxAmp(double value) { representativeZoomMaxAmp = value; }
	private static boolean escProtocolVersionMaintained;
	public static boolean getESCProtocolVersionMaintained() { return escProtocolVersionMaintained; }
	public static void setESCProtocolVersionMaintained(boolean value) { escProtocolVersionMaintained = value; }
	private static boolean escMinorVersionMaintained;
	public static boolean getESCMinorVersionMaintained() { return escMinorVersionMaintained; }
	public static void setESCMinorVersionMaintained(boolean value) { escMinorVersionMaintained = value; }
	private static boolean progschedVersionMaintained;
	public static boolean getProgschedVersionMaintained() { return progschedVersionMaintained; }
	public static void setProgschedVersionMaintained(boolean value) { progschedVersionMaintained = value; }
	private static boolean rfilVersionMaintained;
	public static boolean getRFILVersionMaintained() { return rfilVersionMaintained; }
	public static void setRFILVersionMaintained(boolean value) { rfilVersionMaintained = value; }
	private static boolean batteryStatusMaintained;
	public static boolean getBatteryStatusMaintained() { return batteryStatusMaintained; }
	public static void setBatteryStatusMaintained(boolean value) { batteryStatusMaintained = value; }
	private static boolean fileChannelCommandingEnabled;
	public static boolean getFileChannelCommandingEnabled() { return fileChannelCommandingEnabled; }
	public static void setFileChannelCommandingEnabled(boolean value) { fileChannelCommandingEnabled = value; }
	private static String[] fileChannelFileNames;
	public static String[] getFileChannelFileNames() { return fileChannelFileNames; }
	public static void setFileChannelFileNames(String[] value) { fileChannelFileNames = value; }
	private static String operationalStateName;
	public static String getOperationalStateName() { return operationalStateName; }
	public static void setOperationalStateName(String value) { operationalStateName = value; }
	private static boolean snapToTimeGridIsPossible;
	/**
	 * Separate from the default below: SSTBuildOptions.setDefaults reads getSnapToTimeGridDefault,
	 * not this flag.
	 */
	public static boolean getSnapToTimeGridIsPossible() { return snapToTimeGridIsPossible; }
	public static void setSnapToTimeGridIsPossible(boolean value) { snapToTimeGridIsPossible = value; }
	private static boolean snapToTimeGridDefault;
	/**
	 * Initial snapToTimeGridEnabled of every SSTBuildOptions reset after this is set.
	 */
	public static boolean getSnapToTimeGridDefault() { return snapToTimeGridDefault; }
	public static void setSnapToTimeGridDefault(boolean value) { snapToTimeGridDefault = value; }
	private static boolean snapCampaignsToTimeGridDefault;
	/**
	 * Initial snapCampaignsToTimeGridEnabled of SSTBuildOptions.
	 */
	public static boolean getSnapCampaignsToTimeGridDefault() { return snapCampaignsToTimeGridDefault; }
	public static void setSnapCampaignsToTimeGridDefault(boolean value) { snapCampaignsToTimeGridDefault = value; }
	private static boolean defaultAltitudeForDayNightModelIsPossible;
	public static void setDefaultAltitudeForDayNightModelIsPossible(boolean value) { defaultAltitudeForDayNightModelIsPossible = value; }
	private static double initialDefaultAltitudeForDayNightModel_km;
	/**
	 * Seeds SSTBuildOptions.defaultAltitude_km on each setDefaults; 0.0 until set.
	 */
	public static double getInitialDefaultAltitudeForDayNightModel_km() { return initialDefaultAltitudeForDayNightModel_km; }
	public static void setInitialDefaultAltitudeForDayNightModel_km(double value) { initialDefaultAltitudeForDayNightModel_km = value; }
	private static boolean sstManualEditorExtensionExists;
	public static void setSSTManualEditorExtensionExists(boolean value) { sstManualEditorExtensionExists = value; }
	private static boolean groupDataByDayFoldersEnabled;
	public static boolean getGroupDataByDayFoldersEnabled() { return groupDataByDayFoldersEnabled; }
	/**
	 * This flag and the next two seed the matching grouping settings in
	 * SaveMeasOptions.setDefaults.
	 */
	public static void setGroupDataByDayFoldersEnabled(boolean value) { groupDataByDayFoldersEnabled = value; }
	private static boolean groupDataByTypeFoldersEnabled;
	public static boolean getGroupDataByTypeFoldersEnabled() { return groupDataByTypeFoldersEnabled; }
	public static void setGroupDataByTypeFoldersEnabled(boolean value) { groupDataByTypeFoldersEnabled = value; }
	private static boolean groupDataByDayFirstEnabled;
	public static boolean getGroupDataByDayFirstEnabled() { return groupDataByDayFirstEnabled; }
	public static void setGroupDataByDayFirstEnabled(boolean value) { groupDataByDayFirstEnabled = value; }
	private static String stationIsNotSetMsg;
	public static String getStationIsNotSetMsg() { return stationIsNotSetMsg; }
	public static void setStationIsNotSetMsg(String value) { stationIsNotSetMsg = value; }
	private static Units freqCoarseUnits;
	/**
	 * Target unit of getMinFreq() and getMaxFreq(), which round into it.
	 */
	public static Units getFreqCoarseUnits() { return freqCoarseUnits; }
	public static void setFreqCoarseUnits(Units value) { freqCoarseUnits = value; }
	private static Units freqFineUnits;
	/**
	 * Target unit of the two linear coarse step getters.
	 */
	public static Units getFreqFineUnits() { return freqFineUnits; }
	public static void setFreqFineUnits(Units value) { freqFineUnits = value; }
	private static Units[] freqHumanCoarseUnits;
	/**
	 * Arrays of Units, handed out as stored.
	 */
	public static Units[] getFreqHumanCoarseUnits() { return freqHumanCoarseUnits; }
	public static void setFreqHumanCoarseUnits(Units[] value) { freqHumanCoarseUnits = value; }
	private static Units[] freqHumanFineUnits;
	public static Units[] getFreqHumanFineUnits() { return freqHumanFineUnits; }
	public static void setFreqHumanFineUnits(Units[] value) { freqHumanFineUnits = value; }
	private static Units freqForIonoPresentationUnits;
	public static void setFreqForIonoPresentationUnits(Units value) { freqForIonoPresentationUnits = value; }
	private static Units freqOffsetUnits;
	public static Units getFreqOffsetUnits() { return freqOffsetUnits; }
	public static void setFreqOffsetUnits(Units value) { freqOffsetUnits = value; }
	private static Units distanceUnits;
	/**
	 * Target unit of getMinDistance() and getMaxDistance().
	 */
	public static Units getDistanceUnits() { return distanceUnits; }
	public static void setDistanceUnits(Units value) { distanceUnits = value; }
	private static Units minimalDistanceUnits;
	public static void setMinimalDistanceUnits(Units value) { minimalDistanceUnits = value; }
	private static Units[] distanceHumanUnits;
	public static void setDistanceHumanUnits(Units[] value) { distanceHumanUnits = value; }
	private static Units distanceForIonoPresentationUnits;
	public static void setDistanceForIonoPresentationUnits(Units value) { distanceForIonoPresentationUnits = value; }
	private static Units freqReportFrequencyUnits;
	public static void setFreqReportFrequencyUnits(Units value) { freqReportFrequencyUnits = value; }
	private static Units freqReportHalfBandUnits;
	public static void setFreqReportHalfBandUnits(Units value) { freqReportHalfBandUnits = value; }
	private static Units freqReportThresholdMergeIntervalUnits;
	public static void setFreqReportThresholdMergeIntervalUnits(Units value) { freqReportThresholdMergeIntervalUnits = value; }
	private static boolean polarizationEnabled;
	public static void setPolarizationEnabled(boolean value) { polarizationEnabled = value; }
	private static boolean uniqueStationProject;
	public static boolean getUniqueStationProject() { return uniqueStationProject; }
	public static void setUniqueStationProject(boolean value) { uniqueStationProject = value; }
	private static int minStationID;
	public static void setMinStationID(int value) { minStationID = value; }
	private static int maxStationID;
	public static void setMaxStationID(int value) { maxStationID = value; }
	private static String stationsDir;
	public static void setStationsDir(String value) { stationsDir = value; }
	private static String stationFileExt;
	public static void setStationFileExt(String value) { stationFileExt = value; }
	private static int opCodeSounding;
	public static int getOpCodeSounding() { return opCodeSounding; }
	public static void setOpCodeSounding(int value) { opCodeSounding = value; }
	private static boolean saveOnlyRawData;
	public static void setSaveOnlyRawData(boolean value) { saveOnlyRawData = value; }
	private static boolean dataProcessingDrivenByProgram;
	public static boolean getDataProcessingDrivenByProgram() { return dataProcessingDrivenByProgram; }
	public static void setDataProcessingDrivenByProgram(boolean value) { dataProcessingDrivenByProgram = value; }
	private static int numberOfOperations;
	/**
	 * Stored apart from the operation arrays below, whose lengths are set by their own setters.
	 */
	public static int getNumberOfOperations() { return numberOfOperations; }
	public static void setNumberOfOperations(int value) { numberOfOperations = value; }
	private static String[] operationMnems;
	/**
	 * The mnemonics, names and descriptions are three separate arrays, each returned as stored.
	 */
	public static String[] getOperationMnems() { return operationMnems; }
	public static void setOperationMnems(String[] value) { operationMnems = value; }
	private static String[] operationNames;
	public static String[] getOperationNames() { return operationNames; }
	public static void setOperationNames(String[] value) { operationNames = value; }
	private static String[] operationDescs;
	public static String[] getOperationDescs() { return operationDescs; }
	public static void setOperationDescs(String[] value) { operationDescs = value; }
	private static boolean[] operationVisibleToOperator;
	/**
	 * Looks up one entry rather than returning the array: an opCode outside 0 to length minus 1
	 * throws ArrayIndexOutOfBoundsException, and any call before the setter throws
	 * NullPointerException.
	 */
	public static boolean getOperationVisibleToOperator(int opCode) { return operationVisibleToOperator[opCode]; }
	public static void setOperationVisibleToOperator(boolean[] value) { operationVisibleToOperator = value; }
	private static Color[] operationColorCodes;
	/**
	 * Each Color is immutable, but the array is shared, so replacing an element changes it for all
	 * readers.
	 */
	public static Color[] getOperationColorCodes() { return operationColorCodes; }
	public static void setOperationColorCodes(Color[] value) { operationColorCodes = value; }
	private static Color optionalColorCode;
	public static void setOptionalColorCode(Color value) { optionalColorCode = value; }
	private static Color[] scheduleBackgroundColorCodes;
	public static Color[] getScheduleBackgroundColorCodes() { return scheduleBackgroundColorCodes; }
	public static void setScheduleBackgroundColorCodes(Color[] value) { scheduleBackgroundColorCodes = value; }
	private static int numberOfAllProcessSteps;
	public static int getNumberOfAllProcessSteps() { return numberOfAllProcessSteps; }
	public static void setNumberOfAllProcessSteps(int value) { numberOfAllProcessSteps = value; }
	private static String[] psNames;
	public static void setPsNames(String[] value) { psNames = value; }
	private static int psCodeRaw;
	public static int getPsCodeRaw() { return psCodeRaw; }
	public static void setPsCodeRaw(int value) { psCodeRaw = value; }
	private static int psCodeRFIM;
	public static int getPsCodeRFIM() { return psCodeRFIM; }
	public static void setPsCodeRFIM(int value) { psCodeRFIM = value; }
	private static int psCodeCompression;
	public static void setPsCodeCompression(int value) { psCodeCompression = value; }
	private static int psCodeSumComplementary;
	public static void setPsCodeSumComplementary(int value) { psCodeSumComplementary = value; }
	private static int psCodeDopplerCalc;
	public static int getPsCodeDopplerCalc() { return psCodeDopplerCalc; }
	public static void setPsCodeDopplerCalc(int value) { psCodeDopplerCalc = value; }
	private static int psCodeIonogramCalc;
	public static int getPsCodeIonogramCalc() { return psCodeIonogramCalc; }
	public static void setPsCodeIonogramCalc(int value) { psCodeIonogramCalc = value; }
	private static int psCodeChannelEqCalc;
	public static void setPsCodeChannelEqCalc(int value) { psCodeChannelEqCalc = value; }
	private static int psCodeChannelEqAppl;
	public static void setPsCodeChannelEqAppl(int value) { psCodeChannelEqAppl = value; }
	private static int psCodeAvgOverTime;
	public static void setPsCodeAvgOverTime(int value) { psCodeAvgOverTime = value; }
	private static int psCodeTwinFreqs;
	public static void setPsCodeTwinFreqs(int value) { psCodeTwinFreqs = value; }
	private static int dpIndexRaw;
	public static void setDPIndexRaw(int value) { dpIndexRaw = value; }
	private static int dpIndexDopplerCalc;
	public static void setDPIndexDopplerCalc(int value) { dpIndexDopplerCalc = value; }
	private static int dpIndexIonogramCalc;
	public static void setDPIndexIonogramCalc(int value) { dpIndexIonogramCalc = value; }
	private static boolean angleOfArrivalProcessingPossible;
	public static void setAngleOfArrivalProcessingPossible(boolean value) { angleOfArrivalProcessingPossible = value; }
	private static boolean angleOfArrivalUsePhaseAnalysis;
	public static void setAngleOfArrivalUsePhaseAnalysis(boolean value) { angleOfArrivalUsePhaseAnalysis = value; }
	private static int numberOfHKTypes;
	public static void setNumberOfHKTypes(int value) { numberOfHKTypes = value; }
	private static boolean bulkSSTUploadPossible;
	public static void setBulkSSTUploadPossible(boolean value) { bulkSSTUploadPossible = value; }
	private static String defaultOutgoingDataFolder;
	/**
	 * Initial outgoingDataFolder of SaveMeasOptions; it must be non-null before default options
	 * are compared, since their equals calls equals on it.
	 */
	public static String getDefaultOutgoingDataFolder() { return defaultOutgoingDataFolder; }
	public static void setDefaultOutgoingDataFolder(String value) { defaultOutgoingDataFolder = value; }
	private static String[] fileFormatNames;
	public static void setFileFormatNames(String[] value) { fileFormatNames = value; }
	private static String[] fileFormatExtensions;
	public static void setFileFormatExtensions(String[] value) { fileFormatExtensions = value; }
	private static int minFrameWidth;
	public static void setMinFrameWidth(int value) { minFrameWidth = value; }
	private static int minFrameHeight;
	public static void setMinFrameHeight(int value) { minFrameHeight = value; }
	private static String msgErrPrefix;
	public static void setMsgErrPrefix(String value) { msgErrPrefix = value; }
	private static boolean advancedBrowsingSupported;
	public static boolean getAdvancedBrowsingSupported() { return advancedBrowsingSupported; }
	public static void setAdvancedBrowsingSupported(boolean value) { advancedBrowsingSupported = value; }
	private static boolean advancedBrowsingOnlyInPureDataAnalysis;
	public static boolean getAdvancedBrowsingOnlyInPureDataAnalysis() { return advancedBrowsingOnlyInPureDataAnalysis; }
	public static void setAdvancedBrowsingOnlyInPureDataAnalysis(boolean value) { advancedBrowsingOnlyInPureDataAnalysis = value; }
	private static int sstBuildNumberOfDays;
	public static int getSSTBuildNumberOfDays() { return sstBuildNumberOfDays; }
	public static void setSSTBuildNumberOfDays(int value) { sstBuildNumberOfDays = value; }
	private static int timelineLength_min;
	/**
	 * The timeline settings mix minutes and milliseconds, as their suffixes state; one minute is
	 * 60000 ms.
	 */
	public static int getTimelineLength_min() { return timelineLength_min; }
	public static void setTimelineLength_min(int value) { timelineLength_min = value; }
	private static int realTimelineLength_min;
	public static int getRealTimelineLength_min() { return realTimelineLength_min; }
	public static void setRealTimelineLength_min(int value) { realTimelineLength_min = value; }
	private static int realTimelineRefreshInterval_ms;
	public static int getRealTimelineRefreshInterval_ms() { return realTimelineRefreshInterval_ms; }
	public static void setRealTimelineRefreshInterval_ms(int value) { realTimelineRefreshInterval_ms = value; }
	private static int timelineMaxNumberOfProgramsToDraw;
	public static int getTimelineMaxNumberOfProgramsToDraw() { return timelineMaxNumberOfProgramsToDraw; }
	public static void setTimelineMaxNumberOfProgramsToDraw(int value) { timelineMaxNumberOfProgramsToDraw = value; }
	private static int timelineMaxNumberOfSchedulesToDraw;
	public static int getTimelineMaxNumberOfSchedulesToDraw() { return timelineMaxNumberOfSchedulesToDraw; }
	public static void setTimelineMaxNumberOfSchedulesToDraw(int value) { timelineMaxNumberOfSchedulesToDraw = value; }
	private static boolean schedEntriesAutoMode;
	public static boolean getSchedEntriesAutoMode() { return schedEntriesAutoMode; }
	public static void setSchedEntriesAutoMode(boolean value) { schedEntriesAutoMode = value; }
	private static int schedEntriesInitalGap_ms;
	public static int getSchedEntriesInitalGap_ms() { return schedEntriesInitalGap_ms; }
	public static void setSchedEntriesInitalGap_ms(int value) { schedEntriesInitalGap_ms = value; }
	private static int schedEntriesBetweenGap_ms;
	public static int getSchedEntriesBetweenGap_ms() { return schedEntriesBetweenGap_ms; }
	public static void setSchedEntriesBetweenGap_ms(int value) { schedEntriesBetweenGap_ms = value; }
	private static int schedEntriesLastGap_ms;
	public static int getSchedEntriesLastGap_ms() { return schedEntriesLastGap_ms; }
	public static void setSchedEntriesLastGap_ms(int value) { schedEntriesLastGap_ms = value; }
	private static boolean unattendedModePossible;
	public static boolean getUnattendedModePossible() { return unattendedModePossible; }
	public static void setUnattendedModePossible(boolean value) { unattendedModePossible = value; }
	private static boolean rocketInterfacePossible;
	public static void setRocketInterfacePossible(boolean value) { rocketInterfacePossible = value; }
	private static boolean uploadSSTTimeoutPossible;
	public static void setUploadSSTTimeoutPossible(boolean value) { uploadSSTTimeoutPossible = value; }
	private static int uploadSSTDefaultTimeout_ms;
	public static void setUploadSSTDefaultTimeout_ms(int value) { uploadSSTDefaultTimeout_ms = value; }
	private static Units rfimFrequencyUnits;
	public static Units getRFIMFrequencyUnits() { return rfimFrequencyUnits; }
	public static void setRFIMFrequencyUnits(Units value) { rfimFrequencyUnits = value; }
	private static int rfimDecimalsForFreq;
	public static int getRFIMDecimalsForFreq() { return rfimDecimalsForFreq; }
	public static void setRFIMDecimalsForFreq(int value) { rfimDecimalsForFreq = value; }
	private static int maxNumberOfRFIMIterations;
	public static int getMaxNumberOfRFIMIterations() { return maxNumberOfRFIMIterations; }
	public static void setMaxNumberOfRFIMIterations(int value) { maxNumberOfRFIMIterations = value; }
	private static int thresholdInterferenceForRFIM;
	public static int getThresholdInterferenceForRFIM() { return thresholdInterferenceForRFIM; }
	public static void setThresholdInterferenceForRFIM(int value) { thresholdInterferenceForRFIM = value; }
	private static double windowLengthForRFIM_Hz;
	public static double getWindowLengthForRFIM_Hz() { return windowLengthForRFIM_Hz; }
	public static void setWindowLengthForRFIM_Hz(double value) { windowLengthForRFIM_Hz = value; }
	private static boolean saveMeasAsIndividualFilesEnabled;
	/**
	 * This flag and the dayfile flag seed the two saving modes of SaveMeasOptions; they are
	 * independent booleans, so both or neither may be true.
	 */
	public static boolean getSaveMeasAsIndividualFilesEnabled() { return saveMeasAsIndividualFilesEnabled; }
	public static void setSaveMeasAsIndividualFilesEnabled(boolean value) { saveMeasAsIndividualFilesEnabled = value; }
	private static boolean saveMeasAsDayfilesEnabled;
	public static boolean getSaveMeasAsDayfilesEnabled() { return saveMeasAsDayfilesEnabled; }
	public static void setSaveMeasAsDayfilesEnabled(boolean value) { saveMeasAsDayfilesEnabled = value; }
	private static String sharedOutputFile;
	/**
	 * Seeds SaveMeasOptions.sharedOutputFile, on which that class's equals calls equals, so it
	 * must be non-null before default options are compared.
	 */
	public static String getSharedOutputFile() { return sharedOutputFile; }
	public static void setSharedOutputFile(String value) { sharedOutputFile = value; }
	private static IncompleteMeas saveIncompleteMeasurementMode;
	/**
	 * Seeds the incomplete-measurement mode of SaveMeasOptions, whose get and put call name() on
	 * it, so a null here makes them throw NullPointerException.
	 */
	public static IncompleteMeas getSaveIncompleteMeasurementMode() { return saveIncompleteMeasurementMode; }
	public static void setSaveIncompleteMeasurementMode(IncompleteMeas value) { saveIncompleteMeasurementMode = value; }
	private static boolean defaultLongTermDbCacheEnabled;
	public static boolean getDefaultLongTermDbCacheEnabled() { return defaultLongTermDbCacheEnabled; }
	public static void setDefaultLongTermDbCacheEnabled(boolean value) { defaultLongTermDbCacheEnabled = value; }
	private static int defaultFreqReportFrequency;
	public static int getDefaultFreqReportFrequency() { return defaultFreqReportFrequency; }
	public static void setDefaultFreqReportFrequency(int value) { defaultFreqReportFrequency = value; }
	private static int defaultFreqReportHalfBand;
	public static int getDefaultFreqReportHalfBand() { return defaultFreqReportHalfBand; }
	public static void setDefaultFreqReportHalfBand(int value) { defaultFreqReportHalfBand = value; }
	private static int defaultFreqReportThresholdMergeInterval;
	public static int getDefaultFreqReportThresholdMergeInterval() { return defaultFreqReportThresholdMergeInterval; }
	public static void setDefaultFreqReportThresholdMergeInterval(int value) { defaultFreqReportThresholdMergeInterval = value; }
}
