/*
 * Holds the SSTs in one transient list that grows on demand. setSST fills any gap with the forge's
 * empty SSTs, so indexes stay contiguous. Serialization writes each SST as its SSTPar, and reading
 * builds a fresh empty SST per parameter set and fills it with put, which needs the forge to be
 * installed.
 */
package IxreDor.Data;

import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.SSTPar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The SSTs of a progsched, in the order they were set.
 */
public class AllSSTs implements Serializable {

    private static final long serialVersionUID = 1L;

    // Written by writeObject as SST parameter sets.
    private transient ArrayList<AbstractSST> ssts = new ArrayList<AbstractSST>();

    public AllSSTs() {
    }

    public int getNumOfSSTs() {
        return ssts.size();
    }

    /**
     * Same result as getNumOfSSTs.
     */
    public int getNumberOfSST() {
        return getNumOfSSTs();
    }

    public AbstractSST getSST(int index) {
        return ssts.get(index);
    }

    /**
     * Sets the SST at the index; an index past the end appends, filling any gap with empty SSTs.
     */
    public void setSST(AbstractSST sst, int index) {
        // Example: with 2 SSTs, setting index 4 adds empties at 2 and 3, and the next check then
        // appends at 4. A negative index reaches ArrayList.set and throws.
        while (ssts.size() < index) {
            ssts.add(AppSpecificForge.getEmptySST());
        }
        if (index == ssts.size()) {
            ssts.add(sst);
        } else {
            ssts.set(index, sst);
        }
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        SSTPar[] pars = new SSTPar[ssts.size()];
        for (int i = 0; i < pars.length; i++) {
            pars[i] = ssts.get(i).getPar();
        }
        oos.writeObject(pars);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        SSTPar[] pars = (SSTPar[]) ois.readObject();
        // Field initializers are not run on deserialization, so the transient list must be created
        // here.
        ssts = new ArrayList<AbstractSST>();
        for (SSTPar par : pars) {
            AbstractSST sst = AppSpecificForge.getEmptySST();
            sst.put(par);
            ssts.add(sst);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AllSSTs && ssts.equals(((AllSSTs) obj).ssts);
    }

    @Override
    public int hashCode() {
        // Uses only the size, which lists equal under equals always share, so equal sets hash
        // alike.
        return ssts.size();
    }
}
