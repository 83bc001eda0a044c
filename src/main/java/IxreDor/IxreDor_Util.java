package IxreDor;

import General.AbstractStation;
import General.FileRW;
import General.TimeScale;
import General.Util;

import java.io.File;
import java.text.ParseException;

/**
 * Helpers bound to the application's control parameters: standard data file names, moving the
 * files of previous days to the outgoing folders, termination; subclasses send the state commands.
 */
public abstract class IxreDor_Util extends Util
{
	// the patterns SetConst gives CoreConst.setDateFormatOneDayPattern/IndividualPattern, which have no getters
	private static final String ONE_DAY_PATTERN = "yyyyDDD";
	private static final String INDIVIDUAL_PATTERN = "yyyyDDDHHmmss";

	protected final IxreDor_ControlPar<?> cp;

	protected IxreDor_Util(final IxreDor_ControlPar<?> cp)
	{
		this.cp = cp;
		// Also stored in the inherited controlPar, so both fields refer to the same control
		// parameters.
		controlPar = cp;
	}

	/** @return true if the embedded side is in standby */
	public abstract boolean sendStateStandby();

	/** @return true if the command was sent */
	public abstract boolean sendStateDiag();

	/** The URSI code of the station, or "unknown", with a message, while no station is set. */
	public String standardDataFileNamePrefix()
	{
		final AbstractStation station = cp.getStation();
		if (station == null)
		{
			logStationIsNotSetMsg();
			return "unknown";
		}
		return station.getUrsi();
	}

	/** Prefix, "_", UT day as yyyyDDD, then ext (with its dot), e.g. "AB123_2024061.ums". */
	public String standardOneDayDataFileName(final TimeScale time, final String ext)
	{
		return standardDataFileNamePrefix() + "_" + time.toFormatUT(ONE_DAY_PATTERN) + ext;
	}

	/** Prefix, "_", UT time as yyyyDDDHHmmss, then ext (with its dot). */
	public String standardIndividualDataFileName(final TimeScale time, final String ext)
	{
		return standardDataFileNamePrefix() + "_" + time.toFormatUT(INDIVIDUAL_PATTERN) + ext;
	}

	/** Ends the application after the fatal exception, which happened at time (ms since 1970). */
	public void terminate(final Throwable exception, final long time)
	{
		showError(CoreConst.getApplicationName() + " is terminated after a fatal error at " +
				new TimeScale(time).toHumanUT() + ": " + exception);
		// Exit status 1 marks an abnormal end.
		System.exit(1);
	}

	/** Creates dir if missing; a failure is shown, what naming the folder's use. */
	public static void ensureDirExists(final File dir, final String what)
	{
		// An existing folder is left alone; mkdirs also creates missing parent folders.
		if (!dir.isDirectory() && !dir.mkdirs()) showError("Can't create " + what + " folder " + dir);
	}

	public static void logStationIsNotSetMsg()
	{
		showWarn(CoreConst.getStationIsNotSetMsg());
	}

	/**
	 * Moves the day files with extension ext (no dot) of days before today (UT) from the user
	 * directory to the outgoing folder of their day, ext being the type folder. Nothing is moved
	 * while no station is set.
	 */
	public static void movePreviousDayFiles(final String ext)
	{
		final IxreDor_ControlPar<?> cp = CoreConst.getCP();
		if (cp.getStation() == null) return;
		final String prefix = cp.getUtil().standardDataFileNamePrefix() + "_";
		final String suffix = "." + ext;
		final TimeScale today = new TimeScale().startOfDay();
		final File[] files = new File(CoreConst.getUserDir()).listFiles(File::isFile);
		// listFiles returns null when the folder is missing or can't be read; nothing is moved
		// then.
		if (files == null) return;
		for (final File f : files)
		{
			final String name = f.getName();
			// The length check keeps the substring's end from falling before its start in a name
			// too short to hold both prefix and suffix.
			if (!name.startsWith(prefix) || !name.endsWith(suffix) || name.length() < prefix.length() + suffix.length()) continue;
			final TimeScale day;
			try
			{
				// The part between prefix and suffix must parse with yyyyDDD; any other name in
				// the folder is skipped.
				day = new TimeScale(name.substring(prefix.length(), name.length() - suffix.length()), ONE_DAY_PATTERN);
			}
			catch (ParseException e)
			{
				continue;
			}
			// Only days before today move, so today's file, which may still be written, stays in
			// place.
			if (day.before(today)) moveToFolder(f, cp.getOutgoingDataFolder(day, ext));
		}
	}

	/**
	 * Moves the packet logs started before today (UT), except the one in use, from the packets
	 * output directory to the outgoing folder of their day. Nothing is moved while no station is set.
	 */
	public static void movePreviousPacketLogFiles()
	{
		final IxreDor_ControlPar<?> cp = CoreConst.getCP();
		if (cp.getStation() == null) return;
		// A null or empty packets directory means the user directory.
		final String dir = (cp.packetsOutputDir == null || cp.packetsOutputDir.length() == 0) ? CoreConst.getUserDir() : cp.packetsOutputDir;
		// Before the first packet there is no current log name; equals(null) is false, so no file
		// is excluded.
		final String current = cp.getTimeOfFirstPacket() == null ? null : cp.getPacketLogFilenameOnly();
		final TimeScale today = new TimeScale().startOfDay();
		final File[] files = new File(dir).listFiles(File::isFile);
		if (files == null) return;
		for (final File f : files)
		{
			final String name = f.getName();
			if (name.equals(current) || !cp.isPacketLogFilename(name)) continue;
			final TimeScale time = cp.extractTimeFromPacketLogFilename(name);
			// The file's own extension picks the type folder under the day's outgoing folder.
			if (time.before(today)) moveToFolder(f, cp.getOutgoingDataFolder(time, FileRW.getExt(name)));
		}
	}

	private static void moveToFolder(final File file, final String folder)
	{
		fileRename(file.getPath(), new File(folder, file.getName()).getPath(), "");
	}
}
