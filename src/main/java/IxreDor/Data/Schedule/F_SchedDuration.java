package IxreDor.Data.Schedule;

import General.Quantities.U_ms;
import General.Quantities.U_us;

import IxreDor.CoreConst;
import IxreDor.Data.LongField;

/**
 * This class is used to represent the schedule duration field in the data record.
 */
public class F_SchedDuration extends LongField
{
  private static final int SHORTEST_INTER_PULSE_PERIOD_MS=CoreConst.getShortestInterpulsePeriod_us()/1000;

  public F_SchedDuration()
  {
    super(FD_SchedDuration.desc);
  }

  /**
   * checks final value for validity
   * @return error detail, or null if the value is valid
   */
  @Override
  public String /* error detail */ check()
  {
   String errMsg = super.check();
   if (errMsg == null)
   {
     // Converts to microseconds before the remainder test; the period is whole milliseconds, so a
     // 2500 us interpulse period gives 2 ms and the divisor is 2000 us.
     long duration_us=(long)FD_SchedDuration.UNITS.qy(longValue()).get(U_us.get());
     // Duration must be an exact multiple of that divisor, so with 2000 us, 6000 passes and 7000
     // fails.
     if (duration_us%(SHORTEST_INTER_PULSE_PERIOD_MS*1000L) !=0)
      errMsg = "duration is not multiple to " +SHORTEST_INTER_PULSE_PERIOD_MS + " " + U_ms.get().getName();
   }

   return errMsg;
  }


}
