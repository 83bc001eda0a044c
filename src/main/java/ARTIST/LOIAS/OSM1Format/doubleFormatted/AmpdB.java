/*
 * Amplitude in dB, rounded to one decimal when built, so 12.34 becomes 12.3.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

public class AmpdB extends DoubleFormatted{

	static final String FORMAT = "%.1f";

	public AmpdB(){
		this.format = FORMAT;
	}

	public AmpdB(double val){
		super(val,FORMAT);
		this.format = FORMAT;
	}

}
