/*
 * Adds a station to UMSEntry and uses it to build file and display names. Scientific records take
 * the station from the preface; housekeeping records take the configured one. The factory and
 * clone methods keep the subtype and carry the station over.
 */
package IxreDor.Data;

import General.AbstractStation;
import General.PersistentEntry;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.HkData.AbstractHKData;

public class UMSRecord extends UMSEntry {
	private AbstractStation station;

	public UMSRecord() {
	}

	public UMSRecord(UMSScanner scanner, AbstractCommonScPreface preface) {
		super(scanner, preface);
		setStation(preface.getStation());
	}

	public UMSRecord(UMSScanner scanner, AbstractHKData hkData) {
		super(scanner, hkData);
		// housekeeping data is attributed to the configured station
		setStation(CoreConst.getCP().getStation());
	}

	public UMSRecord(UMSScanner scanner, TimeScale time, int schedNumber, int progNumber, AbstractStation station,
			boolean scientificData, int dpIndex, int dpIndexApplied) {
		super(scanner, time, schedNumber, progNumber, scientificData, dpIndex, dpIndexApplied);
		setStation(station);
	}

	public AbstractStation getStation() {
		return (station);
	}

	public void setStation(AbstractStation station) {
		this.station = station;
	}

	@Override
	public PersistentEntry createEmptyPersistentEntry() {
		return new UMSRecord();
	}

	@Override
	public synchronized PersistentEntry clone() {
		UMSRecord record = (UMSRecord) super.clone();
		// The copy refers to the same station object.
		record.station = station;
		return (record);
	}

	@Override
	public String createFileName() {
		return (super.createFileName(station));
	}

	@Override
	public String createTempFileName() {
		return (super.createTempFileName(station));
	}

	@Override
	public String createName() {
		return (super.createName(station));
	}

	@Override
	public String createTempName() {
		return (super.createTempName(station));
	}
}
