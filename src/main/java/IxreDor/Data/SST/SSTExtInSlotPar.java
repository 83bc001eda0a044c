package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * Parameters of the SST extension kept in one slot of an SST extension set.
 */
public class SSTExtInSlotPar implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Zero-based slot position. SSTExtSet.readObject puts the extension back at this index.
     */
    public int slotIndex;
    public AbstractSSTExtPar sstExtPar;

    public SSTExtInSlotPar(int slotIndex, AbstractSSTExtPar sstExtPar)
    {
        this.slotIndex = slotIndex;
        this.sstExtPar = sstExtPar;
    }
}
