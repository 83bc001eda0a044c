package General;

/**
 * A file ended before the structure being read from it was complete.
 * Checked, and not an IOException, so that callers can catch both in one multi-catch.
 */
public class PrematureEOFException extends Exception
{
	/**
	 * Exception is Serializable. A fixed id keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	public PrematureEOFException(String msg)
	{
		super(msg);
	}
}
