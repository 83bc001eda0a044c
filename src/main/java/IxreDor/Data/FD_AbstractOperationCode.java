package IxreDor.Data;

import General.Quantities.U_code;

import IxreDor.constants.InternalType;

import java.awt.Color;

/**
 * Operation code: an unsigned field whose legal values are the given codes, each with a name and a
 * display colour.
 */
public abstract class FD_AbstractOperationCode extends ByteFieldDesc
{
	private static final long serialVersionUID = 1L;

	protected final Color[] colors;

	protected FD_AbstractOperationCode(long[] codes, String[] names, Color[] colors, String mnemonic, String name,
			int length, String description)
	{
		super(name, U_code.get(), InternalType.I_TYPE_UINT, length, mnemonic, description);
		this.colors = colors;
		// The codes set the range to their lowest and highest, and checkInit then needs at least
		// as many names as codes.
		setCodesNames(codes, names);
		checkInit();
	}
}
