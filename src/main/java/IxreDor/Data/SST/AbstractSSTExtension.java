package IxreDor.Data.SST;

import IxreDor.Data.FieldStruct;

/**
 * Optional extension of an SST: application-defined fields that an SST carries besides its
 * schedule number and start time. Stored and exchanged as its parameter set.
 */
public abstract class AbstractSSTExtension extends FieldStruct
{
    private static final long serialVersionUID = 1L;

    public AbstractSSTExtension(String mnemonic, String name)
    {
        super(mnemonic, name);
    }

    /**
     * Lets callers tell whether the extension carries any values.
     */
    public abstract boolean isEmpty();

    /**
     * getPar gives the stored form, and put loads the fields back from one.
     */
    public abstract AbstractSSTExtPar getPar();

    public abstract void put(AbstractSSTExtPar par);
}
