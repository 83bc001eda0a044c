/*
 * Singleton megahertz unit of frequency, 1e6 hertz each, returned by get.
 */
package General.Quantities;

public final class U_MHz extends Units
{
	private static final U_MHz UNITS = new U_MHz();

	private U_MHz()
	{
		super("MHz", MeasureCat.FREQUENCY, 1e6);
	}

	public static Units get()
	{
		return UNITS;
	}
}
