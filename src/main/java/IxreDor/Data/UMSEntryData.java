/*
 * Loads the content of a UMSEntry from its file at the entry's offset, using a scientific reader
 * or a housekeeping reader according to isScientificData. read opens or reuses the UMSReader or
 * loads the housekeeping data. readWholeMeasurement also reads every data group into a cached
 * DataGroupMeasurement. close drops the cached results and closes the reader, so a later read
 * reopens the file.
 */
package IxreDor.Data;

import General.IllegalDataFieldException;
import General.PersistentEntry;
import General.PersistentEntryData;
import General.ReadOptions;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.ScData.DataGroupMeasurement;
import IxreDor.Data.ScData.HKReader;
import IxreDor.Data.ScData.UMSReader;

import java.io.IOException;

public class UMSEntryData extends PersistentEntryData {
	private UMSReader umsReader;
	private DataGroupMeasurement measurement;
	private AbstractHKData hkData;

	public UMSEntryData() {
		// Nothing to do
	}

	public UMSEntryData(UMSEntry host) throws IOException, IllegalDataFieldException {
		super(host);
	}

	@Override
	protected synchronized void read(ReadOptions readOptions) throws IOException, IllegalDataFieldException {
		// On UMSEntry this call may first fetch the file from the database.
		String filename = host.getFileName();
		if (filename == null) {
			throw new IOException("No location specified for entry");
		}
		long offset = host.getOffset();
		if (((UMSEntry) host).isScientificData()) {
			// The result is not kept here because getUMSReader stores it in umsReader itself.
			getUMSReader(filename, offset, readOptions);
		} else {
			hkData = readHousekeepingMeasurement(filename, offset);
		}
	}

	public synchronized Object readWholeMeasurement(ReadOptions readOptions) throws IOException {
		String filename = host.getFileName();
		if (filename == null) {
			throw new IOException("No location specified for entry");
		}
		long offset = host.getOffset();
		try {
			if (((UMSEntry) host).isScientificData()) {
				if (measurement != null) {
					return (measurement);
				}
				umsReader = getUMSReader(filename, offset, readOptions);
				// Null means the measurement is incomplete and reading incomplete records is
				// disabled.
				if (umsReader == null) {
					throw new IOException("Measurement is incomplete");
				}
				// Rewinds because earlier calls may have moved the reader.
				umsReader.setPositionAtTheBeginning();
				try {
					DataGroupMeasurement meas = AppSpecificForge.getDataGroupMeasurement(umsReader.getPreface());
					// Reads exactly the group count the measurement declares, handing each
					// readNext result to setDataGroup in order.
					for (int nGr = meas.getNumberOfDataGroups(), i = 0; i < nGr; i++) {
						meas.setDataGroup(umsReader.readNext());
					}
					// Assigned only after all groups are read, so a failure leaves measurement
					// null and the next call retries.
					measurement = meas;
				} catch (IllegalDataFieldException ex) {
					throw (new IOException(ex));
				}
				return (measurement);
			} else {
				if (hkData == null) {
					hkData = readHousekeepingMeasurement(filename, offset);
				}
				return (hkData);
			}
		} catch (IllegalDataFieldException ex) {
			throw (new IOException(ex));
		}
	}

	/**
	 * Returns the cached reader if there is one. Otherwise it opens a new reader; if completeness
	 * is below 100 and incomplete records are not allowed, it warns and returns null. The finally
	 * block closes the reader whenever ok is still false, including when an exception is thrown.
	 */
	private UMSReader getUMSReader(String filename, long offset, ReadOptions readOptions) throws IOException,
			IllegalDataFieldException {
		if (umsReader != null) {
			return (umsReader);
		}
		boolean readIncomplete = readOptions.getReadIncompleteRecordEnable();
		UMSReader reader = null;
		boolean ok = false;
		try {
			reader = new UMSReader(filename, offset);
			AbstractScPreface preface = reader.getPreface();
			int completeness = reader.getMeasHeader().getMeasGenHeader().getMeasCompleteness();
			if (!readIncomplete && completeness < 100) {
				// The station name is left out of the warning in single-station projects.
				Util.showWarn("Measurement is incomplete: "
						+ (CoreConst.getUniqueStationProject() ? "" : preface.getStation().getUniqueName() + ", ")
						+ preface.getStartTime().toTimestamp());
			} else {
				if (reader.getNumberOfDataGroups() <= Integer.MAX_VALUE) {
					ok = true;
				} else {
					throw new RuntimeException("Number of data groups is more then Integer.MAX_VALUE");
				}
			}
		} finally {
			if (!ok) {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			}
		}
		// When the check failed, reader is null here, so the field stays null and the next call
		// tries to open it again.
		umsReader = reader;
		return (umsReader);
	}

	private AbstractHKData readHousekeepingMeasurement(String filename, long offset) throws IOException,
			IllegalDataFieldException {
		// Only the first measurement is kept, and the reader is closed right after.
		try (HKReader reader = new HKReader(filename, offset)) {
			return (reader.getFirstMeas());
		}
	}

	public UMSReader getUMSReader() {
		return (umsReader);
	}

	public DataGroupMeasurement getMeasurement() {
		return (measurement);
	}

	public AbstractHKData getHkData() {
		return (hkData);
	}

	@Override
	public synchronized void close(PersistentEntry entry) throws IOException {
		super.close(entry);
		measurement = null;
		hkData = null;
		if (umsReader != null) {
			try {
				umsReader.close();
			} finally {
				umsReader = null;
			}
		}
	}
}
