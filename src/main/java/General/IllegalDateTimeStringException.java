package General;

/**
 * A text that does not hold a date and time in the expected format. Unchecked, so that the
 * TimeScale(String) constructor can be used in field initialisers.
 */
public class IllegalDateTimeStringException extends IllegalArgumentException
{
	private static final long serialVersionUID = 1L;

	/**
	 * As an IllegalArgumentException, it is also caught by existing handlers for that type.
	 */
	public IllegalDateTimeStringException(String msg)
	{
		super(msg);
	}
}
