package IxreDor.Data.Program;

import IxreDor.Data.LongField;

/**
 * Value of the operation code, the switch of a measurement program.
 */
public class F_OperationCode extends LongField
{
	/**
	 * Every instance shares the single FD_OperationCode descriptor.
	 */
	public F_OperationCode()
	{
		super(FD_OperationCode.desc);
	}
}
