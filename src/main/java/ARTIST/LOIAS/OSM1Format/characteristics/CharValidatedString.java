package ARTIST.LOIAS.OSM1Format.characteristics;

/**
 * The CharValidatedString class represents a validated characteristic with a string value.
 * It extends the ACharValidated abstract class, inheriting common attributes and methods,
 * and adding specific attributes and methods related to the string value.
 */
public class CharValidatedString extends ACharValidated
{
    /**
     * The field name must stay valString to match the adapter's JSON key.
     */
    String valString;

    /**
     * Constructor for the CharValidatedString class.
     *
     * @param name     The name of the characteristic.
     * @param URSI_ID  The URSI ID of the characteristic.
     * @param valString  The string value of the characteristic.
     * @param unit     The unit of measurement for the characteristic.
     * @param Q        The Q value associated with the characteristic.
     * @param D        The D value associated with the characteristic.
     */
    CharValidatedString(String name, String URSI_ID, String valString, String unit, String Q, String D)
    {
        super(name, URSI_ID, unit, Q, D);

        this.valString = valString;
    }

    /**
     * Gets the value of the characteristic as a double by converting the string value.
     *
     * @return The double representation of the characteristic value.
     */
    @Override
    public double getValDouble()
    {
        // Unparseable or null text gives the sentinel 9999.
        return CharUtil.convertStringToCharVal(valString);
    }

    /**
     * Gets the value of the characteristic as a string.
     *
     * @return The string value of the characteristic.
     */
    @Override
    public String getValString()
    {
        return valString;
    }
}
