package RpiLib;

/**
 * Command echo (ApID 8): the stem of a received command and its two parameters.
 */
public class CommandEcho {
    /**
     * Set from the echo record's first word by readCommandEcho.
     */
    public HkHeader hkHeader;
    /**
     * The low byte of the record's first word, so 0..255.
     */
    public int commandStem;
    public long par1, par2;
}
