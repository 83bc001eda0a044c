package General;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names equal to one of the given names, ignoring case.
 */
public class InsensitiveFilenameFilter implements FilenameFilter
{
	private final String[] names;

	public InsensitiveFilenameFilter(String[] names)
	{
		this.names = names;
	}

	public boolean accept(File dir, String name)
	{
		// dir is ignored, so a matching name in any directory is accepted.
		for (String n : names)
			if (n.equalsIgnoreCase(name)) return true;
		return false;
	}
}
