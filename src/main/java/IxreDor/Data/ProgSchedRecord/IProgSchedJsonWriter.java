package IxreDor.Data.ProgSchedRecord;

import IxreDor.Data.ProgSched;

/**
 * Writes a progsched to a file in the versioned JSON form.
 */
public interface IProgSchedJsonWriter {

    /**
     * Failures of any kind come out as Exception.
     */
    void saveProgschedToFile(ProgSched progsched, String filename) throws Exception;
}
