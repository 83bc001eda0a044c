package IxreDor.Data.ScData;

import General.FileRW;
import General.IllegalDataFieldException;

import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads a science measurement of a measurement file: its header and preface at once, then its data
 * groups one after the other (for a BRIRIRIX sounding, Looks, or IonogramFreqData for an ionogram).
 * A measurement that the file holds only in part gives the whole data groups it holds.
 */
public class UMSReader implements AutoCloseable
{
	private final FileRW file;
	/**
	 * Decides whether close closes the file.
	 */
	private final boolean ownFile;
	private final MeasHeader measHeader;
	private final DataPacketHeader dph;
	private long next;

	/** Reads the measurement at the start of the file. */
	public UMSReader(String fileName) throws IOException, IllegalDataFieldException
	{
		this(fileName, 0);
	}

	public UMSReader(String fileName, long offset) throws IOException, IllegalDataFieldException
	{
		this(new FileRW(fileName), true, offset);
	}

	/** Reads from a file that stays open when this reader is closed. */
	public UMSReader(FileRW file, long offset) throws IOException, IllegalDataFieldException
	{
		this(file, false, offset);
	}

	private UMSReader(FileRW file, boolean ownFile, long offset) throws IOException, IllegalDataFieldException
	{
		this.file = file;
		this.ownFile = ownFile;
		try
		{
			measHeader = MeasHeader.read(file, offset);
			if (measHeader.getPreface() == null)
				throw new IllegalDataFieldException("not a science measurement at " + offset);
		}
		catch (IOException | IllegalDataFieldException | RuntimeException e)
		{
			// Closes only a file this reader opened; a caller's file stays open.
			close();
			throw e;
		}
		// Built once; every group is extracted through it.
		dph = new DataPacketHeader(measHeader.getPreface());
		file.seek(measHeader.getDataOffset());
	}

	public MeasHeader getMeasHeader()
	{
		return measHeader;
	}

	public AbstractScPreface getPreface()
	{
		return measHeader.getPreface();
	}

	/** @return the data groups the file holds of the measurement */
	public long getNumberOfDataGroups()
	{
		return measHeader.getNumberOfDataGroups();
	}

	public void setPositionAtTheBeginning()
	{
		// Only resets the index. readNext always reads at an absolute position.
		next = 0;
	}

	/**
	 * @return the next data group
	 * @throws EOFException after the last data group
	 */
	public Object readNext() throws IOException, IllegalDataFieldException
	{
		// Counts only the whole groups the file holds, which can be fewer than the header
		// declares.
		if (next >= getNumberOfDataGroups())
			throw new EOFException("no data group " + next + " in the measurement");
		int length = measHeader.getGroupLength();
		// A new group each call, so groups already returned are not overwritten.
		FieldStruct group = AppSpecificForge.getEmptyDataGroup(dph);
		// For example, group 2 of 1000-byte groups is read at getDataOffset() + 2000.
		group.extract(MeasHeader.readAt(file, measHeader.getDataOffset() + next * length, length), 0);
		next++;
		return group;
	}

	/** Closes the file if this reader opened it. */
	@Override
	public void close() throws IOException
	{
		// A file passed in by the caller is left open.
		if (ownFile)
			file.close();
	}
}
