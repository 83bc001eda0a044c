package IxreDor.Data;

import General.IllegalDataFieldException;

import IxreDor.constants.InternalType;

/**
 * An integer field holding its value; the descriptor gives its bits and its legal values.
 * Offsets are byte offsets; the descriptor's bit offset places the value inside the byte.
 */
public class LongField implements ProField, Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final FieldDesc desc;
	private long value;

	public LongField(FieldDesc desc)
	{
		this.desc = desc;
	}

	public FieldDesc getDesc()
	{
		return desc;
	}

	public String getMnemonic()
	{
		return desc.getMnemonic();
	}

	public String getName()
	{
		return desc.getName();
	}

	public int getMinLengthInBits()
	{
		return desc.getLengthInBits();
	}

	public int getMaxLengthInBits()
	{
		return desc.getLengthInBits();
	}

	public int getLengthInBits()
	{
		return desc.getLengthInBits();
	}

	public long longValue()
	{
		return value;
	}

	/**
	 * Any value is kept; check() tells whether it is legal.
	 */
	public void put(long value)
	{
		this.value = value;
	}

	public String check()
	{
		return desc.checkValue(value);
	}

	/**
	 * Reads the value; a value that is not legal for the descriptor is refused and the field keeps
	 * its old value.
	 */
	public void extract(byte[] data, int offset) throws IllegalDataFieldException
	{
		int n = desc.getLengthInBits();
		// Example: byte offset 2 with bit offset 3 starts at stream bit 19. Bit 0 is the top bit
		// of data[0].
		int pos = offset * 8 + desc.getBitOffset();
		// Checked before reading, so a short array throws here and never with an index exception.
		if (pos < 0 || pos + n > data.length * 8)
			throw new IllegalDataFieldException(getMnemonic() + ": data too short");
		long v = 0;
		for (int i = pos; i < pos + n; i++)
			v = (v << 1) | ((data[i >> 3] >> (7 - (i & 7))) & 1);
		if (desc.isLittleEndian())
			v = Long.reverseBytes(v) >>> (64 - n);
		if (desc.getInternalType() == InternalType.I_TYPE_INT && n < 64)
			v = v << (64 - n) >> (64 - n);
		// Checked before assigning, so a refused value leaves the old one in place.
		String err = desc.checkValue(v);
		if (err != null)
			throw new IllegalDataFieldException(err);
		value = v;
	}

	/**
	 * Writes the value, leaving the other bits of the bytes as they are.
	 * @throws IllegalArgumentException if the value does not fit in the field
	 */
	public void insert(byte[] data, int offset)
	{
		int n = desc.getLengthInBits();
		// Tested before any byte is written, so a failure leaves data unchanged.
		if (!desc.fits(value))
			throw new IllegalArgumentException(desc.checkValue(value));
		long v = desc.isLittleEndian() ? Long.reverseBytes(value) >>> (64 - n) : value;
		int pos = offset * 8 + desc.getBitOffset();
		// Walks from the last bit back, taking the low bit of v each time.
		for (int i = pos + n - 1; i >= pos; i--, v >>= 1)
		{
			int mask = 1 << (7 - (i & 7));
			data[i >> 3] = (byte) ((v & 1) != 0 ? data[i >> 3] | mask : data[i >> 3] & ~mask);
		}
	}

	public Object clone()
	{
		try
		{
			// A shallow copy is enough: value is a primitive and desc is final and shared.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public boolean equals(Object o)
	{
		// Descriptors are compared by identity, which is why F_AnalogSensor reuses one descriptor
		// per sensor and size.
		return o != null && o.getClass() == getClass() && ((LongField) o).desc == desc && ((LongField) o).value == value;
	}

	public int hashCode()
	{
		// Equal fields share one descriptor and so one mnemonic, so this agrees with equals.
		return 31 * desc.getMnemonic().hashCode() + Long.hashCode(value);
	}
}
