package IxreDor.Comm;

import General.TimeScale;

import IxreDor.CoreConst;

/**
 * A PM command, stamped with the time it is meant for; the framer drops it once that time has
 * passed.
 */
public class PayloadPM_Ix extends Payload
{
	protected final TimeScale time;

	public PayloadPM_Ix(TimeScale time)
	{
		this.time = time;
		// Set here so that the framer's expiry check can cast PM-type payloads to this class.
		type = CoreConst.getPayloadTypePM();
	}

	public TimeScale getTime()
	{
		return time;
	}
}
