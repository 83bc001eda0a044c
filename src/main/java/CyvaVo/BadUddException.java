package CyvaVo;

/**
 * A station (UDD) file is missing, unreadable or malformed.
 */
public class BadUddException extends Exception {

	/**
	 * No message, so getMessage() returns null for this form.
	 */
	public BadUddException() {
	}

	public BadUddException(String message) {
		super(message);
	}
}
