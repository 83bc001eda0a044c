package IxreDor.Data.Program;

import IxreDor.Data.LongField;

/**
 * Value of the frequency, in the units of FD_Frequency.
 */
public class F_Frequency extends LongField
{
	/**
	 * Every instance shares the single FD_Frequency descriptor.
	 */
	public F_Frequency()
	{
		super(FD_Frequency.desc);
	}
}
