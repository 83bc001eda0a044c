package IxreDor.Data;

import IxreDor.CoreConst;
import IxreDor.Data.Program.VProgramPar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The programs of a progsched, one per program number, each with its author tag. A slot never used
 * holds a null program.
 */
public class AllPrograms implements Serializable {

    private static final long serialVersionUID = 1L;

    // Written by writeObject in the form the programs replace themselves with.
    private transient AbstractProgram[] programs;

    private AuthorTag[] authorTags;

    public AllPrograms() {
        int n = CoreConst.getMaxNumberOfPrograms();
        programs = new AbstractProgram[n];
        authorTags = new AuthorTag[n];
        for (int i = 0; i < n; i++) {
            // Each slot asks the forge for its own null program, so no slot of a new set holds a
            // null reference.
            programs[i] = AppSpecificForge.getNullProgram();
            authorTags[i] = new AuthorTag();
        }
    }

    /** @return the index of the program of the given number (numbers start at 1) */
    public static int numberToIndex(int progNumber) {
        // Program 1 is at index 0; a number of 0 or less gives a negative index, which the
        // accessors refuse with an exception.
        return progNumber - 1;
    }

    public int getNumOfPrograms() {
        return programs.length;
    }

    public AbstractProgram getProgram(int index) {
        return programs[index];
    }

    public void setProgram(AbstractProgram program, int index) {
        programs[index] = program;
    }

    public AuthorTag getAuthorTag(int index) {
        return authorTags[index];
    }

    public void setAuthorTag(AuthorTag authorTag, int index) {
        authorTags[index] = authorTag;
    }

    public void estimateTimes() {
        for (AbstractProgram program : programs) {
            program.estimateTimes();
        }
    }

    /**
     * Programs are written as an Object[], since each replaces itself with its parameter set.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // The copy is typed Object[] because each program is replaced by its parameter set when
        // written, and those sets could not be stored back into an AbstractProgram[] on reading.
        oos.writeObject(Arrays.copyOf(programs, programs.length, Object[].class));
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        Object[] read = (Object[]) ois.readObject();
        // The number of slots follows the stream, not the current maximum number of programs.
        programs = new AbstractProgram[read.length];
        for (int i = 0; i < read.length; i++) {
            programs[i] = toProgram(read[i]);
        }
    }

    /**
     * @param o a program, or the parameter set (plain or versioned) it was written as
     */
    private static AbstractProgram toProgram(Object o) {
        if (o instanceof AbstractProgram) {
            return (AbstractProgram) o;
        }
        AbstractProgramPar par = o instanceof VProgramPar ? ((VProgramPar) o).getProgramPar() : (AbstractProgramPar) o;
        // A parameter set becomes a program by filling the built-in default program of its
        // operation code, so that code must be one the forge knows.
        AbstractProgram program = AppSpecificForge.getBuiltInDefaultProgram(par.getOperationCode());
        program.put(par);
        return program;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AllPrograms))
            return false;
        AllPrograms all = (AllPrograms) obj;
        return Arrays.equals(programs, all.programs) && Arrays.equals(authorTags, all.authorTags);
    }

    @Override
    public int hashCode() {
        // Programs are left out of the hash; this still agrees with equals, which requires equal
        // tags as well.
        return Arrays.hashCode(authorTags);
    }
}
