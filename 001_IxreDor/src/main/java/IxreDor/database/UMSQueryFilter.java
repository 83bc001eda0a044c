package IxreDor.database;

import General.DBUtil;
import General.TimeScale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Which measurements a database query selects: a time span and, for each set that is not null,
 * only the stations, operation modes, programs and schedules in it.
 */
public class UMSQueryFilter {
    private final TimeScale minTime;
    private final boolean minTimeIncluded;
    private final TimeScale maxTime;
    private final boolean maxTimeIncluded;
    private Set<String> stationUniqueCodes;
    private Set<Integer> opModes;
    private Set<Integer> progNumbers;
    private Set<Integer> schedNumbers;
    private final List<Object[]> notIncludedStationTimes = new ArrayList<>();

    public UMSQueryFilter(TimeScale minTime, boolean minTimeIncluded, TimeScale maxTime, boolean maxTimeIncluded) {
        this.minTime = minTime;
        this.minTimeIncluded = minTimeIncluded;
        this.maxTime = maxTime;
        this.maxTimeIncluded = maxTimeIncluded;
    }

    public TimeScale getMinTime() {
        return minTime;
    }

    public boolean isMinTimeIncluded() {
        return minTimeIncluded;
    }

    public TimeScale getMaxTime() {
        return maxTime;
    }

    public boolean isMaxTimeIncluded() {
        return maxTimeIncluded;
    }

    public Set<String> getStationUniqueCodes() {
        return stationUniqueCodes;
    }

    public void setStationUniqueCodes(Set<String> value) {
        stationUniqueCodes = value;
    }

    public Set<Integer> getOpModes() {
        return opModes;
    }

    public void setOpModes(Set<Integer> value) {
        opModes = value;
    }

    public Set<Integer> getProgNumbers() {
        return progNumbers;
    }

    public void setProgNumbers(Set<Integer> value) {
        progNumbers = value;
    }

    public Set<Integer> getSchedNumbers() {
        return schedNumbers;
    }

    public void setSchedNumbers(Set<Integer> value) {
        schedNumbers = value;
    }

    /**
     * Leaves out the measurements of that station from start to end, both included.
     */
    public void addNotIncludedStationTimes(String stationUniqueCode, TimeScale start, TimeScale end) {
        notIncludedStationTimes.add(new Object[] {stationUniqueCode, start, end});
    }

    /**
     * Appends to a WHERE clause one condition a span left out by addNotIncludedStationTimes.
     */
    public void appendNotIncludedStationTimes(StringBuilder sb, String stationColumn, String timeColumn) {
        for (Object[] span : notIncludedStationTimes) {
            sb.append(" AND NOT (").append(stationColumn).append(' ')
                    .append(DBUtil.asInList(Collections.singleton(span[0])))
                    .append(" AND ").append(timeColumn).append(">='").append(((TimeScale) span[1]).toTimestamp())
                    .append("' AND ").append(timeColumn).append("<='").append(((TimeScale) span[2]).toTimestamp())
                    .append("')");
        }
    }
}
