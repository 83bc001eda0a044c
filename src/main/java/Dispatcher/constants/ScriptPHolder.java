package Dispatcher.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Place-holder enums for input script files.
 */
public enum ScriptPHolder
{
	/**
	 * To be replaced by the receiving host name/address
	 */
	HOST,
	/**
	 * To be replaced by the receiving upload port No.
	 */
	PORT,
	/**
	 * To be replaced by the username to login to the receiving host
	 */
	USER,
	/**
	 * To be replaced by the password to login to the receiving host
	 */
	PASSWORD,
	/**
	 * To be replaced by the input script file's path
	 */
	INPUT_SCRIPT,
	/**
	 * To be replaced by the receiving host's working directory
	 */
	REMOTE_DIR,
	/**
	 * To be replaced by the file's extension
	 */
	EXT,
	/**
	 * To be replaced by the source act-file's absolute path
	 */
	SOURCE_FILE,
	/**
	 * To be replaced by the target file name (w/o the directory name)
	 */
	TARGET_FILE;
	
	/**
	 * Capacity of twice the value count keeps the map below the default load factor, so filling it
	 * never triggers a resize.
	 */
	private static final Map<ScriptPHolder, String> map2PH = new HashMap<ScriptPHolder, String>(2 * ScriptPHolder.values().length);
	static
	{
		for (ScriptPHolder placeHolder : ScriptPHolder.values())
		{
			// Each holder maps to its token as written in scripts, e.g. PORT becomes "$(PORT)";
			// getName relies on this table being filled for every value.
			map2PH.put(placeHolder, "$(" + placeHolder + ")");
		}
	}
	
	/**
	 * @return the place-holder's name
	 */
	public String getName()
	{
		return map2PH.get(this);
	}
}
