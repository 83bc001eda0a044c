/*
 * Singleton volt unit: voltage category, factor 1, returned by get.
 */
package General.Quantities;

public final class U_V extends Units
{
	private static final U_V UNITS = new U_V();

	private U_V()
	{
		super("V", MeasureCat.VOLTAGE, 1);
	}

	public static Units get()
	{
		return UNITS;
	}
}
