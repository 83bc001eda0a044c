/*
 * Binds a LongField to the one-byte unsigned saturation descriptor.
 */
package IxreDor.Data.ScData.Group;

import IxreDor.Data.LongField;

/** Saturation of a look */
public class F_DataPacketSaturation extends LongField
{
    public F_DataPacketSaturation()
    {
        super(FD_DataPacketSaturation.desc);
    }
}
