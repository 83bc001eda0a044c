package IxreDor.Data;

import General.IllegalDataFieldException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An ordered record of fields and sub-structs, addressed by mnemonic. The layout follows add()
 * order: a field starts in the byte where the previous one ended if its descriptor's bit offset
 * leaves room there (bit fields sharing a byte), otherwise at the next whole byte. Offsets given to
 * extract and insert are byte offsets in the data.
 */
public class FieldStruct implements ProField, Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mnemonic;
	private final String name;

	ArrayList<ProField> fields = new ArrayList<ProField>();

	// bit offset of each field from the start of the struct, and the length, as set by calcOffset
	private int[] offsets = new int[0];
	private int lengthInBits;

	public FieldStruct(String mnemonic, String name)
	{
		this.mnemonic = mnemonic;
		this.name = name;
	}

	protected void add(ProField field)
	{
		fields.add(field);
	}

	/**
	 * @return the bit where field f starts when the previous field ended at bit p
	 */
	static int start(int p, ProField f)
	{
		int b = f instanceof LongField ? ((LongField) f).getDesc().getBitOffset() : 0;
		// Word the starting bit with an example. Previous field ended at bit 13 (13 % 8 = 5). With
		// bit offset 6, the field fits in the same byte and starts at 8 + 6 = 14. With bit offset
		// 2, bit 2 of that byte is already used, so it starts at 16 + 2 = 18. A struct counts as
		// bit offset 0, so it starts at the next whole byte unless p is already on one.
		return p - p % 8 + (p % 8 <= b ? 0 : 8) + b;
	}

	/**
	 * Lays the fields out in add() order with their present lengths.
	 */
	public void calcOffset()
	{
		// The length of each field is read as it is now, so call this again after a field changes
		// its length.
		offsets = new int[fields.size()];
		int p = 0;
		for (int i = 0; i < offsets.length; i++)
		{
			offsets[i] = start(p, fields.get(i));
			p = offsets[i] + fields.get(i).getLengthInBits();
		}
		lengthInBits = p;
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

	public String getName()
	{
		return name;
	}

	public int getLengthInBits()
	{
		// Recomputed on every call because a sized field may have grown or shrunk since the last
		// layout.
		calcOffset();
		return lengthInBits;
	}

	public int getMinLengthInBits()
	{
		int p = 0;
		for (ProField f : fields)
			p = start(p, f) + f.getMinLengthInBits();
		return p;
	}

	public int getMaxLengthInBits()
	{
		int p = 0;
		for (ProField f : fields)
			p = start(p, f) + f.getMaxLengthInBits();
		return p;
	}

	public int getMinWholeBytesLength()
	{
		return (getMinLengthInBits() + 7) / 8;
	}

	public int getMaxWholeBytesLength()
	{
		return (getMaxLengthInBits() + 7) / 8;
	}

	public int getRoundUpBytesLength()
	{
		return (getLengthInBits() + 7) / 8;
	}

	/**
	 * Reads the fields one after the other, so that a field may size the ones after it.
	 * @throws IllegalDataFieldException if the data is too short or a value is not legal
	 */
	public void extract(byte[] data, int offset) throws IllegalDataFieldException
	{
		int p = 0;
		for (ProField f : fields)
		{
			// The start of a field depends on the length of the previous field after that field
			// was extracted, so a field read earlier can size the ones after it.
			int s = start(p, f);
			// Only the byte offset is passed; the field applies its own bit offset inside that
			// byte.
			f.extract(data, offset + s / 8);
			p = s + f.getLengthInBits();
		}
		// If a field throws, this is skipped and offsets keep the old layout.
		calcOffset();
	}

	public void insert(byte[] data, int offset)
	{
		calcOffset();
		for (int i = 0; i < offsets.length; i++)
			fields.get(i).insert(data, offset + offsets[i] / 8);
	}

	/**
	 * @return the first field error, or null
	 */
	public String check()
	{
		for (ProField f : fields)
		{
			String err = f.check();
			if (err != null)
				return err;
		}
		return null;
	}

	/**
	 * @return the n-th field (from 0) of the mnemonic among the fields of this struct
	 */
	public ProField getField(String mnem, int n)
	{
		for (ProField f : fields)
			if (f.getMnemonic().equals(mnem) && n-- == 0)
				return f;
		throw new IllegalArgumentException(mnemonic + ": no field " + mnem);
	}

	private LongField getLongField(String mnem)
	{
		// Throws ClassCastException if the field found is a struct and not a LongField.
		return (LongField) getField(mnem, 0);
	}

	public long longValue(String mnem)
	{
		return getLongField(mnem).longValue();
	}

	public void put(String mnem, long value)
	{
		getLongField(mnem).put(value);
	}

	/**
	 * Puts a value that the descriptor of the n-th field of the mnemonic allows.
	 * @throws IllegalDataFieldException for another value; the field keeps its old one
	 */
	public void putChecked(String mnem, int n, long value) throws IllegalDataFieldException
	{
		LongField f = (LongField) getField(mnem, n);
		String err = f.getDesc().checkValue(value);
		if (err != null)
			throw new IllegalDataFieldException(err);
		f.put(value);
	}

	/**
	 * @return the struct packed in as many bytes as it needs
	 */
	public byte[] toBytes()
	{
		// The new array is all zeros, and insert only writes field bits, so gaps between fields
		// stay zero.
		byte[] data = new byte[getRoundUpBytesLength()];
		insert(data, 0);
		return data;
	}

	/**
	 * Takes copies of all fields of src, a struct of the same kind.
	 */
	public void put(Object src)
	{
		ArrayList<ProField> copy = new ArrayList<ProField>();
		for (ProField f : ((FieldStruct) src).fields)
			copy.add((ProField) f.clone());
		// The fields list is replaced as a whole. A src that is not a FieldStruct throws
		// ClassCastException before anything changes.
		fields = copy;
		calcOffset();
	}

	public FieldStruct clone()
	{
		try
		{
			FieldStruct c = (FieldStruct) super.clone();
			// The fields are copied one by one, so changing a field of the clone leaves this
			// struct unchanged.
			c.fields = new ArrayList<ProField>();
			for (ProField f : fields)
				c.fields.add((ProField) f.clone());
			c.offsets = offsets.clone();
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public boolean equals(Object o)
	{
		// Mnemonic and name are not compared; only the class and the fields, in order, are.
		return o != null && o.getClass() == getClass() && fields.equals(((FieldStruct) o).fields);
	}

	public int hashCode()
	{
		return hashCode(null);
	}

	/**
	 * Hash of the fields whose mnemonics are not excluded (null: all fields).
	 */
	public int hashCode(String[] excludedMnemonics)
	{
		int h = 1;
		for (ProField f : fields)
			if (excludedMnemonics == null || !Arrays.asList(excludedMnemonics).contains(f.getMnemonic()))
				h = 31 * h + f.hashCode();
		return h;
	}
}
