package Dispatcher.constants;

/**
 * The enum for system messages used internally only.
 */
public enum MngrCommandId
{
	/**
	 * Start child threads.
	 */
	START_TASKS,
	/**
	 * Stop (exit) child threads.
	 */
	STOP_TASKS,
	/**
	 * New files in the secure directory.
	 */
	DATAFILE_SECURE,
	/**
	 * New files in the public directory.
	 */
	DATAFILE_PUBLIC,
	/**
	 * Source ground duties completed for the file in the secure directory.
	 */
	SECURE_SOURCEFILE_COMPLETED,
	/**
	 * Source ground duties completed for the file in the public directory.
	 */
	PUBLIC_SOURCEFILE_COMPLETED,
	/**
	 * UDL settings refreshed
	 */
	SETTINGS_REFRESHED,
	/**
	 * Report the status.
	 */
	REPORT_STATUS
}
