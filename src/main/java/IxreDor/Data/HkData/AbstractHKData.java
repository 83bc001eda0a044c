package IxreDor.Data.HkData;

import General.TimeScale;

import IxreDor.Data.AbstractProgram;
import IxreDor.Data.FieldStruct;

/**
 * One housekeeping measurement: when and by which schedule, program and operation it was made.
 */
public abstract class AbstractHKData extends FieldStruct
{
	private static final long serialVersionUID = 1L;

	/**
	 * The mnemonic and name are passed straight on to FieldStruct.
	 */
	public AbstractHKData(String mnemonic, String name)
	{
		super(mnemonic, name);
	}

	public abstract TimeScale getStartTime();

	/**
	 * Number of the schedule and of the program the measurement was made by.
	 */
	public abstract int getSchedNumber();

	public abstract int getProgNumber();

	public abstract AbstractProgram getOperation();

	/** @return the housekeeping header, of the instrument's own header class */
	public abstract FieldStruct getHKHeader();
}
