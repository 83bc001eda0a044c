package CyvaVo;

import General.EntryLocation;
import General.IllegalDataFieldException;
import General.PersistentEntry;

import java.io.IOException;

/**
 * A drift velocity record: the velocity fitted to the sources of one sky map (form: README.md,
 * "Drift files"). Its data is read on demand into a DVLEntryData.
 */
public class DVLEntry extends PersistentEntry {

    private int version;

    public DVLEntry(double timeInMinutes) {
        super(timeInMinutes);
    }

    @Override
    public PersistentEntry createEmptyPersistentEntry() {
        // Same as the other factory, with a time of 0 minutes.
        return new DVLEntry(0);
    }

    @Override
    public PersistentEntry createEmptyPersistentEntry(double timeInMinutes) {
        return new DVLEntry(timeInMinutes);
    }

    @Override
    public EntryLocation createEmptyLocation() {
        return new DVLEntryLocation();
    }

    @Override
    public String getDefaultDataFileExtension() {
        // The default extension is the first of the DVL group.
        return DX_Constants.GROUPPED_DATA_FILE_EXTENSIONS[DX_Constants.DATA_TYPE_DVL][0];
    }

    /**
     * @param version the version of the DVL form the record is written in
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Reads the data on the first open; later calls only count the opens.
     */
    public synchronized void read() throws IOException, IllegalDataFieldException, BadUddException,
            BadPrefaceException {
        // Synchronized, so two concurrent first opens cannot both build the data.
        if (increaseOpenCount() == 0) {
            data = new DVLEntryData(this);
        }
    }

    /**
     * @return the data read, or null before read()
     */
    public DVLEntryData getData() {
        return (DVLEntryData) data;
    }
}
