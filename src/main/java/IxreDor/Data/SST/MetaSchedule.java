/*
 * Converts a META schedule between its parameter set and an ordered list of entries, building one
 * MetaScheduleEntry per MetaScheduleEntryPar, and compares by that ordered list.
 */
package IxreDor.Data.SST;

import java.util.ArrayList;

/**
 * A META schedule: schedules run one after the other, each for the length of its entry.
 */
public class MetaSchedule
{
    private ArrayList<MetaScheduleEntry> entries = new ArrayList<MetaScheduleEntry>();

    public MetaSchedule()
    {
    }

    public void put(MetaSchedulePar par)
    {
        ArrayList<MetaScheduleEntry> list = new ArrayList<MetaScheduleEntry>();
        for (MetaScheduleEntryPar entryPar : par.entries)
        {
            MetaScheduleEntry entry = new MetaScheduleEntry();
            entry.put(entryPar);
            list.add(entry);
        }
        // The list replaces the old one only after every entry has been put, so an exception from
        // an entry leaves the previous entries in place.
        entries = list;
    }

    public MetaSchedulePar getPar()
    {
        MetaSchedulePar par = new MetaSchedulePar();
        par.entries = new MetaScheduleEntryPar[entries.size()];
        for (int i = 0; i < par.entries.length; i++)
            par.entries[i] = entries.get(i).getPar();
        return par;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof MetaSchedule && entries.equals(((MetaSchedule) obj).entries);
    }

    public int hashCode()
    {
        return entries.hashCode();
    }
}
