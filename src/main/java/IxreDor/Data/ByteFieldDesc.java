package IxreDor.Data;

import General.Quantities.U_code;
import General.Quantities.Units;

import IxreDor.constants.InternalType;

/**
 * A field of whole bytes, big-endian.
 */
public abstract class ByteFieldDesc extends FieldDesc
{
	private static final long serialVersionUID = 1L;

	protected ByteFieldDesc(String name, Units units, InternalType type, int length, String mnemonic, String description)
	{
		// Bit offset 0 and big-endian: the field starts on a byte boundary, most significant byte
		// first; e.g. a length of 4 bytes gives 32 bits.
		super(name, units, type, 0, 8 * length, mnemonic, false, description);
	}

	protected ByteFieldDesc(String name, Units units, InternalType type, int length, String mnemonic)
	{
		this(name, units, type, length, mnemonic, name);
	}

	/**
	 * @return a descriptor of the values that the type and length allow
	 */
	public static ByteFieldDesc create(String name, Units units, InternalType type, int length, String mnemonic)
	{
		return new ByteFieldDesc(name, units, type, length, mnemonic)
		{
			private static final long serialVersionUID = 1L;
			{
				// Runs in the instance initializer, after the superclass constructor, so anything
				// set before it is checked too.
				checkInit();
			}
		};
	}

	/**
	 * @return a descriptor of the values in [min, max]
	 */
	public static ByteFieldDesc create(String name, Units units, InternalType type, int length, String mnemonic,
			double min, double max)
	{
		return new ByteFieldDesc(name, units, type, length, mnemonic)
		{
			private static final long serialVersionUID = 1L;
			{
				// The range is set before checkInit so that a minimum above the maximum is
				// refused.
				setMinMaxVal(min, max);
				checkInit();
			}
		};
	}

	/**
	 * @return a one-byte descriptor of the given codes
	 */
	public static ByteFieldDesc create(String name, String mnemonic, int[] legalCodes)
	{
		return new ByteFieldDesc(name, U_code.get(), InternalType.I_TYPE_UINT, 1, mnemonic)
		{
			private static final long serialVersionUID = 1L;
			{
				// Each code is its own value, and the codes set the range to their lowest and
				// highest.
				setCodesValues(legalCodes, legalCodes);
				checkInit();
			}
		};
	}
}
