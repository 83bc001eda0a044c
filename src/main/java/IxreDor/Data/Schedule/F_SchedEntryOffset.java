package IxreDor.Data.Schedule;

import IxreDor.CoreConst;
import IxreDor.Data.LongField;

/**
 * This class is used to represent the schedule entry offset field in the data record.
 */
public class F_SchedEntryOffset extends LongField
{
  private static final int TICK_LENGTH_MS=CoreConst.getCeilOfTickLength_ms();

  public F_SchedEntryOffset()
  {
    super(FD_SchedEntryOffset.desc);
  }

  @Override
  public String /* error detail */ check()
  {
    String errMsg = null;
    // The value -1 is exempt from the tick check; any other offset must be a whole multiple of the
    // rounded-up tick length.
    int offset = (int)longValue();
    if (offset!=-1 && ( offset%TICK_LENGTH_MS) >0 )
        errMsg = "Offset of schedule entry is not multiple to " +TICK_LENGTH_MS + " ms";
    return errMsg;
  }

}
