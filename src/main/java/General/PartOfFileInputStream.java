/*
 * Streams a byte window of a file: the constructor opens it and seeks to the offset, each read
 * asks for at most the bytes left and subtracts what it got, and close releases the file.
 */
package General;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads only the bytes [offset, offset+length) of a file.
 */
public class PartOfFileInputStream extends InputStream
{
	private final RandomAccessFile file;
	private long left;

	public PartOfFileInputStream(String fileName, long offset, long length) throws IOException
	{
		file = new RandomAccessFile(fileName, "r");
		file.seek(offset);
		left = length;
	}

	public int read() throws IOException
	{
		if (left <= 0) return -1;
		int b = file.read();
		if (b >= 0) left--;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		// A zero-length request returns 0 even past the window's end, as InputStream requires.
		if (len == 0) return 0;
		if (left <= 0) return -1;
		int n = file.read(b, off, (int) Math.min(len, left));
		if (n > 0) left -= n;
		return n;
	}

	public void close() throws IOException
	{
		file.close();
	}
}
