package General;

import java.io.File;
import java.io.IOException;

/**
 * The data of a PersistentEntry, read from where the entry lives when it is made for its host.
 */
public abstract class PersistentEntryData {

    protected PersistentEntry host;

    public PersistentEntryData() {
    }

    public PersistentEntryData(PersistentEntry host) throws IOException, IllegalDataFieldException {
        this.host = host;
        // Reading happens inside the constructor, so a subclass's read runs before its own field
        // initialisers. host must be set before this call.
        read(host.location.getReadOptions());
    }

    protected abstract void read(ReadOptions readOptions) throws IOException, IllegalDataFieldException;

    /**
     * Deletes the file that the entry's record was fetched into from the database, unless the entry
     * keeps it in the long-term cache.
     */
    public void close(PersistentEntry entry) throws IOException {
        EntryLocation location = entry.location;
        if (location.isDbTempFileCreated() && !entry.longTermDbCache) {
            // The delete result is ignored, and the flag is reset either way.
            new File(entry.getDBTempFileName()).delete();
            // Afterwards, getFileName falls back to the location's own file.
            location.setDbTempFileCreated(false);
        }
    }
}
