package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;

/**
 * The CharStandardDouble class represents a characteristic with a double value.
 */
public class CharStandardDouble extends ACharStandard
{
    /**
     * The field name must stay valDouble to match the adapter's JSON key.
     */
    DoubleFormatted valDouble;

    public CharStandardDouble(String name, String URSI_ID, double val, String formatStr, String unit)
    {
        super(name, URSI_ID, unit);

        valDouble = new DoubleFormatted(val, formatStr);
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
        // The result is the same as Double.toString, and formatStr is not applied.
        Double Tmp = Double.valueOf(valDouble.value);
        return Tmp.toString();
    }
}
