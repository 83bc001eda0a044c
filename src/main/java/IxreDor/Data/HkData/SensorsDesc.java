package IxreDor.Data.HkData;

import java.util.HashMap;
import java.util.Map;

/**
 * Alarm limits of the housekeeping sensors, by sensor mnemonic: red low, yellow low, yellow high,
 * red high.
 */
public class SensorsDesc
{
	private final Map<String, double[]> limits = new HashMap<>();

	public void put(String mnemonic, double redLow, double yellowLow, double yellowHigh, double redHigh)
	{
		// A second put for the same mnemonic replaces the earlier limits.
		limits.put(mnemonic, new double[] {redLow, yellowLow, yellowHigh, redHigh});
	}

	/** @return {red low, yellow low, yellow high, red high}, or null for a sensor without limits */
	public double[] getLimits(String mnemonic)
	{
		double[] l = limits.get(mnemonic);
		// A copy is returned, so changes by the caller leave the stored limits as they are.
		return l == null ? null : l.clone();
	}
}
