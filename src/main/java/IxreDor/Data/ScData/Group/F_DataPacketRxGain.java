package IxreDor.Data.ScData.Group;

import IxreDor.Data.LongField;

/** Receiver gain code of a look */
public class F_DataPacketRxGain extends LongField
{
    /**
     * Shares the single FD_DataPacketRxGain.desc instance; no description is created.
     */
    public F_DataPacketRxGain()
    {
        super(FD_DataPacketRxGain.desc);
    }
}
