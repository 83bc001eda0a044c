package ARTIST.LOIAS.OSM1Format.characteristics;

/**
 * The CharStandardString class represents a characteristic with a string value.
 */
public class CharStandardString extends ACharStandard
{
    /**
     * The field name must stay valString to match the adapter's JSON key.
     */
    String valString;

    /**
     * Constructor for creating a CharStandardString instance.
     *
     * @param name        The name of the characteristic.
     * @param URSI_ID     The URSI ID of the characteristic.
     * @param val         The string value of the characteristic.
     * @param unit        The unit of measurement.
     */
    CharStandardString(String name, String URSI_ID, String val, String unit)
    {
        super(name, URSI_ID, unit);

        valString = val;
    }

    /**
     * Gets the double value of the characteristic by converting the string to a double.
     *
     * @return The double value of the characteristic.
     */
    @Override
    public double getValDouble()
    {
        // Non-numeric or null text returns 9999 instead of throwing.
        return CharUtil.convertStringToCharVal(valString);
    }

    /**
     * Gets the string value of the characteristic.
     *
     * @return The string value of the characteristic.
     */
    @Override
    public String getValString()
    {
        return valString;
    }
}
