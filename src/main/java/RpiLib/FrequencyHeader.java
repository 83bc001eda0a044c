package RpiLib;

import UDF.DataRecord;

import java.io.IOException;

/**
 * Header of one frequency step in a science record.
 */
public class FrequencyHeader implements Cloneable {
    /**
     * All three fields are read as unsigned 16-bit values, so each is 0..65535.
     */
    public int freqIndex, firstRangeBin;
    /** Seconds after the preface MET. */
    public int metOffset;

    /**
     * Reads the header that follows a sensor set's sensor bytes: the unsigned shorts freqIndex,
     * firstRangeBin and metOffset, in the file's byte order. The layout is the same for every
     * software version.
     */
    public void readFromUDF(DataRecord DR, int softwareVersion) throws IOException {
        freqIndex = DR.readShortE() & 0xffff;
        firstRangeBin = DR.readShortE() & 0xffff;
        metOffset = DR.readShortE() & 0xffff;
    }

    @Override
    public FrequencyHeader clone() {
        try {
            // A shallow copy is enough because every field is a primitive. readProgram stores
            // clones because it reuses one header object for every sensor set.
            return (FrequencyHeader) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
