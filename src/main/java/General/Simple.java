package General;

import java.io.File;

/**
 * File filters by extension.
 */
public class Simple
{
	/** True if no filter is used or the extension of file is one of exts. */
	public static boolean isAccepted(String file, boolean useExtFilter, boolean ignoreCase, String[] exts)
	{
		// Without the filter exts is never read and may be null.
		if (!useExtFilter) return true;
		String ext = FileRW.getExt(file);
		for (String e : exts)
			if (ignoreCase ? e.equalsIgnoreCase(ext) : e.equals(ext)) return true;
		return false;
	}

	/** Counts the accepted files in dir, and in its subdirectories if recursive. */
	public static int countFiles(String dir, boolean useExtFilter, boolean ignoreCase, String[] exts, boolean recursive)
	{
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is not a readable directory; that counts as no files.
		if (files == null) return 0;
		int n = 0;
		for (File f : files)
		{
			if (f.isDirectory())
			{
				// Directories themselves are never counted, only their accepted files.
				if (recursive) n += countFiles(f.getPath(), useExtFilter, ignoreCase, exts, true);
			}
			else if (isAccepted(f.getPath(), useExtFilter, ignoreCase, exts)) n++;
		}
		return n;
	}
}
