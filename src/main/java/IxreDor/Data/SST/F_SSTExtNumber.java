package IxreDor.Data.SST;

import IxreDor.Data.LongField;

/**
 * Data field for the number of the SST extension slot referenced by an entry.
 *
 */
public class F_SSTExtNumber extends LongField
{
    public F_SSTExtNumber()
    {
        // Every instance shares the one descriptor FD_SSTExtNumber.desc.
        super(FD_SSTExtNumber.desc);
    }
}
