package General;

/**
 * Describes the clusters of one operation: how many entry types a cluster holds and, per entry type,
 * its data file extensions (slot 0 is the type's own), entry class, short name, char ident and the
 * index of its parent type.
 */
public class ClusteredRecordDesc {

    protected String opMnem;

    protected int qtyOfEntryTypes;

    protected String[][] groupedDataFileExtensions;

    protected String[] allDataFileExtensions;

    protected Class<?>[] entryClasses;

    protected String[] shortNames;

    protected char[] charIdents;

    protected int[] parentIndexes;

    public ClusteredRecordDesc(String opMnem, int qtyOfEntryTypes, String[][] groupedDataFileExtensions,
            String[] allDataFileExtensions, Class<?>[] entryClasses, String[] shortNames, char[] charIdents,
            int[] parentIndexes) {
        this.opMnem = opMnem;
        // Sets the entry array size of every ClusteredRecord built with this descriptor. The
        // per-type arrays are indexed by entry type, so they need at least this length.
        this.qtyOfEntryTypes = qtyOfEntryTypes;
        // These arrays are kept by reference, not copied.
        this.groupedDataFileExtensions = groupedDataFileExtensions;
        this.allDataFileExtensions = allDataFileExtensions;
        this.entryClasses = entryClasses;
        this.shortNames = shortNames;
        this.charIdents = charIdents;
        this.parentIndexes = parentIndexes;
    }

    public int getQtyOfEntryTypes() {
        return qtyOfEntryTypes;
    }

    public String[] getGroupedDataFileExtensions(int entryType) {
        return groupedDataFileExtensions[entryType];
    }
}
