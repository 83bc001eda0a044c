/*
 * Names the two data transfer modes and looks one up ignoring case.
 */
package Dispatcher.constants;

public enum DataTransferMode {
	
	ACTIVE,
	PASSIVE;

	public static DataTransferMode get(String name) {
		if (name.equalsIgnoreCase(ACTIVE.name())) {
			return ACTIVE;
		}
		if (name.equalsIgnoreCase(PASSIVE.name())) {
			return PASSIVE;
		}
		return null;
	}

}
