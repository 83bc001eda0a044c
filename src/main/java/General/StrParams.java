package General;

import java.util.HashMap;

/**
 * Named text parameters kept with a program (editor settings). Serializable and cloneable
 * through HashMap.
 */
public class StrParams extends HashMap<String, String>
{
	/**
	 * Fixed id; the class adds no fields, so the stored form is HashMap's.
	 */
	private static final long serialVersionUID = 1L;
}
