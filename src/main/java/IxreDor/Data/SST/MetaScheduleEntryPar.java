/*
 * Carries the values of a META schedule entry as plain public fields, with MIN_VALUE marking a
 * field not yet set; isFilled reports whether every required field has been set.
 */
package IxreDor.Data.SST;

import IxreDor.CoreConst;

import java.io.Serializable;

/**
 * META schedule Entry parameter set.
 *
 */
public class MetaScheduleEntryPar implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    private final static boolean SST_EXTENSION_EXISTS =
            CoreConst.getSSTExtensionExists();

    public int schedNumber = Integer.MIN_VALUE;     // Schedule Number
    public int sstExtNumber = Integer.MIN_VALUE;  // SST Extension Number

    // Length of schedule (duration of its execution in milliseconds!)
    public long length_ms = Long.MIN_VALUE;

    public MetaScheduleEntryPar()
    {
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The extension number is required only when SST extensions are configured; otherwise a
     * still-unset value passes.
     */
    public boolean isFilled()
    {
        if ((schedNumber != Integer.MIN_VALUE)
                && (length_ms != Long.MIN_VALUE)
                && (!SST_EXTENSION_EXISTS || sstExtNumber != Integer.MIN_VALUE))
            return true;
        else
            return false;
    }
}
