package BRIRIRIX.Data.SST;

import General.Quantities.U_ms;
import General.TimeScale;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.LongField;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.constants.InternalType;

/**
 * SST of the BRIRIRIX instrument: schedule number, then the start time in milliseconds UT.
 * There is no SST extension.
 */
public class SST_DPS extends AbstractSST
{
    private static final long serialVersionUID = 1L;

    /** Empty SST: schedule number 0. */
    public SST_DPS()
    {
        super();
    }

    public void setFields()
    {
        // The order of the add calls sets the byte layout: the schedule number comes first, then
        // the start time.
        add(new F_ScheduleNumber());
        add(new LongField(FD_StartTime.desc));
    }

    public long getStartTime_ms()
    {
        return longValue(FD_StartTime.MNEMONIC);
    }

    public TimeScale getStartTime()
    {
        return new TimeScale(getStartTime_ms());
    }

    public void putStartTime_ms(long startTime_ms)
    {
        put(FD_StartTime.MNEMONIC, startTime_ms);
    }

    /** Start time of an SST, in milliseconds since 1970-01-01 00:00 UT. */
    private static final class FD_StartTime extends ByteFieldDesc
    {
        private static final long serialVersionUID = 1L;

        static final String MNEMONIC = "SST_START";
        static final FD_StartTime desc = new FD_StartTime();

        private FD_StartTime()
        {
            // Six unsigned bytes hold up to 2^48 - 1 ms, about 8900 years after 1970, so the field
            // cannot go negative.
            super("SST Start Time", U_ms.get(), InternalType.I_TYPE_UINT, 6, MNEMONIC,
                    "Start time of the schedule, in milliseconds since 1970-01-01 00:00 UT");
            checkInit();
        }
    }
}
