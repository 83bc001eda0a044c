/*
 * Describes the one-byte operation code field. Its codes run from 0 up to the operation count less
 * one, and each code is paired with a name and a display colour from the core configuration.
 * Static blocks run in textual order: they fill CODES with its own indices, build a multi-line
 * description, and assign DESCRIPTION before desc is constructed.
 */
package IxreDor.Data.Program;

import IxreDor.CoreConst;
import IxreDor.Data.FD_AbstractOperationCode;

import java.awt.Color;

public final class FD_OperationCode extends FD_AbstractOperationCode
{
	public final static int NUMBER_OF_OPERATIONS = CoreConst.getNumberOfOperations();
	
	public final static String[] NAMES = CoreConst.getOperationNames();
	public final static String[] DESCS = CoreConst.getOperationDescs();
	public final static Color[]  COLOR_CODES = CoreConst.getOperationColorCodes();
	
	public final static long[] CODES = new long[NUMBER_OF_OPERATIONS];
	
	public final static String NAME = "Operation Code";
	public final static String MNEMONIC = "OP_CODE";
	
	public final static int LENGTH = 1;
	
	public final static String DESCRIPTION;
	
	static
	{
		for (int i=0; i<NUMBER_OF_OPERATIONS; i++)
			CODES[i] = i;
	}
	
	private static String temp = "Operation code:";
	
	/**
	 * Appends one line per code. For example, two operations give the header, then a line for code
	 * 0 and a line for code 1. DESCS must hold at least NUMBER_OF_OPERATIONS entries.
	 */
	static
	{
		for (int i=0; i<NUMBER_OF_OPERATIONS; i++)
			temp = temp + "\n  " + i + " = " + DESCS[i];
	}
	
	static
	{
		DESCRIPTION = temp;
	}

	/**
	 * Declared last so that CODES and DESCRIPTION are ready for the constructor.
	 */
	public final static FD_OperationCode desc = new FD_OperationCode();
	
	
	private FD_OperationCode()
	{
		super(CODES,
				NAMES,
				COLOR_CODES,
				MNEMONIC,
				NAME,
				LENGTH,
				DESCRIPTION);
	}

}
