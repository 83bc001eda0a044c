package General.Quantities;

import java.math.BigDecimal;

/**
 * A unit of measure: a name, a category and its size in the base unit of the category
 * (m, s, Hz, V, degree Celsius, 1).
 */
public abstract class Units implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final MeasureCat category;
	private final BigDecimal factor;

	protected Units(String name, MeasureCat category, double factor)
	{
		this.name = name;
		this.category = category;
		// valueOf uses the double's shortest decimal text, so 1e-3 becomes exactly 0.001.
		this.factor = BigDecimal.valueOf(factor);
	}

	public String getName()
	{
		return name;
	}

	public String getNameSq()
	{
		return "[" + name + "]";
	}

	public String getNameForBrowser()
	{
		return name;
	}

	public MeasureCat getCategory()
	{
		return category;
	}

	/**
	 * Package-private, so only Quantity compares factors.
	 */
	BigDecimal getFactor()
	{
		return factor;
	}

	public Quantity qy(double value)
	{
		return new Quantity(value, this);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Units))
		{
			return false;
		}
		Units u = (Units) o;
		// compareTo ignores scale, so 1000 and 1E+3 count as equal.
		return category == u.category && factor.compareTo(u.factor) == 0 && name.equals(u.name);
	}

	public int hashCode()
	{
		// Name only: equal units share a name, so the hash agrees with equals.
		return name.hashCode();
	}

	public String toString()
	{
		return name;
	}
}
