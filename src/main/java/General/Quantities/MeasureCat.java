package General.Quantities;

/**
 * Category of measure; units convert only within one category.
 */
public enum MeasureCat
{
	/**
	 * Quantity.get throws when asked to convert between categories.
	 */
	LENGTH, TIME, FREQUENCY, VOLTAGE, TEMPERATURE, NUMBER;

	public static MeasureCat getLength()
	{
		return LENGTH;
	}

	public static MeasureCat getTime()
	{
		return TIME;
	}
}
