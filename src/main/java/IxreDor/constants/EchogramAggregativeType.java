package IxreDor.constants;

/**
 * How echoes are aggregated in the echogram image; the name is what the ini file stores.
 */
public enum EchogramAggregativeType
{
	ATI_MEDIAN("Median");

	private final String name;

	EchogramAggregativeType(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the type of that name, or null if there is none
	 */
	public static EchogramAggregativeType get(String name)
	{
		for (EchogramAggregativeType t : values())
		{
			// The match is exact and case-sensitive. A null name matches nothing and gives null
			// rather than throwing.
			if (t.name.equals(name))
			{
				return t;
			}
		}
		return null;
	}
}
