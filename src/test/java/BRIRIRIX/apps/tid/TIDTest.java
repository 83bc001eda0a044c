package BRIRIRIX.apps.tid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;

import General.BeamData;
import General.FileRW;
import General.Quantities.U_Hz;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.Data.ScData.MeasurementFilesTest;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TID on fixed-frequency Look measurements of station 42 that carry the phases of a plane wave on
 * its receive array. Running this test writes target/tid/plane-wave.ums, the README's example.
 */
public class TIDTest {
    /**
     * Everything the test writes goes under target/tid, which is created on demand before writing.
     */
    private static final File DIR = new File("target/tid");
    private static final double ZENITH_DEG = 25;
    private static final double AZIMUTH_DEG = 130;
    /** Antenna 0 in the centre of a 60 m triangle formed by 1 to 3; x north, y west. */
    private static final double[][] ARRAY_M = {
        {0, 0, 0}, {30, 60 / (2 * Math.sqrt(3)), 0}, {-30, 60 / (2 * Math.sqrt(3)), 0}, {0, -60 / Math.sqrt(3), 0}
    };

    /** The start TID's main makes, without a file. */
    @BeforeClass
    public static void startOffline() {
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
    }

    /** Runs TID as its main does and returns what it printed to standard output and error. */
    private static String runTID(String file) {
        // Both streams go into one buffer so the header lines, source lines and refusals keep the
        // order TID printed them in.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        // The original streams come back in finally, so output from later tests is not lost if
        // main throws.
        try {
            TID.main(new String[] {"-sd:" + new File("share").getAbsolutePath(), file});
        }
        finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    /**
     * The sounding of MeasurementFilesTest (station 42, 4 MHz, 2 fine steps of 5 kHz, 8 ranges, 4
     * antennas) with the given law, 4 Looks; each Look has an echo at range 3 whose sample on each
     * antenna has the phase of the plane wave.
     */
    private static String writeMeasurement(String name, TimeScale time, CoarseFreqLaw law) throws Exception {
        Preface preface = MeasurementFilesTest.preface(time, new int[] {0});
        ((OpSpec_Sounding) preface.getOperation()).putCoarseFreqLaw(law);

        DataPacketHeader dph = new DataPacketHeader(preface);
        BeamData wave = new BeamData(ARRAY_M);
        List<FieldStruct> looks = new ArrayList<>();
        for (int g = 0; g < 4; g++) {
            Look look = new Look(dph);
            // g % 2 alternates the suggested frequency between 4000000 and 4005000 Hz, so Looks 0
            // and 2 use the first fine step and Looks 1 and 3 the second.
            look.getHeader().putSuggestedFrequency_Hz(4000000 + 5000 * (g % 2));
            // The phases use the applied frequency rather than the suggested one, so they match
            // the frequency TID reads back from the Look.
            wave.setFrequency_Hz(look.getAppliedFreq(U_Hz.get()));
            double[] phases = wave.getPhasesForAllAntennas(ZENITH_DEG, AZIMUTH_DEG);
            for (int a = 0; a < phases.length; a++) {
                // Amplitude 10000 with in-phase cos and quadrature sin; for example, phase 0 gives
                // (10000, 0). Only range 3 gets a sample.
                look.putSample(a, 3, (int) Math.round(10000 * Math.cos(phases[a])),
                        (int) Math.round(10000 * Math.sin(phases[a])));
            }
            looks.add(look);
        }
        DIR.mkdirs();
        File file = new File(DIR, name);
        // Deleting first makes the writer start a new file instead of appending to one from an
        // earlier run.
        file.delete();
        MeasWriter writer = new MeasWriter(new MeasWriterParams(DIR.getPath(), false, false, false,
                new SharedFileRW(new FileRW(file.getPath(), "rw")), IncompleteMeas.SAVE));
        // The returned name is what runTID hands to TID.
        return writer.write(preface, looks);
    }

    @Test
    public void planeWaveDirectionIsPrintedForEveryRangeBin() throws Exception {
        String file = writeMeasurement("plane-wave.ums", new TimeScale(2024, 3, 1, 12, 0, 0), CoarseFreqLaw.COARSE_FIXED);
        // \R splits on any line break, so the count holds whatever separator the platform prints.
        String[] lines = runTID(file).split("\\R");
        // Per Look a line with time, frequency and count, then a line per range bin.
        assertEquals(4 * 9, lines.length);
        for (int g = 0; g < 4; g++) {
            // Look g's header sits at index 9g, with its 8 range-bin lines after it.
            assertTrue(lines[9 * g], lines[9 * g].startsWith("2024.03.01 12:00:00.000 ") && lines[9 * g].endsWith(" kHz 8 sources"));
            for (int i = 1; i <= 8; i++) {
                String[] source = lines[9 * g + i].split(" ");
                // Every range bin, not just range 3, must give the plane wave's direction within
                // 0.1 degree.
                assertEquals(ZENITH_DEG, Double.parseDouble(source[0]), 0.1);
                assertEquals(AZIMUTH_DEG, Double.parseDouble(source[1]), 0.1);
            }
        }
    }

    @Test
    public void otherCoarseFrequencyLawOrAntennaCountIsRefused() throws Exception {
        String linear = writeMeasurement("linear.ums", new TimeScale(2024, 3, 1, 12, 0, 0), CoarseFreqLaw.COARSE_LINEAR);
        // main reports the refusal in its printed output rather than throwing out of runTID, so
        // the test searches the text.
        assertTrue(runTID(linear).contains(
                "IllegalArgumentException: Coarse Frequency Law is COARSE_LINEAR, but should be COARSE_FIXED"));

        // In 2010 station 42 had a sounder with one receive antenna.
        String oneAntenna = writeMeasurement("one-antenna.ums", new TimeScale(2010, 3, 1, 12, 0, 0), CoarseFreqLaw.COARSE_FIXED);
        assertTrue(runTID(oneAntenna).contains("IllegalArgumentException: Station MHJ45 has 1 receive antennas"));
    }
}
