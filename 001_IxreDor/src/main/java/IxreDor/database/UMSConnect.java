package IxreDor.database;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * A connection to a database of UMS measurements.
 */
public class UMSConnect extends DBConnect {
    /**
     * Name and version of the running program: each connection opened afterwards carries them as
     * its process name, which the server shows among its attachments.
     */
    public static String appName;
    public static String appVersion;

    public UMSConnect(String user, String password, String url, String role) throws SQLException {
        super(user, password, withProcessName(url), role);
    }

    private static String withProcessName(String url) {
        if (appName == null) {
            return url;
        }
        String name = appVersion == null ? appName : appName + " " + appVersion;
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "processName="
                + URLEncoder.encode(name, StandardCharsets.UTF_8);
    }
}
