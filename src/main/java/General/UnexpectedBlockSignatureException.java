package General;

/**
 * A block read from a file does not start with the expected signature.
 * Checked, and not an IOException, so that callers can catch both in one multi-catch.
 */
public class UnexpectedBlockSignatureException extends Exception
{
	private static final long serialVersionUID = 1L;

	public UnexpectedBlockSignatureException(String msg)
	{
		super(msg);
	}
}
