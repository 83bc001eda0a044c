/*
 * Finds automatically produced scaling headers whose Confidence is NULL in a Firebird database,
 * re-reads each scaling through a SourcesList, gets its confidence score and writes it back,
 * committing in batches. main parses the command-line keys into static settings, and the
 * constructor connects, starts a stop-file watcher and the worker threads, then waits for the
 * workers before exiting. The DIDB worker walks records ordered by measurement time, and after
 * each batch saves the time where it broke off to a continuation file, so a later run with
 * -continue resumes from there. Creating a file named "stop" in the working directory sets a
 * shared flag that the worker checks after every record.
 */
package edu.zenvero.ssl.db.apps.fixnullconf;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.BadDigisondeFileException;
import CyvaVo.SourcesList;
import CyvaVo.didb.DIDBConnect;

import General.CommandLineParam;
import General.FirebirdUtil;
import General.StrUtil;
import General.TimeScale;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import edu.zenvero.ssl.common.OrderedPair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

public class FixNullConfidence
{
	/**
	 * KEYS and KEY_TYPES are parallel arrays matched by position: every key takes a value except
	 * "continue", which is a bare flag.
	 */
	private static String[] KEYS = new String[] { "sd", "cs", "start", "stop", "ursi", "continue" };

	private static CommandLineParam.KeyType[] KEY_TYPES = new CommandLineParam.KeyType[] { CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.VALUE_ONLY, CommandLineParam.KeyType.KEY_ONLY };

	/**
	 * Shared format for the -start and -stop arguments, the continuation file and the time
	 * literals in the scan query; it is fixed to UTC so the same text means the same instant
	 * everywhere.
	 */
	private static final SimpleDateFormat DATE_FORMATTER;
	static
	{
		// Fails class initialization if the two arrays differ in length, because they are matched
		// by position.
		if ( KEYS.length != KEY_TYPES.length )
			throw new RuntimeException( "KEYS.length != KEY_TYPES.length" );
		DATE_FORMATTER = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss.SSS" );
		DATE_FORMATTER.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
	}

	/**
	 * Relative name, so the file is looked for in the working directory; runStopWatcher deletes
	 * any leftover copy at startup so it does not stop the new run at once.
	 */
	private static final String STOP_FILENAME = "stop";

	/**
	 * Continuation files, each holding one time in DATE_FORMATTER form; runDIDB uses the DIDB one.
	 */
	private static final String	DIDB_CONT_FILENAME			= "didb_continue.txt",
								FASTCHAR_CONT_FILENAME	= "fastchar_continue.txt";

	/**
	 * Number of records scanned per batch; each batch ends with a commit and a saved resume time.
	 */
	private static final int	DEFAULT_COMMIT_SIZE	= 10000;					// commitSize
	private static final boolean DEFAULT_CONTINUE = false;						// _continue
	/**
	 * Static settings filled by setStartModes before any instance exists and read later by the
	 * worker thread.
	 */
	private static String		shareDir;
	private static int			commitSize			= DEFAULT_COMMIT_SIZE;
	private static boolean		_continue			= DEFAULT_CONTINUE;
	private static TimeScale	startTime;
	private static TimeScale	stopTime;
	private static String		ursi;

	private final String didbUrl;
	private final String scaledUrl;
	private final String fastcharUrl;

	private DIDBConnect				didbConnect;
	private Connection				scaledConnect;
	private Connection				fastcharConnect;
	private Thread					didbThread;
	private Thread					fastcharThread;
	private boolean					stopRequested;	// true - request from user to finish processing

	public static void main( String[] args )
	{
		// The remaining positional arguments are database URLs: one means DIDB only, two mean
		// scaled and FastChar, three mean all of them.
		String[] notKeyParams = setStartModes( args );
		if ( (notKeyParams.length == 0) || (notKeyParams.length > 3) )
			showHelpAndExit( null );

		BRIRIRIX.SetConst.set();
		SetConst.set();
		// The shared resources directory is overridden only when -sd was given and accepted.
		if ( shareDir != null )
			CoreConst.setShareResourcesDir( shareDir );

		// All output goes to a log file named after the class, here "FixNullConfidence.log".
		Util.redirectToFile( FixNullConfidence.class.getSimpleName() + "." + FixNullConfidenceConstants.LOG_EXT, true, true );

		Util.showMsg( FixNullConfidence.class.getSimpleName() + " started..." );

		AppSpecificForge.setApplicationSpecificForge( new BRIRIRIXSpecificForge() );
		// Built with no arguments in off-line mode; the instance itself is not kept.
		new BRIRIRIX_ControlPar( new String[ 0 ], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask() );

		String	didbUrl	= null,
				scaledUrl = null,
				fastcharUrl	= null;
		if ( notKeyParams.length == 3 )
		{
			didbUrl = notKeyParams[ 0 ];
			scaledUrl = notKeyParams[ 1 ];
			fastcharUrl = notKeyParams[ 2 ];
		}
		else if ( notKeyParams.length == 2 )
		{
			scaledUrl = notKeyParams[ 0 ];
			fastcharUrl = notKeyParams[ 1 ];
		}
		else
			didbUrl = notKeyParams[ 0 ];

 		// The constructor does all the work and ends the JVM with System.exit, so main does not
 		// continue past this line.
 		new FixNullConfidence( didbUrl, scaledUrl, fastcharUrl );
	}

	/**
	 * Processes the command line and sets operating mode accordingly
	 * 
	 * @param args
	 *            String array containing the command line parameters. It can contain following parameters (case sensitive) in any order:
	 *            -sd:somedir
	 *            -cs:commitSizeValue
	 *            -start:startTime
	 *            -stop:stopTime
	 *            -ursi:ursiCode
	 *            -continue
	 *            where:
	 *            -sd: sets directory where share resources are located
	 *            -cs: sets commit size. Have to be number > 0
	 *            -start: set starting DIDB/FastChar record to process. See DATE_FORMATTER for format
	 *            -stop: set finishing DIDB/FastChar record to process. See DATE_FORMATTER for format
	 *            -ursi: only records that corresponds to specified ursi code will be processed. Has to consist of 5 letters/digits and start with the letter
	 *            -continue: continue last processing
	 * @return String array that contains "... not key parameters" of the command line
	 */
	private static String[] setStartModes( String[] args )
	{
		CommandLineParam prm = new CommandLineParam(args);
		String errMsg = prm.checkParams(KEYS, KEY_TYPES, true);
		if ( errMsg != null )
			showHelpAndExit(errMsg);

		// The do/while(false) lets each check break straight to the shared error report below.
		do
		{
			if ( prm.isKeyExists( "sd" ) )
			{
				shareDir = prm.getKeyValue( "sd" );
				// The path is made canonical only when it names an existing directory; any other
				// value is an error.
				if ( (new File( shareDir )).isDirectory() )
					try
					{
						shareDir = (new File( shareDir ).getCanonicalPath());
					}
					catch ( IOException e )
					{
						errMsg = e.toString();
						break;
					}
				else
					errMsg = "Illegal directory " + shareDir + " does not exist";
			}
			if ( errMsg != null )
				break;

			if ( prm.isKeyExists( "cs" ) )
			{
				String csStr = prm.getKeyValue( "cs" );
				try
				{
					int cs = Integer.parseInt( csStr );
					if ( cs > 0 )
						commitSize = cs;
					else
						errMsg = "value for cs has to be > 0";
				}
				catch ( NumberFormatException ex )
				{
					errMsg = "value for -cs has to be a number";
				}
			}

			if ( errMsg != null )
				break;

			if ( prm.isKeyExists( "start" ) )
			{
				String startStr = prm.getKeyValue( "start" );
				try
				{
					Date tm = DATE_FORMATTER.parse( startStr );
					startTime = new TimeScale( tm.getTime() );
				}
				catch ( ParseException e )
				{
					errMsg = "value for -start has to be time in format \"" + DATE_FORMATTER.toPattern() + "\"";
					break;
				}
			}

			if ( errMsg != null )
				break;

			if ( prm.isKeyExists( "stop" ) )
			{
				String stopStr = prm.getKeyValue( "stop" );
				try
				{
					Date tm = DATE_FORMATTER.parse( stopStr );
					stopTime = new TimeScale( tm.getTime() );
				}
				catch ( ParseException e )
				{
					errMsg = "value for -stop has to be time in format \"" + DATE_FORMATTER.toPattern() + "\"";
					break;
				}
			}
			
			if ( errMsg != null )
				break;

			// Equal start and stop times are allowed; only a stop strictly before the start is
			// rejected.
			if ( (startTime != null) && (stopTime != null) && stopTime.before(startTime) )
			{
				errMsg = "stop before start";
				break;
			}
			
			if ( prm.isKeyExists( "ursi" ) )
			{
				ursi = prm.getKeyValue( "ursi" ).trim();
				// For example "ab123" passes, while "1ab23" (starts with a digit) and "ab12" (four
				// characters) fail.
				if ( (ursi.length() != 5) || !Character.isLetter( ursi.charAt( 0 ) ) || !StrUtil.isOnlyLettersOrDigits( ursi ) )
				{
					errMsg = "value for -ursi has to consists of 5 letters/digits and start with the letter, " + ursi;
					break;
				}
			}
			
			if ( errMsg != null )
				break;
			
			_continue = prm.isKeyExists( "continue" );
		}
		while ( false );
		
		// Waits for Enter before exiting with code 1, so the message stays visible in a console
		// window.
		if ( errMsg != null )
		{
			Util.showError( errMsg );
			Util.showError( "type <Enter> key to exit" );
			try { System.in.read(); } catch ( IOException ex ) { }
			System.exit(1);
		}

		return prm.getNotKeyParams();
	}

	/**
	 * Prints the optional error and the usage samples, then hands 0 to Util.printMessageAndExit.
	 */
	private static void showHelpAndExit(String errMsg)
	{
		if (errMsg != null)
			Util.showError(errMsg + "\n");

		Util.showMsg("Sample calls: ");
		Util.showMsg("");
		Util.showMsg("FixNullConfidence.exe didbURL scaledURL fastcharURL");
		Util.showMsg("FixNullConfidence.exe -sd:share_resources_dir didbURL scaledURL fastcharURL");
		Util.showMsg("FixNullConfidence.exe -sd:share_resources_dir> -cs:commit_size didbURL scaledURL fastcharURL");
		Util.showMsg("FixNullConfidence.exe -sd:share_resources_dir> -cont didbURL scaledURL fastcharURL");
		Util.showMsg("");

		Util.printMessageAndExit(null, 0);
	}

	/**
	 * Connects, starts the threads, then polls every 2 seconds until both worker threads have
	 * ended and exits with 0. Any Throwable prints a stack trace and exits with 1. The stop
	 * watcher is not waited for; System.exit ends it.
	 */
	public FixNullConfidence( String didbUrl, String scaledUrl, String fastcharUrl )
	{
		this.didbUrl = didbUrl;
		this.scaledUrl = scaledUrl;
		this.fastcharUrl = fastcharUrl;
		try
		{
			connect();
			run();
			while( (didbThread != null) && didbThread.isAlive() || (fastcharThread != null) && fastcharThread.isAlive() )
				Thread.sleep( 2000 );
			System.exit( 0 );
		}
		catch ( Throwable t )
		{
			Util.printThreadStackTrace( t );
			System.exit( 1 );
		}
	}

	/**
	 * Polls every 2 seconds for the stop file; once it appears it sets stopRequested and the
	 * thread ends.
	 */
	private void runStopWatcher()
	{
		final String threadName = "StopWatcher";
		final File stopFile = new File( STOP_FILENAME );
		if ( stopFile.exists() )
			stopFile.delete();
		Thread stopWatcherThread = new Thread( new Runnable() {
			@Override
			public void run()
			{
				try
				{
					do
						Thread.sleep( 2000 );
					while ( !stopFile.exists() );
					stopRequested = true;
				}
				catch ( InterruptedException e )
				{
					Util.showWarn( "Thread " + threadName + " interrupted" );
				}
			}
		}, threadName );
		stopWatcherThread.start();
	}
	
	/**
	 * The stop watcher starts first, so a stop request is seen from the beginning; each worker
	 * thread is started only when its URL was given.
	 */
	private void run()
	{
		runStopWatcher();
		if ( didbUrl != null )
			runDIDBThread();
		if ( fastcharUrl != null )
			runFastCharThread();
	}
	
	private void runDIDBThread()
	{
		didbThread = new Thread( new Runnable() {
			@Override
			public void run()
			{
				runDIDB();
			}
		}, "DIDB" );
		didbThread.start();
	}
	
	private void runFastCharThread()
	{
		fastcharThread = new Thread( new Runnable() {
			@Override
			public void run()
			{
				runFastChar();
			}
		}, "FastChar" );
		fastcharThread.start();
	}
	
	private void runDIDB()
	{
		// The continuation file is created if it is missing so getStartEndTime can read it; if
		// creation fails the thread ends after printing the stack trace.
		File file = new File( DIDB_CONT_FILENAME );
		int totalScanned = 0,
			totalFixed = 0,
			readProblems = 0;
		try
		{
			file.createNewFile();
		}
		catch ( IOException e1 )
		{
			e1.printStackTrace();
			return;
		}
		try
		{
			// The first time is the effective start (resume time or -start, possibly null); the
			// second is -stop, possibly null.
			OrderedPair<TimeScale, TimeScale> pair = getStartEndTime( file );
			TimeScale start = pair.getFirst(), stop = pair.getSecond();

			Util.showMsg( "start time = " + (startTime != null ? DATE_FORMATTER.format( startTime.getTime() ) : "not specified" ) );
			Util.showMsg( "stop time = " + (stopTime != null ? DATE_FORMATTER.format( stopTime.getTime() ) : "not specified" ) );
			Util.showMsg( "ursi = " + (ursi != null ? ursi : "not specified" ) );
			Util.showMsg( "commit size = " + commitSize );
			Util.showMsg( "continue mode = " + _continue );
			Util.showMsg( "effective start = " + (start != null ? DATE_FORMATTER.format( start.getTime() ) : "from the start of data" ) );
			
			// tmpStart is a copy that moves forward batch by batch and is what gets saved as the
			// resume point.
			TimeScale tmpStart = (start != null) ? new TimeScale( start.getTimeInMilliSeconds() ) : null;

			// Each scaling is written to this file in the working directory by readScalingFromDIDB
			// and then read back by the SourcesList.
			String tmpFilename = "tmpScaling";
			File tmpFile = new File( tmpFilename );
			SourcesList sl = new SourcesList( "List" );
			sl.setDIDBConnect( didbConnect );

			boolean endOfDataReached = false;
			Statement st = null;
			ResultSet rs = null;
			PreparedStatement pstmtForReadScaling = null;
			PreparedStatement pstmtForFix = null;

			// Each pass is one batch: statements are prepared again and the scan query is run
			// again from tmpStart. The loop ends when a pass reads every row without reaching
			// commitSize, or when a stop is requested.
			while ( !stopRequested && !endOfDataReached )
			{
				// The previous batch's statements are closed before new ones are prepared.
				if ( st != null )
					st.close();
				if ( pstmtForReadScaling != null )
					pstmtForReadScaling.close();
				if ( pstmtForFix != null )
					pstmtForFix.close();

				pstmtForReadScaling = DIDBConnect.getPreparedStatementForGettingScalingForGivenMeasurementAndScaler( didbConnect );
				pstmtForFix = didbConnect.getScaledConnection().prepareStatement( "UPDATE ScalingHeader SET Confidence=? WHERE MeasurementID=? AND ScalerID=?" );	
				st = didbConnect.getScaledConnection().createStatement();
				// Rows fixed and committed in earlier batches no longer have NULL Confidence, so
				// they drop out. Because the time bound is inclusive, rows at the checkpoint time
				// that are still NULL are returned again.
				rs = st.executeQuery( buildScanQuery( tmpStart, stop ) );
				int	countScanned = 0,
					countFixed = 0;
				// Treated as the end of the data unless the row loop breaks at the batch limit or
				// on a stop request.
				endOfDataReached = true;
				while ( rs.next() )
				{
					final int measurementID = rs.getInt( 1 ), scalerID = rs.getInt( 2 );

					// The temp file and the SourcesList state are cleared before every record so
					// nothing from the previous record is read by mistake.
					if ( tmpFile.exists() )
						tmpFile.delete();
					sl.close();
					sl.SC.init();
					
					pstmtForReadScaling.setInt( 1, measurementID );
					pstmtForReadScaling.setInt( 2, scalerID );
					didbConnect.readScalingFromDIDB( pstmtForReadScaling, tmpFilename );

					sl.readFile( tmpFilename, null, false );

					++countScanned;
					boolean readError = false;
					// A file with no records counts as a read problem, and the scaling state is
					// reset again.
					if ( sl.totalRecords() == 0 )
					{
						sl.SC.init();
						readError = true;
					}
					else
					{
						try
						{
							sl.readRecord( 0, 1 );
						}
						catch ( Exception ex )
						{
							Util.showError( "Error occurred during reading Scaling file, that corresponds measurementID " + measurementID + ", and scalerID " + scalerID );
							Util.printThreadStackTrace( ex );
							readError = true;
						}
					}
					if ( !readError )
					{
						int confidenceScore = sl.SC.getConfidenceScore();
						// A score of -1 is skipped: no UPDATE is run and the row is not counted as
						// fixed, so it keeps NULL and can come back in later batches.
						if ( confidenceScore != -1 )
						{
							pstmtForFix.setInt( 1, confidenceScore );
							pstmtForFix.setInt( 2, measurementID );
							pstmtForFix.setInt( 3, scalerID );
							pstmtForFix.executeUpdate();
							++countFixed;
						}
					}
					else
						++readProblems;
					// With commitSize 10000, after the 10000th row tmpStart becomes that row's
					// TimeUT (column 3) and the outer loop queries again from there. A stop
					// request breaks the same way after the current record.
					if ( stopRequested || (countScanned == commitSize) )
					{
						tmpStart = FirebirdUtil.getTime( rs, 3 );
						endOfDataReached = false;
						break;
					}
				}
				// Commits after each batch, including the last one. The resume time is saved only
				// after the commit.
				didbConnect.commit();
				if ( countScanned > 0 )
				{
					totalScanned += countScanned;
					totalFixed += countFixed;
					// tmpStart stays null when no start was given and the first batch reaches the
					// end, so nothing is saved in that case.
					if ( tmpStart != null )
						saveTime( tmpStart, file );
					Util.showMsg( "DIDB: scanned so far " + totalScanned + ", fixed so far " + totalFixed );
				}
			}
			Util.showMsg( "DIDB: scanned " + totalScanned + ", fixed " + totalFixed + ", read errors " + readProblems );
			Util.showMsg( "DIDB: thread terminated normally" );
		}
		catch ( IOException | ParseException | SQLException | BadDigisondeFileException e )
		{
			e.printStackTrace();
			Util.showMsg( "DIDB: scanned " + totalScanned + ", fixed " + totalFixed + ", read errors " + readProblems );
			Util.showMsg( "DIDB: thread terminated abnormally" );
		}
	}

	/**
	 * Selects non-human scalers other than those named, with optional inclusive time bounds and an
	 * optional join and filter on the upper-cased URSI code. Rows are ordered by TimeUT so that
	 * the saved checkpoints only move forward.
	 */
	private String buildScanQuery( TimeScale start, TimeScale stop )
	{
		return "SELECT m.Ident,s.Ident,m.TimeUT FROM ScalingHeader sh"
				+ " JOIN Scaler s ON s.Ident=sh.ScalerID JOIN Measurement m ON m.Ident=sh.MeasurementID" + ( (ursi != null) ? " JOIN Location l ON l.Ident=m.LocationID" : "" )
				+ " WHERE sh.Confidence IS NULL AND s.Human=0 AND s.LogName<>'SAOXML' AND s.FName<>'Autoscala' AND s.FName<>'Artist1' AND s.FName<>'Artist2' AND s.FName<>'Artist3'"
				+ ( (start != null) ? " AND m.TimeUT>='" + DATE_FORMATTER.format( start.getTime() ) + "'" : "" ) + ( (stop != null) ? " AND m.TimeUT<='" + DATE_FORMATTER.format( stop.getTime() ) + "'" : "" ) + ( ( ursi != null ) ? " AND l.UrsiCode=\'" + ursi.toUpperCase() + "\'" : "" )
				+ "ORDER BY m.TimeUT";
	}
	
	private void runFastChar()
	{
		// to implement
	}
	
	/**
	 * If {@code _continue} mode is enabled reads the time saved by the previous run from given file {@code contFile}.
	 * The start time is that time, unless it is before the user specified start time or after the user specified stop time,
	 * in which case (and also when the file holds no time) the user specified start time is used. The start time, if not null, is saved back to {@code contFile}.
	 * If {@code _continue} mode is disabled the start time is the user specified one; it is saved to {@code contFile}, or the file is truncated if it is null.
	 * @return ordered pair of start time and stop time
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ParseException
	 */
	private OrderedPair<TimeScale, TimeScale> getStartEndTime( File contFile ) throws FileNotFoundException, IOException, ParseException
	{
		// Without -continue the file is rewritten, so a later -continue run starts from this run's
		// start, or from the beginning when the file is empty.
		if ( !_continue )
		{
			if ( startTime != null )
				saveTime( startTime, contFile );
			else	// if startTime is null then truncate file
				trancate( contFile );
			return new OrderedPair<TimeScale, TimeScale>( startTime, stopTime );
		}
		// BEGIN continue section
		String line;
		try (BufferedReader br = new BufferedReader( new FileReader( contFile ), 100 ))
		{
			// Only the first line is used; text that does not match DATE_FORMATTER throws
			// ParseException, which ends runDIDB abnormally.
			line = br.readLine();
		}
		TimeScale contTime = null, start;
		if ( line != null )
		{
			Date d = DATE_FORMATTER.parse( line.trim() );
			contTime = new TimeScale( d.getTime() );
		}
		
		// For example, if the saved time is after -stop, start becomes -start, or null when -start
		// was not given, which means scanning from the start of the data.
		if ( contTime != null )
			if ( ((startTime != null) && contTime.before( startTime )) || ((stopTime != null) && stopTime.before( contTime )) )
				start = startTime;
			else
				start = contTime;
		else
			start = startTime;
		if ( start != null )
			saveTime( start, contFile );
		
		return new OrderedPair<TimeScale, TimeScale>( start, stopTime );
	}
	
	/**
	 * Overwrites the file with a single formatted time and no line break; readLine still returns
	 * that text.
	 */
	private void saveTime( TimeScale time, File file ) throws IOException
	{
		try ( BufferedWriter bw = new BufferedWriter( new FileWriter( file, false ) ) )
		{
			String s = DATE_FORMATTER.format( time.getTime() );
			bw.write( s, 0, s.length() );
		}
	}
	
	/**
	 * Opening with append set to false empties the file; an empty file makes readLine return null,
	 * so no continuation time is found.
	 */
	private void trancate( File file ) throws IOException
	{
		try ( BufferedWriter bw = new BufferedWriter( new FileWriter( file, false ) ) )
		{
			// nothing to be performed
		}
	}
	
	private void connect() throws SQLException, ClassNotFoundException
	{
		Util.showMsg( "connecting to databases" );

		String user = "SYSDBA";
		String password = "<DB_PASSWORD>";

		// Every URL is built as the Firebird JDBC prefix plus the given host/path, with the role
		// COMMON; all connections use the same account.
		String protocol = "jdbc:firebirdsql://";
		// The DIDB connection is created only when a DIDB URL was given.
		if ( didbUrl != null )
			didbConnect = new DIDBConnect( user, password, "COMMON", "org.firebirdsql.jdbc.FBDriver", protocol + didbUrl + "?sql_role_name=" + "COMMON" );
		if ( scaledConnect != null )
		{
			// The scaled and FastChar connections share one credential set and turn auto-commit
			// off, so their changes need an explicit commit.
			Properties props = new Properties();
			props.put( "user", user );
			props.put( "password", password );
			String databaseURL = protocol + scaledUrl + "?sql_role_name=" + "COMMON";
			scaledConnect = DriverManager.getDriver( databaseURL ).connect( databaseURL, props );
			scaledConnect.setAutoCommit( false );
			
			databaseURL = protocol + fastcharUrl + "?sql_role_name=" + "COMMON";
			fastcharConnect = DriverManager.getDriver( databaseURL ).connect( databaseURL, props );
			fastcharConnect.setAutoCommit( false );
		}
	}
}
