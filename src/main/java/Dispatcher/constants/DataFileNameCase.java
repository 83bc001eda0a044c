/*
 * Names the two letter cases for data file names and looks one up ignoring case.
 */
package Dispatcher.constants;

public enum DataFileNameCase {
	
	UPPER,
	LOWER;

	public static DataFileNameCase get(String name) {
		if (UPPER.name().equalsIgnoreCase(name)) {
			return UPPER;
		}
		if (LOWER.name().equalsIgnoreCase(name)) {
			return LOWER;
		}
		return null;
	}

}
