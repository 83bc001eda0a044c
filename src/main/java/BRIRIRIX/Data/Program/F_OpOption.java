package BRIRIRIX.Data.Program;

import IxreDor.Data.LongField;

/**
 * The option of the operation with the given code.
 */
public class F_OpOption extends LongField {
  public F_OpOption(int opCode) {
    // The descriptor depends on the operation code, so each operation gets its own option field.
    super(FD_OpOption.getDesc(opCode));
  }
}
