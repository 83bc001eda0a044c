package General;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Reads the shared resources directory from the command line and stores it in CommonConst.
 */
public class SharedResourcesDir
{
	/** Returned, and compared by identity, when the key is not on the command line. */
	public static final String NOT_SET = new String("shared resources directory is not set");

	private SharedResourcesDir()
	{
	}

	/**
	 * @return NOT_SET if none of the keys is given, null if the directory exists and was set (as
	 *         its canonical path), otherwise an error message
	 */
	public static String readAndSet(CommandLineParam commandLineParam, Set<String> keys)
	{
		if (!commandLineParam.isKeyExists(keys))
			return NOT_SET;
		String dir = commandLineParam.getKeyValue(keys);
		// Key given without a value; the message names only the first key the set iterates.
		if (dir == null)
			return "key " + keys.iterator().next() + " must be followed by value";
		if (!new File(dir).isDirectory())
			return "Illegal directory " + dir + " does not exist";
		try {
			// The canonical path is absolute and has "." and ".." resolved.
			CommonConst.setShareResourcesDir(new File(dir).getCanonicalPath());
		} catch (IOException e) {
			return e.toString();
		}
		// null, unlike NOT_SET, means the directory was set.
		return null;
	}
}
