/*
 * Describes a two-byte unsigned coarse step for the linear stepping law, in fine frequency units.
 * It is bounded only by the core linear step limits and does not widen its range to the
 * logarithmic limits as the combined coarse step field does.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_LinCoarseFreqStep extends ByteFieldDesc
{
	public final static int MIN_LIN_COARSE_FREQ_STEP = CoreConst.getMinLinCoarseFreqStep();
	public final static int MAX_LIN_COARSE_FREQ_STEP = CoreConst.getMaxLinCoarseFreqStep();
	
	private final static Units freqUnits = CoreConst.getFreqFineUnits();
	
	public final static String NAME = "Linear Coarse Freq Step";
	public final static String MNEMONIC = "LinCFS";
	
	public final static int LENGTH = 2;
	
	/**
	 * Concatenates the Units object itself, so the text comes from its toString, not getName.
	 */
	public final static String DESCRIPTION = "Linear Coarse Frequency Step:" +
	                                         "\nMeasured in [" + freqUnits + "]";
	
	/**
	 * Must follow the limits and units, because the constructor reads them.
	 */
	public final static FD_LinCoarseFreqStep desc = new FD_LinCoarseFreqStep();

	
	private FD_LinCoarseFreqStep()
	{
		super(NAME,
				freqUnits,
				InternalType.I_TYPE_UINT,					
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		setMinMaxVal(MIN_LIN_COARSE_FREQ_STEP, MAX_LIN_COARSE_FREQ_STEP);
		
		checkInit();
	}

}
