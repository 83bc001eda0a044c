package General;

import java.io.IOException;

/**
 * The record of a ClusteredDataList: at one time, one entry per entry type of its descriptor.
 */
public abstract class ClusteredRecord extends TimeOrderedMetric {

    private final ClusteredRecordDesc clusterDesc;

    private final PersistentEntry[] entries;

    protected ClusteredRecord(ClusteredRecordDesc clusterDesc, double timeInMinutes) {
        super(timeInMinutes);
        this.clusterDesc = clusterDesc;
        // One slot per entry type, so entryType must lie in 0 to getQtyOfEntryTypes() - 1, or an
        // ArrayIndexOutOfBoundsException is thrown.
        entries = new PersistentEntry[clusterDesc.getQtyOfEntryTypes()];
    }

    public ClusteredRecordDesc getClusterDesc() {
        return clusterDesc;
    }

    public boolean isEntryPresent(int entryType) {
        return entries[entryType] != null;
    }

    /**
     * @return the entry of this type, or null
     */
    public PersistentEntry getEntry(int entryType) {
        return entries[entryType];
    }

    public void setEntry(int entryType, PersistentEntry entry) {
        // Overwrites without checking, and null empties the slot. ClusteredDataList.add checks the
        // slot before setting it.
        entries[entryType] = entry;
    }

    /**
     * @return the file name of the first entry present, or null if there is none
     */
    public String createFileName() {
        // The lowest entry type present gives the name.
        for (PersistentEntry entry : entries) {
            if (entry != null)
                return entry.createFileName();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        // An IOException from one entry ends the loop and reaches the caller.
        // BasicRecordList.close catches it per record.
        for (PersistentEntry entry : entries) {
            if (entry != null)
                entry.close();
        }
    }
}
