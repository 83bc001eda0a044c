package IxreDor.Data;

import General.Quantities.Units;

import IxreDor.constants.InternalType;

/**
 * Describes one field of a binary record: name, mnemonic, external units, internal type, and where
 * its bits lie: bitOffset is the first bit inside the field's first byte (0 = most significant),
 * lengthInBits its size. Values are legal when they fit in the bits and are in [min, max], or, when
 * codes are set, among the codes. Without setMinMaxVal the range is the whole range of the type.
 * A maximum larger than the field can hold is accepted; such values are refused when packed.
 */
public abstract class FieldDesc implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final Units extUnits;
	private final InternalType type;
	private final int bitOffset;
	private final int lengthInBits;
	private final String mnemonic;
	private final boolean littleEndian;
	protected final String description;

	private double minValue;
	private double maxValue;

	protected long[] codes;
	protected double[] values;
	protected String[] codeNames;

	protected FieldDesc(String name, Units extUnits, InternalType type, int bitOffset, int lengthInBits,
			String mnemonic, boolean littleEndian, String description)
	{
		this.name = name;
		this.extUnits = extUnits;
		this.type = type;
		this.bitOffset = bitOffset;
		this.lengthInBits = lengthInBits;
		this.mnemonic = mnemonic;
		this.littleEndian = littleEndian;
		this.description = description;

		// Only I_TYPE_INT is signed; every other type gets an unsigned default range.
		boolean signed = type == InternalType.I_TYPE_INT;
		// Default range from the bits; e.g. 8 bits give [-128, 127] signed and [0, 255] unsigned.
		// A double is exact only to 53 bits, so at 64 bits the computed maximum rounds up to a
		// power of two.
		minValue = signed ? -Math.pow(2, lengthInBits - 1) : 0;
		maxValue = Math.pow(2, signed ? lengthInBits - 1 : lengthInBits) - 1;
	}

	protected void setMinMaxVal(double min, double max)
	{
		minValue = min;
		maxValue = max;
	}

	protected void setMaxVal(double max)
	{
		maxValue = max;
	}

	/**
	 * The two arrays are widened separately, so values may be shorter than codes; checkInit
	 * refuses that only when it runs afterwards.
	 */
	protected void setCodesValues(int[] codes, int[] values)
	{
		long[] c = new long[codes.length];
		double[] v = new double[values.length];
		for (int i = 0; i < c.length; i++)
			c[i] = codes[i];
		for (int i = 0; i < v.length; i++)
			v[i] = values[i];
		setCodesValues(c, v);
	}

	protected void setCodesValues(long[] codes, double[] values)
	{
		setCodes(codes);
		this.values = values;
	}

	protected void setCodesNames(int[] codes, String[] names)
	{
		long[] c = new long[codes.length];
		for (int i = 0; i < c.length; i++)
			c[i] = codes[i];
		setCodesNames(c, names);
	}

	protected void setCodesNames(long[] codes, String[] names)
	{
		setCodes(codes);
		codeNames = names;
	}

	private void setCodes(long[] codes)
	{
		this.codes = codes;
		// An empty code array keeps the earlier range; otherwise the codes replace it.
		if (codes.length > 0)
		{
			// The range becomes the lowest and highest code; e.g. codes 3, 7, 5 give [3, 7].
			minValue = maxValue = codes[0];
			for (long c : codes)
			{
				minValue = Math.min(minValue, c);
				maxValue = Math.max(maxValue, c);
			}
		}
	}

	/**
	 * Refuses an incomplete or inconsistent descriptor. A maximum above what the bits can hold is
	 * not an error.
	 */
	protected void checkInit()
	{
		String err = null;
		// Checks run in order and only the first failure is reported.
		if (name == null || mnemonic == null || type == null)
			err = "name, mnemonic and type are required";
		else if (lengthInBits < 1 || lengthInBits > 64 || bitOffset < 0 || bitOffset > 7)
			err = "illegal length " + lengthInBits + " or bit offset " + bitOffset;
		else if (littleEndian && (bitOffset != 0 || lengthInBits % 8 != 0))
			err = "a little-endian field must be whole bytes";
		else if (minValue > maxValue)
			err = "min " + minValue + " > max " + maxValue;
		else if (codes != null && (values != null && values.length < codes.length
				|| codeNames != null && codeNames.length < codes.length))
			err = "fewer values or names than codes";
		if (err != null)
			throw new IllegalStateException(getClass().getSimpleName() + ": " + err);
	}

	boolean fits(long v)
	{
		// At 64 bits the shifts below would wrap (1L << 64 is 1), so a signed field takes every
		// long and an unsigned one every non-negative long.
		if (lengthInBits == 64)
			return type == InternalType.I_TYPE_INT || v >= 0;
		// e.g. 12 bits signed allow [-2048, 2047]; 12 bits unsigned allow [0, 4095].
		if (type == InternalType.I_TYPE_INT)
			return v >= -(1L << (lengthInBits - 1)) && v < (1L << (lengthInBits - 1));
		return v >= 0 && v < (1L << lengthInBits);
	}

	/**
	 * @return null if v is legal, otherwise why not
	 */
	String checkValue(long v)
	{
		if (!fits(v))
			return mnemonic + ": " + v + " does not fit in " + lengthInBits + " bits";
		// With codes set, only membership counts; the minimum and maximum are not consulted.
		if (codes != null)
		{
			for (long c : codes)
				if (c == v)
					return null;
			return mnemonic + ": " + v + " is not a legal code";
		}
		// Checked after fits, so a maximum larger than the bits allow never lets a value through.
		if (v < minValue || v > maxValue)
			return mnemonic + ": " + v + " is out of range [" + (long) minValue + ", " + (long) maxValue + "]";
		return null;
	}

	public String getName()
	{
		return name;
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

	public Units getExtUnits()
	{
		return extUnits;
	}

	public InternalType getInternalType()
	{
		return type;
	}

	public int getBitOffset()
	{
		return bitOffset;
	}

	public int getLengthInBits()
	{
		return lengthInBits;
	}

	public boolean isLittleEndian()
	{
		return littleEndian;
	}

	public double getMinValue()
	{
		return minValue;
	}

	public double getMaxValue()
	{
		return maxValue;
	}
}
