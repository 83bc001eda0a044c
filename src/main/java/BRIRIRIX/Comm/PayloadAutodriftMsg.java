package BRIRIRIX.Comm;

import BRIRIRIX.Data.AutodriftMessage;

import IxreDor.Comm.Payload;

/**
 * Command with the autodrift message: the number of sounding frequencies chosen for the next
 * drift measurements (1 byte), then each in kHz (2 bytes, big-endian).
 */
public class PayloadAutodriftMsg extends Payload {

    public static final int PAYLOAD_TYPE = 0x23;

    public PayloadAutodriftMsg(AutodriftMessage message) {
        type = PAYLOAD_TYPE;
        // Same layout as the switching frequencies command; only the payload type differs.
        PayloadAmpSwFreqs.putFrequencies(this, message.getFreqs_kHz());
    }
}
