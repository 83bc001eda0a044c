package IxreDor.Data.ScData.Group;

import IxreDor.Data.FieldStruct;
import IxreDor.Data.ScData.DataPacketHeader;

/**
 * Header of a data group of a measurement; the data bins of the group, getDataSize() bytes,
 * follow it.
 */
public abstract class DataPacketGroupHeader extends FieldStruct
{
    private static final long serialVersionUID = 1L;

    protected DataPacketGroupHeader(String mnemonic, String name)
    {
        super(mnemonic, name);
    }

    /**
     * Implementations may reject a header, as DataPacketLookHeader does.
     */
    public abstract void setDataPacketHeader(DataPacketHeader dph);

    /** @return the bytes of the data bins that follow the header */
    public abstract int getDataSize();

    /** @return the start of the group after the start of the measurement, in ms */
    public abstract long getStartOffset_ms();

    /**
     * Counterpart of getStartOffset_ms. Both use milliseconds after the start of the measurement.
     */
    public abstract void putStartOffset_ms(long offset);
}
