package RpiLib;

/**
 * A data file whose session list cannot be made.
 */
public class RPIListException extends Exception {
    /**
     * A fixed serial version for this exception class.
     */
    private static final long serialVersionUID = 1L;
}
