/*
 * Singleton unit named code: plain number category, factor 1, returned by get.
 */
package General.Quantities;

public final class U_code extends Units
{
	private static final U_code UNITS = new U_code();

	private U_code()
	{
		super("code", MeasureCat.NUMBER, 1);
	}

	public static Units get()
	{
		return UNITS;
	}
}
