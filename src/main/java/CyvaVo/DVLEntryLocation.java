package CyvaVo;

import General.EntryLocation;

/**
 * Where a DVL record lives: a DVL file, at an offset.
 */
public class DVLEntryLocation extends EntryLocation {

    public DVLEntryLocation() {
    }

    /**
     * Points the location at the file that a recalculation wrote the record to; offset and length
     * stay.
     */
    public void setRecalcEntryFile(String fileName) {
        // Offset and length are kept, so the record must sit at the same place in the new file.
        setFile(fileName, getOffset(), getLength());
    }
}
