package IxreDor.Data;

import General.IllegalDataFieldException;

import java.util.Arrays;

/**
 * A fixed number of raw bytes.
 */
public class ArrayOfBytes implements ProField, Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mnemonic;
	private final String name;
	private byte[] bytes;

	public ArrayOfBytes(String mnemonic, String name, int length)
	{
		this.mnemonic = mnemonic;
		this.name = name;
		bytes = new byte[length];
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

	public String getName()
	{
		return name;
	}

	public int getMinLengthInBits()
	{
		return 8 * bytes.length;
	}

	public int getMaxLengthInBits()
	{
		return 8 * bytes.length;
	}

	public int getLengthInBits()
	{
		return 8 * bytes.length;
	}

	public void extract(byte[] data, int offset) throws IllegalDataFieldException
	{
		if (offset < 0 || offset + bytes.length > data.length)
			throw new IllegalDataFieldException(mnemonic + ": data too short");
		System.arraycopy(data, offset, bytes, 0, bytes.length);
	}

	public void insert(byte[] data, int offset)
	{
		System.arraycopy(bytes, 0, data, offset, bytes.length);
	}

	public String check()
	{
		return null;
	}

	public Object clone()
	{
		try
		{
			ArrayOfBytes c = (ArrayOfBytes) super.clone();
			c.bytes = bytes.clone();
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && mnemonic.equals(((ArrayOfBytes) o).mnemonic)
				&& Arrays.equals(bytes, ((ArrayOfBytes) o).bytes);
	}

	public int hashCode()
	{
		return 31 * mnemonic.hashCode() + Arrays.hashCode(bytes);
	}
}
