/*
 * Singleton degree Celsius unit with factor 1, returned by get; browsers get the ASCII name degC.
 */
package General.Quantities;

public final class U_degC extends Units
{
	private static final U_degC UNITS = new U_degC();

	private U_degC()
	{
		super("\u00B0C", MeasureCat.TEMPERATURE, 1);
	}

	public static Units get()
	{
		return UNITS;
	}

	public String getNameForBrowser()
	{
		return "degC";
	}
}
