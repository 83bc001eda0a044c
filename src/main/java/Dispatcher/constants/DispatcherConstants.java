/*
 * Holds shared names, file paths, time patterns and action flags for the Digisonde dispatcher
 * application.
 */
package Dispatcher.constants;

public class DispatcherConstants {

	public static final String PROJECT_NAME = 
			IxreDor.CoreConst.PROJECT_DIGISONDE.getName();
	public static final String APPLICATION_NAME = "Dispatcher";
	public static final String APPLICATION_SHORT_NAME = "Dispatcher";
	public static final String APPLICATION_VERSION = "1.0.0";
	public static final String APPLICATION_COPYRIGHT = "Copyright (c) Example Lab 1990-2018";
	public static final String APPLICATION_FULL_NAME = "Digisonde Dispatcher";
	/**
	 * In SimpleDateFormat letters, DDD is the day of the year, so this pattern places the day of
	 * year in parentheses between the calendar date and the time.
	 */
	public static final String FILE_TIME_FORMAT = "yyyyMMdd(DDD)HHmmss";
	public static final String DATA_FORMAT_ONE_DAY_PATTERN = "yyyyDDD";
	public static final String DATA_FORMAT_INDIVIDUAL_PATTERN = "yyyyDDDHHmmss";
	public static final String LOG_EXT = "log";
	/**
	 * APPLICATION_NAME is lowercased here, so the stop file name becomes "dispatcher.stop".
	 */
	public static final String STOP_FILE = APPLICATION_NAME.toLowerCase() + ".stop";
	
	public static final String ARTIST_INI_FILENAME = "Artist.ini";
	public static final String TILT_INI_FILENAME = "Tilt.ini";
	public static final String ION2PNG_INI_FILENAME = "Ion2Png.ini";
	public static final String DRGMAKER_INI_FILENAME = "DRGMaker.ini";
	public static final String DRG2PNG_INI_FILENAME = "Drg2Png.ini";
	public static final String DFT2SKY_INI_FILENAME = "DFT2Sky.ini";
	public static final String SKY2PNG_INI_FILENAME = "Sky2Png.ini";
	public static final String SKY2PNG_TN_INI_FILENAME = "Sky2Png_tn.ini";
	public static final String DVL2PNG_INI_FILENAME = "Dvl2Png.ini";
	public static final String DVL2PNG_TN_INI_FILENAME = "Dvl2Png_tn.ini";
	
	/**
	 * These are relative paths, so java.io.File resolves them against the working directory;
	 * CONNECT_INI becomes system/connect.ini.
	 */
	public static final java.io.File SYSTEM_DIR = new java.io.File("system");
	public static final java.io.File CONNECT_INI = new java.io.File(SYSTEM_DIR, "connect.ini");
	public static final java.io.File SFTP_SCRIPT_TEMPLATE = new java.io.File("sftp_script.template");
	public static final java.io.File SFTP_SCRIPT = new java.io.File("sftp_script");
	public static final java.io.File FTP_SCRIPT_TEMPLATE = new java.io.File("ftp_script.template");
	public static final java.io.File FTP_SCRIPT = new java.io.File("sftp_script");
	public static final java.io.File FAILURES_LOG = new java.io.File("failures.log");
	public static final java.io.File DELIVERY_RESULTS_LOG = new java.io.File("delivery_results.log");
	public static final java.io.File ZIP_SECURE_DIR = new java.io.File("zipdir/secure");
	public static final java.io.File ZIP_PUBLIC_DIR = new java.io.File("zipdir/public");
	public static final java.io.File ZIP_PUBLIC_CONTAINER_DIR = new java.io.File("zipdir/public/container");
	public static final java.io.File ZIP_SECURE_CONTAINER_DIR = new java.io.File("zipdir/secure/container");
	
	/**
	 * Each action is a separate bit, so several can be combined with | into one mask and tested
	 * with &, as in (mask & ACTION_FTP_TRANSFER) != 0.
	 */
	public static final int ACTION_HOUSE_KEEPING = 0x1;
	public static final int ACTION_FTP_TRANSFER = 0x4;
	public static final int ACTION_SCREEN_CAPTURE = 0x8;
	public static final int ACTION_TEST_ONGOING_CAMPAIGN = 0x10;
	
}
