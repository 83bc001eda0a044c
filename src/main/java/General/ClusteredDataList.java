package General;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per station, a time-ordered list of clustered records. Stations are told apart by their unique
 * name and kept in the order they came in.
 *
 * The subclasses give the three-int name builders the meaning (station, record, entry type); here
 * they build the name of the records ind1 to ind2, so this class never calls them itself.
 */
public abstract class ClusteredDataList {

    /**
     * stations and recordLists are index-aligned: entry i of each belongs to the same station. add
     * and deleteStation always change both.
     */
    private final List<AbstractStation> stations = new ArrayList<>();

    private final List<BasicRecordList> recordLists = new ArrayList<>();

    /**
     * @return a new empty record (a ClusteredRecord) at this time
     */
    public abstract TimeOrderedMetric createRecord(double timeInMinutes);

    public abstract BasicRecordList createRecordList();

    /**
     * @return "station_firstTime_lastTime" of the records ind1 to ind2
     */
    public String createName(int stInd, int ind1, int ind2) {
        return rangeName(stInd, ind1, ind2);
    }

    public String createFileName(int stInd, int ind1, int ind2) {
        return rangeName(stInd, ind1, ind2);
    }

    private String rangeName(int stInd, int ind1, int ind2) {
        // Example: "ST1_<time of ind1>_<time of ind2>", each time as TimeScale.toFilename writes
        // it.
        return stations.get(stInd).getUniqueName() + "_" + getRecord(stInd, ind1).getTime().toFilename() + "_"
                + getRecord(stInd, ind2).getTime().toFilename();
    }

    public abstract String createTempName(int stInd, int ind, int entryType);

    public abstract String createTempFileName(int stInd, int ind, int entryType);

    public abstract String createFullFileName(int stInd, int ind, int entryType);

    public abstract String createName(int stInd, int entryType);

    public abstract String createTempName(int stInd, int entryType);

    public abstract String createFileName(int stInd, int entryType);

    public abstract String createTempFileName(int stInd, int entryType);

    public abstract String createFullFileName(int stInd, int entryType);

    /**
     * Keeps in the station's list the records of the window (see BasicRecordList.leaveElements).
     */
    public abstract void leaveElements(int stInd, TimeScale start, TimeScale end, int offsetInSeconds,
            int stepInSeconds, int windowInSeconds);

    /**
     * @return the record, or null if the station or the record is not there
     */
    @SuppressWarnings("unchecked")
    public <R extends TimeOrderedMetric> R getRecord(int stInd, int ind) {
        if (stInd < 0 || stInd >= recordLists.size())
            return null;
        // The cast is unchecked, so a wrong R only fails with ClassCastException where the caller
        // uses the result.
        return (R) recordLists.get(stInd).getRecord(ind);
    }

    public BasicRecordList getRecordList(int stInd) {
        return recordLists.get(stInd);
    }

    public int getSize(int stInd) {
        return recordLists.get(stInd).totalRecords();
    }

    public int getStationsQty() {
        return stations.size();
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractStation> List<S> getStations() {
        // A read-only view: stations added or deleted later show through it.
        return (List<S>) Collections.unmodifiableList(stations);
    }

    public void deleteStation(int stInd) {
        // Indexes of the later stations drop by one, so any kept stInd beyond this one must be
        // shifted too.
        stations.remove(stInd);
        recordLists.remove(stInd);
    }

    /**
     * @return the index of the first record that holds this entry type, or -1
     */
    public int getFirstIndex(int stInd, int entryType) {
        for (int i = 0; i < getSize(stInd); i++) {
            if (holds(stInd, i, entryType))
                return i;
        }
        return -1;
    }

    /**
     * @return the index of the last record that holds this entry type, or -1
     */
    public int getLastIndex(int stInd, int entryType) {
        for (int i = getSize(stInd) - 1; i >= 0; i--) {
            if (holds(stInd, i, entryType))
                return i;
        }
        return -1;
    }

    private boolean holds(int stInd, int ind, int entryType) {
        // Every record in these lists must be a ClusteredRecord, which is why createRecord has to
        // return one.
        return ((ClusteredRecord) recordLists.get(stInd).getRecord(ind)).isEntryPresent(entryType);
    }

    /**
     * Puts the entry into the record of its station and time, made if need be.
     *
     * @return false, and nothing changes, if that record already holds an entry of this type
     */
    public boolean add(PersistentEntry entry, int entryType, AbstractStation station) {
        int stInd = 0;
        // Stations are matched by unique name. A null station matches only an earlier null one.
        while (stInd < stations.size() && (stations.get(stInd) == null ? station != null
                : station == null || !stations.get(stInd).getUniqueName().equals(station.getUniqueName())))
            stInd++;
        if (stInd == stations.size()) {
            stations.add(station);
            recordLists.add(createRecordList());
        }
        BasicRecordList recordList = recordLists.get(stInd);
        // A record at exactly this time is reused; otherwise a new one is inserted in time order.
        int ind = recordList.indexOf(entry.getTimeInMinutes());
        ClusteredRecord record;
        if (ind >= 0) {
            record = (ClusteredRecord) recordList.getRecord(ind);
        } else {
            record = (ClusteredRecord) createRecord(entry.getTimeInMinutes());
            recordList.add(record);
        }
        // Only a reused record can already hold this type, so only that case returns false.
        if (record.isEntryPresent(entryType))
            return false;
        record.setEntry(entryType, entry);
        return true;
    }
}
