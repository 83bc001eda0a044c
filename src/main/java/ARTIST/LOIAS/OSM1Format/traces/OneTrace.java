package ARTIST.LOIAS.OSM1Format.traces;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;

import General.Polarization;
import General.PropagationModeExtended;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  Trace class to store OSM traces with properties according to antenna(s)/modes
 */
public class OneTrace {
	
	/**
	 * Labels take the form mode label + "_" + property name, e.g. a mode labelled "oF2" with
	 * FREQUENCY gives "oF2_Frequency".
	 */
	public final static String PREFIX_DELIMETER = "_";
	
	/*
	 * Own mode from Level 1 (ModeArray)
	 */
	private Polarization polarization;
	
	public void setPolarization(Polarization pol){ polarization = pol; }
	public Polarization getPolarization(){ return polarization; }
	
	private PropagationModeExtended propMode;
	
	public void setMode(PropagationModeExtended mode){ propMode = mode; }
	public PropagationModeExtended getPropagationModeExtended(){ return propMode; }
	
	
	/*
	 * All properties 
	 */
	private Map<SignalProperty, List<? extends DoubleFormatted>> data = new LinkedHashMap<>();
	
	
	/**
	 * @return label of the propagation mode followed by the delimiter
	 */
	public String toPrefix() {
		// Throws NullPointerException if setMode has not been called, so the mode must be set
		// before any label is built.
		return propMode.getLabel() + PREFIX_DELIMETER; 
	}

	
	/**
	 * @param property
	 */
	public String toLabel(SignalProperty property) { return this.toPrefix() + property.getName(); }
	
	/**
	 * get by property
	 * @param p
	 */
	public List<? extends DoubleFormatted> getByProperty(SignalProperty p) { return data.get(p); }
	
	/**
	 * @param property
	 * @param values
	 * @return true for valid arrays lengths
	 */
	public boolean setOnePropertyArray(SignalProperty property, List<? extends DoubleFormatted> values) {
		// existingLength is never read; the length check below compares against the first stored
		// list instead.
		int existingLength = -1;
		
		// The first property stored sets the trace length; every later array must match its size
		// or it is refused.
		if(!data.isEmpty()) {
			Map.Entry<SignalProperty, List<? extends DoubleFormatted>> entry = data.entrySet().iterator().next();
			// Comparing with the first entry suffices because every accepted array already matched
			// it, so all stored arrays share one length.
			if (values.size() != entry.getValue().size()) {
				System.err.println("SAO6 trace error: incompatible lengths in SetOnePropertyArray");
				return false;
			}
		}
		
		// Storing an existing property replaces its array, and the LinkedHashMap keeps its
		// original insertion position.
		data.put(property, values);
		return true;
	}
	
	public Map<SignalProperty, List<? extends DoubleFormatted>> getData(){ return data; }
}
