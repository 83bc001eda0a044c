package IxreDor.Data.ProgSchedRecord;

import IxreDor.Data.ProgSched;

/**
 * Reads a progsched from a file in the versioned JSON form.
 */
public interface IProgSchedJsonReader {

    /**
     * readonly marks the ProgSched that is returned.
     */
    ProgSched read(String filename, boolean readonly) throws Exception;
}
