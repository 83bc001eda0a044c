/*
 * Describes the 7-bit unsigned receiver gain code, where code 0 is the highest gain and each
 * higher code subtracts a fixed dB step. Static blocks run in textual order: they check that the
 * code count fits in 7 bits, build the description, fill codes 0..N-1, and build display names
 * from the receiver card's non-programmable gain. The shared instance is created only after all of
 * this. Static helpers turn a code into gain or attenuation in dB.
 */
package IxreDor.Data.Program;

import General.ESCConfigConst;
import General.Quantities.U_code;

import IxreDor.Control.GainHelper;
import IxreDor.CoreConst;
import IxreDor.Data.FieldDesc;
import IxreDor.constants.InternalType;

public final class FD_RxGain extends FieldDesc
{
	public final static String NAME = "Rx Gain";
	
	public final static int NUMBER_OF_RECEIVER_GAIN_CODES = CoreConst.getNumberOfReceiverGainCodes();

	public final static int ZERO_CODE_RECEIVER_GAIN_DB = CoreConst.getZeroCodeReceiverGain_dB();
	
	public final static int INCREMENT_RECEIVER_GAIN_DB = CoreConst.getIncrementReceiverGain_dB();
	
	public final static String MNEMONIC = "RX_A";
	
	public final static int LENGTH_IN_BITS = 7;
	
	public final static String DESCRIPTION;
	
	static
	{
		// Seven bits allow 128 codes, so a count of 128 or more aborts class loading.
		if (NUMBER_OF_RECEIVER_GAIN_CODES >= (1<<LENGTH_IN_BITS))
			throw new RuntimeException("");
		
		DESCRIPTION = "Rx gain:" +
		              "\n  0 - " + (NUMBER_OF_RECEIVER_GAIN_CODES-1) + 
		              ", in " + INCREMENT_RECEIVER_GAIN_DB  + 
		              "dB units, starting from maximum gain, " + ZERO_CODE_RECEIVER_GAIN_DB + "dB";
	}
	
	public final static int[] codes = new int[NUMBER_OF_RECEIVER_GAIN_CODES];
	
	static
	{
		for (int i=0; i<NUMBER_OF_RECEIVER_GAIN_CODES; i++)
			codes[i] = i;
	}
	
	private static String[] attenNames;
	
	static
	{
		// A receiver card must be configured when the class loads; otherwise initialization fails
		// with an exception.
		final ESCConfigConst.Card receiver = CoreConst.getCP().getReceiverCard();
		
		if (receiver == null)
			throw new RuntimeException("illegal call");
		
		final int cardVersion = receiver.getVersion();
		final int nonProgGain_dB = receiver.getNonProgrammablePartGain_dB(cardVersion);

		// Runs after codes is filled, because createAttenNames sizes its output by codes.length.
		attenNames = createAttenNames(nonProgGain_dB);
	}
	
	
	public final static FD_RxGain desc = new FD_RxGain();
	
	
	private FD_RxGain()
	{
		super(NAME,
				U_code.get(),
				InternalType.I_TYPE_UINT,	
				0,
				LENGTH_IN_BITS,
				MNEMONIC,
				false,
				DESCRIPTION);

		setCodesNames(codes, attenNames);
		
		checkInit();
	}

	
	
	/**
	 * Gain is the zero-code gain minus the code times the step, plus the card's non-programmable
	 * gain for its current version unless that part is excluded. For example, a 30 dB zero-code
	 * gain with 2 dB steps at code 5 gives 20 dB, or 30 dB with a 10 dB fixed part. The code is
	 * not range-checked.
	 */
	public static int getGain_dB(int code, boolean withoutNonProgrammablePart)
	{
		final ESCConfigConst.Card receiver = CoreConst.getCP().getReceiverCard();
		
		if (receiver == null)
			throw new RuntimeException("illegal call");

		int gain_dB = ZERO_CODE_RECEIVER_GAIN_DB - code*INCREMENT_RECEIVER_GAIN_DB;
		
		if (!withoutNonProgrammablePart)
			gain_dB += receiver.getNonProgrammablePartGain_dB(receiver.getVersion());

		return gain_dB;
	}

	/**
	 * Attenuation from the zero-code gain, without the card. For example, code 5 at 2 dB per step
	 * gives 10 dB.
	 */
	public static int getAtten_dB(int code)
	{
		return code * INCREMENT_RECEIVER_GAIN_DB;
	}

	/**
	 * Builds one name per code from its attenuation (i times the step) and the fixed gain, and
	 * hands the formatting to GainHelper.
	 */
	private static String[] createAttenNames(int nonProgGain_dB)
	{
		final int[] atten_val_dB = new int[codes.length];
		
		for (int i=0; i<codes.length; i++)
			atten_val_dB[i] = i*INCREMENT_RECEIVER_GAIN_DB;
		
		return GainHelper.getNames(new String[codes.length], atten_val_dB, false, nonProgGain_dB);
	}
}
