/*
 * Describes a single shared two-byte unsigned field for the upper bound of the range search window
 * around the strongest echo. It mirrors the bottom-bound descriptor, taking the same units and
 * distance limits from CoreConst.
 */
package BRIRIRIX.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * The "Top Range of Search Window for the strongest echo" in Program BRIRIRIX.
 *
 *
 */
public final class FD_TopOfRangeWindow extends ByteFieldDesc {
  public static final Units DISTANCE_UNITS = CoreConst.getDistanceUnits();
  public static final int MIN_DIST = CoreConst.getMinDistance();
  public static final int MAX_DIST = CoreConst.getMaxDistance();

  public static final String NAME = "Top Range of Search Window for the strongest echo";

  public static final String MNEMONIC = "TOP_RANGE";

  public static final int LENGTH = 2;

  public static final String DESCRIPTION = NAME+"\n"+
    "Search Window is used to select a subset of ranges (see NRO) around the strongest echo"+
    ", in "+DISTANCE_UNITS.getNameSq()+" units";

  /**
   * Declared after the units and limit fields because static fields initialize in order, so the
   * constructor reads their loaded values.
   */
  public final static FD_TopOfRangeWindow desc = new FD_TopOfRangeWindow();

  private FD_TopOfRangeWindow() {
    super(NAME, DISTANCE_UNITS, InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
    setMinMaxVal(MIN_DIST, MAX_DIST);
    checkInit();
  }
}
