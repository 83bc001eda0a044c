/*
 * Singleton kilohertz unit of frequency, 1e3 hertz each, returned by get.
 */
package General.Quantities;

public final class U_kHz extends Units
{
	private static final U_kHz UNITS = new U_kHz();

	private U_kHz()
	{
		super("kHz", MeasureCat.FREQUENCY, 1e3);
	}

	public static Units get()
	{
		return UNITS;
	}
}
