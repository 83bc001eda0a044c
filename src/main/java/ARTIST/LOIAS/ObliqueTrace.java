package ARTIST.LOIAS;

import General.PropagationModeExtended;

import java.util.Map;
import java.util.TreeMap;

/**
 * One propagation mode's trace, keyed by frequency in MHz; the TreeMap order makes the first key
 * the LUF and the last key the MUF.
 */
public class ObliqueTrace {
	protected TreeMap<Double, Path> /*<Frequency_MHz, Path>*/ trace;
	public TreeMap<Double, Path> getTrace() { return trace; }
	protected PropagationModeExtended mode = null;
	public void setMode(PropagationModeExtended mode) { this.mode = mode; }
	public PropagationModeExtended getMode() { return mode; }
	public String getLabel() { return mode != null ? mode.getLabel() : "unknown"; }

	public ObliqueTrace(PropagationModeExtended mode, TreeMap<Double, Path> singleModeTrace) {
		this.mode = mode;
		trace = singleModeTrace;
	}

	public void clear() {
		mode = null;
		trace.clear();
	}

	/**
	 * firstKey/lastKey throw NoSuchElementException on an empty trace, so this and the LUF methods
	 * need at least one path.
	 */
	public double computeMUF_MHz() { return trace.lastKey(); }
	public double computeMUF_kHz() { return computeMUF_MHz() * 1E+3; }
	public double computeLUF_MHz() { return trace.firstKey(); }
	public double computeLUF_kHz() { return computeLUF_MHz() * 1E+3; }
	
	public double computeShortestPath() {
		// 9999 km serves as the "no path" sentinel throughout this class; an empty trace returns
		// it unchanged.
		double shortestPath_km = 9999;
		for (Map.Entry<Double, Path> path : trace.entrySet())
			if (path.getValue().groupPath() < shortestPath_km)
				shortestPath_km = path.getValue().groupPath();
		return shortestPath_km;
	}

	public double computeLongestPath() {
		double longestPath_km = 0;
		for (Map.Entry<Double, Path> path : trace.entrySet())
			if (path.getValue().groupPath() > longestPath_km)
				longestPath_km = path.getValue().groupPath();
		// No path longer than 0 km means the trace is empty or all paths are zero, so the 9999
		// sentinel is returned instead.
		if (longestPath_km == 0) 
			longestPath_km = 9999;
		return longestPath_km;
	}
	
	public boolean isBlank() {
		// Relies on computeLongestPath returning the 9999 sentinel; a real longest path of exactly
		// 9999 km is also reported as blank.
		if (computeLongestPath() == 9999) 
			return true;
		return false;
	}
	
	public double computeAverageSlope() {
		double averageSlope = 0;
		int counter = 0;
		for (Map.Entry<Double, Path> path : trace.entrySet())
			if (path.getValue().slope() != Double.MAX_VALUE) {
				averageSlope += path.getValue().slope();
				counter++;
			}
		// Returns the same MAX_VALUE marker when no path has a slope, for example on an empty
		// trace.
		if (counter == 0) 
			return Double.MAX_VALUE;
		return averageSlope / counter;
	}
		
	/** Check if two traces overlap. If this trace not overlaps otherTrace, return false. */
	public boolean overlaps(ObliqueTrace otherTrace) {
		// Overlap compares only the frequency ranges, so the traces may overlap while sharing no
		// frequency key; both traces must be non-empty.
		double myStartFreq_MHz = trace.firstKey();
		double otherStartFreq_MHz = otherTrace.getTrace().firstKey();
		double myStopFreq_MHz = trace.lastKey();
		double otherStopFreq_MHz = otherTrace.getTrace().lastKey();
		
		if (myStartFreq_MHz > otherStopFreq_MHz || myStopFreq_MHz < otherStartFreq_MHz)
			return false;
		return true;
	}

	/** Computes average mismatch [km] with otherTrace. If this trace overlaps slightly otherTrace, 
	 * the distance from this trace to the other one, nearest to it, is returned. This distance is
	 * calculated by comparing the distance between the nearest points of the two trajectories, 
	 * i.e. without interpolation. If this trace not overlap otherTrace, 9999 is returned.
	 * 
	 * @param otherTrace  trace to be compared with
	 * @return  distance from this trace to otherTrace, km */
	public double computeAverageMismatch_km(ObliqueTrace otherTrace) {
		if (otherTrace == null)
			return 9999;
		double myFirstPath = trace.firstEntry().getValue().groupPath();
		double myLastPath = trace.lastEntry().getValue().groupPath();
		double myFirstFrequency = trace.firstEntry().getKey();
		double myLastFrequency = trace.lastEntry().getKey();
		
		// If this trace not overlaps otherTrace, check the transition from this trace to the otherTrace:
		if (!overlaps(otherTrace)) {
			// Check situation, when otherTrace goes beyond the end of this trace:
			double freqDiff = otherTrace.computeLUF_MHz() - myLastFrequency;
			// Traces that do not overlap still count as neighbours when the gap is under 1 MHz;
			// e.g. this MUF 7.9 and other LUF 8.4 gives 0.5 and compares the adjacent end paths.
			if (freqDiff > 0 && freqDiff < 1.0)
				return Math.abs(otherTrace.getTrace().firstEntry().getValue().groupPath() - myLastPath);
			// Check situation, when otherTrace transits to this trace:
			freqDiff = myFirstFrequency - otherTrace.computeMUF_MHz();
			if (freqDiff > 0 && freqDiff < 1.0)
				return Math.abs(otherTrace.getTrace().lastEntry().getValue().groupPath() - myFirstPath);
			return 9999;
		}
		
		// If some part of this trace is overlapped with otherTrace:
		int counter = 0;
		double diff = 0;
		for (Map.Entry<Double, Path> path : trace.entrySet()) {
			// Matching uses exact Double keys, so only frequencies present in both maps
			// contribute.
			Path otherPath = otherTrace.getTrace().get(path.getKey());
			if (otherPath != null) {
				double myGroundPath = path.getValue().groupPath();
				double otherGroundPath = otherPath.groupPath();
				// Paths equal to the 9999 sentinel are skipped so they do not inflate the average.
				if (myGroundPath != 9999 && otherGroundPath != 9999) {
					diff += Math.abs(myGroundPath - otherGroundPath);
					counter++;
				}
			}
		}
		// Overlapping ranges with no shared frequency give the 9999 sentinel.
		return (counter > 0) ? diff / counter : 9999;
	}
	
	public boolean isUnknownMode() {
		// Throws NullPointerException when mode is null, for example after clear().
		return mode.isUnknown();
	}

}
