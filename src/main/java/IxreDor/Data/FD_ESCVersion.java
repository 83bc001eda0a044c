/*
 * Provides the one shared descriptor of a 4-byte unsigned version code whose legal values are the
 * whole unsigned 32-bit range; the private constructor keeps desc the only instance.
 */
package IxreDor.Data;

import General.Quantities.U_code;

import IxreDor.constants.InternalType;

/**
 * Version code of the embedded application, as packed by IxreDor_ControlPar.getESCEmulatorVersion.
 */
public final class FD_ESCVersion extends ByteFieldDesc
{
	public static final String NAME = "ESC Version";
	public static final String MNEMONIC = "ESC_VER";
	public static final int LENGTH = 4;
	public static final String DESCRIPTION = "Version code of the embedded application";

	public static final FD_ESCVersion desc = new FD_ESCVersion();

	private FD_ESCVersion()
	{
		super(NAME, U_code.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
		checkInit();
	}
}
