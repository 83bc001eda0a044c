package RpiLib;

/**
 * What every housekeeping record carries: its ApID, the two METs and the orbit phase.
 */
public class HkHeader {
    public int ApID;
    public byte softwareVersion;
    /**
     * Taken from the upper 16 bits of a record word, so 0..65535.
     */
    public int orbitPhase;
    public long cidpMet, rpiMet;
}
