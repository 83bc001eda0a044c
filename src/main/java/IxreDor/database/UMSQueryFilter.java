package IxreDor.database;

import General.TimeScale;

import java.util.Set;

/**
 * Which measurements a database query selects: a time span and, for each set that is not null,
 * only the stations, operation modes, programs and schedules in it.
 */
public class UMSQueryFilter {
    /**
     * The span is fixed at construction; the sets can be replaced later.
     */
    private final TimeScale minTime;
    private final boolean minTimeIncluded;
    private final TimeScale maxTime;
    private final boolean maxTimeIncluded;
    /**
     * The sets are stored as given, so later changes the caller makes to a set show up in the
     * filter.
     */
    private Set<String> stationUniqueCodes;
    private Set<Integer> opModes;
    private Set<Integer> progNumbers;
    private Set<Integer> schedNumbers;

    /**
     * Each end of the span is included or left out independently.
     */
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
     * Appends to a WHERE clause the conditions of the station spans left out; this filter leaves
     * none out, so it appends nothing.
     */
    public void appendNotIncludedStationTimes(StringBuilder sb, String stationColumn, String timeColumn) {
    }
}
