/*
 * Tests FirebirdUtil. The URL check keeps only jdbc:firebirdsql URLs and turns their backslashes
 * into forward slashes. Against a live server, timestamps come back as UT whatever the default
 * time zone, and the connection reports the program name, version and role set before connecting.
 */
package General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import BRIRIRIX.database.DUMSConnect;

import IxreDor.database.UMSConnect;

import edu.zenvero.ssl.db.constants.DatabaseURL;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TimeZone;

import org.junit.Test;

public class FirebirdUtilTest
{
	@Test
	public void onlyFirebirdUrlsPassWithForwardSlashes()
	{
		// Other JDBC URLs, a bare host:port path without the jdbc:firebirdsql prefix, and null all
		// give null.
		assertNull(FirebirdUtil.removeBackSlashesAndCheck("jdbc:postgresql://localhost/d2d"));
		assertNull(FirebirdUtil.removeBackSlashesAndCheck("localhost:3050//var/lib/firebird/3.0/data/d2d.fdb"));
		assertNull(FirebirdUtil.removeBackSlashesAndCheck(null));
		assertEquals("jdbc:firebirdsql://localhost:3050/C:/data/d2d.fdb",
				FirebirdUtil.removeBackSlashesAndCheck("jdbc:firebirdsql://localhost:3050/C:\\data\\d2d.fdb"));
	}

	/**
	 * Needs the server of scripts/setup-firebird.sh.
	 */
	@Test
	public void timestampsReadAsUTAndConnectionCarriesProgramName() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// A zone far from UT makes any local-time reading of the timestamp fail. The expected
		// value is built by TimeScale from the same fields plus 678 ms.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		UMSConnect.appName = "D2DFill";
		UMSConnect.appVersion = "1.0.1";
		DUMSConnect connect = new DUMSConnect("SYSDBA", "<DB_PASSWORD>", DatabaseURL.D2D.getURL(), "COMMON");
		try (Statement st = connect.createStatement(); ResultSet rs = st.executeQuery(
				"SELECT CAST('2024-01-02 03:04:05.678' AS TIMESTAMP), MON$REMOTE_PROCESS, CURRENT_ROLE"
						+ " FROM MON$ATTACHMENTS WHERE MON$ATTACHMENT_ID = CURRENT_CONNECTION")) {
			rs.next();
			assertEquals(new TimeScale(2024, 1, 2, 3, 4, 5).getTimeInMilliSeconds() + 678,
					FirebirdUtil.getTime(rs, 1).getTimeInMilliSeconds());
			assertEquals("D2DFill 1.0.1", rs.getString(2));
			assertEquals("COMMON", rs.getString(3).trim());
		}
		finally {
			connect.close();
			UMSConnect.appName = null;
			UMSConnect.appVersion = null;
			TimeZone.setDefault(zone);
		}
	}
}
