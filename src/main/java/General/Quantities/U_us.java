/*
 * Singleton microsecond unit, 1e-6 seconds each; for browsers its micro sign becomes us.
 */
package General.Quantities;

public final class U_us extends Units
{
	private static final U_us UNITS = new U_us();

	private U_us()
	{
		super("\u00B5s", MeasureCat.TIME, 1e-6);
	}

	public static Units get()
	{
		return UNITS;
	}

	public String getNameForBrowser()
	{
		return "us";
	}
}
