/*
 * Drives the browser's database path through ClnBRIRIRIX_ControlPar. The class setup writes an ini
 * with station 42, builds online control parameters from it and wraps them, and all tests share
 * these two statics. chooseDatabase puts the URL, credentials and chosen flag into the shared
 * properties and loads them into the connect dialog, after which connectToDatabase opens the
 * connection. The query tests insert their own pre-2000 rows through JDBC, query through
 * DUMSQueryDialog with time properties, and delete every row before 2000 in finally.
 */
package BRIRIRIX.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.ClnBRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.Station;

import General.ApplicationProperties;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.UMSData;
import IxreDor.constants.IxreDorEnv;

import edu.zenvero.ssl.db.constants.DatabaseURL;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The browser's database path, as the control program runs it in pure data analysis: the connect
 * dialog's choice, the connection and the query dialog over the D2D database of
 * scripts/setup-firebird.sh. The dialogs need a display (.ci/run starts Xvfb).
 */
public class DatabaseBrowsingTest {
    private static final String PASSWORD = "<DB_PASSWORD>";
    private static BRIRIRIX_ControlPar cp;
    private static ClnBRIRIRIX_ControlPar clnCP;

    @BeforeClass
    public static void startBrowser() throws Exception {
        // When there is no display, the class is skipped instead of failing, because the dialogs
        // and frames below need a screen.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        new File("target").mkdirs();
        try (FileWriter w = new FileWriter("target/database-browsing.ini")) {
            w.write("StationID=42\n");
        }
        // The -i: argument names the ini written just above, whose only entry is StationID=42.
        cp = new BRIRIRIX_ControlPar(new String[] {"-i:target/database-browsing.ini"}, IxreDorEnv.ON_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
        // Wraps cp. The tests reach the dialogs and the data manager through this object and check
        // the effects on cp's properties and connection.
        clnCP = new ClnBRIRIRIX_ControlPar(cp, new String[0]);
    }

    private static void chooseDatabase(String url) {
        ApplicationProperties properties = cp.getProperties();
        properties.put("DatabaseURL", url);
        properties.put("DatabaseUser", "SYSDBA");
        properties.put("DatabasePassword", PASSWORD);
        properties.put("DatabaseChosen", true);
        // The values go into cp's properties before being loaded into the connect dialog, and the
        // query tests later add their query keys to the same properties object.
        clnCP.getConnectDialog().loadFromProperties(properties);
    }

    @Test
    public void nonFirebirdUrlIsRefused() {
        // A PostgreSQL URL makes connectToDatabase return null and leaves cp without a connection.
        // It also prints an unknown-driver message to standard error, which is captured here.
        chooseDatabase("jdbc:postgresql://localhost/d2d");
        JFrame frame = new JFrame();
        PrintStream err = System.err;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        System.setErr(new PrintStream(messages, true));
        try {
            assertNull(clnCP.connectToDatabase(frame));
            assertNull(cp.getDbConnect());
            assertTrue(messages.toString().contains("unknown driver: jdbc:postgresql://localhost/d2d"));
        }
        finally {
            // Standard error is restored and the frame disposed even when an assertion fails.
            System.setErr(err);
            frame.dispose();
        }
    }

    @Test
    public void queryListsTheMeasurementsOfTheSpan() throws Exception {
        String url = DatabaseURL.D2D.getURL();
        try (Connection db = DriverManager.getConnection(url, "SYSDBA", PASSWORD)) {
            // Makes sure the MHJ45 location exists without duplicating it. MATCHING on UrsiCode
            // updates the existing row instead of inserting another.
            db.createStatement().execute("UPDATE OR INSERT INTO Location (UrsiCode) VALUES ('MHJ45') MATCHING (UrsiCode)");
            // Clears all rows before 2000, so rows left by an earlier run cannot change the count.
            db.createStatement().execute("DELETE FROM Measurement WHERE TimeUT < '2000-01-01'");
            // INSERT ... SELECT takes LocationID from the MHJ45 row. Every other column is a
            // constant for a one-byte BIT record with TxModeID 1.
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO Measurement (LocationID, TimeUT, OpModeID,"
                    + " OpModeName, isHK, DPIndex, DPName, ProgramNo, ScheduleNo, TxModeID, DPIndexApp, DPNameApp,"
                    + " Length, Data) SELECT Ident, ?, 2, 'BIT', 1, 0, 'BIT', 1, 4, 1, 0, 'BIT', 1, ? FROM Location"
                    + " WHERE UrsiCode = 'MHJ45'")) {
                // Two times fall on 1999-06-01 and one on 1999-06-02, so a query over 1999-06-01
                // must find exactly 2.
                for (String time : new String[] {"1999-06-01 12:00:00", "1999-06-01 12:10:00", "1999-06-02 12:00:00"}) {
                    insert.setString(1, time);
                    insert.setBytes(2, new byte[] {0});
                    insert.execute();
                }
            }
        }
        chooseDatabase(url);
        JFrame frame = new JFrame();
        try {
            assertNotNull(clnCP.connectToDatabase(frame));
            DUMSQueryDialog dialog = (DUMSQueryDialog) clnCP.getQueryDialog();
            ApplicationProperties properties = cp.getProperties();
            // Query times use dots in the date, the form read from the properties, while the
            // inserted rows use dashes.
            properties.put("QueryStartTime", "1999.06.01 00:00:00");
            properties.put("QueryEndTime", "1999.06.01 23:59:59");
            dialog.loadFromProperties(properties);
            assertTrue(dialog.query());
            UMSData<Station> umsData = clnCP.getUmsFilesDataManager().getUMSData();
            assertTrue(umsData.isDatabase());
            // getSize(0) of list 2 counts the two rows of 1999-06-01. The third row, on
            // 1999-06-02, lies outside the span.
            assertEquals(2, umsData.getUMSDataList(2).getSize(0));
            assertEquals("MHJ45", umsData.getUMSDataList(2).getStations().get(0).getUrsi());

            // Disconnecting must clear both cp's connection and the UMS data that the query
            // loaded.
            clnCP.disconnectDatabase();
            assertNull(cp.getDbConnect());
            assertTrue(umsData.isEmpty());
        }
        finally {
            frame.dispose();
            // A separate JDBC connection removes the test rows even when the dialog's connection
            // failed or was already closed.
            try (Connection db = DriverManager.getConnection(url, "SYSDBA", PASSWORD)) {
                db.createStatement().execute("DELETE FROM Measurement WHERE TimeUT < '2000-01-01'");
            }
        }
    }

    @Test
    public void queryByTransmitterStationKeepsRowsOfThatTransmitter() throws Exception {
        String url = DatabaseURL.D2D.getURL();
        try (Connection db = DriverManager.getConnection(url, "SYSDBA", PASSWORD)) {
            db.createStatement().execute("UPDATE OR INSERT INTO Location (UrsiCode) VALUES ('MHJ45') MATCHING (UrsiCode)");
            db.createStatement().execute("DELETE FROM Measurement WHERE TimeUT < '2000-01-01'");
            // Tx disabled (mode 3): only the rows whose transmitter is MHJ45 pass the filter
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO Measurement (LocationID, TimeUT, OpModeID,"
                    + " OpModeName, isHK, DPIndex, DPName, ProgramNo, ScheduleNo, TxModeID, TxStationID, DPIndexApp,"
                    + " DPNameApp, Length, Data) SELECT Ident, ?, 2, 'BIT', 1, 0, 'BIT', 1, 4, 3, IIF(?=1, Ident, NULL), 0,"
                    + " 'BIT', 1, ? FROM Location WHERE UrsiCode = 'MHJ45'")) {
                // All three times fall inside the queried day. IIF gives the first two rows
                // MHJ45's Ident as TxStationID and the third NULL, so the transmitter filter
                // should keep 2 of 3.
                String[] times = {"1999-06-01 12:00:00", "1999-06-01 12:10:00", "1999-06-01 12:20:00"};
                for (int i = 0; i < times.length; i++) {
                    insert.setString(1, times[i]);
                    // 1 for rows 0 and 1, and 0 for row 2.
                    insert.setInt(2, i < 2 ? 1 : 0);
                    insert.setBytes(3, new byte[] {0});
                    insert.execute();
                }
            }
        }
        chooseDatabase(url);
        JFrame frame = new JFrame();
        ApplicationProperties properties = cp.getProperties();
        try {
            assertNotNull(clnCP.connectToDatabase(frame));
            DUMSQueryDialog dialog = (DUMSQueryDialog) clnCP.getQueryDialog();
            properties.put("QueryStartTime", "1999.06.01 00:00:00");
            properties.put("QueryEndTime", "1999.06.01 23:59:59");
            // Only this transmitter filter separates the third row, since the time span covers all
            // three.
            properties.put("QueryTxStations", "MHJ45");
            dialog.loadFromProperties(properties);
            assertTrue(dialog.query());
            assertEquals(2, clnCP.getUmsFilesDataManager().getUMSData().getUMSDataList(2).getSize(0));
        }
        finally {
            // Resets the filter in the shared properties and reloads it into the query dialog, so
            // a later test using cp does not inherit it.
            properties.put("QueryTxStations", "");
            clnCP.getQueryDialog().loadFromProperties(properties);
            clnCP.disconnectDatabase();
            frame.dispose();
            try (Connection db = DriverManager.getConnection(url, "SYSDBA", PASSWORD)) {
                db.createStatement().execute("DELETE FROM Measurement WHERE TimeUT < '2000-01-01'");
            }
        }
    }
}
