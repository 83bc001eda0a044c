/*
 * Opens a measurement file and reads the record head at the given offset. A housekeeping record's
 * data are extracted into an empty object chosen by operation code, and the file stays open until
 * close.
 */
package IxreDor.Data.ScData;

import General.FileRW;
import General.IllegalDataFieldException;

import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.HkData.AbstractHKData;

import java.io.IOException;

/**
 * Reads a housekeeping record of a measurement file.
 */
public class HKReader implements AutoCloseable
{
	private final FileRW file;
	private final AbstractHKData hkData;

	/** @throws IllegalDataFieldException if no whole housekeeping record is at the offset */
	public HKReader(String fileName, long offset) throws IOException, IllegalDataFieldException
	{
		file = new FileRW(fileName);
		try
		{
			MeasHeader header = MeasHeader.read(file, offset);
			if (header.getPreface() != null)
				throw new IllegalDataFieldException("not a housekeeping record at " + offset);
			hkData = AppSpecificForge.getEmptyHKData(header.getMeasGenHeader().getOperationCode());
			// header.getLength() includes the general header, so subtracting its length leaves
			// only the housekeeping bytes the file holds.
			int length = (int) (header.getLength() - header.getMeasGenHeader().getRoundUpBytesLength());
			hkData.extract(MeasHeader.readAt(file, header.getDataOffset(), length), 0);
		}
		catch (IOException | IllegalDataFieldException | RuntimeException e)
		{
			// No reader reaches the caller when construction fails, so the file is closed here
			// before rethrowing.
			file.close();
			throw e;
		}
	}

	public AbstractHKData getFirstMeas()
	{
		return hkData;
	}

	@Override
	public void close() throws IOException
	{
		file.close();
	}
}
