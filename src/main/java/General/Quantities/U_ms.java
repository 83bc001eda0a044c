/*
 * Singleton millisecond unit of time, 1e-3 seconds each, returned by get.
 */
package General.Quantities;

public final class U_ms extends Units
{
	private static final U_ms UNITS = new U_ms();

	private U_ms()
	{
		super("ms", MeasureCat.TIME, 1e-3);
	}

	public static Units get()
	{
		return UNITS;
	}
}
