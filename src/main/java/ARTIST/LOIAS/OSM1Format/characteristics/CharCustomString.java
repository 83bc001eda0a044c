package ARTIST.LOIAS.OSM1Format.characteristics;

/**
 * The CharCustomString class represents a custom characteristic with a string value.
 */
public class CharCustomString extends ACharCustom
{
    /**
     * The field name must stay valString, because the adapters use that JSON key to choose this
     * class.
     */
    String valString;

    /**
     * Constructor for creating a CharCustomString instance.
     *
     * @param name        The name of the characteristic.
     * @param valString   The string value of the characteristic.
     * @param unit        The unit of measurement.
     * @param description The description of the characteristic.
     */
    public CharCustomString(String name, String valString, String unit, String description)
    {
        super(name, unit, description);

        this.valString = valString;
    }

    /**
     * Gets the double value of the characteristic by converting the string to a double.
     *
     * @return The double value of the characteristic.
     */
    @Override
    public double getValDouble()
    {
        // Text that is not a number, or null, yields 9999. For example "abc" gives 9999 and "3.5"
        // gives 3.5.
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
