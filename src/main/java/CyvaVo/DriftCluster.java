package CyvaVo;

import General.ClusteredRecord;

/**
 * The drift entries of one time: one entry per entry type of the DriftClusterDesc.
 */
public class DriftCluster extends ClusteredRecord {

    /**
     * The descriptor sets which entry types the cluster holds.
     */
    public DriftCluster(DriftClusterDesc clusterDesc, double timeInMinutes) {
        super(clusterDesc, timeInMinutes);
    }
}
