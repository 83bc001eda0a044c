/*
 * Height rounded to one decimal when built, so 250.46 is stored as 250.5.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

public class HeightKm extends DoubleFormatted{

	static final String FORMAT = "%.1f";

	public HeightKm(){
		this.format = FORMAT;
	}

	public HeightKm(double val){
		super(val,FORMAT);
		this.format = FORMAT;
	}

}
