package IxreDor.Data;

import General.ClusteredRecord;
import General.PersistentEntry;

/**
 * The products of one measurement time of an operation: one UMS entry per entry type of the
 * operation's UMSClusterDesc.
 */
public class UMSCluster extends ClusteredRecord {

    public UMSCluster(UMSClusterDesc clusterDesc, double timeInMinutes) {
        super(clusterDesc, timeInMinutes);
    }

    /** The entry, a UMSEntry, learns its cluster and type, which name its files. */
    @Override
    public void setEntry(int entryType, PersistentEntry entry) {
        // The entry is stored before it is cast, so it must be a UMSEntry or the cast fails after
        // storing.
        super.setEntry(entryType, entry);
        ((UMSEntry) entry).setCluster(this, entryType);
    }
}
