/*
 * Runs DGUFill's console import end to end against the D2D database. The class setup builds the
 * state DGUFill's main builds, writes an ini file that points at a data directory, and writes one
 * raw file holding three soundings. Each test run captures the standard output of MainProcess in
 * mode "n" or "r", then reads back the stored Measurement rows of station MHJ45 between T1 and T3.
 * Rows in that span are deleted before and after each test. The files under target/dgufill are
 * removed after the class.
 */
package BRIRIRIX.apps.ingestion.dgu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static IxreDor.Data.ScData.MeasurementFilesTest.looks;
import static IxreDor.Data.ScData.MeasurementFilesTest.preface;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.apps.ingestion.common.Application;

import General.FileRW;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.constants.IxreDorEnv;

import edu.zenvero.ssl.db.constants.DatabaseURL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DGUFill's console run into the D2D database of scripts/setup-firebird.sh. The records are
 * soundings of station 42 (MHJ45) in 1999, which no other test uses.
 */
public class DGUFillTest {
    /**
     * T2 is 15 minutes after T1 on the same day and T3 is a day later, so the three soundings give
     * three rows. T1 and T3 bound both the delete and the query.
     */
    private static final TimeScale T1 = new TimeScale(1999, 7, 14, 10, 0, 0);
    private static final TimeScale T2 = new TimeScale(1999, 7, 14, 10, 15, 0);
    private static final TimeScale T3 = new TimeScale(1999, 7, 15, 10, 0, 0);
    private static final String PASSWORD = "<DB_PASSWORD>";
    /**
     * Holds the ini file and a data directory whose only file is the raw file that the ini's
     * DataInputDir names.
     */
    private static final File DIR = new File("target/dgufill");
    private static final File DATA = new File(DIR, "data/MHJ45_19990714.raw");
    private static final String INI = new File(DIR, "D2DFill.ini").getPath();
    /**
     * The join limits rows to station MHJ45. Ordering by TimeUT keeps the rows in the order the
     * soundings were written to the file, and the byte comparison in the test relies on that
     * order.
     */
    private static final String ROWS = "SELECT m.Ident, m.ProgramNo, m.Data FROM Measurement m JOIN Location l"
            + " ON l.Ident=m.LocationID WHERE l.UrsiCode='MHJ45' AND m.TimeUT BETWEEN ? AND ? ORDER BY m.TimeUT";

    /** DGUFill's main up to the run, as its arguments --no-gui --ini-file=... set it. */
    @BeforeClass
    public static void startAsMainDoes() throws Exception {
        BRIRIRIX.SetConst.set();
        // The BRIRIRIX constants are set first, then this package's D2D application constants, and
        // only then the share directory, forge and control parameters.
        SetConst.set(Application.D2D);
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        // The constructor registers these parameters as the current ones, and console mode is then
        // switched on in that same object.
        BRIRIRIX_ControlPar ucp = new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
        ucp.setConsoleMode(true);

        DATA.getParentFile().mkdirs();
        // The ini gives the database URL and credentials, the input directory, and the raw
        // extension of the files to read.
        Files.write(new File(INI).toPath(), List.of("DatabaseURL=" + DatabaseURL.D2D.getURL(), "User=SYSDBA",
                "Password=" + PASSWORD, "DataInputDir=" + DATA.getParent(), "SpecificExtensions=raw"));
        // Deleted first so the raw file holds only the three soundings written below.
        DATA.delete();
        MeasWriter writer = new MeasWriter(new MeasWriterParams(DIR.getPath(), false, false, false,
                new SharedFileRW(new FileRW(DATA.getPath(), "rw")), IncompleteMeas.SAVE));
        // Each sounding uses station index 0 and 4 looks, and they are written in time order one
        // after another into the same file.
        for (TimeScale time : new TimeScale[] {T1, T2, T3})
            writer.write(preface(time, new int[] {0}), looks(preface(time, new int[] {0}), 4));
    }

    @AfterClass
    public static void removeFiles() throws Exception {
        // Children go before parents: the file, then the data directory, the ini, and last DIR
        // itself through the empty name, because File.delete removes only empty directories.
        for (String name : new String[] {"data/" + DATA.getName(), "data", "D2DFill.ini", ""})
            new File(DIR, name).delete();
    }

    /**
     * Running before each test empties the span even if an earlier run stopped midway, and running
     * after leaves no rows behind.
     */
    @Before
    @After
    public void removeRecords() throws Exception {
        try (Connection con = connect();
                PreparedStatement ps = con.prepareStatement("DELETE FROM Measurement WHERE TimeUT BETWEEN ? AND ?"
                        + " AND LocationID IN (SELECT Ident FROM Location WHERE UrsiCode='MHJ45')")) {
            // BETWEEN includes both bounds, so the rows at T1 and T3 are deleted too.
            ps.setString(1, T1.toTimestamp());
            ps.setString(2, T3.toTimestamp());
            ps.executeUpdate();
        }
    }

    private static Connection connect() throws Exception {
        Connection con = DriverManager.getConnection(DatabaseURL.D2D.getURL(), "SYSDBA", PASSWORD);
        // With auto-commit each statement takes effect on its own, without an explicit commit.
        con.setAutoCommit(true);
        return con;
    }

    /** The rows stored of the file: Ident, ProgramNo and Data of each, by time. */
    private static List<Object[]> rows() throws Exception {
        List<Object[]> rows = new ArrayList<>();
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(ROWS)) {
            ps.setString(1, T1.toTimestamp());
            ps.setString(2, T3.toTimestamp());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next())
                    rows.add(new Object[] {rs.getInt(1), rs.getInt(2), rs.getBytes(3)});
            }
        }
        return rows;
    }

    /** A console run in the given mode; its output. */
    private static String run(String mode) {
        DGUFill_ControlPar cp = new DGUFill_ControlPar(Application.D2D,
                new String[] {"--application=D2D", "--no-gui", "--ini-file=" + INI, "--mode=" + mode});
        // the monitor ends a batch run with System.exit
        cp.setBatchMode(false);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The auto-flushing stream collects everything printed, and finally restores System.out
        // even when the run throws.
        System.setOut(new PrintStream(log, true));
        try {
            new MainProcess(null, cp).run();
        }
        finally {
            System.setOut(out);
        }
        return log.toString();
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces. For example, "a x b x" split on "x"
        // gives 3 pieces, so the count is 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void recordsAreInsertedOnceKeptThenReplaced() throws Exception {
        String log = run("n");
        // The first "n" run accepts the single file once and finds no existing record.
        assertEquals(1, count(log, "accepted: " + DATA.getName()));
        assertEquals(0, count(log, "record already exists"));
        List<Object[]> rows = rows();
        assertEquals(3, rows.size());
        // The Data blobs, taken in time order, must be consecutive slices of the raw file that
        // cover it exactly. from advances by each blob's length and must end at file.length.
        byte[] file = Files.readAllBytes(DATA.toPath());
        int from = 0;
        for (Object[] row : rows) {
            byte[] data = (byte[]) row[2];
            byte[] expected = new byte[data.length];
            System.arraycopy(file, from, expected, 0, data.length);
            assertArrayEquals(expected, data);
            from += data.length;
        }
        assertEquals(file.length, from);

        // A second "n" run reports all three records as already existing and adds no row.
        log = run("n");
        assertEquals(3, count(log, "record already exists"));
        assertEquals(3, rows().size());

        try (Connection con = connect()) {
            // The middle row's ProgramNo is set to -1, so the "r" run can be seen to rewrite it.
            con.createStatement().executeUpdate("UPDATE Measurement SET ProgramNo=-1 WHERE Ident=" + rows.get(1)[0]);
        }
        run("r");
        List<Object[]> replaced = rows();
        assertEquals(3, replaced.size());
        // After mode "r" every row keeps its Ident and has ProgramNo 2, including the row set to
        // -1, so the records are replaced in place.
        for (int i = 0; i < 3; i++) {
            assertEquals(rows.get(i)[0], replaced.get(i)[0]);
            assertEquals(2, replaced.get(i)[1]);
        }
    }
}
