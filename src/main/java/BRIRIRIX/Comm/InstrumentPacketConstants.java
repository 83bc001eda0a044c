package BRIRIRIX.Comm;

/**
 * Framing constants of the instrument link.
 */
public final class InstrumentPacketConstants {

    /**
     * Holds only constants; the private constructor keeps it from being instantiated.
     */
    private InstrumentPacketConstants() {
    }

    /**
     * Synchronisation bytes that open a packet in preamble framing; with the 2-byte length, the
     * type byte and one more byte they make the packet wrapper of 7 bytes
     * (CoreConst.setPacketWrapperLength).
     */
    public static final byte[] PREAMBLE = {(byte) 0xAA, (byte) 0x55, (byte) 0xAA};
}
