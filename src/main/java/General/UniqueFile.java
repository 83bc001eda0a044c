package General;

import java.io.File;
import java.io.IOException;

/**
 * Creates files with new names in one directory.
 */
public class UniqueFile
{
	private final String dir;

	public UniqueFile(String dir)
	{
		this.dir = dir;
	}

	/** Creates an empty file with a name not yet used in the directory and returns its path. */
	public String create() throws IOException
	{
		return File.createTempFile("tmp", null, new File(dir)).getPath();
	}
}
