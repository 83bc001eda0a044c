package ARTIST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ARTIST.LOIAS.LoiasTest;
import ARTIST.LOIAS.ObliqueChar;
import ARTIST.LOIAS.ObliqueScalingModel;
import ARTIST.LOIAS.ObliqueTraceBuilder;
import ARTIST.LOIAS.Path;
import ARTIST.LOIAS.TC_LOIAS;

import BRIRIRIX.Data.ScData.Preface.PrefaceTest;

import CyvaVo.DataPassport;
import CyvaVo.SourcesList;
import CyvaVo.Station;
import CyvaVo.SyntheticIonogram;

import General.StationLink;
import General.TimeScale;

import Recognizer.Tracel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The vertical classificators on the traces of a known ionosphere: a parabolic E layer (foE 3 MHz,
 * peak 110 km, half thickness 40 km) under a parabolic F2 layer (foF2 7 MHz, peak 300 km, half
 * thickness 100 km), joined without a valley. O virtual heights are group paths without the
 * magnetic field; the X trace at f lies where the O trace is at sqrt(f (f - fce)).
 */
public class TraceClassificationTest {
    static final double FOE = 3, HME = 110, YME = 40, FOF2 = 7, HMF2 = 300, YMF2 = 100;

    @BeforeClass
    public static void startOffline() throws Exception {
        PrefaceTest.startOffline();
    }

    static double plasmaFrequency2(double h, double foE, double foF2) {
        double e = h < HME - YME ? 0 : h > HME ? foE * foE : foE * foE * (1 - Math.pow((h - HME) / YME, 2));
        double f = h < HMF2 - YMF2 ? 0 : h > HMF2 ? foF2 * foF2 : foF2 * foF2 * (1 - Math.pow((h - HMF2) / YMF2, 2));
        return Math.max(e, f);
    }

    /** O virtual height (km) at f MHz under layers of those critical frequencies; NaN where there is no reflection. */
    static double virtualHeight(double f, double foE, double foF2) {
        if (f >= foF2 || Math.abs(f - foE) < 1e-9 || plasmaFrequency2(HME - YME, foE, foF2) >= f * f) return Double.NaN;
        double low = HME - YME, high = HMF2;
        for (int i = 0; i < 60; i++) {
            double mid = (low + high) / 2;
            if (plasmaFrequency2(mid, foE, foF2) < f * f) low = mid; else high = mid;
        }
        int n = 20000;
        double top = Math.sqrt(low - (HME - YME)), sum = 0;
        for (int i = 0; i < n; i++) {
            double t = (i + 0.5) * top / n;
            sum += 2 * t * top / n / Math.sqrt(1 - plasmaFrequency2(low - t * t, foE, foF2) / (f * f));
        }
        return HME - YME + sum;
    }

    /**
     * Grid 1 to 10 MHz by 0.05 MHz and 60 to 697.5 km by 2.5 km, station 042 on 2020-06-15 17:00 UT.
     * The echoes of the traces are 3 cells deep, 30 dB over a flat noise floor. With separate
     * channels (polarized) O and X traces go to their channels, else all are in the O channel.
     * Returns the traces of each channel: [0] O, [1] X, E before F; as a recognizer's, an E trace
     * stops below E_F_HEIGHT_BOUND, short of its echo.
     */
    static List<List<Tracel[]>> twoLayers(SourcesList sl, boolean polarized) throws Exception {
        return twoLayers(sl, polarized, FOE, FOF2);
    }

    static List<List<Tracel[]>> twoLayers(SourcesList sl, boolean polarized, double foE, double foF2) throws Exception {
        DataPassport dp = sl.SC.DP;
        dp.station = Station.getStationFromUDD(42);
        dp.ts = new TimeScale(2020, 6, 15, 17, 0, 0);
        dp.calculateIriModel();
        dp.sp.o_and_x = polarized;
        dp.dim.sFreq = 1; dp.dim.iFreq = 0.05; dp.dim.eFreq = 10; dp.dim.tFreq = 181;
        dp.dim.sHeight = 60; dp.dim.iHeight = 2.5; dp.dim.eHeight = 697.5; dp.dim.tHeight = 256;
        sl.II.allocate_memory(dp);
        for (int pol = 0; pol < 2; pol++)
            for (int fr = 0; fr < 181; fr++)
                for (int ht = 0; ht < 256; ht++) SyntheticIonogram.echo(sl, pol, fr, ht, 20);
        List<List<Tracel[]>> channels = new ArrayList<>();
        channels.add(new ArrayList<>());
        channels.add(new ArrayList<>());
        double fce = dp.iriModel.fce;
        for (int mode = 0; mode < 2; mode++) {
            for (int layer = 0; layer < 2; layer++) {
                List<Tracel> points = new ArrayList<>();
                for (int fr = 0; fr < 181; fr++) {
                    double f = dp.index_to_freq(fr), fo = mode == 0 ? f : Math.sqrt(Math.max(f * (f - fce), 0));
                    int ht = dp.height_to_index(virtualHeight(fo, foE, foF2));
                    if (fo < 1.5 || (fo < foE) != (layer == 0) || Double.isNaN(virtualHeight(fo, foE, foF2)) || ht < 0 || ht > 252) continue;
                    if (layer == 1 || dp.index_to_height(ht) < TraceClassificatorVertical.E_F_HEIGHT_BOUND) points.add(new Tracel(fr, ht));
                    for (int k = 0; k < 3; k++) SyntheticIonogram.echo(sl, polarized ? mode : 0, fr, ht + k, 50);
                }
                channels.get(polarized ? mode : 0).add(points.toArray(new Tracel[0]));
            }
        }
        sl.II.fillUsingMPA();
        return channels;
    }

    /** Hands the traces to the classificator as IonoRecConveyor does, and runs it to its end. */
    static void classify(TraceClassificator tc, SourcesList sl, List<List<Tracel[]>> channels) {
        tc.setSourcesList(sl);
        for (int pol = 0; pol < 2; pol++) {
            tc.setActivePolarization(pol);
            tc.traces.removeAllTraces();
            for (Tracel[] t : channels.get(pol)) tc.traces.addTrace(new Trace(sl, pol, t));
        }
        tc.startOver();
        int steps = 0;
        while (tc.nextStep()) assertTrue(++steps < 100);
    }

    static double lowestVirtualHeightOfF() {
        double h = Double.MAX_VALUE;
        for (double f = FOE + 0.001; f < FOF2; f += 0.001) h = Math.min(h, virtualHeight(f, FOE, FOF2));
        return h;
    }

    @Test
    public void pacificOxScalesTheTwoLayerIonosphere() throws Exception {
        for (boolean polarized : new boolean[] {true, false}) {
            SourcesList sl = new SourcesList("test");
            TC_PACIFIC_OX pacific = new TC_PACIFIC_OX();
            classify(pacific, sl, twoLayers(sl, polarized));
            String mode = polarized ? "O/X" : "combined";
            assertEquals(mode, FOF2, sl.SC.get(0), 0.05);
            assertEquals(mode, FOE, sl.SC.get(8), 0.01);
            assertEquals(mode, lowestVirtualHeightOfF(), sl.SC.get(10), 2.5);
            assertEquals(mode, !polarized, pacific.results.noPolarization);
            assertFalse(sl.SC.F1());
            assertTrue(sl.SC.start_E() < sl.SC.end_E() && sl.SC.end_E() < sl.SC.start_F2() && sl.SC.start_F2() < sl.SC.end_F2());
            // the lamination gives back the true heights of the layers
            assertEquals(mode, HMF2, sl.SC.th.fullProfile.getPeakHeight(), 10);
        }
    }

    /** Weak noise echoes over the E cusp, 13 dB at 3.30 MHz 192.5 km and 9 dB at 3.35 MHz 225 km, lead foE not up to the F trace. */
    @Test
    public void eCuspIsNotFollowedThroughNoiseUpTheFTrace() throws Exception {
        SourcesList sl = new SourcesList("test");
        List<List<Tracel[]>> channels = twoLayers(sl, true, 3.3, 8.3);
        SyntheticIonogram.echo(sl, 0, 46, 53, 33);
        SyntheticIonogram.echo(sl, 0, 47, 66, 29);
        sl.II.fillUsingMPA();
        classify(new TC_PACIFIC_OX(), sl, channels);
        assertEquals(3.3, sl.SC.get(8), 0.051);
        assertTrue(sl.SC.get(8) < sl.SC.get(6));
    }

    @Test
    public void sequentialClassificatorScalesInOneStep() throws Exception {
        SourcesList sl = new SourcesList("test");
        TC_Sequential seq = new TC_Sequential();
        classify(seq, sl, twoLayers(sl, true));
        assertEquals(FOF2, sl.SC.get(0), 0.05);
        assertTrue(sl.SC.E());
    }

    @Test
    public void emptyTraceSetsEndWithoutCharacteristics() throws Exception {
        for (TraceClassificator tc : new TraceClassificator[] {new TC_PACIFIC_OX(), new TC_Sequential()}) {
            SourcesList sl = new SourcesList("test");
            twoLayers(sl, true);
            List<List<Tracel[]>> none = new ArrayList<>();
            none.add(new ArrayList<>());
            none.add(new ArrayList<>());
            classify(tc, sl, none);
            assertFalse(tc.getPropertyLabel(), sl.SC.isAnyValueExists());
            assertTrue(sl.SC.th.fullProfile.isEmpty());
        }
    }

    @Test
    public void pghAdjustmentMovesTheTraceHeights() throws Exception {
        SourcesList sl = new SourcesList("test");
        TC_PACIFIC_OX pacific = new TC_PACIFIC_OX();
        classify(pacific, sl, twoLayers(sl, true));
        double hF = sl.SC.get(10), hE = sl.SC.get(12), peak = sl.SC.th.fullProfile.getPeakHeight();
        for (int[] column : sl.II.pghAdjustment[0]) java.util.Arrays.fill(column, -4);
        pacific.runPostAnalysisWithPGH();
        assertEquals(hF - 4, sl.SC.get(10), 1e-9);
        assertEquals(hE - 4, sl.SC.get(12), 1e-9);
        assertEquals(peak - 4, sl.SC.th.fullProfile.getPeakHeight(), 1);
    }

    /**
     * LOIAS on an oblique record of the link from station 045 to 042: the O trace is the
     * predicted low-ray F2 trace on the record's grid, so its MUF is scaled from it.
     */
    @Test
    public void loiasClassifiesAnObliqueRecord() throws Exception {
        DataPassport dp = obliqueRecord();
        ObliqueScalingModel model = new ObliqueScalingModel(new StationLink(dp.station, Station.getStationFromUDD(45).getAsRFTransmitter()));
        model.computeMidpointBackground_IRI(dp.ts);
        new ObliqueTraceBuilder().compute(model);
        List<Tracel> points = new ArrayList<>();
        for (Map.Entry<Double, Path> e : model.getTraceByLabel("o)F2L").getTrace().entrySet())
            points.add(new Tracel(Math.ceil((e.getKey() - dp.dim.sFreq) / dp.dim.iFreq),
                    Math.round((e.getValue().groupPath() / 2 - dp.dim.sHeight) / dp.dim.iHeight)));

        SourcesList sl = loiasOnOTrace(dp, points);
        assertEquals(model.get(ObliqueChar.MUF_1F2), sl.OSM.get(ObliqueChar.MUF), dp.dim.iFreq);
        assertEquals(model.get(ObliqueChar.MUF_1F2), sl.OSM.get(ObliqueChar.MUF_1F2p), 1e-9);
        assertTrue(sl.OSM.getTraceByLabel("o)F2L") != null);
    }

    /** A steep O trace alone is the high ray of F2, and its MUF is the F2 MUF. */
    @Test
    public void loiasScalesTheMufOfAHighRayTraceAlone() throws Exception {
        DataPassport dp = obliqueRecord();
        List<Tracel> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) points.add(new Tracel(120 + i, 110 - 12 * i));

        SourcesList sl = loiasOnOTrace(dp, points);
        assertTrue(sl.OSM.getTraceByLabel("o)F2H") != null);
        assertEquals(dp.index_to_freq(124), sl.OSM.get(ObliqueChar.MUF_1F2), 1e-9);
        assertEquals(sl.OSM.get(ObliqueChar.MUF_1F2), sl.OSM.get(ObliqueChar.MUF), 0);
    }

    /** An oblique record of the link from station 045 to 042, 1 to 20 MHz by 0.05 MHz. */
    private static DataPassport obliqueRecord() throws Exception {
        DataPassport dp = LoiasTest.obliquePassport();
        dp.dim.iFreq = 0.05; dp.dim.tFreq = 381; dp.dim.tHeight = 129;
        return dp;
    }

    private static SourcesList loiasOnOTrace(DataPassport dp, List<Tracel> points) {
        SourcesList sl = new SourcesList("test");
        sl.SC.DP = dp;
        sl.II.allocate_memory(dp);
        List<List<Tracel[]>> channels = new ArrayList<>();
        channels.add(new ArrayList<>());
        channels.add(new ArrayList<>());
        channels.get(0).add(points.toArray(new Tracel[0]));
        classify(new TC_LOIAS(), sl, channels);
        return sl;
    }

    /** Only LOIAS has a stored property string; the classificators after it keep their defaults. */
    @Test
    public void storedStringOfOneClassificatorIsNotGivenToTheOthers() {
        IonoRecConveyor conveyor = new IonoRecConveyor("test", new Artist_ControlPar());
        conveyor.setProrerties("LOIAS=" + ScalingUncertainties.KEY_HEIGHT + "=12");
        assertEquals(12, conveyor.loias.results.uncertainties.height_km, 0);
        assertEquals(5, conveyor.seq.results.uncertainties.height_km, 0);
    }

    /** A transmitter whose station file is missing does not keep LOIAS from reading the earlier one again. */
    @Test
    public void loiasReadsTheTransmitterAgainAfterAMissingStationFile() throws Exception {
        for (int sidTx : new int[] {45, 77, 45}) {
            SourcesList sl = new SourcesList("test");
            DataPassport dp = LoiasTest.obliquePassport();
            dp.setSIDTx(sidTx);
            sl.SC.DP = dp;
            TC_LOIAS loias = new TC_LOIAS();
            loias.setSourcesList(sl);
            loias.startOver();
            assertEquals("transmitter " + sidTx, sidTx == 45, loias.nextStep());
        }
    }
}
