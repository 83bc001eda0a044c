package ARTIST.LOIAS;

/** Characteristics of an oblique ionogram: maximum and lowest usable frequencies and the
 * shortest group path of the one-hop E, F1 and F2 modes; "x" marks the X wave and "p" the
 * value predicted by a model. None of them has a URSI code, so all carry the custom code "ZZ".
 */
public enum ObliqueChar implements Char {
    /**
     * Ids run 1 to 17 without gaps. The static block below rejects any repeated id when the class
     * loads.
     */
    MUF       (1, "Maximum usable frequency of the link", CharUnits.FREQ, false),
    LUF       (2, "Lowest usable frequency of the link", CharUnits.FREQ, false),
    MUF_1E    (3, "MUF of the 1E mode, O wave", CharUnits.FREQ, false),
    MUF_1F1   (4, "MUF of the 1F1 mode, O wave", CharUnits.FREQ, false),
    MUF_1F2   (5, "MUF of the 1F2 mode, O wave", CharUnits.FREQ, false),
    MUF_1Ex   (6, "MUF of the 1E mode, X wave", CharUnits.FREQ, false),
    MUF_1F1x  (7, "MUF of the 1F1 mode, X wave", CharUnits.FREQ, false),
    MUF_1F2x  (8, "MUF of the 1F2 mode, X wave", CharUnits.FREQ, false),
    MUF_1Ep   (9, "Predicted MUF of the 1E mode", CharUnits.FREQ, true),
    MUF_1F1p  (10, "Predicted MUF of the 1F1 mode", CharUnits.FREQ, true),
    MUF_1F2p  (11, "Predicted MUF of the 1F2 mode", CharUnits.FREQ, true),
    PMIN_1E   (12, "Shortest group path of the 1E mode", CharUnits.HEIGHT, false),
    PMIN_1F1  (13, "Shortest group path of the 1F1 mode", CharUnits.HEIGHT, false),
    PMIN_1F2  (14, "Shortest group path of the 1F2 mode", CharUnits.HEIGHT, false),
    PMIN_1Ep  (15, "Predicted shortest group path of the 1E mode", CharUnits.HEIGHT, true),
    PMIN_1F1p (16, "Predicted shortest group path of the 1F1 mode", CharUnits.HEIGHT, true),
    PMIN_1F2p (17, "Predicted shortest group path of the 1F2 mode", CharUnits.HEIGHT, true);

    /**
     * Shared by every constant, so getUrsiId cannot tell these characteristics apart; getId or
     * getName must be used for that.
     */
    private static final String CUSTOM_URSI_ID = "ZZ";

    static {
        for (ObliqueChar c : values()) {
            if (mapById.put(c.getId(), c) != null)
                throw new RuntimeException("Design error: duplication of id, " + c.getId());
            if (mapByName.put(c.getName(), c) != null)
                throw new RuntimeException("Design error: duplication of name, " + c.getName());
        }
    }

    private final int id;
    private final String desc;
    private final CharUnits units;
    private final boolean predicted;

    ObliqueChar(int id, String desc, CharUnits units, boolean predicted) {
        this.id = id; this.desc = desc; this.units = units; this.predicted = predicted;
    }

    @Override public int getId() { return id; }
    @Override public String getName() { return name(); }
    @Override public String getDesc() { return desc; }
    @Override public String getUrsiId() { return CUSTOM_URSI_ID; }
    @Override public CharUnits getUnits() { return units; }
    /** Width and decimals: frequencies in MHz with 2 decimals, paths in km with 1. */
    @Override public int[] getFormats() { return units == CharUnits.FREQ ? new int[] {5, 2} : new int[] {6, 1}; }
    /**
     * Only measured values may be edited; values predicted by a model may not.
     */
    @Override public boolean isEditable() { return !predicted; }
    /**
     * Builds the printf pattern from getFormats, e.g. "%5.2f" for a frequency and "%6.1f" for a
     * path. Any unit other than FREQ gets the path format.
     */
    @Override public String getFormatStr() { int[] f = getFormats(); return "%" + f[0] + "." + f[1] + "f"; }
    @Override public boolean isStandardChar() { return false; }
    @Override public boolean isPredicted() { return predicted; }
}
