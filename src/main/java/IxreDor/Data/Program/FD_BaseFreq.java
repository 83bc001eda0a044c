/*
 * Describes a two-byte unsigned base frequency field in coarse frequency units, bounded by the
 * core minimum and maximum frequency. The single shared instance, desc, is built at class load,
 * and the constructor sets the limits before calling checkInit.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_BaseFreq extends ByteFieldDesc
{
	private final static Units freqUnits = CoreConst.getFreqCoarseUnits();
	
	private static final int MIN_FREQ = CoreConst.getMinFreq();
	private static final int MAX_FREQ = CoreConst.getMaxFreq();
	
	public final static String NAME = "Base Frequency";
	public final static String MNEMONIC = "BASE_FREQ";
	
	public final static int LENGTH = 2;
	
	public final static String DESCRIPTION = "Base frequency, in [" + freqUnits.getName() + "], used for SkyMap operation mode";
	
	/**
	 * Declared after the units and limits because the constructor reads them and static fields
	 * initialize in textual order.
	 */
	public final static FD_BaseFreq desc = new FD_BaseFreq();
	
	
	private FD_BaseFreq()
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
