/*
 * Collects standard characteristics of an oblique scaling measurement, with a quality label, a
 * scaler and optional confidence entries, and is built by the same rules as CharsOblique. The
 * constructor decides quality from the confidence score: -1 means DQ00 with no confidence entries,
 * and any other value means DQ01 plus C-Level and CS entries. The public add converts attributes
 * into CharStandardDouble entries, stored in a list that getDataList returns directly.
 */
package ARTIST.LOIAS.OSM1Format.characteristics;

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

public class CharsStandard {

	private StringFixedLen quality;
	private OSM1Scaler scaler;
	private List<Confidence> confidence;
	private List<ACharStandard> data;


	public CharsStandard(ObliqueScalingMeasurement scalingMeasurement) {
		// Try to guess the quality of data.
		if(scalingMeasurement.getConfidenceScore() != -1){
			quality = new StringFixedLen(DataQuality.DQ01.description, StringLen.QUALITY);
			Confidence confidenceLevel = new Confidence(ConfidenceType.CLEVEL, scalingMeasurement.getConfidenceLevel());
			Confidence confidenceScore = new Confidence(ConfidenceType.CSCORE, scalingMeasurement.getConfidenceScore());
			addConfidence(confidenceLevel);
			addConfidence(confidenceScore);
		}
		else{
			quality = new StringFixedLen(DataQuality.DQ00.description, StringLen.QUALITY);
		}

		// Initialize scaler
		scaler = new OSM1Scaler(scalingMeasurement.scaler);

		data = new ArrayList<>();
	}


	public void add(CharAttributes charWAttributes){
		Char vChar = charWAttributes.getChar();

		// Each entry takes the Char's name, getUrsiId value, format string and unit name, with the
		// value taken from the attributes.
		CharStandardDouble charStandard = new CharStandardDouble(
				vChar.getName(),
				vChar.getUrsiId(),
				charWAttributes.getValue(),
				vChar.getFormatStr(),
				vChar.getUnits().getName()
		);

		add(charStandard);
	}

	private void add(ACharStandard charStandard){
		data.add(charStandard);
	}

	public String getQuality(){
		return quality.getString();
	}

	public Scaler getScaler(){
		return this.scaler.getScaler();
	}

	public List<ACharStandard> getDataList(){
		return data;
	}

	private void addConfidence(Confidence entry){
		// Lazy creation keeps the list null when no score was given, and getConfidence checks for
		// that first.
		if(confidence == null)
			confidence = new ArrayList<>();
		confidence.add(entry);
	}

	public List<Confidence> getConfidenceList(){
		return confidence;
	}

	public Integer getConfidence(ConfidenceType type){
		if(confidence != null) {
			for (int i = 0; i < confidence.size(); i++) {
				if (confidence.get(i).getName().equals(type.getName())) {
					return Integer.parseInt(confidence.get(i).getValue());
				}
			}
			return null;
		}
		else
			return null;
	}
}
