/*
 * Computes how far a local x axis, given as a declination from geographic north, must turn to line
 * up with one of three local frames at a site: geographic (GEO), the IGRF field line (COM), or the
 * direction to the geomagnetic north pole (GM). It then applies that rotation to x/y points. The
 * setters store position, time and x-axis declination and clear decCalculated. Any request for a
 * non-geographic frame runs calculateDeclinations, which recomputes only when an input changed, so
 * setCoord and setTime must come first or a RuntimeException is thrown.
 */
package CyvaVo;

import General.Azimuth;
import General.Geopack;
import General.LocalCoordSys;
import General.R2;
import General.TimeScale;
import General.geospace.IGRF;

public class LocalCoord {
	/**
	 * Point at latitude 90 in magnetic-map coordinates; it is converted to geographic to locate
	 * the geomagnetic north pole for the current epoch.
	 */
	private static final double [] NORTH_POLE_IN_MAP_COORD = new double [3];
	static {
		NORTH_POLE_IN_MAP_COORD[0] = 90.; // latitude
	}
	/**
	 * Output buffer for that conversion, static and so shared by all instances; its latitude and
	 * longitude are copied into instance fields right after each conversion.
	 */
	private static final double [] NORTH_MAG_POLE_IN_GEOMAP_COORD = new double [3];
	/**
	 * Fixed pole position (80, 280), independent of time, used only for
	 * getRotationAngleFromObsoleteGeomagToGeomag.
	 */
	private static final double OBSOLTETE_LAT_OF_GEOMAG_NORTH_POLE = 80.;
	private static final double OBSOLTETE_LON_OF_GEOMAG_NORTH_POLE = 280.;
	private double lat;
	private double lon;
	private double alt;
	private double xAxisDeclination_deg;
	private TimeScale timeUT;
	private boolean coordinateIsSet;
	private boolean xAxisDeclinationIsSet;
	private double decOfMagneticLine;
	private double decOfGeomagNorthPole;
	/**
	 * NaN marks "not yet computed"; it is reset whenever the position is set, so it is
	 * recomputed for the current lat/lon.
	 */
	private double decOfObsoleteGeomagNorthPole = Double.NaN;
	private double latOfGeomagNorthPole;
	private double lonOfGeomagNorthPole;
	// previous values to determine if coord recalculation is needed
	private double prevXAxisDeclination_deg = Double.NaN;
	private double prevLat = Double.NaN;
	private double prevLon = Double.NaN;
	private double prevAlt = Double.NaN;
	private TimeScale prevTimeUT = null;
	// variables and objects to perform actual calculations
	private boolean decCalculated = false;
	private IGRF igrf = new IGRF();
	private Geopack geo = new Geopack();
	private Azimuth azimuth = new Azimuth();
	
	public LocalCoord() {}
	public LocalCoord(double xAxisDeclination_deg) {
		this.xAxisDeclination_deg = xAxisDeclination_deg;
		xAxisDeclinationIsSet = true;
	}

	
	public void setCoord(double lat_deg, double lon_deg) {
		setCoord(lat_deg, lon_deg, 0.);
	}
	
	public void setCoord(double lat_deg, double lon_deg, double alt_km) {
		lat = lat_deg;
		lon = lon_deg;
		alt = alt_km;
		coordinateIsSet = true;
		decOfObsoleteGeomagNorthPole = Double.NaN;
		decCalculated = false;
	}
	
	public void setXAxisDeclination(double xAxisDeclination_deg) {
		this.xAxisDeclination_deg = xAxisDeclination_deg;
		xAxisDeclinationIsSet = true;
		decCalculated = false;
	}
	
	public void setTime(TimeScale timeUT) {
		if(timeUT == null) {
			throw new IllegalArgumentException("timeUT is null");
		}
		this.timeUT = timeUT;
		decCalculated = false;
	}
	
	/**
	 * Result is xAxisDeclination minus the declination of the target frame's north, wrapped to
	 * (-180, 180]. GEO needs no site or time and returns the declination unwrapped. Example: x
	 * axis at 10 with IGRF declination 15, to COM gives 10 - 15 = -5.
	 */
	public double getRotationAngle(LocalCoordSys toCoord) {
		if(!xAxisDeclinationIsSet) {
			throw new RuntimeException("xAxisDeclination is not set");
		}
		if(toCoord == LocalCoordSys.GEO) {
			return xAxisDeclination_deg;
		}
		if(!decCalculated) {
			calculateDeclinations();
		}
		double angle = xAxisDeclination_deg;
		if(toCoord == LocalCoordSys.COM) {
			angle -= decOfMagneticLine;
		} else if(toCoord == LocalCoordSys.GM) {
			angle -= decOfGeomagNorthPole;
		}
		return ensureInRange(angle);
	}
	
	/**
	 * Rotation between two frames only: the x-axis declination does not enter the result but must
	 * still be set. Equal frames return 0 without computing. Example: COM to GM with magnetic
	 * declination 12 and pole azimuth -170 gives 12 + 170 = 182, wrapped to -178.
	 */
	public double getRotationAngle(LocalCoordSys fromCoord, LocalCoordSys toCoord) {
		if(!xAxisDeclinationIsSet) {
			throw new RuntimeException("xAxisDeclination is not set");
		}
		double angle = 0.;
		if(toCoord != fromCoord) {
			if(!decCalculated) {
				calculateDeclinations();
			}
			switch(fromCoord) {
			case GEO:
				if(toCoord == LocalCoordSys.COM) {
					angle = -decOfMagneticLine;
				} else {
					angle = -decOfGeomagNorthPole;
				}
				break;
			case COM:
				if(toCoord == LocalCoordSys.GEO) {
					angle = decOfMagneticLine;
				} else {
					angle = decOfMagneticLine - decOfGeomagNorthPole;
				}
				break;
			case GM:
				if(toCoord == LocalCoordSys.GEO) {
					angle = decOfGeomagNorthPole;
				} else {
					angle = decOfGeomagNorthPole - decOfMagneticLine;
				}
				break;
			}
			angle = ensureInRange(angle);
		}
		return angle;
	}
	
	/**
	 * The fixed-pole azimuth is computed lazily and kept until setCoord resets it to NaN.
	 */
	public double getRotationAngleFromObsoleteGeomagToGeomag() {
		if(!xAxisDeclinationIsSet) {
			throw new RuntimeException("xAxisDeclination is not set");
		}
		if(!decCalculated) {
			calculateDeclinations();
		}
		if(Double.isNaN(decOfObsoleteGeomagNorthPole)) {
			calcDecOfObsoleteGeomagNorthPole();
		}
		return ensureInRange(decOfObsoleteGeomagNorthPole - decOfGeomagNorthPole);
	}
	
	
	/**
	 * Transform positions of scatters;
	 * [i][0] is x; [i][1] is y.
	 * @param coords
	 * @param coordSys
	 * @return transformed copy of coords
	 */
	public double [][] getTransformed(double [][] coords, LocalCoordSys coordSys) {
		// Rows need at least three entries; rows are copied, so the input is left unchanged.
		final int qty = coords.length;
		final double [][] rotatedCoords = new double [qty][3];
		for(int i=0; i<qty; i++) {
			rotatedCoords[i][0] = coords[i][0]; // here we keep z coordinate which is not used
			rotatedCoords[i][1] = coords[i][1];
			rotatedCoords[i][2] = coords[i][2];
		}
		transform(rotatedCoords, coordSys);
		return rotatedCoords;
	}
	
	
	/**
	 * Transform positions of scatters;
	 * [i][0] is x; [i][1] is y.
	 * @param coords
	 * @param coordSys
	 */
	public void transform(double [][] coords, LocalCoordSys coordSys) {
		// The angle is computed once for the whole batch; each row's x/y is rotated by its
		// negative in radians, and column 2 is not touched.
		final double angle_rad = -Math.toRadians(getRotationAngle(coordSys));
		final R2 temp = new R2();
		for(int i=0; i<coords.length; i++) {
			temp.setTo(coords[i][0], coords[i][1]);
			temp.rotate(angle_rad);
			coords[i][0] = temp.getX();
			coords[i][1] = temp.getY();
		}
	}
	
	
	public double [] getTransformed(double [] coord, LocalCoordSys coordSys) {
		final double [] rotatedCoord = new double [3];
		rotatedCoord[0] = coord[0]; // here we keep z coordinate which is not used
		rotatedCoord[1] = coord[1];
		rotatedCoord[2] = coord[2];
		transform(rotatedCoord, coordSys);
		return rotatedCoord;
	}
	
	public void transform(double [] coord, LocalCoordSys coordSys) {
		final double angle_rad = -Math.toRadians(getRotationAngle(coordSys));
		final R2 temp = new R2();
		temp.setTo(coord[0], coord[1]);
		temp.rotate(angle_rad);
		coord[0] = temp.getX();
		coord[1] = temp.getY();
	}
	
	
	private void calculateDeclinations() {
		if(!coordinateIsSet) {
			throw new RuntimeException("Latitude/longitude is not set");
		}
		if(timeUT == null) {
			throw new RuntimeException("Time is not set");
		}
		// Recomputes only when lat, lon, alt, x-axis declination or the TimeScale reference differ
		// from the last run; the prev values start as NaN and null, so the first call always
		// computes.
		if(lat != prevLat || lon != prevLon || alt != prevAlt || prevXAxisDeclination_deg != xAxisDeclination_deg || timeUT != prevTimeUT) {
			// The pole coordinates must exist before the azimuth toward them is taken.
			calcDecOfMagneticLine();
			calcCoordOfGeomagNorthPole();
			calcDecOfGeomagNorthPole();
			prevLat = lat;
			prevLon = lon;
			prevAlt = alt;
			prevXAxisDeclination_deg = xAxisDeclination_deg;
			prevTimeUT = timeUT;
		}
		decCalculated = true;
	}
	
	private void calcDecOfMagneticLine() {
		igrf.calc(timeUT, lat, lon, alt);
		decOfMagneticLine = igrf.dec;
	}
	
	private void calcCoordOfGeomagNorthPole() {
		geo.recalc(timeUT);
		geo.magmapToGeomap(NORTH_POLE_IN_MAP_COORD, NORTH_MAG_POLE_IN_GEOMAP_COORD);
		latOfGeomagNorthPole = NORTH_MAG_POLE_IN_GEOMAP_COORD[0];
		lonOfGeomagNorthPole = NORTH_MAG_POLE_IN_GEOMAP_COORD[1];
	}
	
	private void calcDecOfGeomagNorthPole() {
		azimuth.calc(lat, lon, latOfGeomagNorthPole, lonOfGeomagNorthPole);
		decOfGeomagNorthPole = azimuth.getCWazimuth_deg();
	}
	
	private void calcDecOfObsoleteGeomagNorthPole() {
		azimuth.calc(lat, lon, OBSOLTETE_LAT_OF_GEOMAG_NORTH_POLE, OBSOLTETE_LON_OF_GEOMAG_NORTH_POLE);
		decOfObsoleteGeomagNorthPole = azimuth.getCWazimuth_deg();
	}
	
	// wraps the angle into (-180, 180]
	private double ensureInRange(double angle_deg) {
		// Adds or subtracts 360 once: 190 becomes -170 and -180 becomes 180.
		if(angle_deg > 180.) {
			angle_deg -= 360.;
		} else if(angle_deg <= -180.) {
			angle_deg += 360.;
		}
		return angle_deg;
	}
	
}
