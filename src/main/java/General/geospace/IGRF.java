package General.geospace;

import General.Geopack;
import General.TimeScale;

/**
 * Geomagnetic main field at a point: only the declination is computed.
 * <p>
 * STAND-IN for the International Geomagnetic Reference Field, a published model that no package
 * serves: the field is that of the centred dipole of {@link Geopack}, whose horizontal component
 * points along the great circle to the geomagnetic north pole. The declination therefore differs
 * from the real one by the non-dipole part of the field, often by more than 10 degrees.
 */
public class IGRF {
	private final Geopack geopack = new Geopack();
	/** declination, degrees east of geographic north */
	public double dec;

	public void calc(TimeScale time, double lat, double lon, double alt_km) {
		// The pole position depends on the time, so recalc comes before the conversion.
		geopack.recalc(time);
		final double [] pole = new double [3];
		// Geomagnetic latitude 90 is the geomagnetic north pole, turned here into a geographic
		// Cartesian vector.
		geopack.magmapToGeomap(new double [] {90., 0., 0.}, pole);
		Geopack.geomapToSpher(pole);
		Geopack.spherToCart(pole);
		final double phi = Math.toRadians(lat);
		final double lambda = Math.toRadians(lon);
		// Projecting the pole vector on the local east and north unit vectors makes atan2 the
		// bearing of the pole: 0 north, positive east, range -180 to 180.
		final double east = -Math.sin(lambda) * pole[0] + Math.cos(lambda) * pole[1];
		final double north = -Math.sin(phi) * Math.cos(lambda) * pole[0] - Math.sin(phi) * Math.sin(lambda) * pole[1]
				+ Math.cos(phi) * pole[2];
		dec = Math.toDegrees(Math.atan2(east, north));
	}
}
