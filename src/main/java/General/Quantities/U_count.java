/*
 * Singleton unit named count: plain number category, factor 1, returned by get.
 */
package General.Quantities;

public final class U_count extends Units
{
	private static final U_count UNITS = new U_count();

	private U_count()
	{
		super("count", MeasureCat.NUMBER, 1);
	}

	public static Units get()
	{
		return UNITS;
	}
}
