package General;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class CopyUtil
{
	/** Writes length bytes of file in, starting at offset, to file out (replaced). */
	public static void copyPartOfFile(String in, long offset, long length, String out) throws IOException
	{
		// The try closes the stream whether or not the copy succeeds. The folder of out must
		// already exist.
		try (InputStream is = new PartOfFileInputStream(in, offset, length))
		{
			Files.copy(is, Path.of(out), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
