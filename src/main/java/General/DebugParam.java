package General;

/**
 * Process-wide debug switches, set from the options.
 */
public class DebugParam {
    /**
     * Global mutable state, so a change is seen by every part of the process.
     */
    public static boolean debug = false;
    public static int verboseLevel = 0;
}
