package SelvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.Data.Program.OpSpec_GeneralReception;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.DataPassport;
import CyvaVo.Drg2PngOptions;
import CyvaVo.Optifont;
import CyvaVo.PZADtoColor;
import CyvaVo.UmsIonogramFile;

import General.ApplicationProperties;
import General.TimeScale;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drg2Png: directograms of UMS ionograms and of directogram files drawn as PNG pictures. */
public class Drg2PngTest {
    /**
     * One folder for the whole class and the working directory of every drg2png run, so what one
     * test writes there, such as Drg2Png.ini, is still there for the tests that run after it.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static final int NORTH = 1, SOUTH = 4;
    private static final int TN_WIDTH = 155, TN_HEIGHT = 124, MAX_KM = 300;

    @BeforeClass
    public static void startOffline() throws Exception {
        UmsIonogramFile.startOffline();
    }

    /**
     * Three directional ionograms 10 minutes apart: an echo from the north at 300 km group height
     * (150 km away through the 30 degree beam) in the first, one from the south at 400 km (200 km
     * away) and a vertical one in the last. The columns are 11 minutes wide, to 12:31.
     */
    @Test
    public void ionogramsGiveAPictureAndAThumbnailWithTheEchoesAtTheirDistanceAndTime() throws Exception {
        String ums = new File(dir.getRoot(), "MHJ45.ing").getPath();
        for (int r = 0; r < 3; r++) {
            Preface preface = UmsIonogramFile.preface(new TimeScale(2024, 3, 1, 12, 10 * r, 0), 2000, 2300, 100, 200);
            ((OpSpec_Sounding) preface.getOperation()).putFileFormat(OpSpec_GeneralReception.FILE_FORMAT_RSF);
            // The middle record has no echo, so its column must stay black; the south echo and the
            // direction-0 echo share the last record, at minute 20.
            int[][][] echoes = {{{0, 1, 88, 45, NORTH, 30}}, {}, {{1, 2, 128, 40, SOUTH, 30}, {0, 1, 40, 50, 0, 0}}};
            UmsIonogramFile.append(ums, preface, echoes[r]);
        }
        Files.write(Paths.get(dir.getRoot().getPath(), "Drg2Png.ini"), Arrays.asList("PictureWidth=640",
                "PictureHeight=480", "ThumbnailWidth=" + TN_WIDTH, "ThumbnailHeight=" + TN_HEIGHT,
                "MaxDistance=" + MAX_KM, "IonogramFileInput=true"));

        assertEquals(0, drg2png(ums, "ddg.png", "ddg_tn.png"));

        BufferedImage tn = ImageIO.read(new File(dir.getRoot(), "ddg_tn.png"));
        assertEquals(TN_WIDTH, tn.getWidth());
        assertEquals(TN_HEIGHT, tn.getHeight());
        // 155 / 31 = 5 pixels a minute: x = round(5.5 * 5) = 28 and y(150) = 62; the south echo
        // gives x = round(25.5 * 5) = 128 and y(200) = 41.
        assertEchoAt(tn, 0, 11, 31, 150, NORTH);
        assertEchoAt(tn, 20, 11, 31, 200, SOUTH);
        // Only black and the two direction colours may appear, so the direction-0 echo must leave
        // no colour of its own.
        for (int x = 0; x < TN_WIDTH; x++)
            for (int y = 0; y < TN_HEIGHT; y++)
                assertTrue(Arrays.asList(Color.black.getRGB(), rgb(NORTH), rgb(SOUTH)).contains(tn.getRGB(x, y)));
        // x 77 is the middle of the 10-minute record's column, which has no echo.
        assertEquals(Color.black.getRGB(), tn.getRGB(5 * 10 + 27, y(150)));

        BufferedImage picture = ImageIO.read(new File(dir.getRoot(), "ddg.png"));
        assertEquals(640, picture.getWidth());
        assertEquals(480, picture.getHeight());
        int[] north = leftmost(picture, rgb(NORTH)), south = leftmost(picture, rgb(SOUTH));
        // Rows grow downwards as distance grows upwards, so the nearer north echo of the earlier
        // column lies further left and lower.
        assertTrue(north[0] < south[0] && north[1] > south[1]);
    }

    /**
     * README's example: two soundings 15 minutes apart, one echo from the north-north-east 150 km
     * away, then one from the south 250 km away and one too weak to show. Columns of 16 minutes.
     */
    @Test
    public void aDirectogramFileIsDrawnWithThePrinterColours() throws Exception {
        // Under target, not the temporary folder, so the example files stay after the test.
        File example = new File("target/drg2png/example.drg");
        example.getParentFile().mkdirs();
        Files.write(example.toPath(), Arrays.asList("# distance km, azimuth deg from north, amplitude dB",
                "2024.03.01 12:00:00", "150 10 40", "2024.03.01 12:15:00", "250 175 35", "80 180 2"));
        ApplicationProperties properties = new ApplicationProperties("none.ini", "test");
        properties.put("ThumbnailWidth", TN_WIDTH);
        properties.put("ThumbnailHeight", TN_HEIGHT);
        properties.put("MaxDistance", MAX_KM);
        // With this scheme the empty background is white, not black.
        properties.put("PrinterColorScheme", true);
        Drg2PngOptions options = new Drg2PngOptions();
        options.get(properties);

        // Run in this process, not through main, so there is no exit code to check.
        new SelvaLix_2(example.getPath(), "target/drg2png/example.png", "target/drg2png/example_tn.png", options);

        BufferedImage tn = ImageIO.read(new File("target/drg2png/example_tn.png"));
        // The span is 12:00 to 12:31: x = round(8 * 5) = 40 and round(23 * 5) = 115, y(250) =
        // round(20.5) = 21.
        assertEchoAt(tn, 0, 16, 31, 150, NORTH);
        assertEchoAt(tn, 15, 16, 31, 250, SOUTH);
        // x 115 is the middle of the second column and y(80) = 90: the 2 dB echo must leave the
        // background white.
        assertEquals(Color.white.getRGB(), tn.getRGB(5 * 15 + 40, y(80)));
        assertEquals(800, ImageIO.read(new File("target/drg2png/example.png")).getWidth());
    }

    /** As the code says, an input that holds no records Drg2Png reads ends the process with exit code 1. */
    @Test
    public void inputsThatAreNoDataFilesEndWithExitCode1() throws Exception {
        // One holds no time line, the other a time but no line of three numbers.
        Files.write(Paths.get(dir.getRoot().getPath(), "notes.txt"), Arrays.asList("no data"));
        Files.write(Paths.get(dir.getRoot().getPath(), "broken.drg"), Arrays.asList("2024.03.01 12:00:00", "no echo"));
        assertEquals(1, drg2png("notes.txt"));
        assertEquals(1, drg2png("broken.drg"));
    }

    private static int rgb(int direction) {
        return Optifont.getColor(PZADtoColor.get(DataPassport.PZAD_DIRECTION).getColor(0, direction, 0)).getRGB();
    }

    private static int y(double km) {
        // Math.round takes .5 up: 150 km gives 61.5, so row 62.
        return (int) Math.round((MAX_KM - km) * (TN_HEIGHT - 1) / MAX_KM);
    }

    /** The echo's colour in the middle of its record's column, at its distance, in a thumbnail. */
    private static void assertEchoAt(BufferedImage tn, double minute, double column, double span, double km, int dir) {
        int x = (int) Math.round((minute + column / 2) * TN_WIDTH / span);
        assertEquals(rgb(dir), tn.getRGB(x, y(km)));
    }

    private static int[] leftmost(BufferedImage img, int rgb) {
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == rgb) return new int[] {x, y};
        return new int[] {img.getWidth(), -1};
    }

    /** Runs Drg2Png's main in a Java process of its own in the temporary folder; its exit code. */
    private static int drg2png(String... args) throws Exception {
        // A process of its own, so that main's System.exit ends only that process and shows as its
        // exit code; the share folder is made absolute because the working directory becomes the
        // temporary folder.
        String[] command = {Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), SelvaLix_2.class.getName(),
                "-sd:" + new File("share").getAbsolutePath()};
        command = Arrays.copyOf(command, command.length + args.length);
        System.arraycopy(args, 0, command, command.length - args.length, args.length);
        // Output goes to a file, so a child that writes much never blocks on an unread pipe.
        Process p = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(dir.getRoot(), "out.txt")).start();
        // A run that hangs fails the test after 120 s instead of blocking the suite.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }
}
