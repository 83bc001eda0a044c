package CyvaVo;

import General.TimeScale;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sounder hardware of a station over time: each SystemSpecs holds from its start time on.
 */
public class SystemSpecsHist {
	private final TreeMap<Long, SystemSpecs> specsByStart = new TreeMap<>();

	void add(TimeScale start, SystemSpecs specs) {
		// A second specs with the same start in milliseconds replaces the first.
		specsByStart.put(start.getTimeInMillis(), specs);
	}

	/**
	 * The specs of the latest start not after the time; a time before every start gets the first
	 * specs.
	 */
	public SystemSpecs getSystemSpecs(TimeScale time) {
		// This needs at least one added specs; with none, firstEntry also gives null.
		Map.Entry<Long, SystemSpecs> entry = specsByStart.floorEntry(time.getTimeInMillis());
		if(entry == null) {
			entry = specsByStart.firstEntry();
		}
		return entry.getValue();
	}
}
