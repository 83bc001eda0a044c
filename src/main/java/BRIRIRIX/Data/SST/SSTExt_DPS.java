package BRIRIRIX.Data.SST;

import IxreDor.Data.SST.AbstractSSTExtPar;
import IxreDor.Data.SST.AbstractSSTExtension;

/**
 * SST extension of the BRIRIRIX instrument, which has none: it has no fields and is always empty.
 */
public class SSTExt_DPS extends AbstractSSTExtension
{
    private static final long serialVersionUID = 1L;

    public SSTExt_DPS()
    {
        super("SST_EXT", "SST Extension");
    }

    public boolean isEmpty()
    {
        return true;
    }

    /** @return null: there are no extension parameters */
    public AbstractSSTExtPar getPar()
    {
        return null;
    }

    /**
     * Does nothing: this extension holds no parameters, so anything put into it is dropped.
     */
    public void put(AbstractSSTExtPar par)
    {
    }
}
