package IxreDor.Data.ScData;

import General.FileRW;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.ScData.MeasHeader.MeasGenHeader;
import IxreDor.Data.UMSCluster;
import IxreDor.Data.UMSClusterDesc;
import IxreDor.Data.UMSData;
import IxreDor.Data.UMSRecord;
import IxreDor.Data.UMSScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Saves the measurements that the control program receives, as its MeasWriterParams say: each
 * record is appended to the shared output file, or else written to a file of its own, named as its
 * UMSRecord names it (station, time and the extension of its product), in the outgoing folder, under
 * a day folder (yyyyMMdd) and a folder of the extension if the params group so; a record whose file
 * is already there (the same product started in the same second) is appended to it.
 */
public class MeasWriter
{
	private final MeasWriterParams params;

	public MeasWriter(MeasWriterParams params)
	{
		this.params = params;
	}

	/**
	 * Writes a science measurement: the preface, then its data groups in order (for a sounding,
	 * Looks, or IonogramFreqData for an ionogram, of a DataPacketHeader of the preface). With fewer
	 * groups than the preface has, the measurement is incomplete and is written only if the params
	 * save incomplete measurements.
	 * @return the file written to, or null if the measurement was discarded
	 */
	public String write(AbstractScPreface preface, List<? extends FieldStruct> dataGroups) throws IOException
	{
		int expected = preface.getUniPreface().getNumberOfGroups();
		int n = dataGroups.size();
		// For example, 3 of 4 groups gives 75. Testing n >= expected first also keeps an expected
		// of 0 out of the division.
		int completeness = n >= expected ? 100 : 100 * n / expected;
		// Checked before anything is serialized.
		if (completeness < 100 && params.getIncompleteMeas() == IncompleteMeas.DISCARD)
			return null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// The preface comes first, then the groups, the order MeasHeader.read expects.
		data.write(preface.toBytes());
		for (FieldStruct group : dataGroups)
			data.write(group.toBytes());
		int opCode = preface.getProgram().getOperationCode();
		// The length counts the preface and groups but not the general header.
		return write(new MeasGenHeader(MeasHeader.SCIENCE_RECORD, opCode, completeness, n, data.size()),
				data.toByteArray(), new UMSRecord(new UMSScanner(), preface), opCode);
	}

	/**
	 * Writes a housekeeping record, its data with their HK header.
	 * @return the file written to
	 */
	public String write(AbstractHKData hkData) throws IOException
	{
		byte[] data = hkData.toBytes();
		int opCode = hkData.getOperation().getOperationCode();
		// A housekeeping record is always complete and has no data groups.
		return write(new MeasGenHeader(MeasHeader.HK_RECORD, opCode, 100, 0, data.length), data,
				new UMSRecord(new UMSScanner(), hkData), opCode);
	}

	private String write(MeasGenHeader header, byte[] data, UMSRecord record, int opCode) throws IOException
	{
		SharedFileRW shared = params.getSharedFileRW();
		if (shared != null)
		{
			// Keeps one record's header and data together among writers that lock the same object.
			synchronized (shared)
			{
				FileRW file = shared.getFileRW();
				// Appends at the end, whatever the file position was left at.
				file.seek(file.length());
				file.write(header.toBytes());
				file.write(data);
			}
			return shared.getFullFileName();
		}
		UMSClusterDesc desc = new UMSClusterDesc(opCode);
		int entryType = UMSData.getEntryType(desc, opCode, record);
		new UMSCluster(desc, record.getTimeInMinutes()).setEntry(entryType, record);
		// The type folder uses the first extension only.
		File folder = getFolder(record.getTime(), desc.getGroupedDataFileExtensions(entryType)[0]);
		folder.mkdirs();
		File file = new File(folder, record.createFileName());
		// Append mode, so a record with the same file name is added after the existing one.
		try (FileOutputStream out = new FileOutputStream(file, true))
		{
			out.write(header.toBytes());
			out.write(data);
		}
		return file.getPath();
	}

	private File getFolder(TimeScale time, String dataType)
	{
		// An empty name adds no folder level, because new File(parent, "") resolves to parent.
		String day = params.getGroupDataByDayFolders() ? time.toFormatUT("yyyyMMdd") : "";
		String type = params.getGroupDataByTypeFolders() ? dataType : "";
		File folder = new File(params.getOutgoingDataFolder());
		// The order only matters when both day and type grouping are on.
		return params.getGroupDataByDayFirst() ? new File(new File(folder, day), type)
				: new File(new File(folder, type), day);
	}
}
