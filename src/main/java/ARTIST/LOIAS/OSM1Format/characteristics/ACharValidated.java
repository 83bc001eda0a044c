package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * The ACharValidated class is an abstract base class representing a characteristic with validation attributes.
 * It includes common attributes such as name, URSI ID, unit, Q, and D, and provides abstract methods to retrieve
 * the characteristic value as either a double or a string.
 */
public abstract class ACharValidated
{
    /**
     * Base for validated characteristics. It extends the standard fields with Q and D, and each
     * field is fixed to its own StringLen size.
     */
    protected StringFixedLen name;
    protected StringFixedLen URSI_ID;
    protected StringFixedLen unit;

    /**
     * Q and D are kept as opaque strings and are never parsed or checked here.
     */
    protected StringFixedLen Q;
    protected StringFixedLen D;

    /**
     * Constructor for the ACharValidated class.
     *
     * @param name   The name of the characteristic.
     * @param URSI_ID The URSI ID of the characteristic.
     * @param unit   The unit of measurement for the characteristic.
     * @param Q      The Q value associated with the characteristic.
     * @param D      The D value associated with the characteristic.
     */
    public ACharValidated(String name, String URSI_ID, String unit, String Q, String D)
    {
        this.name = new StringFixedLen(name, StringLen.NAME);
        this.URSI_ID = new StringFixedLen(URSI_ID, StringLen.URSIID);
        // The unit goes through createUnits, so an empty string is stored as "one", unlike the
        // other fields, which are passed through unchanged.
        this.unit = CharUtil.createUnits(unit);

        // Q and D are sized by StringLen.Q and StringLen.D. Whatever fitting StringFixedLen
        // applies is decided there.
        this.Q = new StringFixedLen(Q, StringLen.Q);
        this.D = new StringFixedLen(D, StringLen.D);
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
     * Gets the unit of measurement for the characteristic.
     *
     * @return The unit of measurement for the characteristic.
     */
    public String getUnit()
    {
        return unit.getString();
    }

    /**
     * Gets the Q value associated with the characteristic.
     *
     * @return The Q value associated with the characteristic.
     */
    public String getQ()
    {
        // Returns the text as StringFixedLen stores it, which may not be the raw constructor
        // argument.
        return Q.getString();
    }

    /**
     * Gets the D value associated with the characteristic.
     *
     * @return The D value associated with the characteristic.
     */
    public String getD()
    {
        return D.getString();
    }

    /**
     * Gets the value of the characteristic as a double.
     *
     * @return The value of the characteristic as a double.
     */
    abstract public double getValDouble();

    /**
     * Gets the value of the characteristic as a string.
     *
     * @return The value of the characteristic as a string.
     */
    abstract public String getValString();
}
