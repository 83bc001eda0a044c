package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * Parameter set of an SST extension, the plain form in which an extension is stored; each
 * application with SST extensions defines its fields.
 */
public abstract class AbstractSSTExtPar implements Serializable
{
    /**
     * The fields live in subclasses; this class only makes them serializable.
     */
    private static final long serialVersionUID = 1L;
}
