package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * SST parameter set: the plain form of an SST (Java serialization and JSON).
 */
public class SSTPar implements Serializable
{
    /**
     * Fixed at 1. Changing it makes SSTPar streams written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** Number of the schedule started; 0 marks an empty SST. */
    public int scheduleNumber = 0;

    /** Start time, in milliseconds since 1970-01-01 00:00 UT. */
    public long startTime_ms = 0;

    /** Parameters of the SST extension; null where SSTs have no extension. */
    public AbstractSSTExtPar extPar = null;

    public SSTPar()
    {
    }
}
