/*
 * Holds a latitude, longitude and altitude as Coordinate values, each rounded to two decimals when
 * built.
 */
package ARTIST.LOIAS.OSM1Format.coordinateset;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.Coordinate;

public class CoordinateSet {

	public Coordinate lat;
	public Coordinate lon;
	public Coordinate alt;

	public CoordinateSet(double lat, double lon, double alt){
		this.assignCoordinates(lat, lon, alt);
	}

	public CoordinateSet(double[] coords){
		// A two-element array gets altitude 0; any other length only prints ERROR and leaves all
		// three fields null.
		switch(coords.length) {
			case 2:
				this.assignCoordinates(coords[0], coords[1], 0);
				break;
			case 3:
				this.assignCoordinates(coords[0], coords[1], coords[2]);
				break;
			default:
				System.out.println("ERROR");
		}
	}
	private void assignCoordinates(double lat, double lon, double alt){
		this.lat = new Coordinate(lat);
		this.lon = new Coordinate(lon);
		this.alt = new Coordinate(alt);
	}

	public double getLat() {
		return this.lat.value;
	}
	
	public double getLon() {
		return this.lon.value;
	}
}
