package General;

import edu.zenvero.ssl.db.fb.DBConnect;

/**
 * Where a PersistentEntry lives: in a database (the holder of the connection and the measurement id,
 * -1 while there is none), or in a file (name, offset and length). A record of a database is
 * fetched into a temp file before it is read.
 */
public class EntryLocation {

    protected ConnectContainer connectContainer;

    /**
     * -1 means no database record has been assigned yet.
     */
    private long measurementId = -1;

    private String fileName;

    private long offset;

    private long length;

    private boolean dbTempFileCreated;

    private boolean incomplete;

    /**
     * Never null by default, but setReadOptions accepts null.
     */
    private ReadOptions readOptions = new ReadOptions();

    /**
     * @return the current connection of the holder, or null if there is no holder
     */
    public DBConnect getConnect() {
        // Looked up on each call, so a new connection set in the holder is seen at once.
        return connectContainer == null ? null : connectContainer.getDbConnect();
    }

    public long getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(long measurementId) {
        this.measurementId = measurementId;
    }

    /**
     * The file name, offset and length are always set together. offset and length give the byte
     * range of the entry within the file.
     */
    public void setFile(String fileName, long offset, long length) {
        this.fileName = fileName;
        this.offset = offset;
        this.length = length;
    }

    public String getFileName() {
        return fileName;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public boolean isDbTempFileCreated() {
        return dbTempFileCreated;
    }

    public void setDbTempFileCreated(boolean dbTempFileCreated) {
        this.dbTempFileCreated = dbTempFileCreated;
    }

    public boolean isIncomplete() {
        return incomplete;
    }

    public void setIncomplete(boolean incomplete) {
        this.incomplete = incomplete;
    }

    public ReadOptions getReadOptions() {
        return readOptions;
    }

    public void setReadOptions(ReadOptions readOptions) {
        this.readOptions = readOptions;
    }
}
