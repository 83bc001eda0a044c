/*
 * Singleton kilometre unit of length, 1e3 metres each, returned by get.
 */
package General.Quantities;

public final class U_km extends Units
{
	private static final U_km UNITS = new U_km();

	private U_km()
	{
		super("km", MeasureCat.LENGTH, 1e3);
	}

	public static Units get()
	{
		return UNITS;
	}
}
