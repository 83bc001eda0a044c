package General;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers for the Firebird databases, whose TIMESTAMP columns hold UT.
 */
public class FirebirdUtil
{
	private static final String PROTOCOL = "jdbc:firebirdsql:";

	/**
	 * The URL with each '\' of a Windows path turned into '/', or null unless it is a Firebird
	 * JDBC URL.
	 */
	public static String removeBackSlashesAndCheck(String url)
	{
		// A null URL gives null and no exception.
		if (url == null || !url.startsWith(PROTOCOL))
			return null;
		// Every backslash in the URL is replaced, not only those in the path.
		return url.replace('\\', '/');
	}

	/**
	 * The UT time in a TIMESTAMP column, whatever the default time zone; null for NULL.
	 */
	public static TimeScale getTime(ResultSet rs, int column) throws SQLException
	{
		// The UTC calendar makes the driver read the stored value as UTC, not in the JVM's default
		// zone.
		Timestamp ts = rs.getTimestamp(column, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
		return ts == null ? null : new TimeScale(ts.getTime());
	}
}
