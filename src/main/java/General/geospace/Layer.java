package General.geospace;

/**
 * Ionospheric layers; ALL stands for every layer at once.
 */
public enum Layer {
	/**
	 * UNKNOWN marks an unassigned layer; ALL selects every layer rather than being one.
	 */
	E, ES, F1, F2, UNKNOWN, ALL
}
