/*
 * Collects custom characteristics of an oblique scaling measurement, along with a quality label, a
 * scaler and optional confidence entries. The constructor reads the measurement once. A confidence
 * score other than -1 selects DQ01 and records C-Level and CS entries, while -1 selects DQ00 and
 * adds none. add appends to the list that getDataList returns directly.
 */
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

public class CharsOblique {
	private StringFixedLen quality;
	private OSM1Scaler scaler;
	private List<Confidence> confidence;
	private List<ACharCustom> data;


	public CharsOblique(ObliqueScalingMeasurement scalingMeasurement) {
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


	public void add(ACharCustom charCustom) {
		data.add(charCustom);
	}


	public String getQuality() {
		return quality.getString();
	}


	public Scaler getScaler() {
		return scaler.getScaler();
	}


	public List<ACharCustom> getDataList() {
		return data;
	}


	private void addConfidence(Confidence entry) {
		// Created lazily, so the list stays null when no score was given.
		if(confidence == null)
			confidence = new ArrayList<>();
		confidence.add(entry);
	}

	public List<Confidence> getConfidenceList() {
		return confidence;
	}

	public Integer getConfidence(ConfidenceType type) {
		if(confidence != null) {
			for (int i = 0; i < confidence.size(); i++) {
				// Matches by the type's name and parses the stored text of the first hit.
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
