package RpiLib;

import General.TimeScale;

/**
 * Settings of the data file readers: the MET epoch, 1970-01-01 00:00:00 UT.
 */
public class RPI_ControlPar {
    /**
     * All readers built with these settings share this one converter, with its epoch at 0 ms.
     */
    private final MET met = new MET(new TimeScale(0L));

    public MET getMet() {
        return met;
    }
}
