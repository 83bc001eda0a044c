/*
 * Rounded to two decimals when built, so 45.678 is stored as 45.68.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

public class Coordinate extends DoubleFormatted{

	static final String FORMAT = "%.2f";

	public Coordinate(){
		this.format = FORMAT;
	}

	public Coordinate(double val){
		super(val,FORMAT);
		this.format = FORMAT;
	}

}
