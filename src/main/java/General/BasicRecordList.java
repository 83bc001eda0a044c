package General;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The records of one station, in time order.
 */
public class BasicRecordList {

    private final List<TimeOrderedMetric> records = new ArrayList<>();

    public int totalRecords() {
        return records.size();
    }

    /**
     * @return the record with index ind, or null if there is none
     */
    public TimeOrderedMetric getRecord(int ind) {
        return (ind >= 0 && ind < records.size()) ? records.get(ind) : null;
    }

    /**
     * @return the index of the record at this time, or -(insertion point) - 1 if there is none
     */
    public int indexOf(double timeInMinutes) {
        int low = 0;
        int high = records.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int cmp = Double.compare(records.get(mid).getTimeInMinutes(), timeInMinutes);
            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid;
        }
        // Subtracting one keeps a miss at insertion point 0 negative.
        return -(low + 1);
    }

    /**
     * Inserts the record at its place in time.
     *
     * @return its index
     */
    public int add(TimeOrderedMetric record) {
        int ind = indexOf(record.getTimeInMinutes());
        // A record at an existing time goes in before the one already there, so this list allows
        // equal times. ClusteredDataList.add looks the time up first to avoid them.
        if (ind < 0)
            ind = -ind - 1;
        records.add(ind, record);
        return ind;
    }

    /**
     * Closes every record; the records stay in the list.
     */
    public void close() {
        for (TimeOrderedMetric record : records) {
            try {
                record.close();
            } catch (IOException e) {
                // A record that fails to close does not stop the others from being closed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the records from start to end, both included. With stepInSeconds > 0 a record is kept only
     * if it lies, counted from start + offsetInSeconds, in the first windowInSeconds of a step.
     */
    public void leaveElements(TimeScale start, TimeScale end, int offsetInSeconds, int stepInSeconds,
            int windowInSeconds) {
        long startMs = start.getTimeInMillis();
        long endMs = end.getTimeInMillis();
        records.removeIf(record -> {
            // Minutes to milliseconds, rounded: 1.5 min gives 90000 ms.
            long t = Math.round(record.getTimeInMinutes() * 60000.0);
            if (t < startMs || t > endMs)
                return true;
            if (stepInSeconds <= 0)
                return false;
            long sinceOffset = t - startMs - offsetInSeconds * 1000L;
            // Example: offset 10, step 60, window 5 keeps records 10–15 s, 70–75 s, … after start.
            // Records before start + offset are dropped. A window of at least step keeps all
            // records.
            return sinceOffset < 0 || sinceOffset % (stepInSeconds * 1000L) >= windowInSeconds * 1000L;
        });
    }
}
