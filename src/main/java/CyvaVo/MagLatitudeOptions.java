package CyvaVo;

/**
 * Magnetic-latitude thresholds (degrees) for the choice of a station's local frame: see
 * Station.getCoordSystem.
 */
public class MagLatitudeOptions {
	private final double lowMagLatitude;
	private final double highMagLatitude;

	/**
	 * Both thresholds are stored as given; nothing checks that the low one is below the high one.
	 */
	public MagLatitudeOptions(double lowMagLatitude, double highMagLatitude) {
		this.lowMagLatitude = lowMagLatitude;
		this.highMagLatitude = highMagLatitude;
	}

	public double getLowMagLatitude() {
		return lowMagLatitude;
	}

	public double getHighMagLatitude() {
		return highMagLatitude;
	}
}
