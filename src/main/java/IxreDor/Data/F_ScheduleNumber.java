package IxreDor.Data;

/**
 * Value of a schedule number; 0 marks an empty entry.
 */
public class F_ScheduleNumber extends LongField
{
	public F_ScheduleNumber()
	{
		// Shares FD_ScheduleNumber.desc, so 0 up to the maximum is legal.
		super(FD_ScheduleNumber.desc);
	}
}
