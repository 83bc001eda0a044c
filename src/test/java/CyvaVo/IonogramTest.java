package CyvaVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IonogramTest
{
	/** One frequency, 10 heights: noise at 20 dB, an echo of 60 dB at height 5 smeared by 30 dB around it. */
	private static Ionogram column(int... echo)
	{
		DataPassport dp = new DataPassport();
		dp.dim.tFreq = 1;
		dp.dim.tHeight = 10;
		Ionogram ion = new Ionogram();
		ion.allocate_memory(dp);
		for (int h = 0; h < 10; h++)
			ion.setEcho(0, 0, h, h < echo.length ? echo[h] : 20, 0, 0, 0, 0, null);
		return ion;
	}

	@Test
	public void noiseThresholdAboveMostProbableAmplitudeAndCodeLeakage()
	{
		// With the two defaults, 20 dB occurs seven times, making it the most probable amplitude.
		Ionogram ion = column(20, 20, 20, 24, 50, 80, 50, 20);
		ion.setNoiseThreshold_dB(5);
		ion.fillUsingMPA();
		assertEquals(0, ion.getAmplitude_dB(0, 0, 3));		// 4 dB above the MPA of 20
		// Stored amplitudes are relative to that MPA: 50 gives 30 and 80 gives 60.
		assertEquals(30, ion.getAmplitude_dB(0, 0, 4));
		assertEquals(60, ion.getAmplitude_dB(0, 0, 5));
		assertEquals(60.0, ion.getMaxAmpForDisplay(), 0);

		ion.setCodeLeakageThresholdLevel_dB(17);
		ion.removeCodeLeakage();
		assertEquals(0, ion.getAmplitude_dB(0, 0, 4));
		assertEquals(0, ion.getAmplitude_dB(0, 0, 6));
		assertEquals(60, ion.getAmplitude_dB(0, 0, 5));
		// Removed for good: a new threshold does not bring the leakage back.
		ion.setNoiseThreshold_dB(3);
		ion.fillUsingMPA();
		assertEquals(0, ion.getAmplitude_dB(0, 0, 4));
		assertEquals(60, ion.getAmplitude_dB(0, 0, 5));
	}
}
