package BRIRIRIX.Comm;

import BRIRIRIX.Data.HkData.TrkCalDataV1;

import IxreDor.Comm.Payload;

/**
 * Command with the tracker calibration: its version (1 byte, 1), then the calibration data.
 */
public class PayloadTrkCal extends Payload {

    public static final int PAYLOAD_TYPE = 0x24;

    public PayloadTrkCal(TrkCalDataV1 trkCalData) {
        type = PAYLOAD_TYPE;
        byte[] bytes = trkCalData.toBytes();
        // The version byte comes first, so the data starts at offset 1 and the length counts it.
        data[0] = (byte) TrkCalDataV1.VERSION;
        System.arraycopy(bytes, 0, data, 1, bytes.length);
        length = 1 + bytes.length;
    }
}
