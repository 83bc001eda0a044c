/*
 * Describes one two-byte unsigned coarse step field that serves both stepping laws: a linear step
 * in fine frequency units or a logarithmic step in percent. Because one field carries either
 * meaning, its accepted range spans both sets of limits, from the smaller minimum to the larger
 * maximum.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_CoarseFreqStep extends ByteFieldDesc
{
	public final static int MIN_LIN_COARSE_FREQ_STEP = CoreConst.getMinLinCoarseFreqStep();
	public final static int MAX_LIN_COARSE_FREQ_STEP = CoreConst.getMaxLinCoarseFreqStep();
	
	private final static Units freqUnits = CoreConst.getFreqFineUnits();
	
	public final static String NAME = "Coarse Freq Step";
	public final static String MNEMONIC = "CFS";
	
	public final static int LENGTH = 2;
	
	public final static String DESCRIPTION = "Coarse Frequency Step:" +
	                                         "\nMeasured in [" + freqUnits + "] untis for linear step and in log % for logarithmic step";

	public final static int MIN_LOG_COARSE_FREQ_STEP = 1;
	public final static int MAX_LOG_COARSE_FREQ_STEP = 100;
	
	/**
	 * Example: linear limits of 5 to 500 combined with the log limits of 1 to 100 give an accepted
	 * range of 1 to 500.
	 */
	private final static int MIN_COARSE_FREQ_STEP = Math.min(MIN_LIN_COARSE_FREQ_STEP, MIN_LOG_COARSE_FREQ_STEP);
	private final static int MAX_COARSE_FREQ_STEP = Math.max(MAX_LIN_COARSE_FREQ_STEP, MAX_LOG_COARSE_FREQ_STEP);
	
	// must follow the limits above, which the constructor reads
	public final static FD_CoarseFreqStep desc = new FD_CoarseFreqStep();
	
	
	private FD_CoarseFreqStep()
	{
		super(NAME,
				freqUnits,
				InternalType.I_TYPE_UINT,					
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		// checkInit runs after the range is set, so it sees the final limits.
		setMinMaxVal(MIN_COARSE_FREQ_STEP, MAX_COARSE_FREQ_STEP);
		
		checkInit();
	}

}
