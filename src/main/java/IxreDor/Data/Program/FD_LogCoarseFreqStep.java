/*
 * Describes a two-byte unsigned coarse step for the logarithmic stepping law, given in percent.
 * Unlike the other bounds here, its limits are fixed in code at 1 to 100 rather than read from the
 * core configuration.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_LogCoarseFreqStep extends ByteFieldDesc
{
	private final static Units freqUnits = CoreConst.getFreqFineUnits();

	public final static String NAME = "Logarithmic Coarse Freq Step";
	public final static String MNEMONIC = "LogCFS";

	public final static int LENGTH = 2;

	public final static String DESCRIPTION = "Logarithmic Coarse Frequency Step:" +
											 "\nMeasured in %";

	public final static int MIN_LOG_COARSE_FREQ_STEP = 1;
	public final static int MAX_LOG_COARSE_FREQ_STEP = 100;

	/**
	 * Must follow freqUnits, which is not a compile-time constant and would still be null if
	 * declared later.
	 */
	public final static FD_LogCoarseFreqStep desc = new FD_LogCoarseFreqStep();


	private FD_LogCoarseFreqStep()
	{
		super(NAME,
				freqUnits,
				InternalType.I_TYPE_UINT,
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		setMinMaxVal(MIN_LOG_COARSE_FREQ_STEP, MAX_LOG_COARSE_FREQ_STEP);

		checkInit();
	}

}
