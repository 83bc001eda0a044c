package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * The ACharStandard abstract class represents a standard characteristic for OSM1 format.
 * It provides basic information about the characteristic, such as its name, URSI ID, and unit.
 * Subclasses must implement the methods for accessing the characteristic's value.
 */
public abstract class ACharStandard
{
    /**
     * Base for standard characteristics, identified by name plus URSI ID. The value and its type
     * live in the subclasses.
     */
    protected StringFixedLen name;
    protected StringFixedLen URSI_ID;
    protected StringFixedLen unit;

    /**
     * Constructor for the ACharStandard class.
     *
     * @param name     The name of the characteristic.
     * @param URSI_ID  The URSI ID of the characteristic.
     * @param unit     The unit of the characteristic.
     */
    ACharStandard(String name, String URSI_ID, String unit)
    {
        this.name = new StringFixedLen(name, StringLen.NAME);
        // The URSI ID is kept at its own fixed length, separate from the name length.
        this.URSI_ID = new StringFixedLen(URSI_ID, StringLen.URSIID);
        // An empty unit is stored as "one" by createUnits.
        this.unit = CharUtil.createUnits(unit);
    }

    // Accessors

    /**
     * Gets the name of the characteristic.
     *
     * @return The name of the characteristic.
     */
    public String getName()
    {
        return name.getString();
    }

    /**
     * Gets the URSI ID of the characteristic.
     *
     * @return The URSI ID of the characteristic.
     */
    public String getUrsiId()
    {
        return URSI_ID.getString();
    }

    /**
     * Gets the unit of the characteristic.
     *
     * @return The unit of the characteristic.
     */
    public String getUnit()
    {
        return unit.getString();
    }

    /**
     * Gets the double value of the characteristic.
     *
     * @return The double value of the characteristic.
     */
    abstract public double getValDouble();

    /**
     * Gets the string value of the characteristic.
     *
     * @return The string value of the characteristic.
     */
    abstract public String getValString();
}
