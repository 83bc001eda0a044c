package RpiLib;

/**
 * Housekeeping record (ApID 2): sensor readings and status bytes.
 */
public class HK {
    public HkHeader hkHeader;
    public long lastSst;
    /**
     * Index 24 comes from the orbit-phase word; indexes 0..23 come from the analog register words.
     */
    public short[] analogSensor = new short[25];
    public byte checksumFailure, programStatus, commsStatus, digitalSensors, digitalNogo,
                peakPowerLimit, averagePowerLimit;
    /** One bit per analog sensor out of limits, b[0] the high byte. */
    public int analogNogo;

    /**
     * Joins four bytes high byte first; for example, bytes 1, 2, 3, 4 give 0x01020304.
     */
    public int getAnalogNogo(byte[] b) {
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }
}
