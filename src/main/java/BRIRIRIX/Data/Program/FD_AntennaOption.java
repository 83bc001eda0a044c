/*
 * Describes a single shared unsigned field that holds an antenna bitmask. Bit i enables antenna
 * i+1 and zero means none is enabled. The value range and the byte length both follow from the
 * antenna count configured in CoreConst.
 */
package BRIRIRIX.Data.Program;

import General.Quantities.U_number;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * The Antenna Option.
 * Low value = calibration of system.
 * Lowest non-zero bit = antenna 1. Highest bit = antenna MAX_NUMBER_OF_ANTENNAS
 */
public final class FD_AntennaOption extends ByteFieldDesc {
  public static final int MAX_NUMBER_OF_ANTENNAS = CoreConst.getMaxNumberOfAntennas();
  private static final int MIN_VAL = 0;
  /**
   * All antenna bits set; for example, 4 antennas give 15.
   */
  private static final int MAX_VAL = (1<<MAX_NUMBER_OF_ANTENNAS)-1;

  public static final String NAME = "Antenna Option";

  public static final String MNEMONIC = "A";

  /**
   * Bytes rounded up so each antenna gets one bit: 4 antennas give 1 byte, 9 give 2.
   */
  public static final int LENGTH = (MAX_NUMBER_OF_ANTENNAS+8-1)/8;

  private static String ds = "Enabled antennas:\n  0 = none enabled";
  static {
    // Each line lists one antenna's bit weight, e.g. "+4 = antenna 3".
    for (int i=0; i<MAX_NUMBER_OF_ANTENNAS; i++) ds = ds+"\n +"+(1<<i)+" = antenna "+(i+1);
    ds = ds+"\n"+MAX_VAL+" = all enabled";
  }
  public static final String DESCRIPTION = ds;

  public final static int ALL_CALIBRATE = 0;
  public final static int ALL_DISABLED = 0;
  public final static int ALL_ENABLED = MAX_VAL;

  /**
   * Declared last because static fields initialize in textual order, and the constructor reads
   * LENGTH and DESCRIPTION, which are not compile-time constants.
   */
  public final static FD_AntennaOption desc = new FD_AntennaOption();

  private FD_AntennaOption() {
    super(NAME, U_number.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC, DESCRIPTION);
    setMinMaxVal(MIN_VAL, MAX_VAL);
    checkInit();
  }
}
