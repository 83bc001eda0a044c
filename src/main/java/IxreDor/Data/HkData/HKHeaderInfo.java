package IxreDor.Data.HkData;

import General.TimeScale;

import IxreDor.Data.FieldStruct;

/**
 * A housekeeping header as received from the instrument, with the time it arrived.
 */
public class HKHeaderInfo
{
	private final FieldStruct hkHeader;
	private final TimeScale receivedTime;

	public HKHeaderInfo(FieldStruct hkHeader, TimeScale receivedTime)
	{
		this.hkHeader = hkHeader;
		// Neither argument is checked; toString needs both to be non-null.
		this.receivedTime = receivedTime;
	}

	/** @return the header, of the instrument's own header class */
	public FieldStruct getHKHeader()
	{
		return hkHeader;
	}

	@Override
	public String toString()
	{
		return receivedTime.toHumanUT() + "  " + hkHeader.getName();
	}
}
