package General;

/**
 * Makes a new entry from an existing one (for example a drift velocity entry from a skymap entry).
 */
public abstract class AbstractEntryCalc {

    /**
     * @return true if the options were taken
     */
    public abstract boolean setOptions(AbstractStation station, AbstractOptions_Ix options);

    /**
     * @return the new entry, or null if none could be made
     */
    public abstract PersistentEntry createEntry(PersistentEntry entry);
}
