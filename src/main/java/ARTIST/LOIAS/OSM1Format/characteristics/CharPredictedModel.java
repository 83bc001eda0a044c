package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

import General.StrUtil;

/**
 * The CharPredictedModel class represents the predicted model associated with a predicted characteristic.
 */
public class CharPredictedModel
{
    /**
     * Each field is null when its constructor argument was blank or null. The getters then throw
     * NullPointerException.
     */
    StringFixedLen modelName;
    StringFixedLen modelOptions;
    StringFixedLen inputParameters;

    /**
     * Constructor for creating a CharPredictedModel instance.
     *
     * @param modelName         The name of the predicted model.
     * @param modelOptions      The options of the predicted model.
     * @param modelInputParams  The input parameters of the predicted model.
     */
    public CharPredictedModel(String modelName, String modelOptions, String modelInputParams)
    {
        // Blank or null input leaves the field null rather than holding an empty fixed-length
        // string.
        this.modelName = StrUtil.isBlankOrNull(modelName) ? null : new StringFixedLen(modelName, StringLen.CLIMATE_MODEL_NAME);
        this.modelOptions = StrUtil.isBlankOrNull(modelOptions) ? null : new StringFixedLen(modelOptions, StringLen.CLIMATE_MODEL_OPTIONS);
        this.inputParameters = StrUtil.isBlankOrNull(modelInputParams) ? null : new StringFixedLen(modelInputParams, StringLen.CLIMATE_MODEL_INPUT_PARAMS);
    }

    // Accessors

    /**
     * Gets the name of the predicted model.
     *
     * @return The name of the predicted model.
     */
    public String getModelName()
    {
        return modelName.getString();
    }

    /**
     * Gets the options of the predicted model.
     *
     * @return The options of the predicted model.
     */
    public String getModelOptions()
    {
        return modelOptions.getString();
    }

    /**
     * Gets the input parameters of the predicted model.
     *
     * @return The input parameters of the predicted model.
     */
    public String getInputParameters()
    {
        return inputParameters.getString();
    }

    /**
     * Sets the input parameter of the predicted model.
     *
     * @param param The new input parameter to be set.
     */
    public void setInputParameter(String param)
    {
        // Unlike the constructor, this setter has no blank check, so a blank parameter is stored
        // as a fixed-length string.
        this.inputParameters = new StringFixedLen(param, StringLen.CLIMATE_MODEL_INPUT_PARAMS);
    }
}
