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
public final class FD_SchedDuration extends ByteFieldDesc
{
  public static final Units   UNITS = U_ms.get();
  public static final String  NAME = "Schedule Duration";
  public static final String  MNEMONIC = "DUR";
  public static final int     LENGTH = 4;
  /**
   * Built while the class initializes, so UNITS must be declared above it.
   */
  public static final String  DESCRIPTION = "Schedule Duration, in "+UNITS.getNameSq()+" units";

  /**
   * Must come after UNITS and DESCRIPTION, which are not compile-time constants, or the
   * constructor passes null.
   */
  public static final FD_SchedDuration desc=new FD_SchedDuration();
  private FD_SchedDuration()
  {
    // No min/max is set, so the whole four-byte unsigned range is accepted.
    super(NAME, UNITS,
          InternalType.I_TYPE_UINT,
          LENGTH,MNEMONIC,DESCRIPTION);
    checkInit();
  }

}
