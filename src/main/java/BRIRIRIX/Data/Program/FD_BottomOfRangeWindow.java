/*
 * Describes a single shared two-byte unsigned field for the lower bound of the range search window
 * around the strongest echo. Its units and allowed distance bounds are read from CoreConst when
 * the class loads.
 */
package BRIRIRIX.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * The "Bottom Range of Search Window for the strongest echo" in Program BRIRIRIX.
 *
 *
 */
public final class FD_BottomOfRangeWindow extends ByteFieldDesc {
  public static final Units distanceUnits = CoreConst.getDistanceUnits();
  public static final int MIN_DIST = CoreConst.getMinDistance();
  public static final int MAX_DIST = CoreConst.getMaxDistance();

  public static final String NAME = "Bottom Range of Search Window for the strongest echo";

  public static final String MNEMONIC = "BOT_RANGE";

  public static final int LENGTH = 2;

  public static final String DESCRIPTION = NAME+"\n"+
    "Search Window is used to select a subset of ranges (see NRO) around the strongest echo"+
    ", in "+distanceUnits.getNameSq()+" units";


  /**
   * Created after the unit and bound fields so the constructor sees their loaded values rather
   * than null or zero defaults.
   */
  public final static FD_BottomOfRangeWindow desc = new FD_BottomOfRangeWindow();

  private FD_BottomOfRangeWindow() {
    super(NAME, distanceUnits, InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
    setMinMaxVal(MIN_DIST, MAX_DIST);
    checkInit();
  }
}
