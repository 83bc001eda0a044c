package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * The CharPredicted class represents a predicted characteristic with a name, value, unit, and an associated predicted model.
 */
public class CharPredicted
{
    /**
     * Predicted characteristic, optionally tied to a model. The model may be null.
     */
    StringFixedLen name;
    DoubleFormatted valDouble;
    StringFixedLen unit;

    CharPredictedModel model;

    /**
     * Constructor for creating a CharPredicted instance.
     *
     * @param name       The name of the predicted characteristic.
     * @param valDouble  The double value of the predicted characteristic.
     * @param formatStr  The format string for the value.
     * @param unit       The unit of measurement.
     * @param model      The associated predicted model.
     */
    public CharPredicted(String name, double valDouble, String formatStr, String unit, CharPredictedModel model)
    {
        this.name = new StringFixedLen(name, StringLen.NAME);
        this.valDouble = new DoubleFormatted(valDouble, formatStr);
        this.unit = CharUtil.createUnits(unit);
        // The model is kept by reference, so later setInputParameter calls on it are visible here.
        this.model = model;
    }

    // Accessors

    /**
     * Gets the name of the predicted characteristic.
     *
     * @return The name of the predicted characteristic.
     */
    public String getName()
    {
        // Uses toString, not getString as the other classes do, so the result depends on how
        // StringFixedLen implements toString.
        return name.toString();
    }

    /**
     * Gets the double value of the predicted characteristic.
     *
     * @return The double value of the predicted characteristic.
     */
    public double getValDouble()
    {
        return valDouble.value;
    }

    /**
     * Gets the unit of measurement for the predicted characteristic.
     *
     * @return The unit of measurement.
     */
    public String getUnit()
    {
        return unit.toString();
    }

    /**
     * Gets the name of the associated predicted model.
     *
     * @return The name of the predicted model.
     */
    public String getModelName()
    {
        // A missing model gives null, but a model whose name was blank still throws inside
        // getModelName.
        return model != null ? model.getModelName() : null;
    }

    /**
     * Gets the options of the associated predicted model.
     *
     * @return The options of the predicted model.
     */
    public String getModelOptions()
    {
        // A missing model gives null, but a model with blank options throws inside
        // getModelOptions.
        return model != null ? model.getModelOptions() : null;
    }
}
