package General;

/**
 * The options of an AbstractEntryCalc.
 */
public interface AbstractOptions_Ix {
}
