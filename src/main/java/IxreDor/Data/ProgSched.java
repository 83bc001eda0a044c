package IxreDor.Data;

import General.TimeScale;

import IxreDor.Control.SSTBuildOptions;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.SchedulingRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A progsched: what the instrument runs (programs, schedules, META schedules, SSTs, scheduling
 * rules, campaigns) and the options the SSTs were built with.
 */
public class ProgSched {

    private final boolean readonly;
    private final AllPrograms programs;
    private final AllSchedules schedules;
    private final AllMetaSchedules metaSchedules;
    private final AllSSTs ssts;
    private final SchedulingRules schedulingRules;
    private final Campaigns campaigns;
    private final SSTBuildOptions sstBuildOptions;

    public ProgSched(boolean readonly, AllPrograms programs, AllSchedules schedules,
            AllMetaSchedules metaSchedules, AllSSTs ssts, SchedulingRules schedulingRules,
            Campaigns campaigns, SSTBuildOptions sstBuildOptions) {
        // Only stored here; nothing in this class checks it.
        this.readonly = readonly;
        this.programs = programs;
        this.schedules = schedules;
        this.metaSchedules = metaSchedules;
        this.ssts = ssts;
        this.schedulingRules = schedulingRules;
        this.campaigns = campaigns;
        this.sstBuildOptions = sstBuildOptions;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public AllPrograms getPrograms() {
        return programs;
    }

    public AllSchedules getSchedules() {
        return schedules;
    }

    public AllMetaSchedules getMetaSchedules() {
        return metaSchedules;
    }

    public AllSSTs getSSTs() {
        return ssts;
    }

    public SchedulingRules getSchedulingRules() {
        return schedulingRules;
    }

    public Campaigns getCampaigns() {
        return campaigns;
    }

    public SSTBuildOptions getSSTBuildOptions() {
        return sstBuildOptions;
    }

    /**
     * @return the SSTs acting from one time to another, sorted by start time: the one running at
     *         the first time (the last to start at or before it), then those starting before the
     *         second time
     */
    public AllSSTs getActualSSTs(TimeScale from, TimeScale to) {
        List<AbstractSST> sorted = new ArrayList<AbstractSST>();
        for (int i = 0; i < ssts.getNumOfSSTs(); i++) {
            sorted.add(ssts.getSST(i));
        }
        // List.sort is stable, so SSTs with equal start times keep their getSST order.
        sorted.sort(Comparator.comparingLong(AbstractSST::getStartTime_ms));

        long from_ms = from.getTimeInMilliSeconds();
        long to_ms = to.getTimeInMilliSeconds();
        int first = 0;
        // first ends on the last SST starting at or before from. If none does, it stays 0, so the
        // earliest SST is still included.
        for (int i = 0; i < sorted.size() && sorted.get(i).getStartTime_ms() <= from_ms; i++) {
            first = i;
        }
        AllSSTs actual = new AllSSTs();
        // Example: starts 0, 100, 200 with from 150 and to 200 give only the SST at 100, because
        // 200 is not below 200. No SSTs give an empty result.
        for (int i = first; i < sorted.size() && sorted.get(i).getStartTime_ms() < to_ms; i++) {
            actual.setSST(sorted.get(i), actual.getNumOfSSTs());
        }
        return actual;
    }
}
