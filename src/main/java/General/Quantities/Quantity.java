package General.Quantities;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A value in given units, readable in any units of the same category.
 */
public class Quantity
{
	private final double value;
	private final Units units;

	public Quantity(double value, Units units)
	{
		this.value = value;
		this.units = units;
	}

	public double get(Units to)
	{
		if (to.getCategory() != units.getCategory())
		{
			throw new IllegalArgumentException("incomparable units, " + units.getName() + " and " + to.getName());
		}
		// For example, 2 km read in m: the ratio 1000/1 gives 2000.
		BigDecimal from = units.getFactor();
		BigDecimal dest = to.getFactor();
		// multiply by a ratio >= 1 or divide by one, so that powers of ten stay exact
		if (from.compareTo(dest) >= 0)
		{
			return value * from.divide(dest, MathContext.DECIMAL64).doubleValue();
		}
		// For example, 1500 ms read in s: divided by 1/0.001 = 1000, giving 1.5.
		return value / dest.divide(from, MathContext.DECIMAL64).doubleValue();
	}
}
