package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.BoundType;
import ARTIST.LOIAS.Char;
import ARTIST.LOIAS.CharAttributes;
import ARTIST.LOIAS.OSM1Format.confidence.Confidence;
import ARTIST.LOIAS.OSM1Format.confidence.ConfidenceType;
import ARTIST.LOIAS.OSM1Format.confidence.DataQuality;
import ARTIST.LOIAS.OSM1Format.scaler.OSM1Scaler;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;
import ARTIST.LOIAS.ObliqueScalingMeasurement;

import CyvaVo.Scaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The CharsEvaluated class represents evaluated characteristics of an oblique scaling measurement.
 * It contains information about data quality, oblique scaler, confidence levels, uncertainty,
 * and a list of evaluated characteristics.
 */
public class CharsEvaluated
{
    /**
     * Evaluated quality is always DQ02, with the confidence level and score always recorded, so
     * the confidence list is never null after construction.
     */
    private StringFixedLen quality;
    private OSM1Scaler scaler;
    private List<Confidence> confidence;
    private StringFixedLen uncertainty;

    private List<CharEvaluated> data;

    /**
     * Constructor for creating a CharsEvaluated instance from an Oblique Scaling Measurement.
     * Initializes quality, oblique scaler, confidence levels, and uncertainty based on the provided measurement.
     *
     * @param scalingMeasurement The oblique scaling measurement to create CharsEvaluated from.
     */
    public CharsEvaluated(ObliqueScalingMeasurement scalingMeasurement)
    {
        // Quality is fixed at DQ02 regardless of the scaler type or the confidence values, unlike
        // CharsCustom.
        this.quality = new StringFixedLen(DataQuality.DQ02.description, StringLen.QUALITY);

        // Placeholder uncertainty text
        String uncertainty = "FIX UNCERTAINTY";

        // Create Confidence Level and Confidence Score objects
        Confidence levelConfidence = new Confidence(ConfidenceType.CLEVEL, scalingMeasurement.getConfidenceLevel());
        // Both entries are added even when the level is the 9999 missing marker.
        Confidence scoreConfidence = new Confidence(ConfidenceType.CSCORE, scalingMeasurement.getConfidenceScore());

        // Add Confidence Level and Confidence Score into the ArrayList
        this.addConfidence(levelConfidence);
        this.addConfidence(scoreConfidence);

        // The scaler wrapper is built after confidence, so a null scalingMeasurement fails at the
        // first getter call.
        this.scaler = new OSM1Scaler(scalingMeasurement.scaler);

        // The stored uncertainty is always this fixed placeholder text.
        this.uncertainty = new StringFixedLen(uncertainty, StringLen.UNCERTAINTY);

        this.data = new ArrayList<>();
    }

    /**
     * Returns the quality of the evaluated characteristics.
     *
     * @return The quality of the evaluated characteristics.
     */
    public String getQuality()
    {
        return this.quality.getString();
    }

    /**
     * Returns the oblique scaler for the evaluated characteristics.
     *
     * @return The oblique scaler.
     */
    public Scaler getScaler()
    {
        return this.scaler.getScaler();
    }

    /**
     * Returns the uncertainty information for the evaluated characteristics.
     *
     * @return The uncertainty information.
     */
    public String getUncertainty()
    {
        return this.uncertainty.getString();
    }

    /**
     * Adds evaluated characteristics to the list.
     *
     * @param charWAttributes The evaluated characteristics to add.
     */
    public void add(CharAttributes charWAttributes)
    {
        Char vChar = charWAttributes.getChar();
        boolean asymmetrical = charWAttributes.getUncertainty().isAsymmetricalBoundsWereSet();
        double lBound = asymmetrical ? charWAttributes.getLowerBound() : charWAttributes.getValue() - charWAttributes.getBound();
        double uBound = asymmetrical ? charWAttributes.getUpperBound() : charWAttributes.getValue() + charWAttributes.getBound();
        BoundType boundType = charWAttributes.getBoundType();

        // The unit is taken from the units' name, and an empty name becomes "one" inside
        // CharEvaluated.
        CharEvaluated charEvaluated = new CharEvaluated(vChar.getName(), vChar.getUrsiId(), charWAttributes.getValue(),
                vChar.getFormatStr(), lBound, uBound, boundType, vChar.getUnits().getName());
        this.add(charEvaluated);
    }

    /**
     * Adds evaluated characteristics entry to the list.
     *
     * @param entry The evaluated characteristics entry to add.
     */
    private void add(CharEvaluated entry)
    {
        this.data.add(entry);
    }

    /**
     * Returns the list of evaluated characteristics.
     *
     * @return The list of evaluated characteristics.
     */
    public List<CharEvaluated> getDataList()
    {
        // Returns the live list, so callers' changes alter this object.
        return this.data;
    }

    /**
     * Adds confidence level and confidence score to the list.
     * @param entry The confidence entry to add.
     */
    private void addConfidence(Confidence entry)
    {
        if(this.confidence == null)
        {
            this.confidence = new ArrayList<>();
        }

        this.confidence.add(entry);
    }

    /**
     * Returns the list of confidence levels and confidence scores.
     *
     * @return The list of confidence levels and confidence scores.
     */
    public List<Confidence> getConfidenceList()
    {
        return this.confidence;
    }

    /**
     * Retrieves the confidence value of a specific type.
     * @param type The confidence type.
     * @return The confidence value.
     */
    public Integer getConfidence(ConfidenceType type)
    {
        if (!(confidence == null))
        {
            for (int i = 0; i < confidence.size(); i++)
            {
                if (confidence.get(i).getName().equals(type.getName()))
                {
                    // Throws NumberFormatException if the stored value is not an integer string.
                    // The first entry with a matching name is returned.
                    return Integer.parseInt(confidence.get(i).getValue());
                }
            }
        }

        return null;
    }
}
