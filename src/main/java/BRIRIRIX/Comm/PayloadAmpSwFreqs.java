package BRIRIRIX.Comm;

import IxreDor.Comm.Payload;

/**
 * Command with the amplifier switching frequencies: their number (1 byte), then each in kHz
 * (2 bytes, big-endian).
 */
public class PayloadAmpSwFreqs extends Payload {

    public static final int PAYLOAD_TYPE = 0x22;

    public PayloadAmpSwFreqs(int[] freqs_kHz) {
        type = PAYLOAD_TYPE;
        putFrequencies(this, freqs_kHz);
    }

    /** Puts the number of frequencies, then each in 2 bytes. */
    static void putFrequencies(Payload payload, int[] freqs_kHz) {
        // The count takes one byte, so a payload holds at most 255 frequencies.
        payload.data[0] = (byte) freqs_kHz.length;
        for (int i = 0; i < freqs_kHz.length; i++) {
            // High byte first: 5000 kHz, 0x1388, is put as 0x13 then 0x88.
            payload.data[1 + 2 * i] = (byte) (freqs_kHz[i] >> 8);
            payload.data[2 + 2 * i] = (byte) freqs_kHz[i];
        }
        payload.length = 1 + 2 * freqs_kHz.length;
    }
}
