package IxreDor.Data.Schedule;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * This is concrete class used for description of parameters in
 * schedule data structure.
 * It is just constant containing values describing parameter.
 *
 * This singletone and is accessible statically from anywhere.
 */
public final class FD_SchedTotEntries extends ByteFieldDesc
{
  public static final String  NAME = "Total Entries";
  public static final String  MNEMONIC = "TE";
  public static final int     LENGTH = 1;
  public static final String  DESCRIPTION = "Schedule Total Entries";

  /**
   * Upper bound on the total entry count, read once when the class loads; the one-byte field is
   * limited to it by the min/max range set in the constructor.
   */
  public static final int MAX_ENTRIES= CoreConst.getMaxEntriesInSchedule();

  public static final FD_SchedTotEntries desc=new FD_SchedTotEntries();
  private FD_SchedTotEntries()
  {
    super(NAME, U_number.get(),
          InternalType.I_TYPE_UINT,
          LENGTH,MNEMONIC,DESCRIPTION);
    // Accepted values run from zero, an empty schedule, up to MAX_ENTRIES inclusive.
    setMinMaxVal(0.0,MAX_ENTRIES);
    checkInit();
  }

}
