package CyvaVo;

import General.EntryLocation;
import General.PersistentEntry;

/**
 * A sky map record: the echo sources seen at one time, stored in a SKY file at an offset (form:
 * README.md, "Drift files"). LVelCalculator hands the record to the drift-analysis program.
 */
public class SKYEntry extends PersistentEntry {

    public SKYEntry(double timeInMinutes) {
        super(timeInMinutes);
    }

    @Override
    public PersistentEntry createEmptyPersistentEntry() {
        return new SKYEntry(0);
    }

    @Override
    public PersistentEntry createEmptyPersistentEntry(double timeInMinutes) {
        return new SKYEntry(timeInMinutes);
    }

    @Override
    public EntryLocation createEmptyLocation() {
        return new EntryLocation();
    }

    @Override
    public String getDefaultDataFileExtension() {
        return DX_Constants.GROUPPED_DATA_FILE_EXTENSIONS[DX_Constants.DATA_TYPE_SKY][0];
    }
}
