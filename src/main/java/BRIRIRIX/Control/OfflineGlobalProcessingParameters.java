package BRIRIRIX.Control;

import IxreDor.Control.GenGlobalProcessingParameters;

/**
 * Global processing parameters applied to data read from files. They are kept in the ini file
 * under keys of their own, beside those applied to the data of the instrument.
 */
public class OfflineGlobalProcessingParameters extends GenGlobalProcessingParameters {

  /**
   * Given to the base class so these ini keys stay apart from those applied to the instrument's
   * data.
   */
  private static final String PREFIX = "OffLine_";

  public OfflineGlobalProcessingParameters() {
    super(PREFIX);
  }
}
