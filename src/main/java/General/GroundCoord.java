package General;

/**
 * A point on the ground of a spherical Earth.
 */
public class GroundCoord {
	private final double latitude;   // +90 (north) to -90 (south)
	private final double longitude;  // 0 to 360 east

	/**
	 * Values are stored as given, with no range check or normalisation.
	 */
	public GroundCoord(double latitude_deg, double longitude_deg) {
		latitude = latitude_deg;
		longitude = longitude_deg;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Great-circle distance along the ground (Earth radius {@link Geopack#EARTH_RADIUS_km}).
	 */
	public double getGroundDistance_km(GroundCoord other) {
		final double lat1 = Math.toRadians(latitude);
		final double lat2 = Math.toRadians(other.latitude);
		final double sinHalfDLat = Math.sin((lat2 - lat1) / 2.);
		final double sinHalfDLon = Math.sin(Math.toRadians(other.longitude - longitude) / 2.);
		// Haversine form, which stays accurate for short distances.
		final double h = sinHalfDLat * sinHalfDLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfDLon * sinHalfDLon;
		// min(1, ...) keeps asin defined when rounding pushes sqrt(h) just past 1 for nearly
		// antipodal points.
		return 2. * Geopack.EARTH_RADIUS_km * Math.asin(Math.min(1., Math.sqrt(h)));
	}

	/**
	 * Middle of the shorter great-circle arc to the other point; null for antipodal points, which
	 * have no single one.
	 */
	public GroundCoord getMidpoint(GroundCoord other) {
		final double [] a = toUnitVector();
		final double [] b = other.toUnitVector();
		final double x = a[0] + b[0];
		final double y = a[1] + b[1];
		final double z = a[2] + b[2];
		final double rho = Math.hypot(x, y);
		// The sum of two unit vectors vanishes only for antipodal points. 1e-9 absorbs rounding.
		if(Math.hypot(rho, z) < 1e-9) {
			return null;
		}
		double lon = Math.toDegrees(Math.atan2(y, x));
		// atan2 gives -180 to 180. This shifts the result to the 0 to 360 convention of the field,
		// e.g. (0, 0) and (0, 90) give (0, 45).
		if(lon < 0.) lon += 360.;
		return new GroundCoord(Math.toDegrees(Math.atan2(z, rho)), lon);
	}

	private double [] toUnitVector() {
		final double lat = Math.toRadians(latitude);
		final double lon = Math.toRadians(longitude);
		return new double [] {Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat)};
	}

	@Override
	public String toString() {
		return "(" + latitude + ", " + longitude + ")";
	}
}
