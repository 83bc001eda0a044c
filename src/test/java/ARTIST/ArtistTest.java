/*
 * Checks ARTIST end to end by starting Artist.main as a child JVM whose working folder is a fresh
 * temporary folder, so every relative input or output name lands there. Test ionograms come from
 * ionogram, which appends one UMS record per call. Results are read back through read and foF2, or
 * from the DIDB. The database test needs the Firebird server at the shown URL and removes its own
 * rows before and after it runs. The two window tests drive Processor directly inside this JVM,
 * and the first runs only when a display exists.
 */
package ARTIST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import CyvaVo.SourcesList;
import CyvaVo.UmsIonogramFile;

import General.TimeScale;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ARTIST's jobs as Artist.main runs them, in a process of their own in a temporary working folder,
 * on UMS ionograms of station 42 (MHJ45) with one clean F trace, foF2 7 MHz; and its window.
 */
public class ArtistTest {
    /**
     * The expected critical frequency in MHz; every scaling test accepts a result within 0.15 MHz
     * of it, which is three steps of the 0.05 MHz grid.
     */
    static final double FOF2 = 7;
    /** Times of this test's ionograms in the DIDB, which it adds and removes. */
    static final TimeScale[] DIDB_TIMES = {new TimeScale(2021, 7, 1, 12, 0, 0), new TimeScale(2021, 7, 1, 12, 15, 0)};

    /**
     * A new empty folder for each test method, deleted afterwards; run uses it as the child's
     * working directory.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void startOffline() throws Exception {
        UmsIonogramFile.startOffline();
    }

    /**
     * Appends an ionogram at that time, 1 to 10 MHz by 0.05 MHz, 80 to 717.5 km by 2.5 km: the O
     * trace h'(f) = 230 km + 60 km (f/7)^2 / sqrt(1 - (f/7)^2) from 2 to 6.95 MHz, 3 heights deep.
     */
    static File ionogram(File file, TimeScale time) throws Exception {
        // fr indexes the 0.05 MHz frequency grid from 1 MHz and ht the 2.5 km height grid from 80
        // km, so fr 20..119 spans 2.0 to 6.95 MHz. Example at fr 20: f = 2 MHz, r = 0.2857, the
        // term 60·0.0816/0.9583 is about 5.1 km, the height is 235.1 km, and (235.1 − 80)/2.5
        // rounds to bin 62.
        List<int[]> echoes = new ArrayList<>();
        for (int fr = 20; fr < 120; fr++) {
            double r = (1 + 0.05 * fr) / FOF2;
            int ht = (int) Math.round((230 + 60 * r * r / Math.sqrt(1 - r * r) - 80) / 2.5);
            // Writes three adjacent height bins per frequency, with the fourth value falling 60,
            // 54, 48 as the depth grows. A bin at or above 256 is skipped because the grid has
            // only 256 heights: (717.5 − 80)/2.5 + 1 = 256.
            for (int k = 0; k < 3 && ht + k < 256; k++)
                echoes.add(new int[] {0, fr, ht + k, 60 - 6 * k});
        }
        UmsIonogramFile.append(file.getPath(), UmsIonogramFile.preface(time, 1000, 10000, 50, 256), echoes.toArray(new int[0][]));
        return file;
    }

    /**
     * Takes the first foF2 value from the SAO XML text; if there is none, the assertion fails and
     * shows the whole file as its message.
     */
    static double foF2(File xml) throws Exception {
        String text = read(xml);
        Matcher m = Pattern.compile("Name=\"foF2\" Val=\"([0-9.]+)\"").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group(1));
    }

    /**
     * ISO-8859-1 maps each byte to exactly one character, so any file content decodes without
     * error.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Resolves a name in the temporary folder, which is also the child's working folder, so names
     * passed to run and names read back here match.
     */
    File file(String name) {
        return new File(dir.getRoot(), name);
    }

    // The last echo is at 6.95 MHz, where the trace leaves the height range: foF2 within 3 steps.

    /** Also leaves the example of README, target/artist/MHJ45.ing. */
    @Test
    public void oneFileJobWritesTheScalingAsSaoXml() throws Exception {
        // The example is kept under target, outside the temporary folder, so it outlives the test.
        // It is deleted first because ionogram appends, and a rerun would otherwise add a second
        // ionogram to the old file.
        File example = new File("target/artist/MHJ45.ing").getAbsoluteFile();
        example.getParentFile().mkdirs();
        example.delete();
        ionogram(example, new TimeScale(2020, 6, 15, 17, 0, 0));
        // -ee is a key of Artist.main that the control parameters take too
        assertEquals(0, run("-ee:.exe", "-in:" + example, "-out:out_SAO.XML"));
        // out_SAO.XML was passed as a relative name, so the child wrote it into its working
        // folder, the temporary one.
        assertEquals(FOF2, foF2(file("out_SAO.XML")), 0.15);
        // the drift frequencies from the bottom of the F trace, over the default sweep of 0.4 MHz
        assertTrue(read(file("Autodrift.txt")).endsWith("2000\n2050\n2100\n2150\n2200\n2250\n2300\n2350\n2400\n"));
    }

    @Test
    public void oneFileJobWithoutItsInputFileReadsNoIonogram() throws Exception {
        // A missing input still ends with exit code 0; the failure shows only in the log.
        assertEquals(0, run("-in:missing.ing"));
        assertTrue(read(file("ARTIST.log")).contains("Unable to read source ionogram"));
        // After the failed read, neither an XML scaling nor Autodrift.txt may appear in the
        // folder.
        assertFalse(Arrays.stream(dir.getRoot().list()).anyMatch(name -> name.endsWith(".XML") || name.equals("Autodrift.txt")));
    }

    @Test
    public void armenuJobReadsDpsdataAndWritesIntoTheOutputFolder() throws Exception {
        File in = dir.newFolder("in"), out = dir.newFolder("out");
        ionogram(new File(in, "DPSDATA"), new TimeScale(2020, 6, 15, 17, 0, 0));
        // The menu file gives the in folder, with a trailing separator, and then the out folder,
        // each after its numeric code; the bytes use the platform default charset.
        Files.write(file("ARMENU.TXT").toPath(), ("311 " + in.getPath() + File.separator + "\n309 " + out.getPath() + "\n").getBytes());
        // The scaling is expected in the out folder under a name built from the day of year of the
        // ionogram time.
        assertEquals(0, run("ARMENU.TXT"));
        // 2020, day 167, 17:00:00
        assertEquals(FOF2, foF2(new File(out, "0167R00A_SAO.XML")), 0.15);
    }

    @Test
    public void databaseBatchScalesTheDidbIonogramsAndStoresTheScalings() throws Exception {
        // Reaches the DIDB directly through JDBC. A new connection is in auto-commit mode by
        // default, so each insert and delete takes effect at once and the child process can see
        // the rows.
        try (Connection didb = DriverManager.getConnection("jdbc:firebirdsql://localhost:3050//var/lib/firebird/3.0/data/didb.fdb", "SYSDBA", "<DB_PASSWORD>")) {
            // Clears rows left by an earlier run that stopped before its cleanup.
            removeTestRows(didb);
            try (Statement st = didb.createStatement()) {
                // Adds station MHJ45 only when it is absent. Selecting from the one-row
                // RDB$DATABASE table makes the insert conditional. This test never deletes that
                // row.
                st.executeUpdate("INSERT INTO Location (UrsiCode) SELECT 'MHJ45' FROM RDB$DATABASE WHERE NOT EXISTS (SELECT 1 FROM Location WHERE UrsiCode='MHJ45')");
            }
            // Each of the two times gets its own measurement row, whose Data holds the bytes of a
            // freshly written one-ionogram file named after that time.
            for (TimeScale t : DIDB_TIMES)
                try (PreparedStatement ps = didb.prepareStatement("INSERT INTO Measurement (LocationID, TimeUT, FileName, Data) SELECT Ident, ?, 'AR1TEST.ing', ? FROM Location WHERE UrsiCode='MHJ45'")) {
                    ps.setObject(1, utc(t));
                    ps.setBytes(2, Files.readAllBytes(ionogram(file(t.toFilename() + ".ing"), t).toPath()));
                    ps.executeUpdate();
                }
            try {
                // The configured time window spans both measurement times, and QueryWhereString
                // limits the query to this test's rows.
                Files.write(file("ARTIST.ini").toPath(), ("DIDB_URL=jdbc:firebirdsql://localhost:3050//var/lib/firebird/3.0/data/didb.fdb\n"
                        + "DIDB_Password=<DB_PASSWORD>\nStartTime=2021.07.01 11:00:00\nEndTime=2021.07.01 13:00:00\nLastLocationItem=MHJ45\n"
                        + "QueryWhereString=m.FileName='AR1TEST.ing'\nSaveInDatabase=true\nDatabaseSaoFormat=43\n").getBytes());
                assertEquals(0, run("-c"));
                List<byte[]> records = new ArrayList<>();
                // Collects only the scalings that are stored under the shown scaler log name and
                // linked to this test's measurements.
                try (Statement st = didb.createStatement();
                        ResultSet rs = st.executeQuery("SELECT s.Data FROM Scaling s JOIN Scaler r ON r.Ident=s.ScalerID JOIN Measurement m ON m.Ident=s.MeasurementID"
                                + " WHERE m.FileName='AR1TEST.ing' AND r.LogName='ART500249'")) {
                    while (rs.next())
                        records.add(rs.getBytes(1));
                }
                // Expects one stored scaling per measurement.
                assertEquals(2, records.size());
                // Writes the first stored record to a file and parses it with SourcesList; its
                // first scaled value must be close to foF2.
                Files.write(file("scaling.SAO").toPath(), records.get(0));
                SourcesList sl = new SourcesList("test");
                sl.readFile(file("scaling.SAO").getPath(), null, true);
                sl.readRecord(0, 1);
                assertEquals(FOF2, sl.SC.get(0), 0.15);
            } finally {
                // Runs even when an assertion fails, so the test's measurements and scalings do
                // not stay in the DIDB.
                removeTestRows(didb);
            }
        }
    }

    static void removeTestRows(Connection didb) throws Exception {
        try (Statement st = didb.createStatement()) {
            // Scaling and ScalingHeader rows are found through their measurement, so they are
            // deleted first. Deleting Measurement first would leave the subquery matching nothing,
            // and those rows would remain.
            String mine = " WHERE MeasurementID IN (SELECT Ident FROM Measurement WHERE FileName='AR1TEST.ing')";
            st.executeUpdate("DELETE FROM Scaling" + mine);
            st.executeUpdate("DELETE FROM ScalingHeader" + mine);
            st.executeUpdate("DELETE FROM Measurement WHERE FileName='AR1TEST.ing'");
        }
    }

    /**
     * Truncates the milliseconds to whole seconds, sets the nanosecond field to 0, and reads the
     * result at offset UTC.
     */
    static LocalDateTime utc(TimeScale t) {
        return LocalDateTime.ofEpochSecond(t.getTimeInMilliSeconds() / 1000, 0, java.time.ZoneOffset.UTC);
    }

    @Test
    public void windowShowsAndScalesAnIonogram() throws Exception {
        // Skips the test, rather than failing it, on a machine without a display.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SetConst.set();
        Artist_ControlPar cp = new Artist_ControlPar(new String[] {"-nodb", "-i:" + file("ARTIST.ini")});
        SourcesList sl = new SourcesList("test");
        Processor processor = new Processor(null, sl, cp);
        MainFrame frame = new MainFrame(cp, processor, sl);
        try {
            // Loads the ionogram into sl through the processor; the load must succeed before the
            // window shows it.
            assertTrue(processor.loadFromFile(ionogram(file("MHJ45.ing"), new TimeScale(2020, 6, 15, 17, 0, 0)).getPath(), true));
            frame.show(0);
            // The image component must be on screen and the loaded ionogram must be flagged good.
            assertTrue(frame.image.isShowing() && sl.II.good);
            frame.step(true);
            // After frame.step(true), a false result from nextStep is taken to mean that no steps
            // remain, and the scaled foF2 is then checked.
            assertFalse(processor.nextStep());
            assertEquals(FOF2, sl.SC.get(0), 0.15);
        } finally {
            // Disposes of the window even when the test fails.
            frame.dispose();
        }
    }

    /** In step mode, step 6 of the classification draws the F2 trace in red, also when the window has just been resized. */
    @Test
    public void classificationStepDrawsAfterAResize() throws Exception {
        SetConst.set();
        Artist_ControlPar cp = new Artist_ControlPar(new String[] {"-nodb", "-i:" + file("ARTIST.ini")});
        cp.stepMode = true;
        SourcesList sl = new SourcesList("test");
        Processor processor = new Processor(null, sl, cp);
        IonogramImageArtist image = new IonogramImageArtist(null);
        image.setupMainProgramNameVersion("ARTIST");
        // The image is handed to the conveyor before the ionogram is loaded and the session is
        // read.
        processor.conveyor.setIonogramImage(image);
        assertTrue(processor.loadFromFile(ionogram(file("MHJ45.ing"), new TimeScale(2020, 6, 15, 17, 0, 0)).getPath(), true));
        processor.readSession(0);
        image.setupSourcesList(sl);
        // Records the original size before the first resize to 900 by 650.
        image.setupOriginalSize();
        image.setSize(900, 650);
        // Paints after every step. Each nextStep must return true, so if step 6 of
        // PACIFIC_OX_Content is never reached the assertion fails instead of the loop running on.
        do {
            assertTrue(processor.nextStep());
            paint(image);
        } while (!(image.content instanceof PACIFIC_OX_Content && ((PACIFIC_OX_Content) image.content).stepNumber() == 6));
        // Resizes after step 6 and paints again, so the red count below is taken at the new size.
        image.setSize(1000, 700);
        BufferedImage picture = paint(image);
        // Counts pure red pixels; the 0xffffff mask drops the top byte of getRGB, which holds
        // alpha.
        int red = 0;
        for (int y = 0; y < picture.getHeight(); y++)
            for (int x = 0; x < picture.getWidth(); x++)
                if ((picture.getRGB(x, y) & 0xffffff) == 0xff0000) red++;
        assertTrue(red > 0);
    }

    /**
     * Sizes the picture to the component's current size, so it follows the last setSize.
     */
    static BufferedImage paint(IonogramImageArtist image) {
        BufferedImage picture = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        image.paint(picture.createGraphics());
        return picture;
    }

    /** Runs Artist.main in its own process in the temporary folder, stdin closed; its exit code. */
    int run(String... args) throws Exception {
        // Starts the child with the same Java installation and class path as the test JVM, in
        // headless mode. The share folder is passed as an absolute path resolved in the test's own
        // working folder, because the child runs in the temporary folder.
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), Artist.class.getName(),
                "-sd:" + new File("share").getAbsolutePath()));
        command.addAll(Arrays.asList(args));
        // Sends the child's standard output and error together to out.txt in the temporary folder.
        Process p = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(file("out.txt")).start();
        // Closing stdin gives the child end of input at once, so any read from stdin cannot block.
        p.getOutputStream().close();
        // Fails if the child has not finished within 120 seconds.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }
}
