package IxreDor.Data.SST;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The campaigns of a progsched: time intervals in which given schedules run. Stored as its
 * parameter set, which readResolve gives.
 */
public class Campaigns implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * This starts empty rather than null, so a new instance has no campaigns.
     */
    private CampaignsPar.Campaign[] campaigns = new CampaignsPar.Campaign[0];

    public Campaigns()
    {
    }

    public static Campaigns createEmptyCampaigns()
    {
        return new Campaigns();
    }

    public void put(CampaignsPar par)
    {
        // The elements are cloned, so later changes to par do not reach these campaigns.
        campaigns = copy(par.campaigns);
    }

    /** @return a copy without the campaigns that have ended at time_ms */
    public Campaigns withoutEnded(long time_ms)
    {
        Campaigns running = new Campaigns();
        // A campaign ending exactly at time_ms counts as ended and is dropped.
        running.campaigns = copy(Arrays.stream(campaigns).filter(c -> c.endTime_ms > time_ms).toArray(CampaignsPar.Campaign[]::new));
        return running;
    }

    private static CampaignsPar.Campaign[] copy(CampaignsPar.Campaign[] from)
    {
        CampaignsPar.Campaign[] to = new CampaignsPar.Campaign[from.length];
        for (int i = 0; i < to.length; i++)
            to[i] = from[i].clone();
        return to;
    }

    /** Written as its parameter set. */
    protected Object writeReplace() throws ObjectStreamException
    {
        // The serialized form is a CampaignsPar, so reading the stream gives a CampaignsPar, not a
        // Campaigns.
        return readResolve();
    }

    /**
     * @return the parameter set of the campaigns (a CampaignsPar)
     */
    public Object readResolve()
    {
        CampaignsPar par = new CampaignsPar();
        // It gets cloned elements, so the returned set does not share them with this object.
        par.campaigns = copy(campaigns);
        return par;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Campaigns && Arrays.equals(campaigns, ((Campaigns) obj).campaigns);
    }

    public int hashCode()
    {
        return Arrays.hashCode(campaigns);
    }
}
