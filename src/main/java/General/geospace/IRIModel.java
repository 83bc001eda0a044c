package General.geospace;

import General.Geopack;
import General.TimeScale;

/**
 * Ionospheric peak parameters at a point and time.
 * <p>
 * STAND-IN for the International Reference Ionosphere, a published model that no package serves:
 * a plain climatology driven by the solar zenith angle and a smoothed sunspot number R12 that
 * follows an 11-year cycle (minima at 2008.9 and 2019.9). foE follows the Chapman law
 * 0.9 [(180 + 1.44 R12) cos(chi)]^0.25, foF1 (4.3 + 0.01 R12) cos(chi)^0.2; foF2, hmF2, B0, B1 and
 * NmD vary between fixed night and day values. The geomagnetic latitude is that of the centred
 * dipole of {@link Geopack}; fce is the dipole's electron gyrofrequency at 300 km.
 */
public class IRIModel {
	private static final double CYCLE_MINIMUM_YEAR = 2019.9;
	private static final double CYCLE_LENGTH_YEARS = 11.;
	private static final double DIPOLE_EQUATORIAL_FIELD_nT = 30000.;
	private static final double GYROFREQUENCY_MHz_PER_nT = 2.8e-5;
	private static final double FCE_HEIGHT_km = 300.;
	private static final double AURORAL_MAG_LATITUDE_deg = 60.;
	private static final double NIGHT_FOE_MHz = 0.5;

	private final Geopack geopack = new Geopack();
	private double foF2, hmF2, foF1, f1Probability, foE, nmD, b0, b1;
	private double sunspotNumber;
	private double magLatitude;
	/** electron gyrofrequency, MHz */
	public double fce;

	/**
	 * Fills every value the getters return; call it before reading them.
	 */
	public void calculate(double lat, double lon, TimeScale time) {
		// Clamped at 0, so with the sun below the horizon every term takes its night value; c
		// stays in [0, 1].
		final double c = Math.max(0., cosSolarZenithAngle(time, lat, lon));
		final double r = smoothedSunspotNumber(time);
		sunspotNumber = r;
		// 0.5 MHz floor at night. With c = 1 and R12 = 100: 0.9 * 324^0.25 = 0.9 * 4.243 = 3.82
		// MHz.
		foE = Math.max(NIGHT_FOE_MHz, 0.9 * Math.pow((180. + 1.44 * r) * c, 0.25));
		foF1 = c > 0. ? (4.3 + 0.01 * r) * Math.pow(c, 0.2) : 0.;
		f1Probability = c > 0. ? Math.pow(0.5 + 0.5 * c, 2.) : 0.;
		// From 2.5 (1 + 0.012 R12) at night to 6.5 (1 + 0.012 R12) with the sun overhead; R12 =
		// 100 gives 5.5 to 14.3 MHz.
		foF2 = (1. + 0.012 * r) * (2.5 + 4. * Math.sqrt(c));
		// R12 = 100 gives 320 km with the sun overhead and 360 km at night.
		hmF2 = 280. + 0.4 * r + 40. * (1. - c);
		b0 = 80. + 60. * c;
		b1 = 2.6 - 0.7 * c;
		nmD = 1e8 + 9e8 * c;

		final double [] mag = new double [3];
		// recalc before the conversion, since the dipole axis depends on the time.
		geopack.recalc(time);
		geopack.geomapToMagmap(new double [] {lat, lon, 0.}, mag);
		magLatitude = mag[0];
		final double sinLat = Math.sin(Math.toRadians(magLatitude));
		// Dipole field at FCE_HEIGHT_km: the equatorial value scaled by the cube of the radius
		// ratio; sqrt(1 + 3 sin^2) doubles it at the magnetic poles.
		final double b = DIPOLE_EQUATORIAL_FIELD_nT
				* Math.pow(Geopack.EARTH_RADIUS_km / (Geopack.EARTH_RADIUS_km + FCE_HEIGHT_km), 3.)
				* Math.sqrt(1. + 3. * sinLat * sinLat);
		fce = GYROFREQUENCY_MHz_PER_nT * b;
	}

	public double getFoF2P() { return foF2; }
	public double getHmF2P() { return hmF2; }
	public double getFoF1P() { return foF1; }
	public double getFoF1Probability() { return f1Probability; }
	public double getFoEP() { return foE; }
	/** m^-3 */
	public double getNmDP() { return nmD; }
	public double getB0P() { return b0; }
	public double getB1P() { return b1; }
	/**
	 * No IG12 index is kept: getIg12Number is always NaN, so callers check this first.
	 */
	public boolean isIg12NumberAvailable() { return false; }
	public double getIg12Number() { return Double.NaN; }
	public boolean isSunspotNumberAvailable() { return true; }
	public double getSunspotNumber() { return sunspotNumber; }
	public double getMagLatitude() { return magLatitude; }
	public boolean isAuroralPossible() { return Math.abs(magLatitude) >= AURORAL_MAG_LATITUDE_deg; }

	/**
	 * Cosine of the solar zenith angle (declination and hour angle of the mean sun).
	 */
	static double cosSolarZenithAngle(TimeScale time, double lat, double lon) {
		// Days since the 1970 epoch; dayOfYear counts whole tropical years from the epoch, not
		// calendar days.
		final double days = time.getTimeInMillis() / 86400000.;
		final double dayOfYear = days - 365.2422 * Math.floor(days / 365.2422);
		// Declination reaches -23.44 degrees where dayOfYear + 10 is a multiple of the year, near
		// the December solstice.
		final double declination = Math.toRadians(-23.44) * Math.cos(2. * Math.PI * (dayOfYear + 10.) / 365.2422);
		final double utHours = 24. * (days - Math.floor(days));
		// Mean local time from UT and longitude; the hour angle is 0 at local noon.
		final double hourAngle = Math.toRadians(15. * (utHours + lon / 15. - 12.));
		final double phi = Math.toRadians(lat);
		return Math.sin(phi) * Math.sin(declination) + Math.cos(phi) * Math.cos(declination) * Math.cos(hourAngle);
	}

	private static double smoothedSunspotNumber(TimeScale time) {
		final double year = 1970. + time.getTimeInMillis() / (86400000. * 365.2422);
		// R12 is 10 at a cycle minimum and 10 + 65 * 2 = 140 half a cycle, 5.5 years, later.
		return 10. + 65. * (1. - Math.cos(2. * Math.PI * (year - CYCLE_MINIMUM_YEAR) / CYCLE_LENGTH_YEARS));
	}
}
