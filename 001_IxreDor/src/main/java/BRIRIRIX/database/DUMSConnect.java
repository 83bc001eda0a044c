package BRIRIRIX.database;

import IxreDor.database.UMSConnect;

import java.sql.SQLException;

/**
 * A connection to the D2D database of BRIRIRIX UMS measurements (schema db/d2d.sql).
 */
public class DUMSConnect extends UMSConnect {
    /**
     * @param url  a "jdbc:firebirdsql:" URL
     * @param role LOADER to store measurements, COMMON to browse them
     */
    public DUMSConnect(String user, String password, String url, String role) throws SQLException {
        super(user, password, url, role);
    }
}
