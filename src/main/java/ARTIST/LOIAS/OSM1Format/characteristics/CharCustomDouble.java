package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;

/**
 * The CharCustomDouble class represents a custom characteristic with a double value.
 */
public class CharCustomDouble extends ACharCustom
{
    /**
     * The field name must stay valDouble, because the adapters use that JSON key to choose this
     * class.
     */
    DoubleFormatted valDouble;

    /**
     * Constructor for creating a CharCustomDouble instance.
     *
     * @param name        The name of the characteristic.
     * @param valDouble   The double value of the characteristic.
     * @param formatStr   The format string for the characteristic.
     * @param unit        The unit of measurement.
     * @param description The description of the characteristic.
     */
    public CharCustomDouble(String name, double valDouble, String formatStr, String unit, String description)
    {
        super(name, unit, description);

        // The format string is stored alongside the value but is not used by getValString.
        this.valDouble = new DoubleFormatted(valDouble, formatStr);
    }

    /**
     * Gets the double value of the characteristic.
     *
     * @return The double value of the characteristic.
     */
    @Override
    public double getValDouble()
    {
        return valDouble.value;
    }

    /**
     * Gets the string representation of the double value of the characteristic.
     *
     * @return The string representation of the double value of the characteristic.
     */
    @Override
    public String getValString()
    {
        // Double.toString ignores formatStr, for example 5.0 gives "5.0" whatever the format is.
        return Double.toString(valDouble.value);
    }
}
