package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;

/**
 * The CharValidatedDouble class represents a validated characteristic with a double value.
 * It extends the ACharValidated abstract class, inheriting common attributes and methods,
 * and adding specific attributes and methods related to the double value.
 */
public class CharValidatedDouble extends ACharValidated
{
    /**
     * The field name must stay valDouble to match the adapter's JSON key.
     */
    DoubleFormatted valDouble;

    /**
     * Constructor for the CharValidatedDouble class.
     *
     * @param name    The name of the characteristic.
     * @param URSI_ID The URSI ID of the characteristic.
     * @param valDouble The double value of the characteristic.
     * @param formatStr The format string used for the double value.
     * @param unit    The unit of measurement for the characteristic.
     * @param Q       The Q value associated with the characteristic.
     * @param D       The D value associated with the characteristic.
     */
    public CharValidatedDouble(String name, String URSI_ID, double valDouble, String formatStr, String unit, String Q, String D)
    {
        super(name, URSI_ID, unit, Q, D);

        this.valDouble = new DoubleFormatted(valDouble, formatStr);
    }

    /**
     * Gets the value of the characteristic as a double.
     *
     * @return The double value of the characteristic.
     */
    @Override
    public double getValDouble()
    {
        return valDouble.value;
    }

    /**
     * Gets the value of the characteristic as a string.
     *
     * @return The string representation of the characteristic value.
     */
    @Override
    public String getValString()
    {
        // This ignores formatStr, for example 2.0 becomes "2.0".
        Double Tmp = Double.valueOf(valDouble.value);
        return Tmp.toString();
    }
}
