/*
 * Describes a one-byte unsigned inter-pulse period, counted in multiples of the shortest-period
 * unit. Its range runs from 1 to the core maximum.
 */
package IxreDor.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_InterPulsePeriod extends ByteFieldDesc
{

	public final static Units SHORTEST_IPP_UNITS = CoreConst.getShortestInterpulsePeriodUnits();

	public final static int MAX_IPP_PERIOD = CoreConst.getMaxInterpulsePeriod();

	public final static String NAME = "Inter-Pulse Period";
	public final static String MNEMONIC = "IPP";

	public final static int LENGTH = 1;

	public final static String DESCRIPTION = "in [" + SHORTEST_IPP_UNITS.getName() + "] units";

	/**
	 * Must follow the units and the maximum, because the constructor reads both.
	 */
	public final static FD_InterPulsePeriod desc = new FD_InterPulsePeriod();


	private FD_InterPulsePeriod()
	{
		super(NAME,
				SHORTEST_IPP_UNITS,
				InternalType.I_TYPE_UINT,
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		// A lower bound of 1 refuses a zero period.
		setMinMaxVal(1, MAX_IPP_PERIOD);

		checkInit();
	}
}
