package ARTIST.LOIAS;

import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.RestrictedFrequencies;
import CyvaVo.Scaler;

import General.AbstractStation;
import General.ExtMath;
import General.StationLink;
import General.geospace.SpreadF;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Class to store results of an ionogram scaling.
 */
public abstract class ScalingMeasurement {
	/** maximal allowable length of trace fields (arrays of values fTraceM_MHz, VTraceM_km, etc.) */
	public static final int MAX_TRACE_LENGTH = 1000;

	/** A transient text string to describe a data source, e.g. a name of a file with scaled data,
	 * filename from which data were filled */
	protected transient String sourceDescription;
	/** Preface of the measurement; gives the stations and the operation. */
	protected Preface preface;
	/** Sounding operation parameters, taken from the preface. */
	protected OpSpec_Sounding operation;
	
	/** Tells if the scaling was changed. */
	public boolean isChanged = false;
	/** Tells if the ionospheric profile needs to be calculated. */
	public boolean needCalcProfile = false;
	
	/** Data output from Scaler */
	public Scaler scaler = new Scaler();
	
	/** Contains all scaling parameters as well as their uncertainty and status flags.*/
	protected CharsWithAttr chars;
	
	/**
	 * One flag per trace element, with a fixed size of 120.
	 */
	public int[]  trace_flag = new int[120]; 
	
	/**
	 * Confidence score, e.g. 0...100, measured in per cents, or -1 if not supported;
	 * may be absent in the imported data.
	 */
	protected int confidenceScore = -1;
	
	/** File format from which data were read (null means the data was not read from a file). */
	protected ScalingFormat scalingFormat;
	protected String scalingFormatVersion;
	
	/** human-readable comments from a data file */
	public String comments = "";

	/** Link between the receiving and transmitting stations. */
	protected StationLink link;
	

	public ScalingMeasurement() {
	}
	
	
	public abstract void clearScaling();
	
	
	/** Stores pointers at the preface and operation and creates link object. */
	public void setPreface(Preface preface) throws IOException {
		Objects.requireNonNull(preface, "preface == null");
		// An unset preface is refused before any field changes, so an earlier preface and link
		// stay in place.
		if (!preface.isValueSet())
			throw new IllegalArgumentException("preface is empty");
		
		this.preface = preface;
		// The cast requires a sounding operation, or a ClassCastException is thrown.
		operation = (OpSpec_Sounding)preface.getOperation();
		link = new StationLink(
			preface.getStation(),
			preface.getTxStation().getAsRFTransmitter()
		);
	}
	
	
	/** Clears a characteristic value and sets its status flags. */
	public void clear(Char characteristic, int flag) {
		// Every per-characteristic call reaches into chars, which subclasses must create before
		// use or a NullPointerException follows.
		chars.get(characteristic).clear();
		chars.get(characteristic).setStatusFlags(flag);
	}

	
	/** Sets a value for a characteristic. Note that no unit conversion is performed inside this function. */
	public void set(Char characteristic, double value) {
		chars.get(characteristic).setValue(value);
	}

	public void set(Char characteristic, double value, int statusFlags) {
		chars.get(characteristic).setValue(value, statusFlags);
	}


	/** Fills characteristic uncertainties from an object. It's the same as
	 * calling getUncertainty(characteristic).fillFrom(other). */
	public void fillUncertaintyFrom(Char characteristic, Uncertainty other) {
		Uncertainty uncertainty = chars.get(characteristic).getUncertainty();
		uncertainty.fillFrom(other);
	}


	/**
	 * Sets asymmetrical bounds for the given type of bounds and a characteristic.
	 * 
	 * @param boundType  type of bounds
	 * @param lowerBound  lower bound
	 * @param upperBound  upper bound
	 */
	public void setAsymmetricalBounds(Char characteristic, BoundType boundType, double lowerBound, double upperBound) {
		Uncertainty uncertainty = chars.get(characteristic).getUncertainty();
		uncertainty.setAsymmetricalBounds(boundType, lowerBound, upperBound);
	}


	/**
	 * Sets symmetrical bounds for the given type of bounds and a characteristic.
	 * 
	 * @param boundType  type of bounds
	 * @param bound  value of +- bound to be applied to a characteristic
	 */
	public void setSymmetricalBounds(Char characteristic, BoundType boundType, double bound) {
		Uncertainty uncertainty = chars.get(characteristic).getUncertainty();
		uncertainty.setSymmetricalBounds(boundType, bound);
	}


	/** Returns a characteristic with its attributes. */
	public CharAttributes getCharWithAttr(Char characteristic) {
		return chars.get(characteristic);
	}

	
	/** Returns a value of a characteristic. */
	public double get(Char characteristic) {
		return chars.get(characteristic).getValue();
	}

	/** Checks if status flags indicate a predicted value. */
	public boolean isPredicted(Char characteristic) {
		// status flag 2 marks a predicted value
		if ( (chars.get(characteristic).getStatusFlags() & 2) != 0 )
			return true;
		return false;
	}
	

	/** Returns true if the characteristic was assigned some value (even if that value is "none").
	 * This method is convenient to check whether a value should be output to a scaling file. */
	public boolean isAvailable(Char characteristic) {
		return chars.get(characteristic).isValueSet();
	}

	/** Returns true if the characteristic was assigned some value (even if that value is "none").
	 * This method is convenient to check whether a value should be output to a scaling file. */
	public boolean valueExist(Char characteristic) {
		return chars.get(characteristic).isValueSet();
	}

	
	public int getStatusFlags(Char characteristic) {
		return chars.get(characteristic).getStatusFlags();
	}


	public void setStatusFlags(Char characteristic, int statusFlags) {
		// A null characteristic is ignored here, while the other accessors throw on null.
		if (characteristic != null)
			chars.get(characteristic).setStatusFlags(statusFlags);
	}

	
	/**
	 * Returns true if any value of the measurement exists.
	 * 
	 * @return true if any characteristic value exists in this measurement; false if all values don't exist.
	 */
	public boolean isAnyValueExists() {
		return !isEmpty();
	}
	
	
	/** Returns true if all characteristic values are empty. */
	public boolean isEmpty() {
		for (CharAttributes charWithAttr : chars.charsAttr)
			if (!isEmpty(charWithAttr.getChar()))
				return false;
		return true;
	}
	
	
	public boolean isEmpty(Char characteristic) {
		CharAttributes charWithAttr = chars.get(characteristic);
		if (!charWithAttr.isValueSet())
			return true;
		double val = charWithAttr.getValue();
		// A value counts as empty if it equals the unit's no-value, is at least 9999, or lies
		// within 0.01 of 999.9, since those act as placeholders.
		if (val == characteristic.getUnits().getNoValue() || val >= 9999.0 || ExtMath.areClose(val, 999.9, 0.01))
			return true;
		return false;
	}
	

	/** Returns true if any bound type (absolute or relative) were set for this characteristic. */
	public boolean isBoundsWereSet(Char characteristic) {
		return chars.get(characteristic).getUncertainty().isBoundsWereSet();
	}
	
	
	public boolean isSymmetricalBoundsWereSet(Char characteristic) {
		return chars.get(characteristic).getUncertainty().isSymmetricalBoundsWereSet();
	}
	
	
	public boolean isAsymmetricalBoundsWereSet(Char characteristic) {
		return chars.get(characteristic).getUncertainty().isAsymmetricalBoundsWereSet();
	}
	
	
	/** Returns a symmetrical bound of the characteristic. */
	public double getSymmetricalBound(Char characteristic) {
		return chars.get(characteristic).getUncertainty().getSymmetricalBound();
	}
	
	
	/** Returns a lower bound corresponding to the type of bound, applied to the characteristic value,
	 * in actual units. Throws RuntimeException if no bounds were set for this characteristic so far. */
	public double getLowerBound(Char characteristic) {
		CharAttributes charWithAttr = chars.get(characteristic);
		Uncertainty uncertainty = charWithAttr.getUncertainty();
		// Asymmetrical bounds take precedence over symmetrical ones; symmetrical bounds give value
		// minus bound, e.g. 5.0 minus 0.2 gives 4.8.
		if (uncertainty.isAsymmetricalBoundsWereSet())
			return uncertainty.getLowerBound();
		else if (uncertainty.isSymmetricalBoundsWereSet()) {
			double value = charWithAttr.getValue();
			return value - uncertainty.getSymmetricalBound();
		}
		throw new RuntimeException("no bounds were set for characteristic, " + characteristic.getName());
	}
	
	
	/** Returns a upper bound corresponding to the type of bound, applied to the characteristic value,
	 * in actual units. Throws RuntimeException if no bounds were set for this characteristic so far. */
	public double getUpperBound(Char characteristic) {
		CharAttributes charWithAttr = chars.get(characteristic);
		Uncertainty uncertainty = charWithAttr.getUncertainty();
		if (uncertainty.isAsymmetricalBoundsWereSet())
			return uncertainty.getUpperBound();
		else if (uncertainty.isSymmetricalBoundsWereSet()) {
			double value = charWithAttr.getValue();
			// For example, value 5.0 with symmetrical bound 0.2 gives an upper bound of 5.2.
			return value + uncertainty.getSymmetricalBound();
		}
		throw new RuntimeException("no bounds were set for characteristic, " + characteristic.getName());
	}
	

	/** Returns type of bounds for the characteristic. */
	public BoundType getBoundType(Char characteristic) {
		return chars.get(characteristic).getUncertainty().getBoundType();
	}

	
	/** Returns "No value" for this characteristic. */
	public static double noValue(Char characteristic) {
		return characteristic.getUnits().getNoValue();
	}

	
	/** Sets confidence score, e.g. 0...100, measured in per cents.
	 *  Set to -1 if not supported. */
	public void setConfidenceScore(int value) {
		confidenceScore = value;
	}


	public String getSourceDescription() {
		return sourceDescription;
	}


	public void setSourceDescription(String sourceDescription) {
		this.sourceDescription = sourceDescription;
	}
	

	public Preface getPreface() {
		return preface;
	}

	
	public OpSpec_Sounding getOperation() {
		return operation;
	}


	public void setOperation(OpSpec_Sounding operation) {
		this.operation = operation;
	}


	public StationLink getStationLink() {
		return link;
	}


	/** Just as a shortcut, this is the same as {@code getPreface().getStation()}. */
	public AbstractStation getRxStation() {
		return preface.getStation();
	}


	/** Just as a shortcut, this is the same as {@code getPreface().getTxStation()}. */
	public AbstractStation getTxStation() throws IOException {
		return preface.getTxStation();
	}


	/** Just as a shortcut, this is the same as {@code getStationLink().getGroundDistance_km()}. */
	public double getGroundDistance_km() {
		return link.getGroundDistance_km();
	}
	

	/** Returns a format from which measurement's data was read, or null if it was not read from a file. */
	public ScalingFormat getScalingFormat() { return scalingFormat; }
	
	public void setScalingFormat(ScalingFormat format) { scalingFormat = format; }
	
	
	public String getScalingFormatVersion() { return scalingFormatVersion; }
	
	
	public void setScalingFormatVersion(String scalingFormatVersion) { this.scalingFormatVersion = scalingFormatVersion; }
	
	
	public abstract void setRestrictedFreqs(RestrictedFrequencies restrictedFreqs);


	/** Returns restricted frequencies that were set by {@code setRestrictedFreqs()}. */
	public abstract RestrictedFrequencies getRestrictiedFreqs();
	
	
	/**
	 * Identifies the scaler data using the given scaler.
	 *
	 * @param  aScaler  scaler to be used
	 * @return identified scaler
	 */
	public abstract Scaler identifyScaler(Scaler aScaler);

	
	/** Returns minimal dimensions in MHz and km sufficient to fit all layers of this measurement. */
	public abstract double[] getMinDimensionToFitLayers_MHz_km();
	
	
	/** Returns the spread-F level for autoscaling. */
	public abstract SpreadF.SpreadLevelForAutoscaling getSpreadFlevel();
	
	public abstract int getConfidenceScore();

	
	/**
	 * Container class to encapsulate characteristics and their attributes: uncertainty and status flags.
	 *
	 */
	public static class CharsWithAttr {
		/** all characteristic attributes */
		private final CharAttributes[] charsAttr;

		public CharsWithAttr(Char[] chars) {
			charsAttr = new CharAttributes[chars.length];
			for (int i = 0; i < chars.length; i++)
				charsAttr[i] = new CharAttributes(chars[i]);
		}

		/**
		 * Returns a characteristic with its attributes, looked up by the characteristic's ordinal.
		 */
		public CharAttributes get(Char characteristic) {
			// The index is the ordinal, so the Char array passed to the constructor must list
			// every constant in ordinal order, or the lookup returns the wrong slot or goes out of
			// range.
			return charsAttr[characteristic.ordinal()];
		}

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			if (object == null || getClass() != object.getClass())
				return false;
			return Arrays.equals(charsAttr, ((CharsWithAttr) object).charsAttr);
		}
		
		/** Returns null if characteristics are equal, an error message otherwise */
		public String compareWith(CharsWithAttr other) {
			// Assumes other has at least as many entries; a shorter array throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < charsAttr.length; i++)
				if (!charsAttr[i].equals(other.charsAttr[i]))
					return "Different attributes/values for characteristic "
						+ charsAttr[i].getChar() + ":\n" + charsAttr[i].toString() + "\nand\n"
						+ other.charsAttr[i].toString();
			return null;
		}
	}
	

}
