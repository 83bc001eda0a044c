package IxreDor.Data.ScData;

import General.SharedFileRW;

/**
 * How the measurement writer saves: the outgoing folder and its grouping, the shared file all
 * measurements are appended to (null when each goes to its own file), and what is done with
 * incomplete measurements.
 */
public class MeasWriterParams
{
	private final String outgoingDataFolder;
	private final boolean groupDataByDayFolders;
	private final boolean groupDataByTypeFolders;
	private final boolean groupDataByDayFirst;
	/**
	 * Null means each measurement goes to its own file.
	 */
	private final SharedFileRW sharedFileRW;
	private final IncompleteMeas incompleteMeas;

	/**
	 * Stored as given; nothing is checked.
	 */
	public MeasWriterParams(String outgoingDataFolder, boolean groupDataByDayFolders, boolean groupDataByTypeFolders,
			boolean groupDataByDayFirst, SharedFileRW sharedFileRW, IncompleteMeas incompleteMeas)
	{
		this.outgoingDataFolder = outgoingDataFolder;
		this.groupDataByDayFolders = groupDataByDayFolders;
		this.groupDataByTypeFolders = groupDataByTypeFolders;
		// Has effect only when both day and type grouping are on.
		this.groupDataByDayFirst = groupDataByDayFirst;
		this.sharedFileRW = sharedFileRW;
		// MeasWriter discards only on DISCARD; any other value, null included, has incomplete
		// measurements written.
		this.incompleteMeas = incompleteMeas;
	}

	public String getOutgoingDataFolder()
	{
		return outgoingDataFolder;
	}

	public boolean getGroupDataByDayFolders()
	{
		return groupDataByDayFolders;
	}

	public boolean getGroupDataByTypeFolders()
	{
		return groupDataByTypeFolders;
	}

	public boolean getGroupDataByDayFirst()
	{
		return groupDataByDayFirst;
	}

	public IncompleteMeas getIncompleteMeas()
	{
		return incompleteMeas;
	}

	/** @return the shared output file, or null when measurements are saved as individual files */
	public SharedFileRW getSharedFileRW()
	{
		return sharedFileRW;
	}
}
