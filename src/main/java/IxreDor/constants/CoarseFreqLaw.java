package IxreDor.constants;

/**
 * Law of the coarse frequency stepping of a sounding program.
 */
public enum CoarseFreqLaw
{
	/**
	 * The ids are fixed numbers separate from ordinal, so reordering the constants leaves them
	 * unchanged.
	 */
	COARSE_LINEAR(0), COARSE_FIXED(1), COARSE_FLEX_LIST(2);

	private final int id;

	CoarseFreqLaw(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
