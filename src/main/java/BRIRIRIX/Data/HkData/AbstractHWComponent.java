package BRIRIRIX.Data.HkData;

/**
 * A hardware component that the built-in test judges. Status codes: 0 unknown, 1 GO, 2 NOGO,
 * 3 suspected.
 */
public abstract class AbstractHWComponent {
    /**
     * These are the two values the type argument takes in HWComponents.
     */
    public static final int TYPE_LRM = 0;
    public static final int TYPE_FRU = 1;

    private final String mnemonic;
    private final int type;
    private final String recommendation;

    /**
     * @param type TYPE_LRM (line-replaceable module) or TYPE_FRU (field-replaceable unit)
     * @param recommendation what to do when the component fails
     */
    protected AbstractHWComponent(String mnemonic, int type, String recommendation) {
        this.mnemonic = mnemonic;
        this.type = type;
        this.recommendation = recommendation;
    }

    /**
     * HWComponents counts 2 and 3 as failed, and treats any code other than 1 as not judged.
     */
    public abstract int getStatus();

    /** @return remarks on the status, or null */
    public abstract String getComments();

    public String getMnemonic() {
        return mnemonic;
    }

    public int getType() {
        return type;
    }

    public String getRecommendation() {
        return recommendation;
    }
}
