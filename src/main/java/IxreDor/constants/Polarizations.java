package IxreDor.constants;

/**
 * Polarizations selected: ordinary, extraordinary, both, or not applicable.
 */
public enum Polarizations
{
	/**
	 * These constants carry no ids, so their names are the only identity.
	 */
	POL_O, POL_X, POL_OX, POL_NA
}
