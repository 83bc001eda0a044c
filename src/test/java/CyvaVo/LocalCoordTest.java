package CyvaVo;

import static org.junit.Assert.assertEquals;

import General.LocalCoordSys;
import General.TimeScale;

import org.junit.Test;

public class LocalCoordTest {

	@Test
	public void skyMapIsRotatedByTheDipoleDeclination() {
		// declination of the dipole field of the 2020 first-degree coefficients at 60 N, 210 E
		final double g10 = -29404.8, g11 = -1450.9, h11 = 4652.5;
		final double theta = Math.toRadians(90. - 60.);
		final double phi = Math.toRadians(210.);
		final double north = -g10 * Math.sin(theta) + (g11 * Math.cos(phi) + h11 * Math.sin(phi)) * Math.cos(theta);
		final double east = g11 * Math.sin(phi) - h11 * Math.cos(phi);
		final double dec = Math.toDegrees(Math.atan2(east, north));

		final LocalCoord lc = new LocalCoord(30.);
		lc.setCoord(60., 210.);
		lc.setTime(new TimeScale(2020, 1, 1, 0, 0, 0));
		assertEquals(30. - dec, lc.getRotationAngle(LocalCoordSys.COM), 1e-6);
		assertEquals(dec, lc.getRotationAngle(LocalCoordSys.COM, LocalCoordSys.GEO), 1e-6);

		final double [] p = lc.getTransformed(new double [] {1., 0., 5.}, LocalCoordSys.COM);
		assertEquals(Math.cos(Math.toRadians(dec - 30.)), p[0], 1e-9);
		assertEquals(Math.sin(Math.toRadians(dec - 30.)), p[1], 1e-9);
		assertEquals(5., p[2], 0.);
	}
}
