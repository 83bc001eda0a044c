package IxreDor.Data;

import General.BasicRecordList;
import General.ClusteredRecord;
import General.PersistentEntry;

/**
 * The UMS clusters of one station for one operation.
 */
public class UMSRecordList extends BasicRecordList {

    private final int opCode;

    public UMSRecordList(int opCode) {
        this.opCode = opCode;
    }

    /**
     * @return true if an entry of the list lives in a database
     */
    public boolean isDatabase() {
        // Stops at the first entry found in a database; an empty list, or one with only empty
        // entry slots, gives false.
        for (int i = 0; i < totalRecords(); i++) {
            ClusteredRecord cluster = (ClusteredRecord) getRecord(i);
            for (int entryType = 0; entryType < cluster.getClusterDesc().getQtyOfEntryTypes(); entryType++) {
                PersistentEntry entry = cluster.getEntry(entryType);
                // A measurement id of zero or more marks a database entry.
                if (entry != null && entry.getLocation().getMeasurementId() >= 0)
                    return true;
            }
        }
        return false;
    }
}
