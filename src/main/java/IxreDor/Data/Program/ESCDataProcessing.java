/*
 * Specializes DataProcessing with a fixed mnemonic and name built from the embedded application
 * name, and passes each constructor straight to the matching superclass constructor. A shared
 * default instance answers the static length queries, so callers get the minimum and maximum byte
 * length without building an object.
 */
package IxreDor.Data.Program;

import General.IllegalDataFieldException;

import IxreDor.CoreConst;

public class ESCDataProcessing extends DataProcessing
{
	private final static String ESC_APP_NAME = CoreConst.getEmbeddedApplicationName();

	public final static String MNEMONIC = ESC_APP_NAME + "_PROC";
	public final static String NAME = "Data processing that preferably should be done by " + ESC_APP_NAME;
	
	/**
	 * Static fields initialize in textual order, so this instance is created after MNEMONIC and
	 * NAME, which depend on a method call, are set.
	 */
	private static ESCDataProcessing dp = new ESCDataProcessing();

	public ESCDataProcessing()
	{
		super(MNEMONIC, NAME);
	}

	public ESCDataProcessing(int operationCode)
	{
		super(MNEMONIC, NAME, operationCode);
	}

	
	/**
	 * Decodes from the start of the array by delegating with offset 0.
	 */
	public ESCDataProcessing(int operationCode, byte[] data) throws IllegalDataFieldException
	{
		this(operationCode, data, 0);
	}

	
	public ESCDataProcessing(int operationCode, byte[] data, int offset) throws IllegalDataFieldException
	{
		super(MNEMONIC, NAME, operationCode, data, offset);
	}

	
	public ESCDataProcessing(int operationCode, int dpIndex, boolean[] optionalProcStepSwitches) throws IllegalDataFieldException
	{
		super(MNEMONIC, NAME, operationCode, dpIndex, optionalProcStepSwitches);
	}


	public static int getMinLength()
	{
		return dp.getMinWholeBytesLength();
	}


	public static int getMaxLength()
	{
		return dp.getMaxWholeBytesLength();
	}
}
