package IxreDor.constants;

/**
 * How the engine is hosted: linked to the instrument, off-line, or emulating the ESC.
 */
public enum IxreDorEnv
{
	/**
	 * These constants carry no ids, so their names are the only identity.
	 */
	ON_LINE, OFF_LINE, ESC_EMUL
}
