package IxreDor.database;

import General.ConnectContainer;

/**
 * Loads the UMS measurements a filter selects from a database into the UMS data.
 */
public interface UMSBaseQuery {
    /**
     * Queries the connection of the control parameters; true if the data changed.
     */
    boolean openFromDatabase(UMSQueryFilter umsQueryFilter, boolean addSessions);

    /**
     * Like the form above, with the connection taken from connectContainer; true if the data
     * changed.
     */
    boolean openFromDatabase(UMSQueryFilter umsQueryFilter, boolean addSessions, ConnectContainer connectContainer);
}
