package General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GroundCoordTest {

	@Test
	public void londonToParisAcrossPrimeMeridian() {
		final GroundCoord london = new GroundCoord(51.5074, 359.8722);
		final GroundCoord paris = new GroundCoord(48.8566, 2.3522);
		assertEquals(343.6, london.getGroundDistance_km(paris), 0.5);
		assertEquals(343.6, paris.getGroundDistance_km(london), 0.5);
		final GroundCoord mid = london.getMidpoint(paris);
		assertEquals(50.189, mid.getLatitude(), 0.01);
		assertEquals(1.147, mid.getLongitude(), 0.01);
	}

	@Test
	public void quarterOfEquatorAndAntipodes() {
		final GroundCoord a = new GroundCoord(0., 0.);
		final GroundCoord b = new GroundCoord(0., 90.);
		assertEquals(Math.PI / 2. * 6371.2, a.getGroundDistance_km(b), 1e-6);
		assertEquals(0., a.getMidpoint(b).getLatitude(), 1e-9);
		assertEquals(45., a.getMidpoint(b).getLongitude(), 1e-9);
		assertNull(a.getMidpoint(new GroundCoord(0., 180.)));
	}
}
