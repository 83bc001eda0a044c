/*
 * Enumerates the six signal quantities of a trace, each with the name that OneTrace appends to
 * labels.
 */
package ARTIST.LOIAS.OSM1Format.traces;

public enum SignalProperty {
	FREQUENCY("Frequency"), RANGE("Range"), AMPLITUDE("Amplitude"), DOPPLER("DopplerShift"),
	AZIMUTH("Azimuth"), ZENITH("Zenith");
	
	private final String name;
	
	private SignalProperty(String name) { this.name = name; }
	
	public String getName(){ return name; }
}
