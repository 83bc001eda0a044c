package General;

/**
 * One parabolic layer: critical frequency, peak height and half thickness. A critical frequency of
 * 0 marks an absent layer.
 */
public class ParabolicLayer {
	private final double criticalFrequency_MHz;
	private final double peakHeight_km;
	private final double halfThickness_km;

	/**
	 * No range checks. An absent layer still carries the requested peak height, with a half
	 * thickness of 0.
	 */
	public ParabolicLayer(double criticalFrequency_MHz, double peakHeight_km, double halfThickness_km) {
		this.criticalFrequency_MHz = criticalFrequency_MHz;
		this.peakHeight_km = peakHeight_km;
		this.halfThickness_km = halfThickness_km;
	}

	public double getCriticalFrequency_MHz() {
		return criticalFrequency_MHz;
	}

	public double getPeakHeight_km() {
		return peakHeight_km;
	}

	public double getHalfThickness_km() {
		return halfThickness_km;
	}
}
