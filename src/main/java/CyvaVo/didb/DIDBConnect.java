package CyvaVo.didb;

import CyvaVo.AutoScaler;
import CyvaVo.CH;
import CyvaVo.HumanScaler;
import CyvaVo.Scaler;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;

import General.FirebirdUtil;
import General.TimeScale;

import edu.zenvero.ssl.db.constants.UpdateResult;
import edu.zenvero.ssl.db.fb.DBConnect;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * Connection to a DIDB (schema db/didb.sql): the measurements' ionogram files and their scalings,
 * each a record of SAO 4.2/4.3 text. Scalings are saved into the scaled database and the
 * characteristics into the FastChar database when those connections were set, else into the
 * DIDB itself. Saving does not commit.
 */
public class DIDBConnect extends DBConnect
{
	/**
	 * Parameters are measurementID, then scalerID.
	 */
	private static final String SCALING_QUERY = "SELECT Data FROM Scaling WHERE MeasurementID=? AND ScalerID=?";

	/** One measurement of the DIDB that holds an ionogram file. */
	public static class Measurement
	{
		public final int ident;
		public final String ursiCode;
		public final TimeScale timeUT;
		/** Name of the ionogram file as it was stored; its extension tells the file type. */
		public final String fileName;

		Measurement(int ident, String ursiCode, TimeScale timeUT, String fileName)
		{
			this.ident = ident;
			this.ursiCode = ursiCode;
			this.timeUT = timeUT;
			this.fileName = fileName;
		}
	}

	private Connection scaledConnection;
	private Connection fastCharConnection;
	/**
	 * Last millisecond handed out by nextSubmission. It starts at 0, so the first call returns the
	 * current time.
	 */
	private long lastSubmission;

	/**
	 * @param role SQL role, or null for none
	 * @param driverClass JDBC driver class, loaded first
	 */
	public DIDBConnect(String user, String password, String role, String driverClass, String url) throws SQLException, ClassNotFoundException
	{
		// The driver is loaded inside the super call because the superclass constructor has to
		// come first. The driver class is therefore loaded before DBConnect receives the url.
		super(user, password, loadDriver(driverClass, url), role);
	}

	private static String loadDriver(String driverClass, String url) throws ClassNotFoundException
	{
		Class.forName(driverClass);
		return url;
	}

	/** The connection scalings are saved to: the scaled database, or this DIDB while none was set. */
	public Connection getScaledConnection()
	{
		return scaledConnection != null ? scaledConnection : connection;
	}

	public void setScaledConnection(Connection connection)
	{
		scaledConnection = connection;
	}

	public void setFastCharConnection(Connection connection)
	{
		fastCharConnection = connection;
	}

	/** Query for the scaling record of a measurement by a scaler; parameters measurementID, scalerID. */
	public static PreparedStatement getPreparedStatementForGettingScalingForGivenMeasurementAndScaler(DIDBConnect db) throws SQLException
	{
		return db.connection.prepareStatement(SCALING_QUERY);
	}

	public static String getQueryStringForGettingScalingForGivenMeasurementAndScaler(int measurementID, int scalerID)
	{
		// Both values are ints, so only numbers are written into the SQL text.
		return "SELECT Data FROM Scaling WHERE MeasurementID=" + measurementID + " AND ScalerID=" + scalerID;
	}

	/**
	 * Writes the scaling record that the query selects to the file, which is left empty when there
	 * is none.
	 */
	public void readScalingFromDIDB(PreparedStatement query, String fileName) throws SQLException, IOException
	{
		try (ResultSet rs = query.executeQuery())
		{
			// Whether a row was found is not reported; an empty file is the only sign.
			writeData(rs, fileName);
		}
	}

	/** As readScalingFromDIDB(PreparedStatement, String), for a query string. */
	public void readScalingFromDIDB(String sql, String fileName) throws SQLException, IOException
	{
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			writeData(rs, fileName);
		}
	}

	/** Writes the bytes of the first row's first column to the file; false (and no bytes) if none. */
	private static boolean writeData(ResultSet rs, String fileName) throws SQLException, IOException
	{
		// A row whose Data is SQL NULL gives null from getBytes, so it also leaves an empty file
		// and returns false.
		byte[] data = rs.next() ? rs.getBytes(1) : null;
		Files.write(new File(fileName).toPath(), data != null ? data : new byte[0]);
		return data != null;
	}

	/** The scaler of that ident in the statement's database; null if there is none. */
	public static Scaler getScaler(Statement statement, int scalerID) throws SQLException
	{
		// The column order matters: the reads below go by index 1 to 6.
		try (PreparedStatement ps = bind(statement.getConnection().prepareStatement("SELECT LogName, FName, LName, OName, Human, Rank FROM Scaler WHERE Ident=?"), 1, scalerID);
				ResultSet rs = ps.executeQuery())
		{
			if (!rs.next())
				return null;
			// Any Human value other than Scaler.HUMAN gives an AutoScaler.
			if (rs.getInt(5) == Scaler.HUMAN)
				return new HumanScaler(scalerID, rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(6));
			return new AutoScaler(scalerID, rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(6));
		}
	}

	/**
	 * The measurements from start to end (both included) that hold an ionogram file, in time
	 * order.
	 * @param ursi URSI code of the station, or null or empty for all
	 * @param where further SQL condition on m (Measurement) and l (Location), or null or empty
	 */
	public List<Measurement> getMeasurements(TimeScale start, TimeScale end, String ursi, String where) throws SQLException
	{
		// A blank code counts as no station filter.
		boolean byUrsi = ursi != null && !ursi.trim().isEmpty();
		// The where text goes into the SQL as given. The parentheses keep an OR inside it from
		// escaping the AND chain.
		String sql = "SELECT m.Ident, l.UrsiCode, m.TimeUT, m.FileName FROM Measurement m JOIN Location l ON l.Ident=m.LocationID"
				+ " WHERE m.Data IS NOT NULL AND m.TimeUT>=? AND m.TimeUT<=?" + (byUrsi ? " AND l.UrsiCode=?" : "")
				+ (where != null && !where.trim().isEmpty() ? " AND (" + where + ")" : "") + " ORDER BY m.TimeUT";
		List<Measurement> list = new ArrayList<>();
		// Only 2 values are bound when there is no station, so the trailing null is never set. The
		// code is compared trimmed and upper-cased.
		try (PreparedStatement ps = bind(connection.prepareStatement(sql), byUrsi ? 3 : 2, ut(start), ut(end), byUrsi ? ursi.trim().toUpperCase() : null);
				ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
				list.add(new Measurement(rs.getInt(1), rs.getString(2).trim(), FirebirdUtil.getTime(rs, 3), rs.getString(4)));
		}
		return list;
	}

	/** Writes the ionogram file of a measurement to the named file; false if it has none. */
	public boolean readIonogramFromDIDB(int measurementID, String fileName) throws SQLException, IOException
	{
		// The IS NOT NULL condition means a measurement without a file yields no row, and so
		// returns false.
		try (PreparedStatement ps = bind(connection.prepareStatement("SELECT Data FROM Measurement WHERE Ident=? AND Data IS NOT NULL"), 1, measurementID);
				ResultSet rs = ps.executeQuery())
		{
			return writeData(rs, fileName);
		}
	}

	/**
	 * Saves the scaling sl.SC of the current record as scaled by the scaler: its record, in the
	 * scaled database under the station and time of its passport (added where missing), with the
	 * confidence score and the current time as SubmissionUT; its characteristics in the FastChar
	 * database when that connection was set.
	 * @param saoFormat 42 stores an SAO 4.2 record, any other value SAO 4.3
	 * @param replace whether a scaling the scaler has already saved for the measurement is replaced
	 * @return UPD_RESULT_NONE when one was there and is kept
	 */
	public UpdateResult saveScaling(SourcesList sl, int saoFormat, boolean replace, Scaler scaler) throws SQLException, IOException
	{
		Scalings sc = sl.SC;
		String ursi = sc.DP.station.getUrsi();
		Connection c = getScaledConnection();
		// These lookups add a missing station, measurement or scaler before the existence check.
		// The added rows stay even when the method then returns UPD_RESULT_NONE.
		int measurementID = getMeasurementID(c, ursi, sc.DP.ts), scalerID = getScalerID(c, scaler);
		boolean exists;
		// Existence is judged by ScalingHeader alone. The update branch then also updates Scaling.
		try (PreparedStatement ps = bind(c.prepareStatement("SELECT 1 FROM ScalingHeader WHERE MeasurementID=? AND ScalerID=?"), 2, measurementID, scalerID);
				ResultSet rs = ps.executeQuery())
		{
			exists = rs.next();
		}
		if (exists && !replace)
			return UpdateResult.UPD_RESULT_NONE;

		// writeSAORecord writes to a path, so the record goes through a temporary file. The file
		// is deleted even if writing or reading fails.
		File tmp = File.createTempFile("scaling", ".SAO");
		byte[] record;
		try
		{
			sl.writeSAORecord(tmp.getPath(), saoFormat == 42 ? 42 : 43);
			record = Files.readAllBytes(tmp.toPath());
		}
		finally
		{
			tmp.delete();
		}
		int score = sc.getConfidenceScore();
		// A score of -1 is stored as a NULL Confidence. The order must match the placeholders of
		// both statements: SubmissionUT, Confidence, MeasurementID, ScalerID.
		Object[] header = { ut(nextSubmission()), score == -1 ? null : score, measurementID, scalerID };
		update(c, exists ? "UPDATE ScalingHeader SET SubmissionUT=?, Confidence=? WHERE MeasurementID=? AND ScalerID=?"
				: "INSERT INTO ScalingHeader (SubmissionUT, Confidence, MeasurementID, ScalerID) VALUES (?,?,?,?)", header);
		update(c, exists ? "UPDATE Scaling SET Data=? WHERE MeasurementID=? AND ScalerID=?"
				: "INSERT INTO Scaling (Data, MeasurementID, ScalerID) VALUES (?,?,?)", record, measurementID, scalerID);
		// The FastChar database looks up, or adds, its own measurement and scaler idents.
		if (fastCharConnection != null)
			saveCharacteristics(sc, scaler);
		return exists ? UpdateResult.UPD_RESULT_UPDATE : UpdateResult.UPD_RESULT_INSERT;
	}

	/** Replaces the characteristics the scaler gave the measurement in the FastChar database. */
	private void saveCharacteristics(Scalings sc, Scaler scaler) throws SQLException
	{
		Connection c = fastCharConnection;
		int measurementID = getMeasurementID(c, sc.DP.station.getUrsi(), sc.DP.ts), scalerID = getScalerID(c, scaler);
		// The old rows are deleted first, so characteristics missing from the new scaling do not
		// remain.
		update(c, "DELETE FROM Characteristic WHERE MeasurementID=? AND ScalerID=?", measurementID, scalerID);
		// Only values below Scalings.no_value(i) are stored. A value at or above it is taken as
		// absent.
		for (int i = 0; i < CH.TOTAL; i++)
			if (sc.get(i) < Scalings.no_value(i))
				update(c, "INSERT INTO Characteristic (MeasurementID, ScalerID, ChIndex, ChValue) VALUES (?,?,?,?)", measurementID, scalerID, i, sc.get(i));
	}

	/** Ident of the measurement of the station at that time, added (with the station) if missing. */
	private static int getMeasurementID(Connection c, String ursi, TimeScale timeUT) throws SQLException
	{
		int locationID = ident(c, "SELECT Ident FROM Location WHERE UrsiCode=?", 1, "INSERT INTO Location (UrsiCode) VALUES (?)", ursi);
		// The time must match exactly. Any other time adds a new measurement.
		return ident(c, "SELECT Ident FROM Measurement WHERE LocationID=? AND TimeUT=?", 2,
				"INSERT INTO Measurement (LocationID, TimeUT) VALUES (?,?)", locationID, ut(timeUT));
	}

	/** Ident of the scaler by its log name, added if missing. */
	private static int getScalerID(Connection c, Scaler scaler) throws SQLException
	{
		// Lookup is by LogName only. The other fields are written only on insert, so an existing
		// row keeps its names and rank.
		return ident(c, "SELECT Ident FROM Scaler WHERE LogName=?", 1, "INSERT INTO Scaler (LogName, FName, LName, OName, Human, Rank) VALUES (?,?,?,?,?,?)",
				scaler.getDbLoginName(), scaler.getFirstName(), scaler.getLastName(), scaler.getOrganizationName(), scaler.isHuman() ? 1 : 0, scaler.getRank());
	}

	/** Ident of the row that select finds by the first selectValues values, else of the row insert adds with all values. */
	private static int ident(Connection c, String select, int selectValues, String insert, Object... values) throws SQLException
	{
		// The select binds the first selectValues values; the insert below binds all of them.
		try (PreparedStatement ps = bind(c.prepareStatement(select), selectValues, values); ResultSet rs = ps.executeQuery())
		{
			if (rs.next())
				return rs.getInt(1);
		}
		// INSERT ... RETURNING yields one row with the new ident, so the statement is run as a
		// query.
		try (PreparedStatement ps = bind(c.prepareStatement(insert + " RETURNING Ident"), values.length, values); ResultSet rs = ps.executeQuery())
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	private static void update(Connection c, String sql, Object... values) throws SQLException
	{
		try (PreparedStatement ps = bind(c.prepareStatement(sql), values.length, values))
		{
			ps.executeUpdate();
		}
	}

	/**
	 * Only the first count values are bound, and any extra values are ignored.
	 */
	private static PreparedStatement bind(PreparedStatement ps, int count, Object... values) throws SQLException
	{
		for (int i = 0; i < count; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	/** The current time, later than any this connection gave before, so saves keep their order. */
	private synchronized TimeScale nextSubmission()
	{
		// Two calls within millisecond 1000 give 1000, then 1001. A clock that steps back still
		// gives increasing times.
		lastSubmission = Math.max(System.currentTimeMillis(), lastSubmission + 1);
		return new TimeScale(lastSubmission);
	}

	/** A time as the UT of a TIMESTAMP column. */
	private static LocalDateTime ut(TimeScale time)
	{
		// The conversion uses UTC, so the stored value does not depend on the JVM's time zone.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(time.getTimeInMilliSeconds()), ZoneOffset.UTC);
	}
}
