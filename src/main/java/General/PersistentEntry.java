package General;

import java.io.File;
import java.io.IOException;

/**
 * One measurement record that lives in a file or in a database (see EntryLocation); its data is read
 * on demand into a PersistentEntryData.
 *
 * Names are built from the station's unique name, the time and the default data file extension:
 * "station_yyyyMMdd_HHmmss_ext" and the file name "station_yyyyMMdd_HHmmss.ext" (without the station
 * part when there is none). The temp variants give the same names.
 */
public abstract class PersistentEntry extends TimeOrderedMetric implements Cloneable {

    /**
     * Whether a file fetched from the database stays in the temp directory after close.
     */
    protected boolean longTermDbCache;

    protected EntryLocation location;

    protected PersistentEntryData data;

    /**
     * Guarded by this. Only increaseOpenCount, close and clone touch it.
     */
    private int openCount;

    public PersistentEntry() {
        // This is an overridable call from a constructor: it runs before the subclass's own field
        // initialisers.
        location = createEmptyLocation();
    }

    public PersistentEntry(double timeInMinutes) {
        super(timeInMinutes);
        location = createEmptyLocation();
    }

    public abstract PersistentEntry createEmptyPersistentEntry();

    public abstract PersistentEntry createEmptyPersistentEntry(double timeInMinutes);

    public abstract EntryLocation createEmptyLocation();

    public abstract String getDefaultDataFileExtension();

    public EntryLocation getLocation() {
        return location;
    }

    public void setLocation(EntryLocation location) {
        this.location = location;
    }

    /**
     * @return the file that holds the record: the temp file fetched from the database once it is
     *         there, else the location's file, which is null for a record of a database
     */
    public String getFileName() {
        return location.isDbTempFileCreated() ? getDBTempFileName() : location.getFileName();
    }

    public long getOffset() {
        // A fetched temp file holds only this record, so reading starts at 0 and covers the whole
        // file.
        return location.isDbTempFileCreated() ? 0 : location.getOffset();
    }

    public long getLength() {
        // File.length gives 0 when the temp file is missing.
        return location.isDbTempFileCreated() ? new File(getDBTempFileName()).length() : location.getLength();
    }

    /**
     * @return the file in the temp directory that a record of a database is fetched into
     */
    public String getDBTempFileName() {
        // Built without the station, so clones, which share the location, map to the same temp
        // file.
        return new File(CommonConst.getTempDir(), createTempFileName()).getPath();
    }

    /**
     * @return the open count before this call
     */
    public synchronized int increaseOpenCount() {
        // Post-increment: the first call after close returns 0.
        return openCount++;
    }

    /**
     * Closes the data however often it was opened.
     */
    @Override
    public synchronized void close() throws IOException {
        // Reset first, so the entry counts as closed even if data.close throws.
        openCount = 0;
        if (data != null) {
            try {
                data.close(this);
            } finally {
                // finally drops the data even when close fails, so the next open reads afresh.
                data = null;
            }
        }
    }

    /**
     * A copy that shares the location and is not open.
     */
    @Override
    public synchronized PersistentEntry clone() {
        try {
            PersistentEntry entry = (PersistentEntry) super.clone();
            // A shared data object would let one copy's close close the other's.
            entry.data = null;
            entry.openCount = 0;
            return entry;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    public String createName() {
        return createName(null);
    }

    public String createTempName() {
        return createTempName(null);
    }

    public String createFileName() {
        return createFileName(null);
    }

    public String createTempFileName() {
        return createTempFileName(null);
    }

    public String createName(AbstractStation station) {
        return baseName(station) + "_" + getDefaultDataFileExtension();
    }

    public String createTempName(AbstractStation station) {
        // Public and overridable, so subclasses can give temp names that differ. Here they are the
        // same.
        return createName(station);
    }

    public String createFileName(AbstractStation station) {
        return baseName(station) + "." + getDefaultDataFileExtension();
    }

    public String createTempFileName(AbstractStation station) {
        return createFileName(station);
    }

    private String baseName(AbstractStation station) {
        // Without a station, the name starts directly with the time.
        return (station == null ? "" : station.getUniqueName() + "_") + getTime().toFilename();
    }
}
