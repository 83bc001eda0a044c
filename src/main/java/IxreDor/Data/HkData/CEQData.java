package IxreDor.Data.HkData;

import General.FileRW;

import IxreDor.CoreConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Channel-equalizer data: for each frequency group, an amplitude factor and a phase correction per
 * antenna. In a preface each group takes one pair of 4-byte floats for each of the
 * CoreConst.getMaxNumberOfAntennas() antennas.
 */
public class CEQData
{
	/**
	 * Two 4-byte floats per antenna: the amplitude factor and the phase correction.
	 */
	private static final int BYTES_PER_ANTENNA = 8;

	private final int numberOfAntennas;
	private double[] freqs_kHz;
	private double[][] amplitudes;
	private double[][] phases_deg;

	/** Unit amplitudes and zero phases for numberOfGroups groups. */
	public CEQData(int numberOfAntennas, int numberOfGroups)
	{
		this.numberOfAntennas = numberOfAntennas;
		freqs_kHz = new double[numberOfGroups];
		amplitudes = new double[numberOfGroups][numberOfAntennas];
		phases_deg = new double[numberOfGroups][numberOfAntennas];
		// Phases are left at the 0.0 the new array holds.
		for (double[] a : amplitudes) Arrays.fill(a, 1.0);
	}

	/** Bytes the data of numberOfGroups groups take in a preface. */
	public static int getLength(int numberOfGroups)
	{
		// Uses the maximum antenna count, not numberOfAntennas, so the size in a preface is fixed.
		// Example: 3 groups with a maximum of 8 antennas give 3 * 8 * 8 = 192 bytes.
		return numberOfGroups * CoreConst.getMaxNumberOfAntennas() * BYTES_PER_ANTENNA;
	}

	/**
	 * Replaces the data with the groups of a text file: one line per group, "frequency_kHz" then
	 * "amplitude phase_deg" for each antenna, separated by blanks; blank lines and lines starting
	 * with '#' are skipped.
	 *
	 * @return false, with the data unchanged, if a line does not fit or there is no group
	 */
	public boolean importFromTextFile(FileRW f) throws IOException
	{
		List<double[]> rows = new ArrayList<>();
		String line;
		while ((line = f.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] items = line.split("\\s+");
			// With 2 antennas a line must hold exactly 5 items: the frequency and then two pairs.
			if (items.length != 1 + 2 * numberOfAntennas) return false;
			double[] row = new double[items.length];
			try
			{
				for (int i = 0; i < items.length; i++) row[i] = Double.parseDouble(items[i]);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			rows.add(row);
		}
		// A file with only blank or comment lines is refused and leaves the old groups in place.
		if (rows.isEmpty()) return false;

		int n = rows.size();
		double[] freqs = new double[n];
		double[][] amps = new double[n][numberOfAntennas];
		double[][] phases = new double[n][numberOfAntennas];
		for (int g = 0; g < n; g++)
		{
			double[] row = rows.get(g);
			freqs[g] = row[0];
			for (int a = 0; a < numberOfAntennas; a++)
			{
				amps[g][a] = row[1 + 2 * a];
				phases[g][a] = row[2 + 2 * a];
			}
		}
		// The fields are replaced only after every line has parsed, so an early return or an
		// IOException leaves the old data intact.
		freqs_kHz = freqs;
		amplitudes = amps;
		phases_deg = phases;
		return true;
	}
}
