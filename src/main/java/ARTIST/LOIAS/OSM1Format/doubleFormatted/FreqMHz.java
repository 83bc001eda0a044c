/*
 * Rounded to three decimals, so 3.14159 becomes 3.142.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

public class FreqMHz extends DoubleFormatted{

	static final String FORMAT = "%1.3f";

	public FreqMHz(){
		this.format = FORMAT;
	}

	public FreqMHz(double val){
		super(val,FORMAT);
	}

}
