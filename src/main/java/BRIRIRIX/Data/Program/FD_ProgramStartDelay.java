/*
 * Describes a single shared one-byte unsigned field for the delay before a program starts, counted
 * in the shortest interpulse period units taken from CoreConst.
 */
package BRIRIRIX.Data.Program;

import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * The program start delay.
 */
public final class FD_ProgramStartDelay extends ByteFieldDesc {
  public static final Units UNITS = CoreConst.getShortestInterpulsePeriodUnits();

  public static final String NAME = "Program Start Delay";

  public static final String MNEMONIC = "PROG_START_DELAY";

  public static final int LENGTH = 1;

  public static final String DESCRIPTION = NAME+": in support of oblique sounding mode"+
    ", in "+UNITS.getNameSq()+" units";

  public final static FD_ProgramStartDelay desc = new FD_ProgramStartDelay();

  private FD_ProgramStartDelay() {
    // Unlike the range-window descriptors, no setMinMaxVal call is made before checkInit.
    super(NAME, UNITS, InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
    checkInit();
  }
}
