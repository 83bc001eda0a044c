package CyvaVo;

/**
 * A file cannot be read as ionogram, scaling or directogram data.
 * Checked, and not an IOException, so callers can catch the two apart.
 */
public class BadDigisondeFileException extends Exception {

	public BadDigisondeFileException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, reachable through getCause().
	 */
	public BadDigisondeFileException(Throwable cause) {
		super(cause);
	}
}
