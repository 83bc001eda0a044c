/*
 * Singleton unit named number: plain number category, factor 1, returned by get.
 */
package General.Quantities;

public final class U_number extends Units
{
	private static final U_number UNITS = new U_number();

	private U_number()
	{
		super("number", MeasureCat.NUMBER, 1);
	}

	public static Units get()
	{
		return UNITS;
	}
}
