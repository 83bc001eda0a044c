/*
 * Collects validated characteristics of a scaling measurement, with a quality label and a scaler.
 * The scaler is built first because its type and first name decide the quality. Type 1 with the
 * first name "Unknown" gives DQ03, type 1 with any other name gives DQ04, and any other type
 * leaves quality unassigned. The fields are protected, so subclasses share them.
 */
package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.Char;
import ARTIST.LOIAS.CharAttributes;
import ARTIST.LOIAS.OSM1Format.confidence.DataQuality;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;
import ARTIST.LOIAS.ScalingMeasurement;

import CyvaVo.Scaler;

import java.util.ArrayList;
import java.util.List;

public class CharsValidated {

    protected StringFixedLen quality;
    protected Sao6ScalerDraft scaler;
    protected List<ACharValidated> data;

    public CharsValidated(ScalingMeasurement scalingMeasurement){
        // Initialize scaler.
        scaler = new Sao6ScalerDraft(scalingMeasurement.scaler);

        // Try to guess the quality of data.
        if(scaler.getType() == 1){
            //TODO check correctness of the quality of data attribute.
            if(scaler.getFName().trim().equals("Unknown")){
                quality = new StringFixedLen(DataQuality.DQ03.description, StringLen.QUALITY);
            }
            else{
                quality = new StringFixedLen(DataQuality.DQ04.description, StringLen.QUALITY);
            }
        }

        // Initialize list.
        data = new ArrayList<>();
    }

    public void add(CharAttributes charWAttributes){
        Char vChar = charWAttributes.getChar();
        // The two letters from the attributes are turned from chars into one-character strings,
        // which is the form CharValidatedDouble takes.
        String qualLetter = Character.toString(charWAttributes.getQualLetter());
        String descrLetter = Character.toString(charWAttributes.getDescrLetter());

        CharValidatedDouble charValidated = new CharValidatedDouble(
                vChar.getName(),
                vChar.getUrsiId(),
                charWAttributes.getValue(),
                vChar.getFormatStr(),
                vChar.getUnits().getName(),
                qualLetter,
                descrLetter
        );

        add(charValidated);
    }

    private void add(ACharValidated entry){
        data.add(entry);
    }

    /**
     * Returns the live list, so changes made by callers show up here.
     */
    public List<ACharValidated> getList(){
        return data;
    }

    public String getQuality(){
        return quality.getString();
    }

    public Scaler getScaler(){
        return scaler.getScaler();
    }
}
