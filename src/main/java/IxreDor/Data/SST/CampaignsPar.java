/*
 * Holds the campaigns as plain public fields so they can be serialized. Campaign compares by
 * schedule number, start time and end time, and its field-by-field clone is what Campaigns uses to
 * copy arrays in and out.
 */
package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * Campaigns parameter set: the plain form of the campaigns.
 */
public class CampaignsPar implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Campaign[] campaigns = new Campaign[0];

    public CampaignsPar()
    {
    }

    /**
     * A campaign: the schedule runs from the start to the end time, in milliseconds since
     * 1970-01-01 00:00 UT.
     */
    public static class Campaign implements Cloneable, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int scheduleNumber;
        public long startTime_ms;
        public long endTime_ms;

        public Campaign clone()
        {
            try
            {
                // Object.clone copies the three primitive fields, so the copy shares no state with
                // the original; the catch cannot be reached because the class implements
                // Cloneable.
                return (Campaign) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new RuntimeException(e);
            }
        }

        public boolean equals(Object obj)
        {
            if (!(obj instanceof Campaign))
                return false;
            Campaign campaign = (Campaign) obj;
            return scheduleNumber == campaign.scheduleNumber && startTime_ms == campaign.startTime_ms
                    && endTime_ms == campaign.endTime_ms;
        }

        public int hashCode()
        {
            return (scheduleNumber * 31 + Long.hashCode(startTime_ms)) * 31 + Long.hashCode(endTime_ms);
        }
    }
}
