package ARTIST.LOIAS.OSM1Format.characteristics;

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
 * The CharsCustom class represents custom characteristics for an oblique scaling measurement.
 * It contains the data quality, scaler information, confidence levels and scores, custom characteristics data.
 */
public class CharsCustom
{
    /**
     * Holds quality, scaler, an optional confidence list, and custom entries. The confidence list
     * stays null unless a confidence entry is added.
     */
    private StringFixedLen quality;
    private OSM1Scaler scaler;
    private List<Confidence> confidence;

    private List<ACharCustom> data;

    /**
     * Constructor to initialize custom characteristics from an Oblique Scaling Measurement.
     * @param scalingMeasurement The oblique scaling measurement.
     */
    public CharsCustom(ObliqueScalingMeasurement scalingMeasurement)
    {
        // Initialize scaler
        this.scaler = new OSM1Scaler(scalingMeasurement.scaler);

        // Determine data quality
        if (this.scaler.getType() == 1)
        {
            // The name is trimmed first, so padded "Unknown" still selects DQ03. A null name
            // throws NullPointerException.
            if (scaler.getFName().trim().equals("Unknown"))
            {
                this.quality = new StringFixedLen(DataQuality.DQ03.description, StringLen.QUALITY);
            }
            else
            {
                this.quality = new StringFixedLen(DataQuality.DQ04.description, StringLen.QUALITY);
            }
        }
        else if (hasConfidence(scalingMeasurement))
        {
            // DQ01 is used only when the scaler is not type 1 and a real confidence level is
            // present. Both the level and the score are then recorded.
            this.quality = new StringFixedLen(DataQuality.DQ01.description, StringLen.QUALITY);

            // Add confidence level and score
            Confidence levelConfidence = new Confidence(ConfidenceType.CLEVEL, scalingMeasurement.getConfidenceLevel());
            Confidence scoreConfidence = new Confidence(ConfidenceType.CSCORE, scalingMeasurement.getConfidenceScore());
            this.addConfidence(levelConfidence);
            this.addConfidence(scoreConfidence);
        }
        else
        {
            this.quality = new StringFixedLen(DataQuality.DQ00.description, StringLen.QUALITY);
        }

        // Data always starts empty; entries arrive through add.
        this.data = new ArrayList<>();
    }

    /**
     * Constructor to initialize custom characteristics.
     * @param quality The data quality.
     * @param scaler The oblique scaler.
     * @param confidence The list of confidence attributes.
     */
    public CharsCustom(String quality, OSM1Scaler scaler, List<Confidence> confidence)
    {
        this.quality = new StringFixedLen(quality, StringLen.QUALITY);
        this.scaler = scaler;
        // The caller's list is kept by reference, and it may be null.
        this.confidence = confidence;

        this.data = new ArrayList<>();
    }

    /**
     * Checks if the scaling measurement has confidence level information.
     * @param scalingMeasurement The oblique scaling measurement.
     * @return True if confidence level information is present; false otherwise.
     */
    private boolean hasConfidence(ObliqueScalingMeasurement scalingMeasurement)
    {
        // 9999 marks a missing confidence level
        if (scalingMeasurement.getConfidenceLevel() != 9999)
        {
            return true;
        }

        return false;
    }

    /**
     * Retrieves the value of confidence attribute based on the specified ConfidenceType.
     *
     * @param type The type of confidence attribute to retrieve.
     * @return The value of confidence attribute or null if not found.
     */
    public Integer getConfidence(ConfidenceType type)
    {
        // Returns null when the list is absent or when no entry has the given type name. The first
        // match wins.
        if (!(confidence == null))
        {
            for (int i = 0; i < confidence.size(); i++)
            {
                if (confidence.get(i).getName().equals(type.getName()))
                {
                    // Throws NumberFormatException if the stored value is not an integer string.
                    return Integer.parseInt(confidence.get(i).getValue());
                }
            }
        }

        return null;
    }

    /**
     * Adds a custom characteristic to the list of custom data.
     * @param entry The custom characteristic to be added.
     */
    public void add(ACharCustom entry)
    {
        this.data.add(entry);
    }

    /**
     * Returns the list of custom characteristics.
     * @return List of custom characteristics.
     */
    public List<ACharCustom> getDataList()
    {
        // Returns the live list, so callers' changes alter this object.
        return this.data;
    }

    /**
     * Adds confidence attributes to the list.
     * @param entry The confidence attribute to be added.
     */
    private void addConfidence(Confidence entry)
    {
        // The list is created lazily, so getConfidenceList can return null.
        if(this.confidence == null)
        {
            this.confidence = new ArrayList<>();
        }

        this.confidence.add(entry);
    }

    /**
     * Returns the list of confidence attributes
     * @return the list of confidence attributes
     */
    public List<Confidence> getConfidenceList()
    {
        return this.confidence;
    }

    /**
     * Gets the quality.
     * @return The data quality.
     */
    public String getQuality()
    {
        return this.quality.getString();
    }

    /**
     * Gets the oblique scaler.
     * @return The oblique scaler.
     */
    public Scaler getScaler()
    {
        return this.scaler.getScaler();
    }
}
