package General;

/**
 * Options of reading measurement records from data files, handed from the client options to the
 * record readers.
 */
public class ReadOptions
{
	/**
	 * Defaults to false, and nothing in this class sets it.
	 */
	private boolean readIncompleteRecord;

	public ReadOptions()
	{
	}

	/** @return whether a measurement that is not complete is read too */
	public boolean getReadIncompleteRecordEnable()
	{
		return readIncompleteRecord;
	}
}
