package IxreDor.Data;

import General.FileRW;
import General.IllegalDataFieldException;
import General.ReadOptions;

import IxreDor.Data.ScData.MeasHeader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Finds the records of a measurement file (see MeasHeader): from the file pointer on, the next
 * place where the record signature starts a record whose header and preface can be read. Bytes
 * that start no record are skipped.
 */
public class UMSScanner
{
	private static final byte[] SIGNATURE = MeasHeader.MeasGenHeader.SIGNATURE.getBytes(StandardCharsets.US_ASCII);
	private static final int BLOCK = 8192;

	public UMSScanner()
	{
	}

	/**
	 * @return the next record: its location (this file, offset, the bytes of it the file holds,
	 *         incomplete if it was saved incomplete or the file ends inside it, the read options)
	 *         and its preface (null for housekeeping data); the file pointer is left at its start.
	 *         Null, with the pointer at the end, when there is none.
	 */
	public UMSEntryLocAndIdent scan(FileRW file, ReadOptions readOptions) throws IOException, IllegalDataFieldException
	{
		long pos = file.getFilePointer();
		// A candidate whose header cannot be read is skipped by searching again one byte after it,
		// so signature bytes inside other data do not end the scan.
		for (long found; (found = find(file, pos)) >= 0; pos = found + 1)
		{
			MeasHeader header;
			try
			{
				header = MeasHeader.read(file, found);
			}
			catch (IllegalDataFieldException e)
			{
				continue;
			}
			UMSEntryLocAndIdent ident = new UMSEntryLocAndIdent();
			ident.location = new UMSEntryLocation();
			ident.location.setFile(file.getFullFileName(), found, header.getLength());
			ident.location.setIncomplete(header.isIncomplete());
			ident.location.setReadOptions(readOptions);
			ident.preface = header.getPreface();
			// The pointer goes back to the record start, wherever the header read left it.
			file.seek(found);
			return ident;
		}
		// With the pointer at the end, a further scan returns null at once.
		file.seek(file.length());
		return null;
	}

	/** @return where the signature next starts from pos on, or -1 */
	private static long find(FileRW file, long pos) throws IOException
	{
		byte[] block = new byte[BLOCK];
		// Consecutive reads overlap by SIGNATURE.length - 1 bytes, so a signature split across two
		// blocks is still found.
		while (pos + SIGNATURE.length <= file.length())
		{
			file.seek(pos);
			int n = file.read(block);
			for (int i = 0; i + SIGNATURE.length <= n; i++)
			{
				int k = 0;
				while (k < SIGNATURE.length && block[i + k] == SIGNATURE[k])
					k++;
				if (k == SIGNATURE.length)
					return pos + i;
			}
			// At least one byte forward, so a short read cannot stall the loop; a full block
			// advances 8193 - SIGNATURE.length.
			pos += Math.max(1, n - SIGNATURE.length + 1);
		}
		return -1;
	}
}
