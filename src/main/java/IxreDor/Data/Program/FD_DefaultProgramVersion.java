/*
 * Describes a one-byte unsigned code field for the program version. Its only allowed codes are the
 * version numbers from the core configuration.
 */
package IxreDor.Data.Program;

import General.Quantities.U_code;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_DefaultProgramVersion extends ByteFieldDesc
{
	public final static String NAME = "Program Version";
	public final static String MNEMONIC = "P_VERSION";
	
	public final static int LENGTH = 1;
	
	public final static String DESCRIPTION = NAME;
	
	/**
	 * Must come before desc, because the constructor reads it and a later declaration would still
	 * be null then.
	 */
	private static final int VERSIONS[] = CoreConst.getProgramVersions();
	
	public final static FD_DefaultProgramVersion desc = new FD_DefaultProgramVersion();

	
	private FD_DefaultProgramVersion()
	{
		super(NAME,
				U_code.get(),
				InternalType.I_TYPE_UINT,
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		// The same array serves as codes and values, so each code stands for itself.
		setCodesValues(VERSIONS, VERSIONS);
		
		checkInit();
	}
}
