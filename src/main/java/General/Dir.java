package General;

import java.io.File;

public class Dir
{
	/** Deletes the plain files of a directory; subdirectories are kept. */
	public static void deleteFiles(String dir)
	{
		File[] files = new File(dir).listFiles(File::isFile);
		// listFiles returns null when dir is not a readable directory. In that case nothing is
		// deleted.
		if (files == null) return;
		// The result of delete is ignored, so a file that can't be deleted just stays.
		for (File f : files) f.delete();
	}
}
