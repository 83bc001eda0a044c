package IxreDor.Data;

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
		super(name, units, type, 0, 8 * length, mnemonic, false, description);
	}

	protected ByteFieldDesc(String name, Units units, InternalType type, int length, String mnemonic)
	{
		this(name, units, type, length, mnemonic, name);
	}
}
