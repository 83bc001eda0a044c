package IxreDor.Data;

import General.ConnectContainer;
import General.EntryLocation;

/**
 * Where a UMS entry lives: a UMS file, or a measurement of a database.
 */
public class UMSEntryLocation extends EntryLocation {

    public UMSEntryLocation() {
    }

    /**
     * @param connectContainer holder of the connection to the database of the measurement
     */
    public void setConnectContainter(ConnectContainer connectContainer) {
        // Stores the holder in the field inherited from EntryLocation; nothing is opened here.
        this.connectContainer = connectContainer;
    }
}
