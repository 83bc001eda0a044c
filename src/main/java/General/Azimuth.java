package General;

/**
 * Initial great-circle bearing from one point to another, clockwise from north.
 */
public class Azimuth {
	private double cwAzimuth_deg;

	public void calc(double lat1_deg, double lon1_deg, double lat2_deg, double lon2_deg) {
		final double lat1 = Math.toRadians(lat1_deg);
		final double lat2 = Math.toRadians(lat2_deg);
		final double dLon = Math.toRadians(lon2_deg - lon1_deg);
		// atan2(east part, north part) gives the bearing in degrees in (-180, 180].
		cwAzimuth_deg = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
	}

	/**
	 * In (-180, 180], east positive.
	 */
	public double getCWazimuth_deg() {
		return cwAzimuth_deg;
	}
}
