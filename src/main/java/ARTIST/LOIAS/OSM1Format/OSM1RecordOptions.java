/*
 * Holds caller-set switches that choose which profile sub-records are to be output, plus an
 * optional sensor id and classification string. The constructor turns every output flag on, so a
 * caller switches parts off one at a time through the setters. The sensor id and classification
 * start unset and become set only when given a non-empty string. Each getter just reads back its
 * field, and no method ties one flag to another.
 */
package ARTIST.LOIAS.OSM1Format;

public class OSM1RecordOptions { 
	
	// PROFILE SUB-RECORDS
	private boolean outputTabulatedProfile;
	private boolean outputUpperProfileBoundaryFreqs;
    private boolean outputLowerProfileBoundaryFreqs;
    private boolean outputUpperProfileBoundaryDensities;
    private boolean outputLowerProfileBoundaryDensities;
    private boolean outputPerPointProfileBoundFreqs;
    private boolean outputPerPointProfileBoundDensities;
    private boolean outputProfileBoundaryCoefficients;
    private boolean outputProfileBoundaryTabulated;
    private boolean outputQpSegments;
    private boolean outputTopsideCoefficients;
    /**
     * Kept apart from idSensor so callers can ask whether a value was accepted without checking
     * for null; classificationSet plays the same role for classification.
     */
    private boolean idSensorIsSet;
    private boolean classificationSet;
    private String idSensor;
    private String classification;
    
	/**
	 * Defaults mean "output everything": all eleven output flags start true, and both string
	 * values start unset with their flags false.
	 */
	public OSM1RecordOptions(){
		this.outputTabulatedProfile = true;
		this.outputUpperProfileBoundaryFreqs = true;
		this.outputLowerProfileBoundaryFreqs = true;
		this.outputUpperProfileBoundaryDensities = true;
		this.outputLowerProfileBoundaryDensities = true;
		this.outputPerPointProfileBoundFreqs = true;
		this.outputPerPointProfileBoundDensities = true;
		this.outputProfileBoundaryCoefficients = true;
		this.outputProfileBoundaryTabulated = true;
		this.outputQpSegments = true;
		this.outputTopsideCoefficients = true;
		// Nothing after the constructor sets this flag back to false, so once a value is accepted
		// it stays reported as set.
		this.idSensorIsSet = false;
		this.classificationSet = false;
	}

	/**
	 * Each output setter stores its value as given, with no check against the other flags.
	 */
	public void setOutputTabulatedProfile(boolean value) {
		this.outputTabulatedProfile = value;
	}
	
	public boolean getOutputTabulatedProfile() {
		return this.outputTabulatedProfile;
	}
	
	public void setOutputUpperProfileBoundaryFreqs(boolean value) {
		this.outputUpperProfileBoundaryFreqs = value;
	}
	
	public boolean getOutputUpperProfileBoundaryFreqs() {
		return this.outputUpperProfileBoundaryFreqs;
	}

	public void setOutputLowerProfileBoundaryFreqs(boolean value) {
		this.outputLowerProfileBoundaryFreqs = value;
	}
	
	public boolean getOutputLowerProfileBoundaryFreqs() {
		return this.outputLowerProfileBoundaryFreqs;
	}

	public void setOutputUpperProfileBoundaryDensities(boolean value) {
		this.outputUpperProfileBoundaryDensities = value;
	}
	
	public boolean getOutputUpperProfileBoundaryDensities() {
		return this.outputUpperProfileBoundaryDensities;
	}

	public void setoutputLowerProfileBoundaryDensities(boolean value) {
		this.outputLowerProfileBoundaryDensities = value;
	}
	
	public boolean getOutputLowerProfileBoundaryDensities() {
		return this.outputLowerProfileBoundaryDensities;
	}

	public void setOutputPerPointProfileBoundFreqs(boolean value) {
		this.outputPerPointProfileBoundFreqs = value;
	}
	
	public boolean getOutputPerPointProfileBoundFreqs() {
		return this.outputPerPointProfileBoundFreqs;
	}

	public void setOutputPerPointProfileBoundDensities(boolean value) {
		this.outputPerPointProfileBoundDensities = value;
	}
	
	public boolean getOutputPerPointProfileBoundDensities() {
		return this.outputPerPointProfileBoundDensities;
	}

	public void setOutputProfileBoundaryCoefficients(boolean value) {
		this.outputProfileBoundaryCoefficients = value;
	}
	
	public boolean getOutputProfileBoundaryVoefficients() {
		return this.outputProfileBoundaryCoefficients;
	}

	public void setOutputProfileBoundaryTabulated(boolean value) {
		this.outputProfileBoundaryTabulated = value;
	}
	
	public boolean getOutputProfileBoundaryTabulated() {
		return this.outputProfileBoundaryTabulated;
	}

	public void setOutputQpSegments(boolean value) {
		this.outputQpSegments = value;
	}
	
	public boolean getOutputQpSegments() {
		return this.outputQpSegments;
	}

	public void setOutputTopsideCoefficients(boolean value) {
		this.outputTopsideCoefficients = value;
	}
	
	public boolean getOutputTopsideCoefficients() {
		return this.outputTopsideCoefficients;
	}

	/**
	 * indicates that UDL idSensor value is seen
	 * 
	 * @return true if a non-empty idSensor was set
	 */
	public boolean getIdSensorIsSet() {
		return this.idSensorIsSet;
	}
	
	/**
	 * Store UDL idSensor value; null or empty values are ignored
	 * 
	 * @param udlIdSensor
	 *            the value
	 */
	public void setIdSensor(String udlIdSensor) {
		// A rejected value leaves the flag and any earlier id untouched, so setIdSensor("A")
		// followed by setIdSensor("") still reads back "A".
		if (udlIdSensor == null || udlIdSensor.isEmpty())
			return;
		this.idSensorIsSet = true;
		this.idSensor = udlIdSensor;
	}

	/**
	 * read UDL idSensor value
	 * 
	 * @return the idSensor, or an empty string if not set
	 */
	public String getIdSensor() {
		// Because an empty string is never stored, an empty result here always means no id was
		// ever accepted.
		return this.idSensor != null ? this.idSensor : "";
	}

	/**
	 * indicates that UDL classification value is seen
	 * 
	 * @return true if a non-empty classification was set
	 */
	public boolean getClassificationSet() {
		return this.classificationSet;
	}
	
	/**
	 * Store UDL classification value; null or empty values are ignored
	 * 
	 * @param udlClassification
	 *            the value
	 */
	public void setClassification(String udlClassification) {
		// The same rule applies as for idSensor: setClassification("X") followed by
		// setClassification(null) keeps "X" and leaves classificationSet true.
		if (udlClassification == null || udlClassification.isEmpty())
			return;
		this.classificationSet = true;
		this.classification = udlClassification;
	}

	/**
	 * read UDL classification value
	 * 
	 * @return the classification, or an empty string if not set
	 */
	public String getClassification() {
		// An empty result means no classification was ever accepted, since empty input is rejected
		// in setClassification.
		return this.classification != null ? this.classification : "";
	}

}
