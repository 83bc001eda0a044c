package IxreDor.Data.ScData.Group;

import General.Quantities.U_Hz;
import General.Quantities.Units;

import IxreDor.Data.LongField;
import IxreDor.Data.ScData.DataPacketHeader;

/**
 * The look header of the data groups of a sounding: the fields of DataPacketLookHeader, then the
 * nominal frequency of the group (FD_GroupFrequency) and the offset from it of the frequency
 * applied (FD_FreqOffset). Its data bins are the raw data group of the operation, or as many bytes
 * as given.
 */
public class LookHeader extends DataPacketLookHeader
{
    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "LOOK_HEADER";
    public static final String NAME = "Look Header";

    /** bytes of the data bins, or -1 for the raw data group of the operation */
    private final int dataSize;

    public LookHeader(DataPacketHeader dph, int dataSize)
    {
        super(MNEMONIC, NAME, dph);
        this.dataSize = dataSize;
        add(new LongField(FD_GroupFrequency.desc));
        add(new LongField(FD_FreqOffset.desc));
        // Must run after both frequency fields are added so their offsets follow the parent's
        // fields.
        calcOffset();
    }

    /** The restricted-frequency flag is always there. */
    @Override
    public boolean isListenOnlyOperation()
    {
        return false;
    }

    @Override
    public int getDataSize()
    {
        // Any negative dataSize defers to the parent's size, while 0 gives empty bins.
        return dataSize < 0 ? super.getDataSize() : dataSize;
    }

    @Override
    public long getSuggestedFrequency_Hz()
    {
        // Rounded to whole Hz.
        return Math.round(FD_GroupFrequency.UNITS.qy(longValue(FD_GroupFrequency.MNEMONIC)).get(U_Hz.get()));
    }

    /** Puts the frequency rounded to the units of FD_GroupFrequency. */
    @Override
    public void putSuggestedFrequency_Hz(long value)
    {
        // Anything finer than the field's units is lost when rounding.
        put(FD_GroupFrequency.MNEMONIC, Math.round(U_Hz.get().qy(value).get(FD_GroupFrequency.UNITS)));
    }

    public void putFreqOffset(Units units, double value)
    {
        put(FD_FreqOffset.MNEMONIC, Math.round(units.qy(value).get(FD_FreqOffset.UNITS)));
    }

    /** @return the frequency applied: the suggested one and its offset */
    public double getAppliedFreq(Units units)
    {
        // May hold a fractional Hz value; the sum below is not rounded.
        double offset_Hz = FD_FreqOffset.UNITS.qy(longValue(FD_FreqOffset.MNEMONIC)).get(U_Hz.get());
        return U_Hz.get().qy(getSuggestedFrequency_Hz() + offset_Hz).get(units);
    }
}
