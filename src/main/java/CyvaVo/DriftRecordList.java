package CyvaVo;

import General.BasicRecordList;

/**
 * The drift clusters of one station, in time order.
 */
public class DriftRecordList extends BasicRecordList {

    /**
     * No state of its own; all behaviour comes from BasicRecordList.
     */
    public DriftRecordList() {
    }
}
