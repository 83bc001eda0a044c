package CyvaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScalingsTest
{
	@Test
	public void mufTableFromFoF2AndM3000()
	{
		Scalings sc = new Scalings();
		sc.set(0, 8.0);		// foF2
		sc.set(2, 3.0);		// M(3000)F2
		sc.mufd();

		assertEquals(Scalings.MUF_DISTANCES_KM.length, sc.muf_frequency.length);
		for (int i = 0; i < sc.muf_distance.length; i++) {
			if (sc.muf_distance[i] == 3000)
				assertEquals(24.0, sc.muf_frequency[i], 1e-6);
			if (i > 0)
				assertTrue(sc.muf_frequency[i] >= sc.muf_frequency[i - 1]);
		}
		// At 100 km the path is nearly vertical: just above foF2.
		assertTrue(sc.muf_frequency[0] > 8.0 && sc.muf_frequency[0] < 8.5);
	}

	@Test
	public void mufTableWithoutM3000HasNoValues()
	{
		Scalings sc = new Scalings();
		sc.set(0, 8.0);
		sc.mufd();
		for (double f : sc.muf_frequency)
			assertEquals(Scalings.NO_VALUE, f, 0);
	}
}
