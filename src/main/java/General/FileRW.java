package General;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Random-access file that reads shorts and ints in a settable byte order:
 * endian 1 is big-endian (the default), any other value little-endian.
 */
public class FileRW extends RandomAccessFile
{
	private final String fileName;
	/**
	 * 1 is big-endian, the order RandomAccessFile itself reads in.
	 */
	private int endian = 1;

	public FileRW(String name) throws IOException
	{
		this(name, "r");
	}

	public FileRW(String name, String mode) throws IOException
	{
		super(name, mode);
		fileName = name;
	}

	public String getFullFileName()
	{
		return fileName;
	}

	public int getEndian()
	{
		return endian;
	}

	public void setEndian(int endian)
	{
		this.endian = endian;
	}

	public short readShortE() throws IOException
	{
		short v = readShort();
		// Reverses the bytes for little-endian, so bytes 01 02 give 0x0201 instead of 0x0102.
		return endian == 1 ? v : Short.reverseBytes(v);
	}

	public int readIntE() throws IOException
	{
		int v = readInt();
		return endian == 1 ? v : Integer.reverseBytes(v);
	}

	/** True while bytes are left after the file pointer. */
	public boolean ready() throws IOException
	{
		// length() is queried on every call, so growth of the file is seen.
		return getFilePointer() < length();
	}

	public void write(String text) throws IOException
	{
		// Encoded as UTF-8, so a non-ASCII character takes more than one byte.
		write(text.getBytes(StandardCharsets.UTF_8));
	}

	public static void fileCopy(String from, String to) throws IOException
	{
		// The folder of to must already exist.
		Files.copy(Path.of(from), Path.of(to), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies to a temporary file beside the target (its folder made if missing), then renames it, so the target is never half written. */
	public static void safeFileCopy(String from, String to) throws IOException
	{
		Path target = Path.of(to).toAbsolutePath();
		// toAbsolutePath makes getParent non-null for any target except a root.
		Files.createDirectories(target.getParent());
		Path temp = Files.createTempFile(target.getParent(), "copy", ".tmp");
		try
		{
			Files.copy(Path.of(from), temp, StandardCopyOption.REPLACE_EXISTING);
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
		}
		finally
		{
			// Removes the temp file when the copy or the move fails. After a successful move there
			// is nothing left to delete.
			Files.deleteIfExists(temp);
		}
	}

	/** The extension without the dot, "" if there is none. */
	public static String getExt(String filename)
	{
		// Only the last name element is used, so dots in folder names are ignored. For example
		// "a.tar.gz" gives "gz".
		String name = new File(filename).getName();
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}
}
