/*
 * Describes a two-byte unsigned frequency field in coarse frequency units, limited to the core
 * minimum and maximum frequency. Its description builds the unit name with getNameSq rather than
 * getName.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_Frequency extends ByteFieldDesc
{
	private final static Units freqUnits = CoreConst.getFreqCoarseUnits();
	
	private static final int MIN_FREQ = CoreConst.getMinFreq();
	private static final int MAX_FREQ = CoreConst.getMaxFreq();
	
	public final static String NAME = "Frequency";
	public final static String MNEMONIC = "FR";
	
	public final static int LENGTH = 2;
	
	public final static String DESCRIPTION = "Frequency, in " + freqUnits.getNameSq() + " units";
	
	/**
	 * Declared after the units and limits, because the constructor reads them.
	 */
	public final static FD_Frequency desc = new FD_Frequency();
	
	
	private FD_Frequency()
	{
		super(NAME,
				freqUnits,
				InternalType.I_TYPE_UINT,					
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		setMinMaxVal(MIN_FREQ, MAX_FREQ);
		
		checkInit();
	}
}
