/*
 * Keeps the META schedules and their author tags in two lists that share indexes, so entry i of
 * one belongs to entry i of the other. Both lists are transient: writeObject stores the schedules
 * as MetaSchedulePar arrays plus a tag array, and readObject rebuilds new MetaSchedule objects
 * from them. A deserialized set is not padded; callers call padToMaximumItems when they need every
 * slot.
 */
package IxreDor.Data;

import IxreDor.CoreConst;
import IxreDor.Data.SST.MetaSchedule;
import IxreDor.Data.SST.MetaSchedulePar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The META schedules of a progsched, each with its author tag. A new set holds the maximum number
 * of empty META schedules; one read from a stream holds those written, until padded.
 */
public class AllMetaSchedules implements Serializable {

    private static final long serialVersionUID = 1L;

    // Written by writeObject as parameter sets and author tags.
    private transient ArrayList<MetaSchedule> metaSchedules = new ArrayList<MetaSchedule>();
    /**
     * Parallel to metaSchedules; each method that grows one list grows the other too.
     */
    private transient ArrayList<AuthorTag> authorTags = new ArrayList<AuthorTag>();

    public AllMetaSchedules() {
        padToMaximumItems();
    }

    /** Adds empty META schedules up to the maximum number. */
    public void padToMaximumItems() {
        // Adds pairs until the maximum is reached, e.g. 3 schedules read with a maximum of 8 gain
        // 5 empty pairs; a longer list is never trimmed.
        while (metaSchedules.size() < CoreConst.getMaxNumberOfMetaSchedules()) {
            metaSchedules.add(new MetaSchedule());
            authorTags.add(new AuthorTag());
        }
    }

    public int getNumOfMetaSchedules() {
        return metaSchedules.size();
    }

    public MetaSchedule getMetaSchedule(int index) {
        return metaSchedules.get(index);
    }

    /**
     * ArrayList.set only replaces: an index at or past the size throws rather than growing the
     * list.
     */
    public void setMetaSchedule(MetaSchedule metaSchedule, int index) {
        metaSchedules.set(index, metaSchedule);
    }

    public AuthorTag getAuthorTag(int index) {
        return authorTags.get(index);
    }

    public void setAuthorTag(AuthorTag authorTag, int index) {
        authorTags.set(index, authorTag);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Writes no fields of its own, since both are transient, but keeps the stream layout that
        // defaultReadObject expects.
        oos.defaultWriteObject();
        MetaSchedulePar[] pars = new MetaSchedulePar[metaSchedules.size()];
        for (int i = 0; i < pars.length; i++) {
            pars[i] = metaSchedules.get(i).getPar();
        }
        oos.writeObject(pars);
        oos.writeObject(authorTags.toArray(new AuthorTag[0]));
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // Must read in the order writeObject wrote: parameter sets first, then tags.
        MetaSchedulePar[] pars = (MetaSchedulePar[]) ois.readObject();
        AuthorTag[] tags = (AuthorTag[]) ois.readObject();
        // Deserialization does not run this class's field initializers, so the transient lists are
        // null until assigned here.
        metaSchedules = new ArrayList<MetaSchedule>();
        for (MetaSchedulePar par : pars) {
            MetaSchedule metaSchedule = new MetaSchedule();
            metaSchedule.put(par);
            metaSchedules.add(metaSchedule);
        }
        // Copied because the list from Arrays.asList cannot grow, and padToMaximumItems adds to
        // it.
        authorTags = new ArrayList<AuthorTag>(Arrays.asList(tags));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AllMetaSchedules))
            return false;
        AllMetaSchedules all = (AllMetaSchedules) obj;
        return metaSchedules.equals(all.metaSchedules) && authorTags.equals(all.authorTags);
    }

    @Override
    public int hashCode() {
        // Combines both lists so that sets equal under equals hash alike.
        return 31 * metaSchedules.hashCode() + authorTags.hashCode();
    }
}
