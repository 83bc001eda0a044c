package ARTIST;

/**
 * How AutoFrequencyController chooses the drift frequencies from a scaling; kept in the ini
 * (AutodriftAlgorithm) by name or by id, the position in this list.
 */
public enum AutoFreqAlgorithm {
    /** From the lowest frequency of the O trace in the F region up by the drift frequency sweep. */
    BOTTOM;

    /** @return null for an unknown id */
    public static AutoFreqAlgorithm get(int id) {
        // The id is the position in values(), so adding a value anywhere but at the end changes
        // the meaning of stored ids.
        return id >= 0 && id < values().length ? values()[id] : null;
    }

    /** @return null for an unknown name */
    public static AutoFreqAlgorithm get(String name) {
        // Case and surrounding blanks are ignored; a null name throws.
        for (AutoFreqAlgorithm a : values())
            if (a.name().equalsIgnoreCase(name.trim()))
                return a;
        return null;
    }
}
