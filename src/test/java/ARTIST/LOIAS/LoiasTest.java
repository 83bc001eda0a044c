/*
 * Tests oblique-ionogram code for the link between stations 042 and 045 at one fixed time. The
 * first test builds the predicted traces from an IRI background at the link midpoint. It checks
 * that each layer's low-ray and high-ray traces agree with the model's characteristics. The second
 * test packs a passport into a UMS preface and checks that the legacy unpacking and the passport
 * built from the preface both give back the same values. obliquePassport is public so that other
 * tests can reuse the same passport.
 */
package ARTIST.LOIAS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.Data.ScData.Preface.PrefaceTest;

import CyvaVo.DataPassport;
import CyvaVo.Station;

import General.StationLink;
import General.TimeScale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The predicted oblique ionogram of the link from station 045 to station 042, and the UMS preface
 * of an oblique ionogram through the legacy passport.
 */
public class LoiasTest {
    /**
     * One time shared by the prediction and the passport.
     */
    static final TimeScale TS = new TimeScale(2020, 6, 15, 17, 0, 0);

    @BeforeClass
    public static void startOffline() throws Exception {
        PrefaceTest.startOffline();
    }

    @Test
    public void predictedIonogramHasJoinedETracesUnderF1AndF2() throws Exception {
        // The receiver is station 042, and station 045 is taken as an RF transmitter.
        StationLink link = new StationLink(Station.getStationFromUDD(42), Station.getStationFromUDD(45).getAsRFTransmitter());
        ObliqueScalingModel model = new ObliqueScalingModel(link);
        // Computes the IRI background at the midpoint first; the trace builder then fills the
        // model's traces from it.
        model.computeMidpointBackground_IRI(TS);
        new ObliqueTraceBuilder().compute(model);

        // Starts at 0, so each layer's MUF must exceed the MUF before it: E below F1, F1 below F2.
        double previousMuf = 0;
        for (String layer : new String[] {"E", "F1", "F2"}) {
            // Labels are "o)" plus the layer plus L or H; for example, "o)F2L" is the low ray of
            // F2.
            ObliqueTrace low = model.getTraceByLabel("o)" + layer + "L");
            ObliqueTrace high = model.getTraceByLabel("o)" + layer + "H");
            assertFalse(layer, low.isBlank());
            assertFalse(layer, high.isBlank());
            // the low and the high ray join at the junction frequency, the MUF of the layer
            double muf = model.get(ObliqueChar.valueOf("MUF_1" + layer));
            // Both rays must end exactly at the model's MUF for the layer, with tolerance 0.
            assertEquals(layer, muf, low.computeMUF_MHz(), 0);
            assertEquals(layer, muf, high.computeMUF_MHz(), 0);
            // At the last point, the low ray must have the shorter group path.
            assertTrue(layer, low.getTrace().lastEntry().getValue().groupPath() < high.getTrace().lastEntry().getValue().groupPath());
            assertTrue(layer, muf > previousMuf);
            previousMuf = muf;
            // The model's minimum group path for the layer must equal the shortest path of its
            // low-ray trace.
            assertEquals(layer, low.computeShortestPath(), model.get(ObliqueChar.valueOf("PMIN_1" + layer)), 0);
            // Every path of the low trace must reach the ground within 1 km of the station
            // separation.
            for (Path path : low.getTrace().values())
                assertEquals(layer, link.getGroundDistance_km(), path.groundDistance(), 1.);
        }
        // The overall MUF must be the F2 MUF, and the LUF must be the lowest frequency of the E
        // low-ray trace.
        assertEquals(model.get(ObliqueChar.MUF_1F2), model.get(ObliqueChar.MUF), 0);
        assertEquals(model.getTraceByLabel("o)EL").computeLUF_MHz(), model.get(ObliqueChar.LUF), 0);
    }

    /** An oblique DPS-4D ionogram of station 042 heard from station 045, as a legacy passport. */
    public static DataPassport obliquePassport() throws Exception {
        // Heights run from 90 to 90 + 128·5 = 730 km in 5 km steps, and frequencies from 1 to 20
        // MHz; the remaining codes are stored as given.
        DataPassport dp = new DataPassport();
        dp.station = Station.getStationFromUDD(42);
        dp.ts = TS;
        dp.setSIDTx(45);
        dp.dim.sFreq = 1.0;
        dp.dim.eFreq = 20.0;
        dp.dim.sHeight = 90;
        dp.dim.iHeight = 5;
        dp.dim.eHeight = 90 + 128 * 5;
        dp.sp.cfs = 0.025;
        dp.sp.ffs = 0.005;
        dp.sp.nss = 2;
        dp.sp.multiplexed = true;
        dp.sp.data_format = 4;
        dp.sp.n = 5;
        dp.sp.o_and_x = true;
        dp.sp.phase_code = 2;
        dp.sp.phase_switched = true;
        dp.sp.base_gain_code = 5;
        dp.sp.auto_gain = true;
        dp.sp.const_gain_code = 3;
        dp.sp.schedule = 3;
        dp.sp.program = 2;
        return dp;
    }

    @Test
    public void legacyHeaderOfPrefaceDecodesToTheSameValues() throws Exception {
        DataPassport dp = obliquePassport();
        Preface preface = new Preface();
        // Packs the passport into the preface; unpackToLegacyPreface then reads it back, and each
        // field is compared.
        Ums2DataPassport.fillPrefaceFromDataPassport(preface, dp, null);

        DataPassportNoUDD back = Ums2DataPassport.unpackToLegacyPreface(preface);
        assertEquals(TS.getTimeInMilliSeconds(), back.ts.getTimeInMilliSeconds());
        assertEquals(42, back.getSIDRx());
        assertEquals(45, back.getSIDTx());
        assertTrue(back.isOblique());
        assertEquals(dp.dim.sFreq, back.dim.sFreq, 1e-9);
        assertEquals(dp.dim.eFreq, back.dim.eFreq, 1e-9);
        assertEquals(dp.dim.sHeight, back.dim.sHeight, 1e-9);
        assertEquals(dp.dim.iHeight, back.dim.iHeight, 1e-9);
        assertEquals(dp.dim.eHeight, back.dim.eHeight, 1e-9);
        assertEquals(dp.sp.cfs, back.sp.cfs, 1e-9);
        assertEquals(dp.sp.ffs, back.sp.ffs, 1e-9);
        assertEquals(dp.sp.nss, back.sp.nss);
        assertEquals(dp.sp.multiplexed, back.sp.multiplexed);
        assertEquals(dp.sp.data_format, back.sp.data_format);
        assertEquals(dp.sp.n, back.sp.n);
        assertEquals(dp.sp.o_and_x, back.sp.o_and_x);
        assertEquals(dp.sp.phase_code, back.sp.phase_code);
        assertEquals(dp.sp.phase_switched, back.sp.phase_switched);
        assertEquals(dp.sp.base_gain_code, back.sp.base_gain_code);
        assertEquals(dp.sp.auto_gain, back.sp.auto_gain);
        assertEquals(dp.sp.const_gain_code, back.sp.const_gain_code);
        // pulse_rate is never set here, so its default value must survive the round trip.
        assertEquals(dp.sp.pulse_rate, back.sp.pulse_rate);
        assertEquals(dp.sp.schedule, back.sp.schedule);
        assertEquals(dp.sp.program, back.sp.program);

        // the passport built from the preface itself agrees
        DataPassportNoUDD built = Ums2DataPassport.buildFrom(preface);
        assertEquals(45, built.getSIDTx());
        assertEquals(back.dim.iFreq, built.dim.iFreq, 1e-12);
        assertEquals(back.dim.tFreq, built.dim.tFreq);
        assertEquals(back.dim.tHeight, built.dim.tHeight);
        assertEquals(back.sp.ant_seq, built.sp.ant_seq);
        assertEquals(back.sp.base_gain_db, built.sp.base_gain_db, 0);
        // There must be no empty heights, and the station must resolve to an URSI code.
        assertEquals(0, built.dim.emptyHeights, 0);
        assertNotNull(built.station.getUrsi());
    }
}
