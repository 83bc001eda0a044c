/*
 * Provides the one shared descriptor of a 1-byte unsigned schedule number, legal from 0 to
 * CoreConst.getMaxNumberOfSchedules().
 */
package IxreDor.Data;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.constants.InternalType;

/**
 * Number of a schedule, as referenced by SSTs and META schedule entries.
 */
public final class FD_ScheduleNumber extends ByteFieldDesc
{
	public static final int MAX_NUMBER = CoreConst.getMaxNumberOfSchedules();

	public static final String NAME = "Schedule Number";
	public static final String MNEMONIC = "SN";
	public static final int LENGTH = 1;
	public static final String DESCRIPTION = "Schedule Number, 1 to " + MAX_NUMBER + "; 0 marks an empty entry";

	/**
	 * MAX_NUMBER is not a compile-time constant, so it must stay declared above desc; otherwise it
	 * would still be 0 when the constructor runs.
	 */
	public static final FD_ScheduleNumber desc = new FD_ScheduleNumber();

	private FD_ScheduleNumber()
	{
		super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
		// This narrows the default 0..255 of an unsigned byte.
		setMinMaxVal(0, MAX_NUMBER);
		checkInit();
	}
}
