package General;

import java.util.Properties;

/**
 * Algorithm settings of a trace classificator.
 */
public class StrictProperties extends Properties
{
	/**
	 * Fixed id; the class adds no fields, so the stored form is Properties'.
	 */
	private static final long serialVersionUID = 1L;
}
