/*
 * Describes a one-byte unsigned code field for the number of integrated repeats, where each code
 * is the base-two logarithm of the count. A static block fills the code and value tables before
 * the shared instance is built.
 */
package IxreDor.Data.Program;

import General.Quantities.U_code;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

public final class FD_NumberOfIntegReps extends ByteFieldDesc
{
	public final static String NAME = "Number Of Integrated Repeats";
	public final static String MNEMONIC = "N_LOOKS";
	
	public final static int LENGTH = 1;
	
	public final static String DESCRIPTION = "Number of Integrated Repeats";
	
	private final static int MAX_LOG_NUMBER_OF_REPEATS = CoreConst.getMaxLogNumberOfRepeats();
	
	/**
	 * Sized one past the maximum log so that code 0, one repeat, fits alongside every higher
	 * power.
	 */
	private final static long[] codes = new long[MAX_LOG_NUMBER_OF_REPEATS+1];
	private final static double[] values = new double[MAX_LOG_NUMBER_OF_REPEATS+1];

	/**
	 * Doubling gives code i the value 2^i. For example, a maximum log of 3 maps codes 0, 1, 2 and
	 * 3 to 1, 2, 4 and 8 repeats.
	 */
	static
	{
		int log = 0;
		double value = 1;
		
		for (int i=0; i<=MAX_LOG_NUMBER_OF_REPEATS; i++)
		{				
			codes[i] = log++;
			values[i] = value;
			
			value += value;
		}
	}
	
	/**
	 * Must follow the static block, or the tables would still be empty when the constructor reads
	 * them.
	 */
	public final static FD_NumberOfIntegReps desc = new FD_NumberOfIntegReps();
	
	
	private FD_NumberOfIntegReps()
	{
		super(NAME,
				U_code.get(),
				InternalType.I_TYPE_UINT,	
				LENGTH,
				MNEMONIC,
				DESCRIPTION);

		setCodesValues(codes, values);
		
		checkInit();
	}
}
