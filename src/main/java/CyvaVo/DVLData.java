package CyvaVo;

import General.AbstractStation;
import General.BasicRecordList;
import General.PersistentEntry;
import General.TimeScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Per station, the DVL entries in time order. Stations are told apart by their unique name and kept
 * in the order they came in.
 */
public class DVLData {

    /**
     * Parallel to recordLists: index i of one belongs to index i of the other. Only add() grows
     * them, and it grows both together.
     */
    private final List<AbstractStation> stations = new ArrayList<>();

    private final List<BasicRecordList> recordLists = new ArrayList<>();

    /**
     * @return the index of the station, or -1 if it has no entries here
     */
    public int getStationIndex(AbstractStation station) {
        // Linear scan by unique name, so two station objects with the same name share one list.
        for (int stInd = 0; stInd < stations.size(); stInd++) {
            if (stations.get(stInd).getUniqueName().equals(station.getUniqueName())) {
                return stInd;
            }
        }
        return -1;
    }

    /**
     * @return the station's entry at this time, or null if there is none
     */
    public PersistentEntry getRecord(int stInd, TimeScale time) {
        // stInd must be a valid index. The -1 from getStationIndex makes get() throw
        // IndexOutOfBoundsException.
        BasicRecordList recordList = recordLists.get(stInd);
        // Exact match on the time in minutes. A negative index means no entry at that time.
        int ind = recordList.indexOf(time.getTimeInMinutes());
        return ind >= 0 ? (PersistentEntry) recordList.getRecord(ind) : null;
    }

    /**
     * Puts the entry at its place in time among the station's entries.
     */
    public void add(DVLEntry entry, AbstractStation station) {
        int stInd = getStationIndex(station);
        if (stInd < 0) {
            stInd = stations.size();
            stations.add(station);
            recordLists.add(new BasicRecordList());
        }
        recordLists.get(stInd).add(entry);
    }
}
