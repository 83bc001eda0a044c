package IxreDor.Data.ScData.Group;

import IxreDor.Data.LongField;

/** Start offset of a look, in ms */
public class F_LookStartOffset extends LongField
{
    /**
     * Shares the single FD_LookStartOffset.desc instance; no description is created.
     */
    public F_LookStartOffset()
    {
        super(FD_LookStartOffset.desc);
    }
}
