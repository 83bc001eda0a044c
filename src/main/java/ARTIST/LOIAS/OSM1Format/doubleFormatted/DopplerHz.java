/*
 * Rounded to four decimals when built, so 0.12341 is stored as 0.1234.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

public class DopplerHz extends DoubleFormatted{

	static final String FORMAT = "%.4f";

	public DopplerHz(){
		this.format = FORMAT;
	}

	public DopplerHz(double val){
		super(val,FORMAT);
		this.format = FORMAT;
	}

}
