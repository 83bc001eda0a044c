package RpiLib;

/**
 * Memory segment report (ApID 4): length bytes of memory read from address.
 */
public class SegmentReport {
    public HkHeader hkHeader;
    public byte[] data;
    /**
     * The count word times 4, so always a multiple of 4.
     */
    public int length;
    public long address;
}
