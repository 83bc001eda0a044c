package IxreDor.Data.Program;

import General.IllegalDataFieldException;
import General.Quantities.U_code;
import General.Quantities.U_number;

import IxreDor.AllProcSteps;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.OperationDPs;
import IxreDor.constants.InternalType;

import java.util.Arrays;

/**
 * The processing a program asks for: the index of a data product (DP) of its operation, whose
 * chain of processing steps yields it, and a switch for each optional processing step of the
 * operation. Layout: DP_INDEX (1 byte), then DP_OPT_STEPS (2 bytes, bit i set when optional step
 * i is switched on).
 */
public class DataProcessing extends FieldStruct {

    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "DP";
    public static final String NAME = "Data Processing";

    /**
     * 16 switches fill the 2-byte DP_OPT_STEPS field, since 16 / 8 = 2 bytes.
     */
    public static final int MAX_NUMBER_OF_OPTIONAL_STEPS = 16;

    private final int operationCode;

    /**
     * Without an operation: only the layout is known.
     */
    public DataProcessing(String mnem, String name) {
        // With operationCode -1, check skips the operation tests.
        this(mnem, name, -1);
    }

    /**
     * The first DP of the operation, no optional step switched on.
     */
    public DataProcessing(String mnem, String name, int operationCode) {
        super(mnem, name);
        this.operationCode = operationCode;
        // The add order fixes the layout: DP_INDEX is byte 0 and DP_OPT_STEPS is bytes 1 and 2.
        add(new LongField(FD_DPIndex.desc));
        add(new LongField(FD_OptionalSteps.desc));
        calcOffset();
    }

    public DataProcessing(String mnem, String name, int operationCode, byte[] data, int offset)
        throws IllegalDataFieldException {
        this(mnem, name, operationCode);
        extract(data, offset);
    }

    public DataProcessing(String mnem, String name, int operationCode, int dpIndex) {
        this(mnem, name, operationCode);
        putDPIndex(dpIndex);
    }

    /**
     * @throws IllegalDataFieldException if the DP index or the switches do not suit the operation
     */
    public DataProcessing(String mnem, String name, int operationCode, int dpIndex, boolean[] optionalProcStepSwitches)
        throws IllegalDataFieldException {
        this(mnem, name, operationCode, dpIndex);
        putOptionalProcStepSwitches(optionalProcStepSwitches);
        // Checked only after both values are set, since the switch test depends on the operation.
        String err = check();
        if (err != null) {
            throw new IllegalDataFieldException(err);
        }
    }

    public int getOperationCode() {
        return operationCode;
    }

    public int getDPIndex() {
        return (int) longValue(FD_DPIndex.MNEMONIC);
    }

    public void putDPIndex(int dpIndex) {
        put(FD_DPIndex.MNEMONIC, dpIndex);
    }

    /** @return one switch for each optional step of the operation */
    public boolean[] getOptionalProcStepSwitches() {
        long bits = longValue(FD_OptionalSteps.MNEMONIC);
        boolean[] switches = new boolean[getOperationDPs().getNumberOfOptionalSteps()];
        for (int i = 0; i < switches.length; i++) {
            // Bits at or above the operation's step count are not returned here; check reports
            // them.
            switches[i] = (bits >> i & 1) != 0;
        }
        return switches;
    }

    public void putOptionalProcStepSwitches(boolean[] switches) {
        // A seventeenth switch would need bit 16, which the 2-byte field cannot hold.
        if (switches.length > MAX_NUMBER_OF_OPTIONAL_STEPS) {
            throw new IllegalArgumentException(switches.length + " optional step switches, at most "
                                               + MAX_NUMBER_OF_OPTIONAL_STEPS + " fit");
        }
        long bits = 0;
        for (int i = 0; i < switches.length; i++) {
            if (switches[i]) {
                // 1L keeps the shift in long arithmetic. Example: switches {true, false, true}
                // give 0b101 = 5.
                bits |= 1L << i;
            }
        }
        put(FD_OptionalSteps.MNEMONIC, bits);
    }

    /**
     * @return the processing step codes to apply, in ascending order: the chain of the DP with the
     *         optional steps that are switched on
     */
    public int[] getOperatorIdentsWithoutNoOp() {
        OperationDPs dps = getOperationDPs();
        int[] chain = dps.getStepsByDPIndex(getDPIndex());
        int[] optional = dps.getOptionalSteps();
        boolean[] switches = getOptionalProcStepSwitches();
        // Sized for the worst case and trimmed to n below.
        int[] steps = Arrays.copyOf(chain, chain.length + optional.length);
        int n = chain.length;
        for (int i = 0; i < optional.length; i++) {
            if (switches[i]) {
                steps[n++] = optional[i];
            }
        }
        steps = Arrays.copyOf(steps, n);
        // Sorting mixes the optional steps into the chain by code. Example: chain {2, 7} and
        // optional {5, 9} with switches {true, false} give {2, 5, 7}.
        Arrays.sort(steps);
        return steps;
    }

    /** @return the last step of the chain of the DP, the one that makes the product */
    public int getIdentOfTheLastStep() {
        int[] chain = getOperationDPs().getStepsByDPIndex(getDPIndex());
        // An empty chain throws ArrayIndexOutOfBoundsException.
        return chain[chain.length - 1];
    }

    private OperationDPs getOperationDPs() {
        return AllProcSteps.getOperationDPs(operationCode);
    }

    public String check() {
        String err = super.check();
        if (err == null && operationCode >= 0) {
            OperationDPs dps = getOperationDPs();
            // The field is unsigned, so only the upper bound needs a test.
            if (getDPIndex() >= dps.getNumberOfDPs()) {
                err = getMnemonic() + ": DP index " + getDPIndex() + " is not below " + dps.getNumberOfDPs();
            } else if (longValue(FD_OptionalSteps.MNEMONIC) >> dps.getNumberOfOptionalSteps() != 0) {
                err = getMnemonic() + ": switch of an optional step that operation " + operationCode + " lacks";
            }
        }
        return err;
    }

    public boolean equals(Object o) {
        // super.equals has already matched the classes, so this cast cannot fail.
        return super.equals(o) && ((DataProcessing) o).operationCode == operationCode;
    }

    public int hashCode() {
        return 31 * super.hashCode() + operationCode;
    }

    // ------------------------------------------------------------------ class members

    /** @return the DP of the operation with the shortest chain, no optional step switched on */
    public static DataProcessing getOneOfTheSmallestDataProcessing(int operationCode) {
        return createByChainLength(operationCode, true, false);
    }

    /**
     * @param allOptionalSteps whether to switch every optional step on
     * @return the DP of the operation with the longest chain
     */
    public static DataProcessing getOneOfTheGreatestDataProcessing(int operationCode, boolean allOptionalSteps) {
        return createByChainLength(operationCode, false, allOptionalSteps);
    }

    private static DataProcessing createByChainLength(int operationCode, boolean shortest, boolean allOptionalSteps) {
        OperationDPs dps = AllProcSteps.getOperationDPs(operationCode);
        int best = 0;
        // The comparison is strict, so ties keep the lowest index. An operation with no DPs still
        // yields index 0.
        for (int i = 1; i < dps.getNumberOfDPs(); i++) {
            int len = dps.getStepsByDPIndex(i).length;
            int bestLen = dps.getStepsByDPIndex(best).length;
            if (shortest ? len < bestLen : len > bestLen) {
                best = i;
            }
        }
        DataProcessing dp = new DataProcessing(MNEMONIC, NAME, operationCode, best);
        boolean[] switches = new boolean[dps.getNumberOfOptionalSteps()];
        Arrays.fill(switches, allOptionalSteps);
        dp.putOptionalProcStepSwitches(switches);
        return dp;
    }

    /**
     * @param appliedSteps the processing steps applied to a measurement
     * @return the index of the DP whose chain they are, optional steps left aside, or -1
     */
    public static int getDPIndexApplied(int operationCode, int[] appliedSteps) {
        OperationDPs dps = AllProcSteps.getOperationDPs(operationCode);
        int[] optional = dps.getOptionalSteps();
        int[] chain = new int[appliedSteps.length];
        int n = 0;
        for (int step : appliedSteps) {
            boolean isOptional = false;
            for (int o : optional) {
                isOptional |= o == step;
            }
            if (!isOptional) {
                chain[n++] = step;
            }
        }
        chain = Arrays.copyOf(chain, n);
        // The remaining steps must match a DP chain in the same order, so the order of
        // appliedSteps matters.
        for (int i = 0; i < dps.getNumberOfDPs(); i++) {
            if (Arrays.equals(chain, dps.getStepsByDPIndex(i))) {
                return i;
            }
        }
        return -1;
    }

    private static final class FD_DPIndex extends ByteFieldDesc {
        private static final long serialVersionUID = 1L;
        static final String MNEMONIC = "DP_INDEX";
        static final FD_DPIndex desc = new FD_DPIndex();

        private FD_DPIndex() {
            // One unsigned byte, so DP indexes 0 to 255 can be stored.
            super("Data Product Index", U_number.get(), InternalType.I_TYPE_UINT, 1, MNEMONIC,
                  "Index of the data product in the operation's list");
            checkInit();
        }
    }

    private static final class FD_OptionalSteps extends ByteFieldDesc {
        private static final long serialVersionUID = 1L;
        static final String MNEMONIC = "DP_OPT_STEPS";
        static final FD_OptionalSteps desc = new FD_OptionalSteps();

        private FD_OptionalSteps() {
            super("Optional Processing Steps", U_code.get(), InternalType.I_TYPE_UINT,
                  MAX_NUMBER_OF_OPTIONAL_STEPS / 8, MNEMONIC,
                  "Bit i set when optional processing step i of the operation is switched on");
            checkInit();
        }
    }
}
