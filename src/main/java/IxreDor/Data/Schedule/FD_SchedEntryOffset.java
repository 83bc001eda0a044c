package IxreDor.Data.Schedule;

import General.Quantities.U_ms;
import General.Quantities.Units;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * This is concrete class used for description of parameters in
 * schedule data structure.
 * It is just constant containing values describing parameter.
 *
 * This singletone and is accessible statically from anywhere.
 */
public final class FD_SchedEntryOffset extends ByteFieldDesc
{
  public static final Units   UNITS = U_ms.get();
  public static final String  NAME = "Schedule Entry Offset";
  public static final String  MNEMONIC = "OFFSET";
  public static final int     LENGTH = 4;
  /**
   * Built while the class initializes, so UNITS must be declared above it.
   */
  public static final String  DESCRIPTION = "Offset of schedule entry from the schedule start, in "
                                            +UNITS.getNameSq()+" units; -1 = not set";

  /**
   * Must come after UNITS and DESCRIPTION, which are not compile-time constants, or the
   * constructor passes null.
   */
  public static final FD_SchedEntryOffset desc=new FD_SchedEntryOffset();
  private FD_SchedEntryOffset()
  {
    // A signed type, so the -1 that marks "not set" can be stored.
    super(NAME, UNITS,
          InternalType.I_TYPE_INT,
          LENGTH,MNEMONIC,DESCRIPTION);
    // -1 (not set) is the only legal negative value, as F_SchedEntryOffset.check has it.
    setMinMaxVal(-1,Integer.MAX_VALUE);
    checkInit();
  }

}
