/*
 * Describes a two-byte unsigned fine frequency step in fine frequency units. The range runs from
 * zero to the core maximum frequency, and the field uses the same name and mnemonic as
 * FD_FineFreqStep.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_LinFineFreqStep extends ByteFieldDesc
{
	private final static Units freqUnits = CoreConst.getFreqFineUnits();

	private static final int MAX_FREQ = CoreConst.getMaxFreq();

	public final static String NAME = "Fine Freq Step";
	public final static String MNEMONIC = "FFS";

	public final static int LENGTH = 2;

	public final static String DESCRIPTION = "Fine frequency step, in [" + freqUnits.getName() + "] units";

	/**
	 * Declared after the units and limit, because static fields initialize in textual order.
	 */
	public final static FD_LinFineFreqStep desc = new FD_LinFineFreqStep();


	private FD_LinFineFreqStep()
	{
		super(NAME,
				freqUnits,
				InternalType.I_TYPE_UINT,
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		setMinMaxVal(0, MAX_FREQ);

		checkInit();
	}
}
