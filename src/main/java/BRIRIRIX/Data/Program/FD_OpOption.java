package BRIRIRIX.Data.Program;

import General.Quantities.U_code;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.constants.InternalType;

/**
 * The option of an operation. There is one descriptor per operation code; its mnemonic is
 * "OP_OPTION_" followed by the operation mnemonic, e.g. "OP_OPTION_BIT" for the built-in test.
 */
public final class FD_OpOption extends ByteFieldDesc {
  /**
   * OP_MNEMS and OP_NAMES need at least NUMBER_OF_OPERATIONS entries, or the static block below
   * throws.
   */
  public static final int NUMBER_OF_OPERATIONS = CoreConst.getNumberOfOperations();
  public static final String[] OP_MNEMS = CoreConst.getOperationMnems();
  public static final String[] OP_NAMES = CoreConst.getOperationNames();

  public static final String NAME = "Operation Option";

  public static final String MNEMONIC_PREFIX = "OP_OPTION_";

  public static final int LENGTH = 1;

  /**
   * Indexed by operation code; created last so every constant the constructor reads is already set.
   */
  private static final FD_OpOption[] descs = new FD_OpOption[NUMBER_OF_OPERATIONS];
  static {
    for (int op=0; op<NUMBER_OF_OPERATIONS; op++) descs[op] = new FD_OpOption(op);
  }

  public static FD_OpOption getDesc(int opCode) {
    // opCode must be in 0 .. NUMBER_OF_OPERATIONS - 1. Any other value throws
    // ArrayIndexOutOfBoundsException.
    return descs[opCode];
  }

  private FD_OpOption(int opCode) {
    // No min/max is set, so the whole one-byte unsigned range, 0 to 255, is accepted.
    super(NAME, U_code.get(), InternalType.I_TYPE_UINT, LENGTH, MNEMONIC_PREFIX+OP_MNEMS[opCode],
          "Option of the "+OP_NAMES[opCode]+" operation");
    checkInit();
  }
}
