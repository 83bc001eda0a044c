/*
 * Reads a text file into a list of lines and writes such a list back, both in ISO-8859-1, so every
 * byte decodes as one character without error.
 */
package General;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FileUtils
{
	public static List<String> fileToListOfLines(File file) throws IOException
	{
		return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
	}

	public static void listOfLinesToFile(List<String> lines, File file) throws IOException
	{
		Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
	}
}
