package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.BoundType;
import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;
import ARTIST.LOIAS.OSM1Format.doubleFormatted.FreqMHz;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * The CharEvaluated class represents an evaluated characteristic of an observation or measurement.
 * It stores information about the characteristic, including its name, URSI ID, value, uncertainty bounds,
 * bound type, and unit.
 */
public class CharEvaluated
{
    /**
     * Evaluated characteristic with uncertainty bounds. The bounds are held as FreqMHz while the
     * value itself is a plain DoubleFormatted.
     */
    private StringFixedLen name;
    private StringFixedLen URSI_ID;
    private DoubleFormatted valDouble;
    private FreqMHz lBound;
    private FreqMHz uBound;
    private StringFixedLen boundType;
    private StringFixedLen unit;

    public CharEvaluated(String name, String URSI_ID, double valDouble, String formatStr,
                         double lBound, double uBound, BoundType boundType, String unit)
    {
        this.name = new StringFixedLen(name, StringLen.NAME);
        this.URSI_ID = new StringFixedLen(URSI_ID, StringLen.URSIID);
        this.valDouble = new DoubleFormatted(valDouble, formatStr);
        this.lBound = new FreqMHz(lBound);
        this.uBound = new FreqMHz(uBound);
        // The bound type is stored by name, so a null boundType throws NullPointerException here.
        // getBoundType maps the name back to the enum.
        this.boundType = new StringFixedLen(boundType.getName(), StringLen.UNCERTAINTY_BOUND_TYPE);
        this.unit = CharUtil.createUnits(unit);
    }

    // Accessors
    public String getName()
    {
        return name.getString();
    }
    public String getUrsiId() { return URSI_ID.getString(); }
    /**
     * The wrapper getters auto-box the stored values.
     */
    public Double getValDouble() { return valDouble.value; }
    public Double getlBound() { return lBound.value; }
    public Double getuBound() { return uBound.value; }
    /**
     * Matches the stored text against each enum name. If the text differs from getName after
     * StringFixedLen handling, the result is null.
     */
    public BoundType getBoundType()
    {
        // Check if boundType object is available
        if (boundType != null)
        {
            // Iterate over all enum values to find a matching bound type
            for (BoundType type : BoundType.values())
            {
                // Check if the stored bound type name matches with the enum type name
                if (type.getName().equals(boundType.getString()))
                {
                    return type; // Return the matching bound type
                }
            }
        }

        // If no matching bound type is found or if no bound type is stored, return null
        return null;
    }
    public String getUnit() { return unit.getString(); }
}
