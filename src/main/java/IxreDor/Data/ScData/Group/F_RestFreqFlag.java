package IxreDor.Data.ScData.Group;

import IxreDor.Data.LongField;

/** Restricted frequency flag of a look: 1 if restricted, 0 if not */
public class F_RestFreqFlag extends LongField
{
    /**
     * Shares the single FD_RestFreqFlag.desc instance; no description is created.
     */
    public F_RestFreqFlag()
    {
        super(FD_RestFreqFlag.desc);
    }
}
