package IxreDor;

/**
 * Data products (DPs) of one operation: for each DP index its name, mnemonic and the sequence of
 * processing step codes that yields it, and the optional processing steps the operation allows.
 * @see AllProcSteps
 */
public class OperationDPs {

    /** indexed by DP index */
    private final String[] names;
    private final int[][] steps;

    /** processing step codes, indexed by optional step index */
    private final int[] optionalSteps;

    public OperationDPs(int opCode, String[] names, String[] mnems, int[][] steps,
                        int[] optionalSteps, boolean[] reapplicable, boolean[] conditional) {

        // Index i of names, mnemonics and steps belongs to the same DP, so the three arrays must
        // be equally long.
        if (mnems.length != names.length || steps.length != names.length)
            throw new IllegalArgumentException("operation " + opCode +
                    ": DP names, mnemonics and steps differ in length");

        // reapplicable and conditional are parallel to optionalSteps, one flag per optional step.
        if (reapplicable.length != optionalSteps.length || conditional.length != optionalSteps.length)
            throw new IllegalArgumentException("operation " + opCode +
                    ": optional steps and their flags differ in length");

        // The arrays are kept as passed, and the getters return them as is, so a change by the
        // caller shows here.
        this.names = names;
        this.steps = steps;
        this.optionalSteps = optionalSteps;
    }

    public int getNumberOfDPs() {
        return names.length;
    }

    public String[] getNames() {
        return names;
    }

    public String getNameByDPIndex(int dpIndex) {
        // dpIndex must be in 0..getNumberOfDPs()-1, otherwise ArrayIndexOutOfBoundsException.
        return names[dpIndex];
    }

    /** processing step codes, in order, that yield the data product dpIndex */
    public int[] getStepsByDPIndex(int dpIndex) {
        return steps[dpIndex];
    }

    public int getNumberOfOptionalSteps() {
        return optionalSteps.length;
    }

    /** processing step codes of the optional steps */
    public int[] getOptionalSteps() {
        return optionalSteps;
    }

    /** mnemonics of the optional steps, from the processing step mnemonics of AllProcSteps */
    public String[] getOptionalStepMnems() {
        // Builds one mnemonic per optional step, in the order of optionalSteps.
        String[] m = new String[optionalSteps.length];
        for (int i = 0; i < m.length; i++)
            m[i] = AllProcSteps.getPsMnem(optionalSteps[i]);
        return m;
    }
}
