package BRIRIRIX.Data;

/**
 * The sounding frequencies chosen for the next drift measurements, to be sent to the instrument.
 */
public class AutodriftMessage {

    private final int[] freqs_kHz;

    public AutodriftMessage(int[] freqs_kHz) {
        // Keeps the array given, not a copy, so later changes by the caller show through.
        this.freqs_kHz = freqs_kHz;
    }

    public int[] getFreqs_kHz() {
        return freqs_kHz;
    }
}
