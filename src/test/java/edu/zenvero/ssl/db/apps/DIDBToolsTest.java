/*
 * Fills a Firebird DIDB with one location, three measurements 15 minutes apart, an automatic and a
 * human scaler and scalings whose Confidence is NULL, each with an SAO record that holds a
 * confidence level. FixNullConfidence and SplitDIDB then run as separate Java processes on it. The
 * tests check the rows these processes commit to the DIDB and to the scaled and fastchar
 * databases, and the files they leave in the temporary folder. The three connections are opened
 * and cleared before each test and closed after it. Autocommit is off, so a test must commit its
 * inserts before a process can see them.
 */
package edu.zenvero.ssl.db.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import CyvaVo.Dimensions;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;
import CyvaVo.Station;

import General.CommonConst;
import General.TimeScale;

import edu.zenvero.ssl.db.apps.fixnullconf.FixNullConfidence;
import edu.zenvero.ssl.db.apps.splitdidb.SplitDIDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FixNullConfidence and SplitDIDB run as programs (in the working directory of a temporary folder)
 * on didb.fdb, scaled.fdb and fastchar.fdb of scripts/setup-firebird.sh, which each test empties
 * first.
 */
public class DIDBToolsTest {
	/**
	 * Host, port and directory of the three database files, which the JDBC URL takes after its
	 * prefix.
	 */
	private static final String DATA = "localhost:3050//var/lib/firebird/3.0/data/";
	private static final String DIDB = DATA + "didb.fdb", SCALED = DATA + "scaled.fdb", FASTCHAR = DATA + "fastchar.fdb";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Connection didb, scaled, fastchar;
	/** Scalers in the DIDB: automatic and human. */
	private int auto, human;
	/** Measurements in the DIDB at 12:00, 12:15 and 12:30 UT. */
	private int[] meas = new int[3];

	@Before
	public void fillDIDB() throws Exception {
		didb = open(DIDB);
		scaled = open(SCALED);
		fastchar = open(FASTCHAR);
		for (Connection c : new Connection[] {didb, scaled, fastchar})
			try (Statement st = c.createStatement()) {
				// The XOR clears every table but Characteristic in didb and scaled, and only
				// Characteristic in fastchar; tables that hold IDs of other tables come first in
				// the list.
				for (String table : new String[] {"Characteristic", "Scaling", "ScalingHeader", "Measurement", "Scaler", "Location"})
					if (c != fastchar ^ table.equals("Characteristic"))
						st.executeUpdate("DELETE FROM " + table);
				c.commit();
			}
		int location = insert(didb, "INSERT INTO Location (UrsiCode) VALUES (?)", "MHJ45");
		for (int i = 0; i < 3; i++)
			meas[i] = insert(didb, "INSERT INTO Measurement (LocationID, TimeUT) VALUES (?,?)", location, time(i));
		auto = insert(didb, "INSERT INTO Scaler (LogName, FName, LName, Human) VALUES (?,?,?,?)", "ART500201", "Artist5", "500201", 0);
		human = insert(didb, "INSERT INTO Scaler (LogName, FName, LName, Human) VALUES (?,?,?,?)", "JDOE", "Jane", "Doe", 1);
		// two automatic scalings, confidence levels 11 (score 100) and 33 (50), and a human one
		scaling(0, auto, 11, 6.2, 1);
		// Submitted at 13:03; the first two scalings are submitted at 13:01 and 13:02.
		scaling(1, auto, 33, 5.8, 3);
		scaling(0, human, 22, 6.1, 2);
		didb.commit();
	}

	@After
	public void close() throws SQLException {
		for (Connection c : new Connection[] {didb, scaled, fastchar})
			c.close();
	}

	@Test
	public void fixNullConfidenceSetsTheAutomaticScalingsScores() throws Exception {
		// -cs:1 gives a batch of one scaling. Levels 11 and 33 become scores 100 and 50, and the
		// human scaling stays NULL.
		assertEquals(0, run(FixNullConfidence.class, "-cs:1", DIDB));
		assertEquals(Integer.valueOf(100), confidence(meas[0], auto));
		assertEquals(Integer.valueOf(50), confidence(meas[1], auto));
		assertNull(confidence(meas[0], human));
		// a batch of one saves the time of each scaling it ends on
		assertEquals("2020.03.01 12:15:00.000", read("didb_continue.txt"));
	}

	@Test
	public void fixNullConfidenceContinuesFromTheSavedTime() throws Exception {
		// Only scalings at or after the saved 12:15 are fixed, so the 12:00 automatic scaling
		// keeps its NULL.
		Files.write(new File(dir.getRoot(), "didb_continue.txt").toPath(), "2020.03.01 12:15:00.000".getBytes());
		assertEquals(0, run(FixNullConfidence.class, "-continue", DIDB));
		assertNull(confidence(meas[0], auto));
		assertEquals(Integer.valueOf(50), confidence(meas[1], auto));
	}

	@Test
	public void splitDIDBCopiesEachScalingOnce() throws Exception {
		// A scaling with no foF2, which SplitDIDB is expected to name in empty_scalings.
		scaling(2, auto, 11, Scalings.NO_VALUE, 4);
		didb.commit();
		assertEquals(0, run(SplitDIDB.class, DIDB, SCALED, FASTCHAR));
		assertEquals(3, count(scaled, "SELECT COUNT(*) FROM ScalingHeader sh JOIN Scaling s ON s.MeasurementID=sh.MeasurementID AND s.ScalerID=sh.ScalerID"));
		// 150 = 100 + 50, the scores of levels 11 and 33, so the copied headers carry filled-in
		// confidences.
		assertEquals(150, count(scaled, "SELECT SUM(Confidence) FROM ScalingHeader sh JOIN Scaler s ON s.Ident=sh.ScalerID WHERE s.LogName='ART500201'"));
		assertEquals(3, count(fastchar, "SELECT COUNT(*) FROM Characteristic WHERE ChIndex=0"));
		// The foF2 of 5.8 MHz scaled at 12:15, times 10.
		assertEquals(58, count(fastchar, "SELECT CAST(MAX(ChValue) * 10 AS INTEGER) FROM Characteristic c JOIN Measurement m ON m.Ident=c.MeasurementID"
				+ " WHERE m.TimeUT='2020-03-01 12:15:00'"));
		String empty = read("empty_scalings");
		// The widths %9d and %4d must match the program's line exactly for endsWith to pass.
		assertTrue(empty, empty.endsWith(String.format("Empty scaling, measurementID %9d, scalerID %4d", meas[2], auto)));
		scaled.commit();
		String copied = maxSubmission();

		// A second run must copy nothing: the count stays 3 and the latest SubmissionUT is
		// unchanged.
		assertEquals(0, run(SplitDIDB.class, DIDB, SCALED, FASTCHAR));
		scaled.commit();
		assertEquals(3, count(scaled, "SELECT COUNT(*) FROM ScalingHeader"));
		assertEquals(copied, maxSubmission());
	}

	@Test
	public void splitDIDBCopiesScalingsSubmittedTogetherAcrossBatches() throws Exception {
		// With batches of one, a batch can end between two scalings submitted at 13:03; all four
		// headers must still arrive.
		scaling(2, human, 22, 5.5, 3);	// submitted at 13:03 as the automatic scaling of 12:15
		didb.commit();
		assertEquals(0, run(SplitDIDB.class, "-cs:1", DIDB, SCALED, FASTCHAR));
		scaled.commit();
		assertEquals(4, count(scaled, "SELECT COUNT(*) FROM ScalingHeader"));
	}

	private static Connection open(String url) throws SQLException {
		// Autocommit is off, so each test controls when its inserts become visible to the
		// processes.
		Connection c = DriverManager.getConnection("jdbc:firebirdsql://" + url, "SYSDBA", "<DB_PASSWORD>");
		c.setAutoCommit(false);
		return c;
	}

	private static LocalDateTime time(int i) {
		return LocalDateTime.of(2020, 3, 1, 12, 15 * i);
	}

	/**
	 * Adds a scaling of measurement i (foF2 given, NO_VALUE for none) with NULL confidence,
	 * submitted at minute "submitted" past 13:00.
	 */
	private void scaling(int i, int scaler, int level, double foF2, int submitted) throws Exception {
		File sao = dir.newFile();
		// Each scaling's SAO record goes to a new temporary file and is then stored as the Data
		// blob.
		scaled(i, level, foF2).writeSAORecord(sao.getPath(), 43);
		// This statement names its own RETURNING clause, so insert appends no RETURNING Ident.
		// Confidence is left unset, so it starts NULL.
		insert(didb, "INSERT INTO ScalingHeader (MeasurementID, ScalerID, SubmissionUT) VALUES (?,?,?) RETURNING MeasurementID",
				meas[i], scaler, LocalDateTime.of(2020, 3, 1, 13, submitted));
		insert(didb, "INSERT INTO Scaling (MeasurementID, ScalerID, Data) VALUES (?,?,?) RETURNING MeasurementID",
				meas[i], scaler, Files.readAllBytes(sao.toPath()));
	}

	/** A scaling of measurement i with that confidence level and foF2. */
	private static SourcesList scaled(int i, int level, double foF2) throws Exception {
		// Sets a static share directory, which the station lookup below may need.
		CommonConst.setShareResourcesDir(new File("share").getAbsolutePath());
		SourcesList sl = new SourcesList("test");
		Scalings sc = sl.SC;
		sc.DP.station = Station.getStationFromUDD(42);
		sc.DP.ts = new TimeScale(2020, 3, 1, 12, 15 * i, 0);
		Dimensions d = sc.DP.dim;
		// 1 to 15 MHz in steps of 0.05 gives (15 - 1) / 0.05 + 1 = 281 frequencies; 80 to 1277.5
		// km in steps of 2.5 gives (1277.5 - 80) / 2.5 + 1 = 480 heights.
		d.sFreq = 1.0; d.iFreq = 0.05; d.eFreq = 15.0; d.tFreq = 281;
		d.sHeight = 80; d.iHeight = 2.5; d.eHeight = 1277.5; d.tHeight = 480;
		sc.init();
		sc.set(0, foF2);
		sc.setConfidenceLevel(level);
		return sl;
	}

	/** Runs the statement, which returns Ident unless it says what it returns. */
	private static int insert(Connection c, String sql, Object... values) throws SQLException {
		// Every statement is run with executeQuery and must return one row; the value in the first
		// column is returned.
		try (PreparedStatement ps = c.prepareStatement(sql.contains("RETURNING") ? sql : sql + " RETURNING Ident")) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				// If there is no row, the getInt that follows throws SQLException.
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	private Integer confidence(int measurement, int scaler) throws SQLException {
		// Commits first so the select runs in a new transaction, after what the process committed.
		didb.commit();
		try (PreparedStatement ps = didb.prepareStatement("SELECT Confidence FROM ScalingHeader WHERE MeasurementID=? AND ScalerID=?")) {
			ps.setInt(1, measurement);
			ps.setInt(2, scaler);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				// A NULL column comes back as null, which assertNull checks; otherwise the
				// driver's value is cast to Integer.
				return (Integer) rs.getObject(1);
			}
		}
	}

	private static int count(Connection c, String sql) throws SQLException {
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			// On no rows, SUM gives NULL, which getInt turns into 0.
			return rs.getInt(1);
		}
	}

	private String maxSubmission() throws SQLException {
		try (Statement st = scaled.createStatement(); ResultSet rs = st.executeQuery("SELECT MAX(SubmissionUT) FROM ScalingHeader")) {
			rs.next();
			return rs.getString(1);
		}
	}

	private String read(String file) throws Exception {
		// Trimmed so a trailing line break doesn't spoil equals and endsWith.
		return new String(Files.readAllBytes(Paths.get(dir.getRoot().getPath(), file)), StandardCharsets.ISO_8859_1).trim();
	}

	/** Runs the program's main in its own process, in the temporary folder; its exit code. */
	private int run(Class<?> program, String... args) throws Exception {
		// A child JVM with this JVM and classpath; the share directory is made absolute because
		// the child's working directory is the temporary folder.
		List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), program.getName(),
				"-sd:" + new File("share").getAbsolutePath()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(dir.getRoot(), "out.txt")).start();
		// Closing the child's input means any read of standard input gets end of input instead of
		// blocking.
		p.getOutputStream().close();
		// Fails the test if the process hasn't ended within 120 seconds; exitValue is only read
		// after that.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		return p.exitValue();
	}
}
