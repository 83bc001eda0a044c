package CyvaVo;

/**
 * Frequency bands, in MHz, on which the sounder must not transmit.
 */
public class RestrictedFrequencies {
	private final double [] lowerLimits_MHz;
	private final double [] upperLimits_MHz;

	/**
	 * Band i goes from lowerLimits_MHz[i] to upperLimits_MHz[i].
	 */
	public RestrictedFrequencies(double [] lowerLimits_MHz, double [] upperLimits_MHz) {
		this.lowerLimits_MHz = lowerLimits_MHz.clone();
		this.upperLimits_MHz = upperLimits_MHz.clone();
	}

	public int length() {
		return lowerLimits_MHz.length;
	}

	public double getLowerLimit(int i) {
		return lowerLimits_MHz[i];
	}

	public double getUpperLimit(int i) {
		return upperLimits_MHz[i];
	}
}
