/*
 * Checks that mufd gives NO_VALUE at every distance when foF2 is set but M(D) is not.
 */
package CyvaVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScalingsTest
{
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
