package IxreDor.database;

import General.constants.DBIngestionResult;

import IxreDor.Data.UMSEntry;
import IxreDor.Data.UMSRecord;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to a database of UMS measurements.
 */
public abstract class UMSConnect extends DBConnect {
    /**
     * Name and version of the running program: each connection opened afterwards carries them as
     * its process name, which the server shows among its attachments.
     */
    public static String appName;
    public static String appVersion;

    public UMSConnect(String user, String password, String url, String role) throws SQLException {
        // appName and appVersion are read here, so setting them afterwards does not change this
        // connection.
        super(user, password, withProcessName(url), role);
    }

    private static String withProcessName(String url) {
        if (appName == null) {
            // Without appName the URL passes unchanged, even when appVersion is set.
            return url;
        }
        String name = appVersion == null ? appName : appName + " " + appVersion;
        // An existing query string gets the parameter after "&", otherwise "?" starts one. URL
        // encoding turns blanks into "+", so "App 1.2" gives processName=App+1.2.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "processName="
                + URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    /**
     * Stores one record: its bytes and the values its database lists it by.
     *
     * @param replace whether a record the database already holds is overwritten
     * @return INSERT or UPDATE when a row was written, NONE when the record is kept as it was,
     *         ERROR when no row took it
     */
    public abstract DBIngestionResult saveRecord(Statement statement, UMSRecord record, boolean replace)
            throws SQLException, IOException;

    /**
     * Copies the bytes of the entry's measurement (the measurement id of its location) into
     * tempFile, whose folder is made if need be.
     *
     * @return false if the database has no such measurement
     */
    public boolean read(String tempFile, UMSEntry entry) throws IOException {
        // Only the first row with a matching Ident is read.
        try (PreparedStatement statement = connection.prepareStatement("SELECT Data FROM Measurement WHERE Ident=?")) {
            statement.setLong(1, entry.getLocation().getMeasurementId());
            try (ResultSet rs = statement.executeQuery()) {
                if (!rs.next()) {
                    return false;
                }
                File file = new File(tempFile);
                // A bare file name has no parent folder, so none is made.
                if (file.getParentFile() != null) {
                    Files.createDirectories(file.getParentFile().toPath());
                }
                try (InputStream in = rs.getBinaryStream(1)) {
                    // An existing tempFile is overwritten.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return true;
            }
        }
        catch (SQLException e) {
            // SQL failures reach callers as IOException, the only checked exception declared.
            throw new IOException(e);
        }
    }
}
