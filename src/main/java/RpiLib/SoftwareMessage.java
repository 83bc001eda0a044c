package RpiLib;

/**
 * Software message (ApID 6): a message code and its two parameters.
 */
public class SoftwareMessage {
    public HkHeader hkHeader;
    /**
     * The low byte of the record's first word, so 0..255.
     */
    public int messageCode;
    public long par1, par2;
}
