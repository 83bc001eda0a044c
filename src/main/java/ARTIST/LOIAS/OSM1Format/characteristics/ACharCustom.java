package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * Base for custom characteristics, which carry a description instead of a URSI ID. Each text field
 * is held as a fixed-length string sized by its StringLen entry.
 */
public abstract class ACharCustom
{
    protected StringFixedLen name;
    protected StringFixedLen unit;
    protected StringFixedLen description;

    ACharCustom(String name, String unit, String description)
    {
        this.name = new StringFixedLen(name, StringLen.NAME);
        // An empty unit becomes "one" in createUnits, so the stored unit can differ from the
        // argument passed in.
        this.unit = CharUtil.createUnits(unit);
        this.description = new StringFixedLen(description, StringLen.DESCRIPTION);
    }

    // Accessors
    public String getName() { return name.getString(); }
    public String getUnit() {
        return unit.getString();
    }
    public String getDescription() {
        return description.getString();
    }

    // Abstract methods to be implemented by subclasses
    /**
     * Return the double value associated with the characteristic
     *
     * @return the double value associated with the characteristic
     */
    abstract public double getValDouble();

    /**
     * Return the string value associated with the characteristic
     *
     * @return the string value associated with the characteristic
     */
    abstract public String getValString();
}
