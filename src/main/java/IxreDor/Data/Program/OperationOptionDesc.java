package IxreDor.Data.Program;

/**
 * Tells what kind of run each option of an operation is.
 */
public interface OperationOptionDesc {

    /**
     * option is the program's operation option, checked under its operation code.
     */
    boolean isMeasurement(int option);

    boolean isEngineering(int option);

    boolean isInternalLoopback(int option);

    boolean isTestPattern(int option);
}
