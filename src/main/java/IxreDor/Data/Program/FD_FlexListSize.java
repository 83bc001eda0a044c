/*
 * Describes a one-byte unsigned count of entries in the flexible frequency list. The list is used
 * when the stepping law is the flexible-list law.
 */
package IxreDor.Data.Program;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.InternalType;

public final class FD_FlexListSize extends ByteFieldDesc
{
	public final static int MAX_FLEX_FREQ_TABLE_SIZE = CoreConst.getMaxSizeOfFreqFlexTable();
	
	public final static String NAME = "Flexible List Size";
	public final static String MNEMONIC = "FLEX_SIZE";
	
	public final static int LENGTH = 1;
	
	public final static String DESCRIPTION = "Flexible list size contains frequencies that will be used if FreqSteppingLaw equals to " 
											+ CoarseFreqLaw.COARSE_FLEX_LIST.getId();
	
	/**
	 * Must follow the table-size limit, because the constructor reads it.
	 */
	public final static FD_FlexListSize desc = new FD_FlexListSize();
	
	
	private FD_FlexListSize()
	{
		super(NAME,
				U_number.get(),
				InternalType.I_TYPE_UINT,	
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		// Only an upper bound is set here; the lower bound stays at the base-class default.
		setMaxVal(MAX_FLEX_FREQ_TABLE_SIZE);
		
		checkInit();
	}
}
