package IxreDor.Data;

import General.ClusteredRecord;

/**
 * The products of one measurement time of an operation: one UMS entry per entry type of the
 * operation's UMSClusterDesc.
 */
public class UMSCluster extends ClusteredRecord {

    public UMSCluster(UMSClusterDesc clusterDesc, double timeInMinutes) {
        super(clusterDesc, timeInMinutes);
    }
}
