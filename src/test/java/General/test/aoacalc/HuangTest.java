/*
 * Runs AngleOfArrivalCalc over the phase sets in every file of the huang_test_input directory and
 * checks its solutions against the reference solutions stored in those files. For each input file,
 * readFile parses the header and the data rows into a TestFile, and testFile solves each row and
 * writes the solutions to a result file with a different header. Once every result file is
 * written, compareFiles reads each input and result pair back and appends a two-way solution
 * comparison to compare.txt. prepareResult filters, orders and de-duplicates the calculator's
 * candidates before they are written, and get2PICounters derives the whole-turn counts printed
 * beside each solution.
 */
package General.test.aoacalc;

import General.AngleOfArrivalCalc;
import General.Sort;

import edu.zenvero.ssl.utils.Formatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.junit.Test;

public class HuangTest {
	/**
	 * Antenna array layouts, looked up by the numeric id found in file headers.
	 */
	private enum AntLayout {
		L1(1);
		
		private final int id;
		/**
		 * Filled by the static block, which runs after the enum constants exist, so values() can
		 * be used there.
		 */
		private static final Map<Integer, AntLayout> mapById;

		private AntLayout(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
		
		/**
		 * Returns null for an unknown id; both header readers turn that into an IOException.
		 */
		public static AntLayout get(int id) {
			return mapById.get(id);
		}
		
		static {
			mapById = new HashMap<>();
			for (AntLayout layout : AntLayout.values()) {
				// A non-null return from put means an earlier constant already used this id, so a
				// duplicate id fails class initialisation.
				if (mapById.put(layout.getId(), layout) != null) {
					throw new RuntimeException("design error: id " + layout.getId() + " is duplicated");
				}
			}
		}
	}

	/**
	 * Header values of one file; the constructor rejects a null layout, a side or frequency of
	 * zero or below, and negative noise, while a noise of exactly 0 is accepted.
	 */
	private static class TestFileParams {
		private final AntLayout antLayout;
		private final double trianleSide_m;
		private final double freq_MHz;
		private final double noiseLevel_deg;
		
		TestFileParams(AntLayout antLayout, double trianleSide_m, double freq_MHz, double noiseLevel_deg) {
			if (antLayout == null) {
				throw new IllegalArgumentException("antLayout == null");
			}
			if (trianleSide_m <= 0) {
				throw new IllegalArgumentException("trianleSide_m <= 0");
			}
			if (freq_MHz <= 0) {
				throw new IllegalArgumentException("freq_MHz <= 0");
			}
			if (noiseLevel_deg < 0) {
				throw new IllegalArgumentException("noiseLevel_deg < 0");
			}
			this.antLayout = antLayout;
			this.trianleSide_m = trianleSide_m;
			this.freq_MHz = freq_MHz;
			this.noiseLevel_deg = noiseLevel_deg;
		}
		
		/**
		 * Returns null when all four fields match, otherwise one line per differing field. It
		 * overloads rather than overrides Object.equals. Comparison is exact, so the values
		 * written to a result file must parse back to the same doubles as the input's.
		 */
		public String equals(TestFileParams params) {
			String result = "";
			if (antLayout != params.antLayout) {
				result += "Antennas layout: " + antLayout.getId() + " != " + params.antLayout.getId() + "\n";
			}
			if (trianleSide_m != params.trianleSide_m) {
				result += "Triangle side: " + trianleSide_m + " != " + params.trianleSide_m + "\n";
			}
			if (freq_MHz != params.freq_MHz) {
				result += "Frequency, MHz: " + freq_MHz + " != " + params.freq_MHz + "\n";
			}
			if (noiseLevel_deg != params.noiseLevel_deg) {
				result += "Noise level, deg: " + noiseLevel_deg + " != " + params.noiseLevel_deg + "\n";
			}
			if (result.length() == 0) {
				return null;
			} else {
				return result;
			}
		}

		public AntLayout getAntLayout() {
			return antLayout;
		}

		public double getTrianleSide_m() {
			return trianleSide_m;
		}

		public double getFreq_MHz() {
			return freq_MHz;
		}

		public double getNoiseLevel_deg() {
			return noiseLevel_deg;
		}
	}

	/**
	 * Used for every data row: a row needs exactly four phases, each in the closed range 0 to 360
	 * degrees.
	 */
	static void checkMeasuredPhases(double[] measuredPhases) {
		if (measuredPhases == null) {
			throw new IllegalArgumentException("measuredPhases == null");
		}
		if (measuredPhases.length != 4) {
			throw new IllegalArgumentException("measuredPhases.length != 4");
		}
		for (int i = 0; i < 4; i++) {
			if (measuredPhases[i] < 0) {
				throw new IllegalArgumentException("some of measured phases < 0");
			}
			if (measuredPhases[i] > 360) {
				throw new IllegalArgumentException("some of measured phases > 360 deg");
			}
		}
	}

	/**
	 * Per-row parallel arrays: index i is one data row, and for calculatedZenith,
	 * calculatedAzimuth and twoPIcount the second index j is one solution of that row.
	 * twoPIcount[i][j] holds one whole-turn count per antenna.
	 */
	private static class TestFileData {
		private final double[] expectedZenith;
		private final double[] expectedAzimuth;
		private final double[][] measuredPhases;
		private final double[][] calculatedZenith;
		private final double[][] calculatedAzimuth;
		private final int[][][] twoPIcount;
		
		/**
		 * All outer arrays must have one entry per measured-phase row, and each row must have at
		 * least one solution. Expected azimuth must be in [0, 360), while a calculated azimuth may
		 * equal 360. Zeniths are bounded by MAX_ZENITH_DEG.
		 */
		TestFileData(double[] expectedZenith, double[] expectedAzimuth, double[][] measuredPhases, double[][] calculatedZenith, 
				double[][] calculatedAzimuth, int[][][] twoPIcount) {
			if (expectedZenith == null) {
				throw new IllegalArgumentException("expectedZenith == null");
			}
			if (expectedAzimuth == null) {
				throw new IllegalArgumentException("expectedAzimuth == null");
			}
			if (measuredPhases == null) {
				throw new IllegalArgumentException("measuredPhases == null");
			}
			if (measuredPhases.length == 0) {
				throw new IllegalArgumentException("measuredPhases.length == 0");
			}
			if (calculatedZenith == null) {
				throw new IllegalArgumentException("calculatedZenith == null");
			}
			if (calculatedAzimuth == null) {
				throw new IllegalArgumentException("calculatedAzimuth == null");
			}
			if (expectedZenith.length != measuredPhases.length) {
				throw new IllegalArgumentException("expectedZenith.length !=  measuredPhases.length");
			}
			if (expectedAzimuth.length != measuredPhases.length) {
				throw new IllegalArgumentException("expectedAzimuth.length !=  measuredPhases.length");
			}
			if (calculatedZenith.length != measuredPhases.length) {
				throw new IllegalArgumentException("calculatedZenith.length !=  measuredPhases.length");
			}
			if (calculatedAzimuth.length != measuredPhases.length) {
				throw new IllegalArgumentException("calculatedAzimuth.length !=  measuredPhases.length");
			}
			if (twoPIcount.length != measuredPhases.length) {
				throw new IllegalArgumentException("twoPIcount.length !=  measuredPhases.length");
			}
			for (int i = 0; i < measuredPhases.length; i++) {
				checkMeasuredPhases(measuredPhases[i]);
				if (expectedZenith[i] < 0) {
					throw new IllegalArgumentException("expectedZenith[" + i + "] < 0");
				}
				if (expectedZenith[i] > MAX_ZENITH_DEG) {
					throw new IllegalArgumentException("expectedZenith[" + i + "] > 90");
				}
				if (expectedAzimuth[i] < 0) {
					throw new IllegalArgumentException("expectedAzimuth[" + i + "] < 0");
				}
				if (expectedAzimuth[i] >= 360) {
					throw new IllegalArgumentException("expectedAzimuth[" + i + "] > 360");
				}
				if (calculatedZenith[i] == null) {
					throw new IllegalArgumentException("calculatedZenith[" + i + "] == null");
				}
				if (calculatedAzimuth[i] == null) {
					throw new IllegalArgumentException("calculatedAzimuth[" + i + "] == null");
				}
				if (twoPIcount[i] == null) {
					throw new IllegalArgumentException("twoPIcount[" + i + "] == null");
				}
				if (calculatedZenith[i].length == 0) {
					throw new IllegalArgumentException("calculatedZenith[" + i + "].length == 0" );
				}
				if (calculatedZenith[i].length != calculatedAzimuth[i].length) {
					throw new IllegalArgumentException("calculatedZenith[" + i + "].length != calculatedAzimuth[" + i + "].length");
				}
				if (calculatedZenith[i].length != twoPIcount[i].length) {
					throw new IllegalArgumentException("calculatedZenith[" + i + "].length != twoPIcount[" + i + "].length");
				}
				for (int j = 0; j < calculatedZenith[i].length; j++) {
					if (calculatedZenith[i][j] < 0) {
						throw new IllegalArgumentException("calculatedZenith[" + i + "][" + j + "] < 0");
					}
					if (calculatedZenith[i][j] > MAX_ZENITH_DEG) {
						throw new IllegalArgumentException("calculatedZenith[" + i + "][" + j + "] > 90");
					}
					if (calculatedAzimuth[i][j] < 0) {
						throw new IllegalArgumentException("calculatedAzimuth[" + i + "][" + j + "] < 0");
					}
					if (calculatedAzimuth[i][j] > 360) {
						throw new IllegalArgumentException("calculatedAzimuth[" + i + "][" + j + "] > 360");
					}
				}
			}
			this.expectedZenith = expectedZenith;
			this.expectedAzimuth = expectedAzimuth;
			this.measuredPhases = measuredPhases;
			this.calculatedZenith = calculatedZenith;
			this.calculatedAzimuth = calculatedAzimuth;
			this.twoPIcount = twoPIcount;
		}
		
		/**
		 * Builds a report rather than a boolean. A different row count returns a single message at
		 * once. Otherwise each row is compared field by field and, if its inputs agree, its
		 * solutions are matched in both directions.
		 */
		public String equals(TestFileData data) {
			if (expectedZenith.length != data.expectedZenith.length) {
				return "expectedZenith.length != data.expectedZenith.length, " + expectedZenith.length + " != " + data.expectedZenith.length;
			}
			// 5000 is only an initial capacity; the builder grows as needed.
			StringBuilder sb = new StringBuilder(5000);
			for (int i = 0; i < expectedZenith.length; i++) {
				sb.append("++++++++ Measured phases #" + (i + 1) + "\n");
				// If the expected angles or any phase differ, the rows describe different cases,
				// so only the first difference is reported and solution matching is skipped for
				// that row.
				if (expectedZenith[i] != data.expectedZenith[i]) {
					sb.append("Different Expected Zeniths, deg: " + expectedZenith[i] + " != " + data.expectedZenith[i] + "\n");
					continue;
				}
				if (expectedAzimuth[i] != data.expectedAzimuth[i]) {
					sb.append("Different Expected Azimuths, deg: " + expectedAzimuth[i] + " != " + data.expectedAzimuth[i] + "\n");
					continue;
				}
				boolean measuredPhasesAreDifferent = false;
				// Four phases per row are guaranteed by checkMeasuredPhases in the constructor.
				for (int j = 0; j < 4; j++) {
					if (measuredPhases[i][j] != data.measuredPhases[i][j]) {
						sb.append("Different Measured Phases, deg: " + measuredPhases[i][j] + " != " 
								+ data.measuredPhases[i][j] + "\n");
						measuredPhasesAreDifferent = true;
						break;
					}
				}
				if (measuredPhasesAreDifferent) {
					continue;
				}
				if (calculatedZenith[i].length != data.calculatedZenith[i].length) {
					sb.append("Different Number of solutions: " + calculatedZenith[i].length 
							+ " != " + data.calculatedZenith[i].length + "\n");
				}
				sb.append("Checking presence of These solutions in Others solutions\n");
				int cnt = 0;
				int cntAmbigNotMatch = 0;
				// For each of this object's solutions, finds the first solution in the other
				// object with an equal zenith and an equal azimuth modulo 360, so 360.0 matches
				// 0.0. A match whose four whole-turn counts differ is counted separately.
				for (int j = 0; j < calculatedZenith[i].length; j++) {
					int m = -1;
					for (int k = 0; k < data.calculatedZenith[i].length; k++) {
						if (calculatedZenith[i][j] == data.calculatedZenith[i][k] 
								&& calculatedAzimuth[i][j] % 360 == data.calculatedAzimuth[i][k] % 360) {
							m = k;
							break;
						}
					}
					if (m >= 0) {
						cnt++;
						if (twoPIcount[i][j][0] != data.twoPIcount[i][m][0] 
								|| twoPIcount[i][j][1] != data.twoPIcount[i][m][1] 
								|| twoPIcount[i][j][2] != data.twoPIcount[i][m][2]
								|| twoPIcount[i][j][3] != data.twoPIcount[i][m][3]) {
							sb.append("These Zenith/Azimuth " + calculatedZenith[i][j] + "/" + calculatedAzimuth[i][j]
									+ " found in Others solutions, but 2PI ambiguities are different\n");
							cntAmbigNotMatch++;
						}
					} else {
						sb.append("These Zenith/Azimuth " + calculatedZenith[i][j] + "/" + calculatedAzimuth[i][j] 
								+ " not found in Others solutions\n");
					}
				}
				// Because every row has at least one solution, the "all" and "none" cases cannot
				// overlap. Example: with 3 solutions, 2 matched and 1 of those with different
				// counts, the line reads "2 out of 3 ... but 1 of them have different 2PI
				// ambiguities".
				if (cnt == calculatedZenith[i].length) {
					if (cntAmbigNotMatch == 0) {
						sb.append("All These solutions found in Others solutions\n");
					} else {
						sb.append("All These solutions found in Others solutions, but " + cntAmbigNotMatch 
								+ " of them have different 2PI ambiguities\n");
					}
				} else if (cnt > 0) {
					if (cntAmbigNotMatch == 0) {
						sb.append(cnt + " out of " + calculatedZenith[i].length + " These solutions found in Others solutions\n");
					} else {
						sb.append(cnt + " out of " + calculatedZenith[i].length + " These solutions found in Others solutions, but " 
								+ cntAmbigNotMatch + " of them have different 2PI ambiguities\n");
					}
				} else {
					sb.append("No one of " + calculatedZenith[i].length + " These solutions found in Others solutions\n");
				}
				// Same matching in the opposite direction. It is needed because duplicates or
				// extra solutions on one side can make the first pass report everything as found.
				sb.append("Checking presence of Others solutions in These solutions\n");
				cnt = 0;
				cntAmbigNotMatch = 0;
				for (int j = 0; j < data.calculatedZenith[i].length; j++) {
					int m = -1;
					for (int k = 0; k < calculatedZenith[i].length; k++) {
						if (data.calculatedZenith[i][j] == calculatedZenith[i][k] 
								&& data.calculatedAzimuth[i][j] % 360 == calculatedAzimuth[i][k] % 360) {
							m = k;
							break;
						}
					}
					if (m >= 0) {
						cnt++;
						if (data.twoPIcount[i][j][0] != twoPIcount[i][m][0] 
								|| data.twoPIcount[i][j][1] != twoPIcount[i][m][1] 
								|| data.twoPIcount[i][j][2] != twoPIcount[i][m][2]
								|| data.twoPIcount[i][j][3] != twoPIcount[i][m][3]) {
							sb.append("Others Zenith/Azimuth " + data.calculatedZenith[i][j] + "/" + data.calculatedAzimuth[i][j]
									+ " found in These solutions, but 2PI ambiguities are different\n");
							cntAmbigNotMatch++;
						}
					} else {
						sb.append("Others Zenith/Azimuth " + data.calculatedZenith[i][j] + "/" + data.calculatedAzimuth[i][j] 
								+ " not found in These solutions\n");
					}
				}
				if (cnt == data.calculatedZenith[i].length) {
					if (cntAmbigNotMatch == 0) {
						sb.append("All Others solutions found in These solutions\n");
					} else {
						sb.append("All Others solutions found in These solutions, but " + cntAmbigNotMatch 
								+ " of them have different 2PI ambiguities\n");						
					}
				} else if (cnt > 0) {
					if (cntAmbigNotMatch == 0) {
						sb.append(cnt + " out of " + data.calculatedZenith[i].length + " Others solutions found in These solutions\n");
					} else {
						sb.append(cnt + " out of " + data.calculatedZenith[i].length + " Others solutions found in These solutions, but " 
								+ cntAmbigNotMatch + " of them have different 2PI ambiguities\n");
					}
				} else {
					sb.append("No one of " + data.calculatedZenith[i].length + " Others solutions found in These solutions\n");
				}
			}
			return sb.toString();
		}

		public double[] getExpectedZenith() {
			return expectedZenith;
		}

		public double[] getExpectedAzimuth() {
			return expectedAzimuth;
		}

		public double[][] getMeasuredPhases() {
			return measuredPhases;
		}

		public double[][] getCalculatedZenith() {
			return calculatedZenith;
		}

		public double[][] getCalculatedAzimuth() {
			return calculatedAzimuth;
		}

		public int[][][] getTwoPIcount() {
			return twoPIcount;
		}
	}
		
	/**
	 * Pairs the parsed header with the parsed rows; neither may be null.
	 */
	private static class TestFile {
		private final TestFileParams testFileParams;
		private final TestFileData testFileData;
		
		TestFile(TestFileParams testFileParams, TestFileData testFileData) {
			if (testFileParams == null) {
				throw new IllegalArgumentException("testFileParams == null");
			}
			if (testFileData == null) {
				throw new IllegalArgumentException("testFileData == null");
			}
			this.testFileParams = testFileParams;
			this.testFileData = testFileData;
		}

		public TestFileParams getTestFileParams() {
			return testFileParams;
		}

		public TestFileData getTestFileData() {
			return testFileData;
		}
	}

	/**
	 * Used by calcAntCoordForLayout1 to place the outer antennas.
	 */
	private static final double SQRT_3 = Math.sqrt(3);
	/**
	 * Serves both as the calculator's zenith limit and as the validation bound in TestFileData.
	 */
	private static final double MAX_ZENITH_DEG = 90.0;
	/**
	 * convertAzimuth360_to0 formats an azimuth with this pattern and compares the text with
	 * AZIMUTH_360.
	 */
	private static final String AZIMUTH_FORMAT = "%6.2f";
	private static final String AZIMUTH_360 = "360.00";
	
	/**
	 * Writes every result file first and compares afterwards, because compareFiles reads the
	 * result files that testFile produces. Output files are named "Alex_" plus the input name.
	 */
	@Test
	public void test() {
		File dir = new File("huang_test_input");
		File results = new File("huang_test_results");
		if (!dir.isDirectory()) {
			throw new RuntimeException("no directory " + dir + " exists");
		}
		// A missing results directory is created; an existing plain file with that name stops the
		// test.
		if (!results.isDirectory()) {
			if (!results.exists()) {
				results.mkdir();		
			} else {
				if (!results.isDirectory()) {
					throw new RuntimeException("\"" + results + "\" already exists and not a directory");
				}
			}
		}
		File[] inputFiles = dir.listFiles();
		// An IOException for one input is printed, and the remaining inputs are still processed.
		for (File inputFile : inputFiles) {
			try {
				testFile(inputFile, new File(results, "Alex_" + inputFile.getName()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter writer = null;
		try {
			// compare.txt is created in the working directory. An IOException from any comparison
			// ends the remaining comparisons, and the writer is still closed in finally.
			writer = new BufferedWriter(new FileWriter("compare.txt"));
			for (File inputFile : inputFiles) {
				compareFiles(writer, inputFile, new File(results, "Alex_" + inputFile.getName()));
			}
		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The input file is parsed with the input header format and the result file with the result
	 * header format. Data rows are compared only when the headers match, so a header difference
	 * hides any row differences.
	 */
	private void compareFiles(BufferedWriter writer, File inputFile, File resultFile) throws IOException {
		TestFile inputTestFile = readFile(inputFile, true);
		TestFile resultTestFile = readFile(resultFile, false);
		writer.write("Compare files " + inputFile + " (ref. as These) and " + resultFile + " (ref. as Other)\n");
		String paramsDiff = inputTestFile.getTestFileParams().equals(resultTestFile.getTestFileParams());
		if (paramsDiff != null) {
			writer.write(paramsDiff + "\n\n");
		} else {
			writer.write(inputTestFile.getTestFileData().equals(resultTestFile.getTestFileData()));
			writer.write("\n\n");
		}
	}

	/**
	 * Solves every row of one input file and writes a result file whose header and row layout
	 * readResultFileTestFileParams and readFile can read back.
	 */
	private void testFile(File inputFile, File resultFile) throws IOException {
		TestFile testFile = readFile(inputFile, true);
		TestFileParams testFileParams = testFile.getTestFileParams();
		TestFileData testFileData = testFile.getTestFileData();
		// Layout 1 geometry is used for every file; AntLayout has no other constant.
		double[][] antCoords = calcAntCoordForLayout1(testFileParams.getTrianleSide_m());
		AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(antCoords);
		dirCalc.setRoundedSpeedOfLight();
		dirCalc.setMaxZenith_deg(HuangTest.MAX_ZENITH_DEG);
		// The file gives MHz and the calculator takes kHz, so 12.5 MHz becomes 12500 kHz.
		dirCalc.setFreq_kHz(testFileParams.getFreq_MHz() * 1000);
		double[][] measuredPhases = testFileData.getMeasuredPhases();
		resultFile.delete();
		resultFile.createNewFile();
		try (PrintStream ps = new PrintStream(resultFile)) {
			// These four header prefixes must stay identical to the LINE1_START to LINE4_START
			// constants of readResultFileTestFileParams, including the spelling "Aantenna".
			ps.format("Aantenna Array Layout type: %d%n", testFileParams.getAntLayout().getId());
			ps.format("Distance between outer antennas, in meters: %5.2f%n", testFileParams.getTrianleSide_m());
			ps.format("Frequency, in MHz: %6.3f%n", testFileParams.getFreq_MHz());
			ps.format("Noise level, in Deg: %5.2f%n", testFileParams.getNoiseLevel_deg());
			ps.format("------------------------------------------------------------------------------------------------------%n");
			// The leading space matters: both header readers stop at the first raw line starting
			// with " GAMA".
			ps.format(" GAMA    PSI   PHIm_1   PHIm_2   PHIm_3   PHIm_4 ZENITH AZIMUTH N_1 N_2 N_3 N_4   N      RMS Error%n");
			double[] expectedZeniths = testFileData.getExpectedZenith();
			double[] expectedAzimuths = testFileData.getExpectedAzimuth();
			for (int i = 0; i < measuredPhases.length; i++) {
				double[] phases = measuredPhases[i];
				// prepareResult returns NOT_CALCULABLE unchanged, so the identity test below still
				// works.
				AngleOfArrivalCalc.Result result = prepareResult(dirCalc.calc(phases));
				// A row is written only with at least one solution, as readFile needs one to read it back.
				if (result != AngleOfArrivalCalc.NOT_CALCULABLE && result.getAux().getAllResults().length > 0) {
					ps.format("%5.2f %6.2f %8.4f %8.4f %8.4f %8.4f", expectedZeniths[i], expectedAzimuths[i], phases[0], phases[1], phases[2], phases[3]);
					double[][] allPossiblePhases = result.getAux().getPossiblePhases();
					AngleOfArrivalCalc.MainResult[] allResults = result.getAux().getAllResults();
					int countCalculable = 0;
					// prepareResult already kept only entries with a non-negative fit error, so
					// the check below repeats that filter and countCalculable numbers the written
					// solutions from 1.
					for (int j = 0; j < allPossiblePhases.length; j++) {
						double[] currPhases = allPossiblePhases[j]; 
						int[] counters = get2PICounters(phases, currPhases);
						double rmsErr = allResults[j].getFitErrorDeg();
						if (rmsErr >= 0) {
							countCalculable++;
							double zenith = allResults[j].getZenithDeg();
							double azimuth = convertAzimuth360_to0(allResults[j].getAzimuthDeg());
							if (countCalculable > 1) {
								// Continuation lines are padded to the width of the leading
								// expected-angle and phase columns, so readFile sees 8 tokens
								// there (under 12), and that keeps them in the same row.
								ps.format("                                                ");
							}
							// Each solution line carries zenith, azimuth, four counts, N and the
							// error. readFile reads only the first six and drops N and the error
							// when it moves to the next line.
							ps.format("  %5.2f  %6.2f  %2d  %2d  %2d  %2d  %2d %18.14f%n", zenith, azimuth, counters[0], counters[1], counters[2], 
									counters[3], countCalculable, rmsErr);
						}
					}
				} else {
					// Only a blank line goes to the result file for such a row. The result file
					// then has fewer rows than the input, and the comparison reports only the
					// row-count difference.
					System.out.format("%5.2f %6.2f %8.4f %8.4f %8.4f %8.4f NOT CALCULABLE%n", expectedZeniths[i], expectedAzimuths[i], 
							phases[0], phases[1], phases[2], phases[3]);
				}
				// The blank line ends the row for readFile, whose continuation loop stops on a
				// line with zero tokens.
				ps.format("%n");
			}
		}
	}

	/**
	 * Returns 0.0 when Formatter's text for the azimuth under AZIMUTH_FORMAT equals AZIMUTH_360,
	 * otherwise the azimuth unchanged.
	 */
	private double convertAzimuth360_to0(double azimuth_deg) {
		String str = Formatter.format(HuangTest.AZIMUTH_FORMAT, azimuth_deg);
		if (!str.equals(HuangTest.AZIMUTH_360)) {
			return azimuth_deg;
		}
		return 0.0; 
	}

	/**
	 * Builds a copy of the result that keeps only candidates with a non-negative fit error. The
	 * candidates are reordered by error, and near-duplicates in angle are dropped, while the main
	 * result and effective phases stay as they were.
	 */
	private AngleOfArrivalCalc.Result prepareResult(AngleOfArrivalCalc.Result result) {
		if (result == AngleOfArrivalCalc.NOT_CALCULABLE) {
			return result;
		}
		double[][] allPossiblePhases = result.getAux().getPossiblePhases();
		AngleOfArrivalCalc.MainResult[] allResults = result.getAux().getAllResults();
		int qtyOfCalculableResults = 0;
		// The first pass only counts, so the arrays below can be sized exactly.
		for (int i = 0; i < allResults.length; i++) {
			if (allResults[i].getFitErrorDeg() >= 0) {
				qtyOfCalculableResults++;
			}
		}
		double[][] notSortedAllPreparedPossiblePhases = new double[qtyOfCalculableResults][];
		AngleOfArrivalCalc.MainResult[] notSortedAllPreparedResults = new AngleOfArrivalCalc.MainResult[qtyOfCalculableResults];
		double[] rmsErrors = new double[qtyOfCalculableResults];
		int calculableIndex = 0;
		for (int i = 0; i < allResults.length; i++) {
			if (allResults[i].getFitErrorDeg() >= 0) {
				notSortedAllPreparedPossiblePhases[calculableIndex] = allPossiblePhases[i];
				notSortedAllPreparedResults[calculableIndex] = allResults[i];
				rmsErrors[calculableIndex] = allResults[i].getFitErrorDeg();
				calculableIndex++;
			}
		}
		// The permutation starts as 0..n-1 and is passed to Sort.qsort with the error values. It
		// is then used to reorder the phases and results together, so each phase set stays paired
		// with its result.
		int[] permutation = new int[qtyOfCalculableResults];
		for (int i = 0; i < qtyOfCalculableResults; i++) {
			permutation[i] = i;
		}
		Sort.qsort(rmsErrors, 0, rmsErrors.length - 1, permutation);
		double[][] allPreparedPossiblePhases = new double[qtyOfCalculableResults][];
		AngleOfArrivalCalc.MainResult[] allPreparedResults = new AngleOfArrivalCalc.MainResult[qtyOfCalculableResults];
		for (int i = 0; i < permutation.length; i++) {
			allPreparedPossiblePhases[i] = notSortedAllPreparedPossiblePhases[permutation[i]];
			allPreparedResults[i] = notSortedAllPreparedResults[permutation[i]];
		}
		// dups removal
		List<Integer> dups = new ArrayList<>();
		// An entry is dropped if any earlier entry in the sorted order lies within 0.01 degrees in
		// both zenith and azimuth, so the earliest of a close group is kept. Earlier entries
		// already marked as duplicates still count. For example, with A(10.000, 45.000), B(10.008,
		// 45.000) and C(10.016, 45.000), B is dropped as close to A, and C is dropped as close to
		// B.
		for (int i = 1; i < allPreparedResults.length; i++) {
			double zenith_deg = allPreparedResults[i].getZenithDeg();
			double azimuth_deg = allPreparedResults[i].getAzimuthDeg();
			for (int j = 0; j < i; j++) {
				if (Math.abs(allPreparedResults[j].getZenithDeg() - zenith_deg) < 0.01
						&& Math.abs(allPreparedResults[j].getAzimuthDeg() - azimuth_deg) < 0.01) {
					dups.add(i);
					break;
				}
			}
		}
		if (dups.size() > 0) {
			// Every index in dups is distinct and below qtyOfCalculableResults, so the new arrays
			// hold exactly the kept entries.
			double[][] noDupsAllPreparedPossiblePhases = new double[qtyOfCalculableResults - dups.size()][];
			AngleOfArrivalCalc.MainResult[] noDupsAllPreparedResults = new AngleOfArrivalCalc.MainResult[qtyOfCalculableResults - dups.size()];
			int noDupIndex = 0;
			for (int i = 0; i < qtyOfCalculableResults; i++) {
				if (dups.indexOf(i) < 0) {
					noDupsAllPreparedPossiblePhases[noDupIndex] = allPreparedPossiblePhases[i];
					noDupsAllPreparedResults[noDupIndex] = allPreparedResults[i];
					noDupIndex++;
				}
			}
			allPreparedPossiblePhases = noDupsAllPreparedPossiblePhases;
			allPreparedResults = noDupsAllPreparedResults;
		}
		return new AngleOfArrivalCalc.Result(result.getMain(), new AngleOfArrivalCalc.AuxResult(result.getAux().getEffectivePhases(), 
				allPreparedPossiblePhases, allPreparedResults));
	}

	/**
	 * Rounds the difference between a candidate phase and the measured phase to whole turns.
	 * Example: measured 10 and candidate 370 gives 1, and candidate -350 gives -1. The length
	 * comes from the candidate array.
	 */
	private int[] get2PICounters(double[] measuredPhases, double[] phases) {
		int[] counters = new int[phases.length];
		for (int i = 0; i < phases.length; i++) {
			counters[i] = (int)Math.round((phases[i] - measuredPhases[i]) / 360);
		}
		return counters;
	}
	
	/**
	 * Parses either file format. The flag picks the header reader, which consumes lines through
	 * the " GAMA" header; the data rows that follow share one layout in both formats.
	 */
	private TestFile readFile(File file, boolean inputData) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			TestFileParams testFileParams = readTestFileParams(reader, file, inputData);
			List<double[]> measuredPhases = new ArrayList<>();
			List<Double> expectedZeniths = new ArrayList<>();
			List<Double> expectedAzimuths = new ArrayList<>();
			List<double[]> calculatedZenith = new ArrayList<>();
			List<double[]> calculatedAzimuth = new ArrayList<>();
			List<int[][]> twoPIcount = new ArrayList<>();
			boolean eof = false;
			// A header with no following line is rejected here, before the row loop.
			String line = reader.readLine();
			if (line == null) {
				throw new IOException("truncated input data file, " + file);
			}
			line = line.trim();
			StringTokenizer tokenizer = new StringTokenizer(line);
			for (;;) {
				// A non-empty line starts a row: two expected angles, four phases and the first
				// solution's six tokens, so 12 tokens are needed. Tokens beyond the twelfth are
				// ignored when the tokenizer is replaced.
				if (tokenizer.countTokens() != 0) {
					List<Double> calcZenith = new ArrayList<>();
					List<Double> calcAzimuth = new ArrayList<>();
					List<int[]> twoPIcnt = new ArrayList<>();
					expectedZeniths.add(Double.parseDouble(tokenizer.nextToken()));
					expectedAzimuths.add(Double.parseDouble(tokenizer.nextToken()));
					double[] phases = new double[4];
					phases[0] = Double.parseDouble(tokenizer.nextToken());
					phases[1] = Double.parseDouble(tokenizer.nextToken());
					phases[2] = Double.parseDouble(tokenizer.nextToken());
					phases[3] = Double.parseDouble(tokenizer.nextToken());
					measuredPhases.add(phases);
					int qty;
					do {
						calcZenith.add(Double.parseDouble(tokenizer.nextToken()));
						calcAzimuth.add(Double.parseDouble(tokenizer.nextToken()));
						int[] antTwoPIcnt = new int[4];
						antTwoPIcnt[0] = Integer.parseInt(tokenizer.nextToken());
						antTwoPIcnt[1] = Integer.parseInt(tokenizer.nextToken());
						antTwoPIcnt[2] = Integer.parseInt(tokenizer.nextToken());
						antTwoPIcnt[3] = Integer.parseInt(tokenizer.nextToken());
						twoPIcnt.add(antTwoPIcnt);
						// The next line continues this row only if it has 1 to 11 tokens. A blank
						// line or one with 12 or more ends the row, and a line of 12 or more is
						// left in the tokenizer to start the next row. A continuation line with
						// fewer than six tokens makes nextToken throw NoSuchElementException.
						line = reader.readLine();
						if (line == null) {
							eof = true;
						}
						qty = 0;
						if (line != null) {
							line = line.trim();
							tokenizer = new StringTokenizer(line);
							qty = tokenizer.countTokens();
						}
					} while (line != null &&(qty != 0 && qty < 12));
					double[] arrCalcZenith = new double[calcZenith.size()];
					double[] arrCalcAzimuth = new double[calcAzimuth.size()];
					int[][] arrTwoPIcnt = new int[twoPIcnt.size()][]; 
					for (int i = 0; i < calcZenith.size(); i++) {
						arrCalcZenith[i] = calcZenith.get(i);
						arrCalcAzimuth[i] = calcAzimuth.get(i);
						arrTwoPIcnt[i] = twoPIcnt.get(i);
					}
					calculatedZenith.add(arrCalcZenith);
					calculatedAzimuth.add(arrCalcAzimuth);
					twoPIcount.add(arrTwoPIcnt);
					// End of file right after a solution still stores the row above before leaving
					// the loop.
					if (eof) {
						break;
					}
				} else {
					// Blank lines between rows are skipped here; end of file in this branch ends
					// parsing normally.
					line = reader.readLine();
					if (line == null) {
						break;
					}
					line = line.trim();
					tokenizer = new StringTokenizer(line);
				}
			}
			// Reached when only blank lines follow the header.
			if (measuredPhases.size() == 0) {
				throw new IOException("no measured phases were found in the file, " + file);
			}
			double[] expZeniths = new double[expectedZeniths.size()];
			double[] expAzimuths = new double[expectedAzimuths.size()];
			for (int i = 0; i < measuredPhases.size(); i++) {
				expZeniths[i] = expectedZeniths.get(i);
				expAzimuths[i] = expectedAzimuths.get(i);
			}
			TestFileData testFileData = new TestFileData(expZeniths, expAzimuths, 
					measuredPhases.toArray(new double[measuredPhases.size()][]), calculatedZenith.toArray(new double[calculatedZenith.size()][]), 
					calculatedAzimuth.toArray(new double[calculatedAzimuth.size()][]), 
					twoPIcount.toArray(new int[twoPIcount.size()][][]));
			return new TestFile(testFileParams, testFileData);
		} 
	}
	
	private TestFileParams readTestFileParams(BufferedReader reader, File file, boolean inputData) throws IOException {
		if (inputData) {
			return readInputFileTestFileParams(reader, file);
		} else {
			return readResultFileTestFileParams(reader, file);
		}
	}

	/**
	 * Reads the input-file header. Its first line holds the triangle side in a fixed 6-character
	 * field right after "SIZE: H(m)=" and the layout id after "ARRAY_TYPE="; its second line holds
	 * the frequency in a 6-character field after "FREQ(MHz)=" and the noise after
	 * "NOISE_AMP(DEG)=". Example: "SIZE: H(m)= 30.00  ARRAY_TYPE=1" gives " 30.00", so a side of
	 * 30.0 and layout 1. A first line shorter than 17 characters makes substring throw.
	 */
	private TestFileParams readInputFileTestFileParams(BufferedReader reader, File file) throws IOException {
		final String LINE1_START = "SIZE: H(m)=";
		final String ARRAY_TYPE = "ARRAY_TYPE=";
		final String FREQ = "FREQ(MHz)=";
		final String NOISE = "NOISE_AMP(DEG)=";
		final String START_OF_COLUMNS_HEADER = " GAMA";
		String line = reader.readLine();
		if (line == null) {
			throw new IOException("empty input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(LINE1_START)) {
			throw new IOException("not input data file, " + file + ", 1st line doesn't start with '" + LINE1_START + "'");
		}
		int pos = line.indexOf(ARRAY_TYPE);
		if (pos < 0) {
			throw new IOException("not input data file, " + file + ", 1st line doesn't contain '" + ARRAY_TYPE + "'");
		}
		double triangleSide_m = Double.parseDouble(line.substring(LINE1_START.length(), LINE1_START.length() + 6).trim());
		int antLayoutId = Integer.parseInt(line.substring(pos + ARRAY_TYPE.length()).trim());
		AntLayout antLayout = AntLayout.get(antLayoutId);
		if (antLayout == null) {
			throw new IOException("not input data file, " + file + ", unknown antenna array type, " + antLayoutId);
		}
		line = reader.readLine();
		if (line == null) {
			throw new IOException("truncated input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(FREQ)) {
			throw new IOException("not input data file, " + file + ", 2nd line doesn't start with '" + FREQ + "'");
		}
		pos = line.indexOf(NOISE);
		if (pos < 0) {
			throw new IOException("not input data file, " + file + ", 2nd line doesn't contain '" + NOISE + "'");
		}
		double freq_MHz = Double.parseDouble(line.substring(FREQ.length(), FREQ.length() + 6).trim());
		double levelNoise_deg = Double.parseDouble(line.substring(pos + NOISE.length()).trim());
		// The raw, untrimmed line is tested, so the header line must begin with a space. Lines
		// before it are skipped, and end of file before it is an error.
		do {
			line = reader.readLine();
			if (line == null) {
				throw new IOException("truncated input data file, " + file);
			}
		} while (! line.startsWith(START_OF_COLUMNS_HEADER));
		return new TestFileParams(antLayout, triangleSide_m, freq_MHz, levelNoise_deg);
	}

	/**
	 * Reads the header that testFile writes: four labelled lines whose value runs from the label
	 * to the end of the line. "Frequency, in MHz: 12.500" gives 12.5. The " GAMA" scan then passes
	 * over the dashed line.
	 */
	private TestFileParams readResultFileTestFileParams(BufferedReader reader, File file) throws IOException {
		final String LINE1_START = "Aantenna Array Layout type: ";
		final String LINE2_START = "Distance between outer antennas, in meters:";
		final String LINE3_START = "Frequency, in MHz:";
		final String LINE4_START = "Noise level, in Deg:";
		final String START_OF_COLUMNS_HEADER = " GAMA";
		String line = reader.readLine();
		if (line == null) {
			throw new IOException("empty input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(LINE1_START)) {
			throw new IOException("not input data file, " + file + ", 1st line doesn't start with '" + LINE1_START + "'");
		}
		int antLayoutId = Integer.parseInt(line.substring(LINE1_START.length()).trim());
		AntLayout antLayout = AntLayout.get(antLayoutId);
		if (antLayout == null) {
			throw new IOException("not input data file, " + file + ", unknown antenna array type, " + antLayoutId);
		}
		line = reader.readLine();
		if (line == null) {
			throw new IOException("empty input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(LINE2_START)) {
			throw new IOException("not input data file, " + file + ", 2nd line doesn't start with '" + LINE2_START + "'");
		}
		double triangleSide_m = Double.parseDouble(line.substring(LINE2_START.length()).trim());
		line = reader.readLine();
		if (line == null) {
			throw new IOException("empty input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(LINE3_START)) {
			throw new IOException("not input data file, " + file + ", 3rd line doesn't start with '" + LINE3_START + "'");
		}
		double freq_MHz = Double.parseDouble(line.substring(LINE3_START.length()).trim());
		line = reader.readLine();
		if (line == null) {
			throw new IOException("empty input data file, " + file);
		}
		line = line.trim();
		if (!line.startsWith(LINE4_START)) {
			throw new IOException("not input data file, " + file + ", 4th line doesn't start with '" + LINE4_START + "'");
		}
		double levelNoise_deg = Double.parseDouble(line.substring(LINE4_START.length()).trim());
		do {
			line = reader.readLine();
			if (line == null) {
				throw new IOException("truncated input data file, " + file);
			}
		} while (! line.startsWith(START_OF_COLUMNS_HEADER));
		return new TestFileParams(antLayout, triangleSide_m, freq_MHz, levelNoise_deg);
	}

	/**
	 * Places antenna 0 at the origin and antennas 1 to 3 at the corners of an equilateral triangle
	 * of the given side centred on it, all at height 0. The centre-to-corner distance is side/√3,
	 * so each pair of outer antennas is exactly side apart. Example: a side of 10 gives antenna 1
	 * at (0, -5.774, 0) and antenna 2 at (-5, 2.887, 0).
	 */
	private static double[][] calcAntCoordForLayout1(double side_m) {
		double[][] antCoords = new double[4][0];
		double length_12_m = side_m / SQRT_3;
		// The new row is zero-filled, which puts antenna 0 at the origin.
		antCoords[0] = new double[3];
		antCoords[1] = new double[3];
		antCoords[1][0] = 0;
		antCoords[1][1] = -length_12_m;
		antCoords[1][2] = 0;
		antCoords[2] = new double[3];
		antCoords[2][0] = -side_m / 2;
		antCoords[2][1] = length_12_m / 2;
		antCoords[2][2] = 0;
		antCoords[3] = new double[3];
		antCoords[3][0] = side_m / 2;
		antCoords[3][1] = length_12_m / 2;
		antCoords[3][2] = 0;
		return antCoords;
	}
	 
}
