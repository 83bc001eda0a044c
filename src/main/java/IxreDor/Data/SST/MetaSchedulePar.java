package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * META schedule parameter set: the plain form of a META schedule.
 */
public class MetaSchedulePar implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty by default, so MetaSchedule.put can loop without a null check.
     */
    public MetaScheduleEntryPar[] entries = new MetaScheduleEntryPar[0];

    public MetaSchedulePar()
    {
    }
}
