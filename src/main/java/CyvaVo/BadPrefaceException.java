package CyvaVo;

/**
 * A data preface cannot be read or converted.
 */
public class BadPrefaceException extends Exception {

	/**
	 * Carries a message only, with no cause attached.
	 */
	public BadPrefaceException(String message) {
		super(message);
	}
}
