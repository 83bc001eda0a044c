package General;

/**
 * A data field read or set holds a value outside its legal range.
 * Checked, and not an IOException, so that callers can catch both in one multi-catch.
 */
public class IllegalDataFieldException extends Exception
{
	/**
	 * Exception is Serializable. A fixed id keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	public IllegalDataFieldException(String msg)
	{
		super(msg);
	}
}
