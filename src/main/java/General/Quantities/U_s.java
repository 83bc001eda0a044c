/*
 * Singleton second unit, the time base with factor 1, returned by get.
 */
package General.Quantities;

public final class U_s extends Units
{
	private static final U_s UNITS = new U_s();

	private U_s()
	{
		super("s", MeasureCat.TIME, 1);
	}

	public static Units get()
	{
		return UNITS;
	}
}
