package BRIRIRIX.Comm;

import BRIRIRIX.Data.HkData.BITData;

import IxreDor.Comm.Payload;

/**
 * The data packet with the result of a built-in test.
 */
public class PayloadBIT extends Payload {
    /** @return the bytes a BIT measurement takes: its BIT data */
    public static long getLengthOfMeasurement() {
        // Taken from BITData's maximum length, so it covers the longest BIT record.
        return BITData.getMaxLength();
    }
}
