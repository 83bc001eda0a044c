/*
 * Tests unit conversion: qy makes a quantity in one unit, and get returns its value in another
 * unit of the same category. Units of different categories throw IllegalArgumentException.
 */
package General.Quantities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UnitsTest
{
	@Test
	public void convertsWithinCategory()
	{
		assertEquals(5000.0, U_kHz.get().qy(5).get(U_Hz.get()), 0.0);
		assertEquals(12.5, U_kHz.get().qy(12500).get(U_MHz.get()), 0.0);
		// U_Hz.get(100) behaves as a unit of 100 Hz: 0.0025 MHz is 2500 Hz, which is 25 of it. In
		// the next line, 3 of it is 300 Hz, that is 0.3 kHz.
		assertEquals(25.0, U_MHz.get().qy(0.0025).get(U_Hz.get(100)), 1e-12);
		assertEquals(0.3, U_Hz.get(100).qy(3).get(U_kHz.get()), 1e-15);
		assertEquals(0.25, U_km.get().qy(0.25).get(U_km.get()), 0.0);
		// exact, so that a cast to long keeps the whole value (F_SchedDuration)
		assertEquals(5000L, (long) U_ms.get().qy(5).get(U_us.get()));
		assertEquals(7000L, (long) U_s.get().qy(7).get(U_ms.get()));
		assertEquals(0.035, U_us.get().qy(35000).get(U_s.get()), 0.0);
		assertEquals(3.0, U_number.get().qy(3).get(U_count.get()), 0.0);
	}

	@Test
	public void refusesAcrossCategories()
	{
		Units[][] pairs = {{U_km.get(), U_ms.get()}, {U_kHz.get(), U_s.get()}, {U_V.get(), U_number.get()}, {U_degC.get(), U_Hz.get()}};
		for (Units[] p : pairs)
		{
			try
			{
				p[0].qy(1).get(p[1]);
				fail(p[0] + " to " + p[1]);
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		assertEquals(MeasureCat.getLength(), U_km.get().getCategory());
		assertEquals(MeasureCat.getTime(), U_us.get().getCategory());
	}
}
