package edu.zenvero.ssl.db.apps.splitdidb;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.BadDigisondeFileException;
import CyvaVo.Scaler;
import CyvaVo.SourcesList;
import CyvaVo.didb.DIDBConnect;

import General.CommandLineParam;
import General.FirebirdUtil;
import General.TimeScale;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import edu.zenvero.ssl.db.constants.UpdateResult;
import edu.zenvero.ssl.utils.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This is utility for copying scalings (rows of tables ScalingHeader and Scaling) from the DIDB database
 * to the separate scaled and fastchar databases.
 */
public class SplitDIDB {
	
	private static String[] KEYS = { "sd", "cs", "forever" };
	private static CommandLineParam.KeyType[] KEY_TYPES = { CommandLineParam.KeyType.VALUE_ONLY,
			CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.KEY_ONLY };
	
	private static final String STOP_FILENAME = "stop";
	private static final int DEFAULT_COMMIT_SIZE = 10000;
	private static final boolean DEFAULT_FOREVER = false;
	private static final String EMPTY_SCALING_FILENAME = "empty_scalings";
	
	private static String shareDir;
	private static int commitSize = DEFAULT_COMMIT_SIZE;
	private static boolean forever = DEFAULT_FOREVER;

	private final String didbUrl;
	private final String scaledUrl;
	private final String fastcharUrl;
	
	private DIDBConnect didbConnect;
	private DIDBConnect altDIDBConnect;
	private Connection scaledConnect;
	private Connection fastcharConnect;
	
	private int totalCount, countSinceLaunched, emptyScalingCount;
	
	private boolean stopRequested;
	
	static {
		if (KEYS.length != KEY_TYPES.length)
			throw new RuntimeException("KEYS.length != KEY_TYPES.length");
	}


	/**
	 * The main of this class looks as follows:
	 * 1. Build connects to databases;
	 * 2. Launch run method, which starts thread that monitors stop requests and copies rows;
	 * 3. Report numbers of copied records and exit;
	 */
	public SplitDIDB(String didbUrl, String scaledUrl, String fastcharUrl) {
		this.didbUrl = didbUrl;
		this.scaledUrl = scaledUrl;
		this.fastcharUrl = fastcharUrl;
		
		
		try {
			
			connect();
			run();
			
			Util.showMsg("Number of scalings records copied: since launched " + countSinceLaunched + ", total " + totalCount);
			if (emptyScalingCount>0)
				Util.showWarn("There were " + emptyScalingCount + " empty scalings, see file " + EMPTY_SCALING_FILENAME);
			else
				Util.showMsg("There weren't empty scalings discovered");
			Util.showMsg("SplitDIDB normally finished");
			System.exit(0);
		}
		catch (Throwable e) {
			Util.printThreadStackTrace(e);
			System.exit(1);
		}
	}

	/**
	 * Creates thread that monitors if somebody just wants to stop this application;
	 * it does it by waiting for existence of file with name in constant STOP_FILENAME;
	 * that runnable tries to find that file each two seconds;
	 * when such file exists it sets up the field stopRequested that leads to finish
	 * waiting in method run;
	 * after that this application and stopWatcher stop simultaneously;
	 * 
	 */

	private void runStopWatcher() {
		// The stop file is looked up in the working directory; an old one is deleted first so it
		// cannot end the new run at once.
		final String threadName = "StopWatcher";		
		final File stopFile = new File(STOP_FILENAME);
		if (stopFile.exists()) {
			stopFile.delete();
		}
		Thread stopWatcherThread;
		stopWatcherThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (;;) {
						Thread.sleep(2000);
						if (stopFile.exists()) {
							// Set from the watcher thread and read by the copy loop without
							// synchronization; the loop sees it after the current row and then
							// ends the batch.
							stopRequested = true;
							break;
						}
					}
				} catch (final InterruptedException e) {
					Util.showWarn("Thread " + threadName + " interrupted");
				}
			}
		}, threadName);
		stopWatcherThread.start();
	}
	
	/**
	 * getting start time;
	 * reading in loop record from ScalingHeader table of the source DIDB database
	 * and calling for each record method saveScaling that copy corresponding data to new splited databases;
	 */

	@SuppressWarnings("unused")
	private void run() throws SQLException, IOException, BadDigisondeFileException, InterruptedException {
		runStopWatcher();
		TimeScale timeUT = getStartTimeSubmission();
		Util.showMsg("commit size = " + commitSize);
		Util.showMsg("work forever = " + forever);
		Util.showMsg("Number of scaling records already have been copied: " + totalCount);
		SourcesList sl;
		boolean anyValuesExists;
		boolean endOfDataReached = false;
		Scaler scaler;
		Statement statement = didbConnect.createStatement();
		{
			File emptyScaleFile = new File(EMPTY_SCALING_FILENAME);
			emptyScaleFile.createNewFile();
			String tmpFilename = "tmpScaling";
			File tmpFile = new File(tmpFilename);
			
			sl = new SourcesList("SplitDIDB");
			sl.setDIDBConnect(altDIDBConnect);
			
			String sql="";
			boolean doneSomethingInLoop = true;
			final int initialSleep_s = 1;
			final int incrementSleep_s = 1;
			final int maxSleep_s = 30;
			final int longSleep_s = 435;
			int sleep_s = initialSleep_s;
			Util.showMsg("start copying...");
			int count=0;
			final boolean append = true;
			try (PrintStream ps = new PrintStream(new FileOutputStream(emptyScaleFile,append), true)) {
				// Runs until a stop is requested, or, without -forever, until one pass reaches the
				// end of the ScalingHeader rows; with -forever it keeps polling for new rows.
				while (!stopRequested && !(endOfDataReached && !forever)) {
					// After an idle pass the sleep grows by one second per pass up to 30 seconds,
					// and the warning is shown once, when the cap is reached; any pass that copies
					// rows resets it to one second.
					if (!doneSomethingInLoop) {
						Thread.sleep(1000 * sleep_s);
						if (sleep_s < maxSleep_s)
							if (++sleep_s >= maxSleep_s)
								Util.showWarn("No new data during last "+longSleep_s+" seconds. Wake up every " + sleep_s + " seconds");
					} else {
						sleep_s = initialSleep_s;
					}
					// Both flags are cleared before each pass; endOfDataReached is set again only
					// once the query has run, and cleared if the pass stops early at the commit
					// size or on a stop request.
					endOfDataReached = false;
					doneSomethingInLoop = false;

					// Strictly greater than the last processed SubmissionUT, so the row that ended
					// the previous batch is not copied again; a batch ends only between distinct
					// timestamps at the commit size, so rows sharing one are read in the same pass.
					sql = "SELECT MeasurementID,ScalerID,SubmissionUT FROM ScalingHeader WHERE SubmissionUT > '" +
							timeUT.toTimestamp() + "' ORDER BY SubmissionUT";
					
					try (Statement stForBrowse = didbConnect.createStatement(); ResultSet rsForBrowse = stForBrowse.executeQuery(sql)) {

						count=0;
                        endOfDataReached = true;
						while (rsForBrowse.next()) {
							int measurementID = rsForBrowse.getInt(1);
							int scalerID = rsForBrowse.getInt(2);
							TimeScale rowUT = FirebirdUtil.getTime(rsForBrowse,3);
							if (count >= commitSize && !rowUT.toTimestamp().equals(timeUT.toTimestamp())) {
								endOfDataReached = false;
								break;
							}
							timeUT = rowUT;

							// The scaling is read through a temporary file, so any leftover file
							// is removed and the sources list is reset before each row to keep
							// data from the previous row out.
							if (tmpFile.exists())
								tmpFile.delete();
							sl.close();
							sl.SC.init();
							String sql2 = DIDBConnect.getQueryStringForGettingScalingForGivenMeasurementAndScaler(measurementID,
									scalerID);
							didbConnect.readScalingFromDIDB(sql2, tmpFilename);
							sl.readFile(tmpFilename, null, false);
							// A row whose scaling yields no records is skipped silently and is not
							// counted or logged.
							if (sl.totalRecords() == 0) {
								sl.SC.init();
								continue;
							}
							try {
								sl.readRecord(0, 1);
							}
							catch (Exception e) { 
								Util.showError("Error occurred during reading Scaling file, that corresponds measurementID " + measurementID + ", and scalerID " + scalerID);
								throw e;
							}
							anyValuesExists = sl.SC.isAnyValueExists();
							// Scalings with no values are not copied; each one is appended with a
							// timestamp to the empty_scalings file and counted for the final
							// report.
							if (!anyValuesExists) {
								String timeStr = new TimeScale(TimeZone.getDefault()).toFormatUT("yyyy.MM.dd HH:mm:ss.SSS");
								ps.println(timeStr + Formatter.format(" Empty scaling, measurementID %9d, scalerID %4d", measurementID, scalerID));
								++emptyScalingCount;
								continue;
							}
							scaler = DIDBConnect.getScaler(statement, scalerID);
							sl.SC.scaler = scaler;
                            try {
                            	// Only saves that change something count toward the commit size
                            	// and the copied totals.
                            	if (altDIDBConnect.saveScaling(sl, 0, true, scaler)!=UpdateResult.UPD_RESULT_NONE)
                               		++count;
							}
                            catch (Exception e) {
								Util.showError("Error occurred during saving Scaling file, that corresponds measurementID " + measurementID + ", and scalerID " + scalerID);
								throw e;
							}
							// The resume point is taken from each row's SubmissionUT, so the next
							// pass continues just after the last row read.
							if (stopRequested) {
	                            endOfDataReached = false;
								break;
							}
						}
						// All three connections are committed together once per batch, so the
						// source and both target databases are made durable at the same point.
						didbConnect.commit();
						scaledConnect.commit();
						fastcharConnect.commit();

						if (count > 0) {
							doneSomethingInLoop = true;
							countSinceLaunched += count;
							totalCount += count;
                            Util.showMsg("copied: since launched " + countSinceLaunched + ", total " + totalCount);
						}
					} 
				}
				if (!stopRequested)
					Util.showMsg("done.");
				else
					Util.showWarn("Stop requested by user");
			}
		}
	}

	/**
	 * Gets submission time from which copying has to start;
	 * finds the scaling with MAX(SubmissionUT) in ScalingHeader of new splited scaled.fdb,
	 * then looks in the source DIDB for the scaling with the same UrsiCode, measurement TimeUT and scaler LogName
	 * and returns its SubmissionUT;
	 * if there is no records found the time is set to zero;
	 * also calculates total number of already recorded ScalingHeader records in new splited scaled.fdb;
	 * such procedure returns correct time of submission even for the case of empty database;
	 */

	private TimeScale getStartTimeSubmission() throws SQLException {
		TimeScale timeUT;
		try (Statement statement = scaledConnect.createStatement()) {
			{
				String sql = "SELECT FIRST 1 l.UrsiCode, m.TimeUT, s.LogName " +
						"FROM ScalingHeader sh JOIN Scaler s ON sh.ScalerID=s.Ident JOIN Measurement m ON sh.MeasurementID=m.Ident JOIN Location l ON m.LocationID=l.Ident " +
						"WHERE sh.SubmissionUT = (SELECT MAX(SubmissionUT) FROM ScalingHeader)";
				try (ResultSet rs = statement.executeQuery(sql)) {
					if (rs.next()) {
						String ursiCode = rs.getString(1);
						timeUT = FirebirdUtil.getTime(rs, 2); // this is time for particular place
						String scalerLogname = rs.getString(3);

						
						String sql1 = "SELECT sh.SubmissionUT " +
								"FROM ScalingHeader sh JOIN Scaler s ON sh.ScalerID=s.Ident " +
								"JOIN Measurement m ON sh.MeasurementID=m.Ident " +
								"JOIN Location l ON m.LocationID=l.Ident " +
								"WHERE m.TimeUT='" + timeUT.toTimestamp() + 
								"' AND l.UrsiCode='" + escapeSqlLiteral(ursiCode) + "' AND s.Logname='" + escapeSqlLiteral(scalerLogname) + "'";
						try (Statement statement1 = didbConnect.createStatement(); ResultSet rs1 = statement1.executeQuery(sql1)) {
							if (rs1.next()) {
								timeUT = FirebirdUtil.getTime(rs1, 1);
							}
							else {
								throw new RuntimeException("cannot find scaling in " + didbUrl + " with UrsiCode=" + ursiCode + ", TimeUT="
										+ timeUT.toTimestamp() + ", and Scaler LogName = " + scalerLogname);
							}
						}
					} else {
						timeUT = new TimeScale(0L);
					}
				}
			}
			// The existing row count in the target seeds totalCount, so the reported total
			// includes rows copied by earlier runs.
			String sql = "SELECT COUNT(*) FROM ScalingHeader";
			try (ResultSet rs2 = statement.executeQuery(sql)) {
				rs2.next();
				totalCount = rs2.getInt(1);
			}
		}
		return timeUT;
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}



	private void connect() throws SQLException, ClassNotFoundException {
		Util.showMsg("connecting to databases");
		String username="SYSDBA", password="<DB_PASSWORD>", protocol="jdbc:firebirdsql://",  role = "COMMON";
		didbConnect = new DIDBConnect(username,password,role,"org.firebirdsql.jdbc.FBDriver",protocol+didbUrl+"?sql_role_name="+role);
		// A second connection to the same source database is used for reading scalings and for
		// saving into the scaled and fastchar connections, while didbConnect browses
		// ScalingHeader.
		altDIDBConnect = new DIDBConnect(username,password,role,"org.firebirdsql.jdbc.FBDriver",protocol+didbUrl+"?sql_role_name="+role);
		Properties properties = new Properties();
		properties.put("user", username);
		properties.put("password", password);
		String databaseURL = protocol+scaledUrl+"?sql_role_name="+role;
		scaledConnect = DriverManager.getDriver(databaseURL).connect(databaseURL, properties);
		// Auto-commit is off so that target writes are committed only together with the batch
		// commit in run.
		scaledConnect.setAutoCommit(false);
		databaseURL = protocol+fastcharUrl+"?sql_role_name="+role;
		fastcharConnect = DriverManager.getDriver(databaseURL).connect(databaseURL, properties);
		fastcharConnect.setAutoCommit(false);
		altDIDBConnect.setScaledConnection(scaledConnect);
		altDIDBConnect.setFastCharConnection(fastcharConnect);
	}

	public static void main(String[] args) {
		String[] notKeyParams = setStartModes(args);
		
		// Exactly three positional parameters are required, in order: source DIDB URL, scaled URL,
		// fastchar URL; anything else shows help and exits with status 0.
		if (notKeyParams.length != 3)
			showHelpAndExit(null);
		BRIRIRIX.SetConst.set();
		SetConst.set();
		if (shareDir != null) {
			CoreConst.setShareResourcesDir(shareDir);
		}
		Util.redirectToFile(SplitDIDB.class.getSimpleName() + "." + SplitDIDBConstants.LOG_EXT, true, true);
		Util.showMsg(SplitDIDB.class.getSimpleName() + " started...");
		AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
		@SuppressWarnings("unused")
		BRIRIRIX_ControlPar briririx_controlPar = new BRIRIRIX_ControlPar(new String[] {}, IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
		new SplitDIDB(notKeyParams[0],notKeyParams[1],notKeyParams[2]);
	}

	private static String[] setStartModes(String[] args) {
		{
			CommandLineParam commandLineParam = new CommandLineParam(args);
			String errMsg = commandLineParam.checkParams(KEYS, KEY_TYPES, true);
			if (errMsg != null)
				showHelpAndExit(errMsg);
			
			// The labelled do-while(false) lets each failed check jump to the shared error
			// reporting below it.
			end:
			do {
				if (commandLineParam.isKeyExists("sd")) {
					shareDir = commandLineParam.getKeyValue("sd");
					if (new File(shareDir).isDirectory()) {
						try {
							shareDir = new File(shareDir).getCanonicalPath();
						} catch (IOException e) {
							errMsg = e.toString();
							break end;
						}
					} else {
						errMsg = "Illegal directory " + shareDir + " does not exist";
						break end;
					}
				}
				if (commandLineParam.isKeyExists("cs")) {
					String cs = commandLineParam.getKeyValue("cs");
					try {
						int _cs = Integer.parseInt(cs);
						// The commit size must be a positive integer; zero, negatives or
						// non-numbers end the program with status 1 after the user presses Enter.
						if (_cs > 0)
							commitSize = _cs;
						else {
							errMsg = "value for cs has to be > 0";
							break end;
						}
					} catch (NumberFormatException e) {
						errMsg = "value for cs has to be a number";
						break end;
					}
				}
				forever = commandLineParam.isKeyExists("forever");
			} while (false);

			if (errMsg != null) {
				Util.showError(errMsg);
				Util.showError("type <Enter> key to exit");
				try {
					System.in.read();
				} catch (IOException ignore) {
				}
				System.exit(1);
			}

			return commandLineParam.getNotKeyParams();
		}
	}

	private static void showHelpAndExit(String errMsg) {
		if (errMsg != null) {
			Util.showError(errMsg + "\n");
		}
		{
			Util.showMsg("Sample calls: ");
			Util.showMsg("");
			Util.showMsg("SplitDIDB.exe didbURL scaledURL fastcharURL");
			Util.showMsg("SplitDIDB.exe -sd:share_resources_dir didbURL scaledURL fastcharURL");
			Util.showMsg("SplitDIDB.exe -sd:share_resources_dir> -cs:commit_size didbURL scaledURL fastcharURL");
			Util.showMsg("SplitDIDB.exe -sd:share_resources_dir> -forever didbURL scaledURL fastcharURL");
			Util.showMsg("");

			Util.printMessageAndExit(null, 0);
		}
	}

}
