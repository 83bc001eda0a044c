package ARTIST.LOIAS;

import java.util.Objects;

/** The value of a characteristic, its attributes; except from a character itself,
 * the other fields can be assigned to a character depending on its usage for
 * particular internal ARTIST's workflow stages.
 *
 * Type tells you which way this particular instance of CharAttributes is used,
 * for example, "modeled".
 *
 */
public class CharAttributes {

    public static final int TYPE_URSI = 0;
    public static final int TYPE_MODELED = 1;
    public static final int TYPE_CUSTOM = 2;

    public static final char UNKNOWN_LETTER = '?';
    public static final char AUTOSCALED_LETTER = '/';

    /**
     * Never null when built through the Char constructor, which rejects null; the default
     * constructor leaves it unset until setChar.
     */
    private Char charr;                      //characteristic
    private double value;                    //values
    private int type;                        //type of the instance : raw(experimental) of modeled;
    private Uncertainty uncertainty;         //uncertainty
    private int statusFlags;                 //as in Characteristic
    private char qL;
    private char dL;
    private String modelName;                //name of modeling mode, if model mode only
    private String modelOptions;
    private String modelInputParams;
    private boolean valueSet;                //true if the value was set

    /** Default instance with an unknown value with no attribute
     */
    public CharAttributes() {
        // The default constructor sets type to -1, so isGood() is false until setType is called.
        clear();
    }

    /** Illegal unknown-value instance with a particular characteristic
     */
    public CharAttributes(Char charr) {
        clear();
        this.charr = Objects.requireNonNull(charr);
        statusFlags = CharFlags.UNKNOWN;
    }

    /* Resets attributes */
    public void clear() {
        valueSet = false;
        type = -1;
        qL = UNKNOWN_LETTER;
        dL = UNKNOWN_LETTER;
        // Double.MAX_VALUE marks an unset value internally; getValue() reports 9999.0 instead
        // while valueSet is false.
        value = Double.MAX_VALUE;
        statusFlags = CharFlags.UNKNOWN;
        uncertainty = null;
        modelName = "";
        modelOptions = "";
        modelInputParams = "";
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setChar(Char aCharr) {
        charr = aCharr;
    }

    public Char getChar() {
        return charr;
    }

    /** Value
     *
     * @return value, 9999.0 if the value was not set
     */
    public double getValue() {
        // Callers see 9999.0 for an unset value, never the internal Double.MAX_VALUE.
        return valueSet ? value : 9999.0;
    }

    /** Sets a valid value. There is no way to clear the value field but using clear().
     * @param aValue new value
     */
    public void setValue(double aValue) {
        value = aValue;
        valueSet = true;
        // Every setValue replaces the uncertainty with a fresh instance, so bounds must be set
        // after the value, never before.
        uncertainty = new Uncertainty();    //note: this clears all uncertainties, too
    }

    public void setValue(double aValue, int aStatusFlags) {
        setValue(aValue);
        // Flags are applied after setValue, which does not touch them itself.
        statusFlags = aStatusFlags;
    }

    public boolean isValueSet() {
        // A value can be set yet still count as absent when it equals a no-value marker such as
        // 9999.0 or 999.9.
        return valueSet && isValid(value);
    }

    public boolean isValid(double val) {
        return val != 9999.0 && val != 999.9
                && val != 9999.0;
    }
    /** Uncertainty of the value.
     * The value must be set before getting and checking uncertainty; uncertainty is associated with the value
     * of the characteristic and doesn't make sense with unset value.
     * @return uncertainty instance or exception
     */
    public Uncertainty getUncertainty() {
        // Uncertainty is null until the first setValue; throwing here keeps callers from reading
        // it for an unset value.
        if (valueSet) {
            return uncertainty;
        } else {
            throw new RuntimeException("illegal call: value is not set");
        }
    }

    /*flags of Characteristic*/
    public int getStatusFlags() {
        // Flags are readable only once a value is set, even though setStatusFlags works at any
        // time.
        if (valueSet) {
            return statusFlags;
        } else {
            throw new RuntimeException("illegal call: value is not set");
        }
    }

    public void setStatusFlags(int aStatusFlags) {
        statusFlags = aStatusFlags;
    }

    public void addStatusFlags(int aStatusFlags) {
        statusFlags |= aStatusFlags;
    }

    /**
     * Requires a type other than -1, a characteristic and a value other than the internal unset
     * marker.
     */
    public boolean isGood() {
        if (!isAvailable()) return false;
        if (charr == null) return false;
        if (value == Double.MAX_VALUE) return false;
        return true;
    }

    /** Quality letter. If the quality letter was never set, will return
     * a generic auto-scaling mark letter.
     * @return quality letter, AUTOSCALED (("/")) if quality was not provided in the first place
     */
    public char getQualLetter() {
        // An unset letter reads as '/', so use lettersAvailable() to tell a real '/' from one
        // never set.
        return  qL != UNKNOWN_LETTER ? qL : AUTOSCALED_LETTER;
    }

    public void setQualLetter(char q) {
        qL = q;
    }

    /** Descriptor letter. If the descriptor letter was never set, will return
     * a generic auto-scaling mark letter.
     * @return descriptor letter, AUTOSCALED (("/")) if description was not provided in the first place
     */
    public char getDescrLetter() {
        return dL != UNKNOWN_LETTER ? dL : AUTOSCALED_LETTER;
    }

    public void setDescrLetter(char d) {
        dL = d;
    }

    public boolean lettersAvailable() {
        return dL != UNKNOWN_LETTER && qL != UNKNOWN_LETTER;
    }

    /** uncertainty bounds: true if available */
    public boolean boundsExist() {
        // No uncertainty exists before setValue, so this reports false rather than failing.
        if (uncertainty != null) return uncertainty.isBoundsWereSet();
        return false;
    }

    /** Type of the bounds. */
    public BoundType getBoundType() {
        // The bound getters below dereference uncertainty directly and throw NullPointerException
        // before any setValue; check boundsExist() first.
        return uncertainty.getBoundType();
    }
    public String getBoundTypeName() {
        return uncertainty.getBoundType().getName();
    }

    /** Symmetric bound of the "value +- bound." type. Example: bound=2.0 means the real value is, say 12.0 and
     * the minimum possible value is 10.0, the maximum possible is 14.0.
     * @return symmetric bound of the uncertainty
     */
    public double getBound() {
        return uncertainty.getSymmetricalBound();
    }
    /** Lower deviation of the value.
     * @return lower bound of the uncertainty
     */
    public double getLowerBound() {
        return uncertainty.getLowerBound();
    }
    /** Upper deviation of the value.
     * @return upper bound of the uncertainty
     */
    public double getUpperBound() {
        return uncertainty.getUpperBound();
    }

    public boolean isCustom() {return !isUrsiIdGood();}

    public String getModelName() {return modelName;}
    public void setModelName(String aModelName) {modelName = aModelName;}

    public String getModelOptions() {return modelOptions;}
    public void setModelOptions(String opt) {modelOptions = opt;}

    public void setModelInputParams(String mip) {modelInputParams = mip;}
    public String getModelInputParams() {return modelInputParams;}

    public void setPredictedStatus() {
        statusFlags |= CharFlags.PREDICTED;
    }

    //private methods
    private boolean isAvailable() { return type != -1;}
    /**
     * This compares references, not string contents, so the result depends on whether getUrsiId
     * returns the same String instance as the "ZZ" literal.
     */
    private boolean isUrsiIdGood() {return charr.getUrsiId() != "ZZ";}
    //overrides

    @Override
    public boolean equals(Object object) {
        //is this reference pointing to itself
        if (object == this) return true;
        //does the object is not null and is the same class?
        if ((object == null) || (getClass() != object.getClass())) return false;
        //convert to needed type
        CharAttributes ca = (CharAttributes)object;
        //compare fields
        if (!(charr == ca.charr && value==ca.value && valueSet==ca.valueSet
                && Objects.equals(uncertainty, ca.uncertainty) && statusFlags == ca.statusFlags))
            return false;
        // Type, letters and model fields are not compared, so instances differing only in those
        // count as equal.
        return true;
    }

    @Override
    public String toString() {
        return "{" + "charr=" + charr
                + ",value=" + value
                + ",valueSet=" + valueSet
                + ",uncertainty=" + uncertainty
                + ",statusFlag=" + statusFlags
                + ",QD=" + qL + dL + "}";
    }

    /**
     * Copies neither the characteristic nor modelInputParams; t must have a non-null
     * uncertainty, which means its value was set.
     */
    public void setFrom(CharAttributes t) {
        value = t.value;
        valueSet = t.valueSet;
        type = t.type;
        uncertainty = t.uncertainty.clone();
        statusFlags = t.statusFlags;
        qL = t.qL; dL = t.dL;
        modelName = new String(t.modelName);
        modelOptions = new String(t.modelOptions);
    }
}
