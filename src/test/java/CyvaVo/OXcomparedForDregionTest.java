package CyvaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import General.CommonConst;
import General.TimeScale;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class OXcomparedForDregionTest {

	/**
	 * An ionogram of 1..5.95 MHz and 60..377.5 km whose O trace lies at 100 km with its echo of
	 * 40 dB there, and whose X echo of 30 dB lies at 110 km, 10 dB at the heights beside it; an O
	 * echo of oTopAmp dB, if not 0, lies 3 heights above the trace.
	 */
	static SourcesList ionogram(int oTopAmp) throws Exception {
		CommonConst.setShareResourcesDir(new File("share").getAbsolutePath());
		SourcesList sl = new SourcesList("test");
		DataPassport dp = sl.SC.DP;
		dp.station = Station.getStationFromUDD(42);
		dp.ts = new TimeScale(2020, 6, 15, 17, 0, 0);
		// The IRI model supplies the gyrofrequency fce that places the first anchor.
		dp.calculateIriModel();
		// Frequencies run 1 + 0.05 × 99 = 5.95 MHz; heights run 60 + 2.5 × 127 = 377.5 km.
		dp.dim.sFreq = 1;
		dp.dim.iFreq = 0.05;
		dp.dim.tFreq = 100;
		dp.dim.sHeight = 60;
		dp.dim.iHeight = 2.5;
		dp.dim.tHeight = 128;
		sl.II.allocate_memory(dp);
		for (int f = 0; f < dp.dim.tFreq; f++) {
			// Height index 16 is 60 + 2.5 × 16 = 100 km; index 19 is 107.5 km and index 20 is 110
			// km.
			sl.II.setEcho(0, f, 16, 40, 0, 0, 0, 0, null);
			if (oTopAmp != 0) sl.II.setEcho(0, f, 19, oTopAmp, 0, 0, 0, 0, null);
			sl.II.setEcho(1, f, 19, 10, 0, 0, 0, 0, null);
			sl.II.setEcho(1, f, 20, 30, 0, 0, 0, 0, null);
			sl.II.setEcho(1, f, 21, 10, 0, 0, 0, 0, null);
		}
		sl.II.fillUsingMPA();
		// 120 trace points, all at 100 km with amplitude 50.
		sl.SC.oH = new double[120];
		sl.SC.oA = new int[120];
		Arrays.fill(sl.SC.oH, 100);
		Arrays.fill(sl.SC.oA, 50);
		sl.SC.set(6, 2.0);
		sl.SC.set(0, 3.0);
		return sl;
	}

	@Test
	public void oAndXEchoesGiveTheirAbsorptionDifference() throws Exception {
		SourcesList sl = ionogram(0);
		DataPassport dp = sl.SC.DP;

		OXcomparedForDregion ox = new OXcomparedForDregion(sl);
		ox.setupIonogram();
		// the first anchor lies half the electron gyrofrequency above SC.get(6)
		assertEquals(2000 + dp.iriModel.fce / 2 * 1000, ox.getStartingFreq_kHz(), 25);
		assertTrue(dp.iriModel.fce > 0.5);
		assertEquals(1, ox.getTotalAnchors());
		assertTrue(ox.compute());

		OneOXpair pair = sl.SC.getOxPairs().get(0);
		assertEquals(ox.getStartingFreq_kHz(), pair.anchorFreq_kHz);
		assertEquals(7, pair.brightSpots);
		assertEquals(100, pair.medianHeightO, 0);
		assertEquals(110, pair.medianHeightX, 0);
		// 40 dB O minus 30 dB X gives 10 dB.
		assertEquals(10, pair.getOXRabsorption_dB(), 0);
		assertEquals(4000, sl.SC.goldenOxPair.anchorFreq_kHz);
		assertTrue(sl.SC.goldenOxPair.good);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamWriter out = new OutputStreamWriter(bytes, StandardCharsets.UTF_8);
		ox.appendOneSet(out, OXcomparedForDregion.FORMAT_GPSII_BEACON, false);
		out.flush();
		String text = bytes.toString(StandardCharsets.UTF_8);
		assertTrue(text, text.contains("SlantRange_km=220.0,SlantRangeError_km=1"));
		assertTrue(text, text.contains("OXRabsorption_dB=10.0,OXRabsorption_err_dB=1"));
	}

	/**
	 * The strongest O echo (50 dB) lies at the top of the O window, 3 heights above the trace
	 * (107.5 km); the O amplitude stored must be that echo's, not the 40 dB at the trace.
	 */
	@Test
	public void oAmplitudeIsThatOfTheChosenHeight() throws Exception {
		SourcesList sl = ionogram(50);
		OXcomparedForDregion ox = new OXcomparedForDregion(sl);
		ox.setupIonogram();
		assertTrue(ox.compute());
		OneOXpair pair = sl.SC.getOxPairs().get(0);
		assertEquals(107.5, pair.medianHeightO, 0);
		assertEquals(50, pair.medianAmplitudeO, 0);
		// The 50 dB O echo minus the 30 dB X echo gives 20 dB.
		assertEquals(20, pair.getOXRabsorption_dB(), 0);
	}
}
