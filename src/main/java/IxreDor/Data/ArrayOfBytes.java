/*
 * Holds a fixed-length byte buffer as a record field. The length is set at construction and no
 * method gives the field a buffer of another length, so the minimum, maximum and present bit
 * lengths are always 8 times it. extract copies bytes from a data array into the buffer after a
 * bounds check, and insert copies them back out. putString and getString move UTF-8 text in and
 * out, padded with spaces. clone gives the copy its own buffer, and equality compares the mnemonic
 * and the contents.
 */
package IxreDor.Data;

import General.IllegalDataFieldException;

import java.nio.charset.StandardCharsets;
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
		// For example, a 6-byte field reports 48 bits here and in both neighbouring length
		// methods.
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
		// A 4-byte field at offset 10 needs data.length of at least 14, and a negative offset is
		// refused, so arraycopy never reads outside data.
		if (offset < 0 || offset + bytes.length > data.length)
			throw new IllegalDataFieldException(mnemonic + ": data too short");
		System.arraycopy(data, offset, bytes, 0, bytes.length);
	}

	public void insert(byte[] data, int offset)
	{
		System.arraycopy(bytes, 0, data, offset, bytes.length);
	}

	/**
	 * @return the bytes themselves, not a copy
	 */
	public byte[] getBytes()
	{
		return bytes;
	}

	/**
	 * @return the bytes as UTF-8 text, padding included
	 */
	public String getString()
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Puts the UTF-8 bytes of the text, padded with spaces.
	 * @throws IllegalDataFieldException if the text is longer than the field
	 */
	public void putString(String text) throws IllegalDataFieldException
	{
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		// The test counts UTF-8 bytes, not characters: "é" takes 2 bytes.
		if (b.length > bytes.length)
			throw new IllegalDataFieldException(mnemonic + ": \"" + text + "\" is longer than " + bytes.length + " bytes");
		// Filling first blanks old content beyond the new text, so "AB" in a 4-byte field becomes
		// 'A', 'B', ' ', ' '.
		Arrays.fill(bytes, (byte) ' ');
		System.arraycopy(b, 0, bytes, 0, b.length);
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
			// Without this the copy would share and overwrite the original's buffer.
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
		// The name is not compared, and the exact class must match, so an F_BytesFill never equals
		// a plain ArrayOfBytes with the same bytes.
		return o != null && o.getClass() == getClass() && mnemonic.equals(((ArrayOfBytes) o).mnemonic)
				&& Arrays.equals(bytes, ((ArrayOfBytes) o).bytes);
	}

	public int hashCode()
	{
		return 31 * mnemonic.hashCode() + Arrays.hashCode(bytes);
	}
}
