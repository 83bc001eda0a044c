/*
 * Describes a two-byte unsigned lower frequency limit in coarse frequency units, bounded by the
 * core minimum and maximum frequency. desc is the single shared instance, and its constructor sets
 * the range before checkInit.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_LowerFreqLimit extends ByteFieldDesc
{
	private final static Units freqUnits = CoreConst.getFreqCoarseUnits();
	
	private static final int MIN_FREQ = CoreConst.getMinFreq();
	private static final int MAX_FREQ = CoreConst.getMaxFreq();
	
	public final static String NAME = "Lower Freq Limit";
	public final static String MNEMONIC = "LL";
	
	public final static int LENGTH = 2;
	
	public final static String DESCRIPTION = "Lower frequency limit, in [" + freqUnits.getName() + "]";
	
	/**
	 * Declared after the units and limits, because the constructor reads them.
	 */
	public final static FD_LowerFreqLimit desc = new FD_LowerFreqLimit();
	
	
	private FD_LowerFreqLimit()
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
