package General;

import java.util.Calendar;

/**
 * Coordinate conversions. Map coordinates are {latitude_deg, longitude_deg (0..360 east), altitude_km},
 * spherical ones {r_km, colatitude_rad, longitude_rad}, Cartesian ones {x_km, y_km, z_km} with x to
 * longitude 0 on the equator and z to the north pole.
 * <p>
 * STAND-IN: the geomagnetic frame is that of a centred dipole, whose axis is taken from the
 * first-degree IGRF coefficients (g10, g11, h11) interpolated between epochs; the full main-field
 * model is not used.
 */
public class Geopack {
	public static final double EARTH_RADIUS_km = 6371.2;

	// epoch, g10, g11, h11 (nT)
	private static final double [][] DIPOLE = {
		{1965., -30334.,   -2119.,   5776.},
		{1970., -30220.,   -2068.,   5737.},
		{1975., -30100.,   -2013.,   5675.},
		{1980., -29992.,   -1956.,   5604.},
		{1985., -29873.,   -1905.,   5500.},
		{1990., -29775.,   -1848.,   5406.},
		{1995., -29692.,   -1784.,   5306.},
		{2000., -29619.4,  -1728.2,  5186.1},
		{2005., -29554.63, -1669.05, 5077.99},
		{2010., -29496.57, -1586.42, 4944.26},
		{2015., -29441.46, -1501.77, 4795.99},
		{2020., -29404.8,  -1450.9,  4652.5},
	};
	// secular variation after the last epoch (nT/year)
	private static final double [] DIPOLE_SV = {5.7, 7.4, -25.9};

	// geomagnetic axes in geographic Cartesian coordinates
	private final double [] xm = new double [3];
	private final double [] ym = new double [3];
	private final double [] zm = new double [3];

	/**
	 * Sets the axes at construction, so conversions work before any explicit recalc.
	 */
	public Geopack() {
		recalc(new TimeScale());
	}

	/**
	 * Sets the dipole axis for the epoch of the given time.
	 */
	public void recalc(TimeScale time) {
		// The fraction of the year comes from the day of the year. Day 183 of a 366-day year gives
		// year + 182/366, about 0.497.
		final double year = time.get(Calendar.YEAR)
				+ (time.get(Calendar.DAY_OF_YEAR) - 1.) / time.getActualMaximum(Calendar.DAY_OF_YEAR);
		final double [] g = new double [3];
		final double [] last = DIPOLE[DIPOLE.length - 1];
		// After the last epoch the coefficients are extrapolated linearly with the secular
		// variation.
		if(year >= last[0]) {
			for(int k=0; k<3; k++) g[k] = last[k + 1] + DIPOLE_SV[k] * (year - last[0]);
		} else {
			int i = 0;
			while(i < DIPOLE.length - 2 && year >= DIPOLE[i + 1][0]) i++;
			// For years before the first epoch, f is clamped to 0, which uses the first epoch's
			// values.
			final double f = Math.max(0., (year - DIPOLE[i][0]) / (DIPOLE[i + 1][0] - DIPOLE[i][0]));
			for(int k=0; k<3; k++) g[k] = DIPOLE[i][k + 1] + f * (DIPOLE[i + 1][k + 1] - DIPOLE[i][k + 1]);
		}
		// the north geomagnetic pole lies along -(g11, h11, g10)
		final double b0 = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
		zm[0] = -g[1] / b0;
		zm[1] = -g[2] / b0;
		zm[2] = -g[0] / b0;
		final double rho = Math.hypot(zm[0], zm[1]);
		// ym is the unit vector in the equatorial plane at right angles to zm. rho is non-zero
		// while the dipole axis is tilted off the rotation axis.
		ym[0] = -zm[1] / rho;
		ym[1] = zm[0] / rho;
		ym[2] = 0.;
		// xm = ym × zm, reduced using ym[2] = 0, so the three axes form a right-handed orthonormal
		// set.
		xm[0] = ym[1] * zm[2];
		xm[1] = -ym[0] * zm[2];
		xm[2] = ym[0] * zm[1] - ym[1] * zm[0];
	}

	public void magmapToGeomap(double [] magmap, double [] geomap) {
		final double [] c = toCart(magmap);
		// The axes are orthonormal, so this inverts geomapToMagmap. The radius, and hence the
		// altitude, is preserved.
		for(int i=0; i<3; i++) geomap[i] = c[0] * xm[i] + c[1] * ym[i] + c[2] * zm[i];
		cartToSpher(geomap);
		spherToGeomap(geomap);
	}

	public void geomapToMagmap(double [] geomap, double [] magmap) {
		// toCart copies its input, so geomap and magmap may be the same array.
		final double [] c = toCart(geomap);
		magmap[0] = dot(c, xm);
		magmap[1] = dot(c, ym);
		magmap[2] = dot(c, zm);
		cartToSpher(magmap);
		spherToGeomap(magmap);
	}

	public static void geomapToSpher(double [] c) {
		// r and theta are taken before c is overwritten in place.
		final double r = EARTH_RADIUS_km + c[2];
		final double theta = Math.toRadians(90. - c[0]);
		c[2] = Math.toRadians(c[1]);
		c[1] = theta;
		c[0] = r;
	}

	public static void spherToCart(double [] c) {
		final double r = c[0];
		final double theta = c[1];
		final double phi = c[2];
		c[0] = r * Math.sin(theta) * Math.cos(phi);
		c[1] = r * Math.sin(theta) * Math.sin(phi);
		c[2] = r * Math.cos(theta);
	}

	public static void cartToSpher(double [] c) {
		final double rho = Math.hypot(c[0], c[1]);
		final double phi = Math.atan2(c[1], c[0]);
		final double theta = Math.atan2(rho, c[2]);
		c[0] = Math.hypot(rho, c[2]);
		c[1] = theta;
		c[2] = phi;
	}

	public static void spherToGeomap(double [] c) {
		final double alt = c[0] - EARTH_RADIUS_km;
		final double lat = 90. - Math.toDegrees(c[1]);
		double lon = Math.toDegrees(c[2]);
		// atan2 gives -180..180 degrees. This moves longitudes into 0..360.
		if(lon < 0.) lon += 360.;
		c[0] = lat;
		c[1] = lon;
		c[2] = alt;
	}

	private static double [] toCart(double [] map) {
		final double [] c = {map[0], map[1], map[2]};
		geomapToSpher(c);
		spherToCart(c);
		return c;
	}

	private static double dot(double [] a, double [] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}
}
