package General.Quantities;

public final class U_Hz extends Units
{
	private static final U_Hz UNITS = new U_Hz(1);

	private U_Hz(int factor)
	{
		// A factor other than 1 shows in the name, e.g. "100 Hz".
		super(factor == 1 ? "Hz" : factor + " Hz", MeasureCat.FREQUENCY, factor);
	}

	public static Units get()
	{
		return UNITS;
	}

	/**
	 * A unit of factor Hz, e.g. get(100) is the 100-Hz unit.
	 */
	public static Units get(int factor)
	{
		// Each call makes a new instance. Units.equals still matches equal name and factor.
		return factor == 1 ? UNITS : new U_Hz(factor);
	}
}
