package General.geospace;

/**
 * Spread F of an ionogram.
 */
public class SpreadF {
	public enum SpreadLevelForAutoscaling {
		/**
		 * The single level, so autoscaling can express no graded spread F.
		 */
		UNKNOWN
	}
}
