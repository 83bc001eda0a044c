/*
 * Exercises LVelCalculator and the drift data lists on real files. These are the parameter file
 * dda_zz123.onl under LVelCalculator.DDA_PARAM_DIR, the DDAV program copied from stubs into the
 * working directory, and results in LVelCalculator.TEMP_DIR. make records a file or directory only
 * if it does not exist yet, and deleteWhatWasMade removes the recorded paths in reverse order
 * after each test. skyRecord builds sources whose Doppler shifts follow a chosen velocity, which
 * createEntry has to recover.
 */
package CyvaVo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import General.CommonConst;
import General.TimeScale;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The drift velocity calculation as LVelCalculator runs it: the station's parameter file in
 * <user dir>/ONL, the drift-analysis program (the stand-in stubs/DDAV) in the working directory, the
 * result in the temp directory. What a test makes there is deleted after it.
 */
public class DriftVelocityTest {

    /**
     * Minutes of 2024-03-01 12:00:00, the time of the second SKY record and of the expected DVL
     * entry.
     */
    private static final double T0 = new TimeScale(2024, 3, 1, 12, 0, 0).getTimeInMinutes();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Station station = new Station("ZZ123");

    private final File paramFile = new File(LVelCalculator.DDA_PARAM_DIR, "dda_zz123.onl");

    /**
     * Paths created during the current test, in creation order.
     */
    private final List<File> made = new ArrayList<>();

    @After
    public void deleteWhatWasMade() {
        // Reverse order deletes a file before a directory made for it, because File.delete leaves
        // non-empty directories in place.
        for (int i = made.size() - 1; i >= 0; i--)
            made.get(i).delete();
    }

    private void make(File file) {
        // Paths that already existed are not recorded, so they survive the test.
        if (!file.exists())
            made.add(file);
    }

    private void writeParamFile(String text) throws IOException {
        File dir = new File(LVelCalculator.DDA_PARAM_DIR);
        // The directory is recorded before mkdirs, so it is deleted only if this call creates it.
        make(dir);
        dir.mkdirs();
        make(paramFile);
        Files.writeString(paramFile.toPath(), text);
    }

    /**
     * A record of sources at 5000 kHz that all move with the velocity v (east, north, up; m/s).
     */
    private static String skyRecord(String time, double[] v) {
        // The header line carries the station, date, time, frequency of 5000 kHz and a count of 8
        // sources.
        StringBuilder record = new StringBuilder("SKY ZZ123 2024.03.01 " + time + " 5000 8\n");
        for (int i = 0; i < 8; i++) {
            double zenith = Math.toRadians(10 + 2.5 * i);
            double azimuth = Math.toRadians(45 * i);
            // radial is v projected on the direction of the source, taking east as sin z sin a,
            // north as sin z cos a and up as cos z. For zenith 10° and azimuth 0°, radial =
            // sin10°·v[1] + cos10°·v[2].
            double radial = Math.sin(zenith) * Math.sin(azimuth) * v[0] + Math.sin(zenith) * Math.cos(azimuth) * v[1]
                    + Math.cos(zenith) * v[2];
            // The two-way Doppler is -2·f·radial/c with f = 5 MHz. A radial speed of 1 m/s gives
            // about -0.0334 Hz.
            double doppler = -2 * 5000e3 * radial / 299792458;
            // Each source line holds zenith and azimuth in degrees, amplitude 40, and the Doppler
            // shift.
            record.append(String.format("%.2f %.1f 40 %.6f%n", Math.toDegrees(zenith), Math.toDegrees(azimuth), doppler));
        }
        return record.toString();
    }

    @Test
    public void setOptionsRewritesTheOptionLines() throws IOException {
        // Lines *168, *143, *140, *142 and *146 are to be rewritten from the options. *999, *12x
        // and the header line must come back unchanged.
        writeParamFile("DDA parameters\n*168 maximum range <0> km\n*143 maximum zenith <9>\n"
                + "*140 cast away some SL <9>\n*142 cast away some SL, signed <9>\n*146 subcase SNR <0>\n"
                + "*999 unknown <7>\n*12x no code <7>\n");
        // Turns off the sky-map zenith maximum, sets the subcase SNR to 10, and enables casting
        // away SL with high enabled and range 50. Everything else keeps the LVCOptions defaults.
        LVCOptions options = new LVCOptions() {
            @Override
            public boolean getUseZenithMaxFromSkymapEnable() {
                return false;
            }

            @Override
            public double getSubcaseSNR() {
                return 10;
            }

            @Override
            public boolean getCastAwaySomeSLEnable() {
                return true;
            }

            @Override
            public CastAwaySL getCastAwaySL() {
                return new CastAwaySL() {
                    @Override
                    public boolean getHighEnable() {
                        return true;
                    }

                    @Override
                    public int getRange() {
                        return 50;
                    }
                };
            }
        };
        assertTrue(new LVelCalculator(new DVLData(), null).setOptions(station, options));
        // With the high cast-away at range 50, *140 becomes 0 and *142 becomes -50, and the
        // subcase SNR of 10 is written as 6. The maximum range and zenith come from the option
        // getters.
        assertEquals(List.of("DDA parameters", "*168 maximum range <" + options.getMaxRange() + "> km",
                "*143 maximum zenith <" + options.getZenithMax() + ">", "*140 cast away some SL <0>",
                "*142 cast away some SL, signed <-50>", "*146 subcase SNR <6>", "*999 unknown <7>", "*12x no code <7>"),
                Files.readAllLines(paramFile.toPath()));
    }

    @Test
    public void aMissingOrEmptyParameterFileIsRefused() throws IOException {
        LVelCalculator calc = new LVelCalculator(new DVLData(), null);
        // ZZ124 has no parameter file, so setOptions refuses. An empty ZZ123 file is then refused
        // by both setOptions and setParamFilename.
        assertFalse(calc.setOptions(new Station("ZZ124"), new LVCOptions()));
        writeParamFile("");
        assertFalse(calc.setOptions(station, new LVCOptions()));
        assertFalse(calc.setParamFilename(paramFile.getPath()));
    }

    @Test
    public void createEntryFitsTheVelocityOfTheSources() throws IOException {
        writeParamFile("*143 maximum zenith <0>\n*150 minimum amplitude <0>\n*138 minimum sources <0>\n");
        File program = new File(CommonConst.getWorkingDir(), DPSFileNames.DDAV);
        make(program);
        Files.copy(Path.of("stubs", "DDAV"), program.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copied program must be executable, because the calculation runs it from the working
        // directory.
        assertTrue(program.setExecutable(true));
        File tempDir = new File(LVelCalculator.TEMP_DIR);
        make(tempDir);
        tempDir.mkdirs();
        // the SKY entry is the second record of its file
        String first = skyRecord("11:55:00", new double[] {0, 0, 0});
        String second = skyRecord("12:00:00", new double[] {30, -20, 5});
        File sky = tmp.newFile("drift.sky");
        Files.writeString(sky.toPath(), first + second);
        SKYEntry skyEntry = new SKYEntry(T0);
        // The entry points at the second record by offset and length. The records are ASCII and
        // written as UTF-8, so first.length() is also the byte offset.
        skyEntry.getLocation().setFile(sky.getPath(), first.length(), second.length());

        DVLData dvlData = new DVLData();
        DriftDataList ddList = new DriftDataList();
        LVelCalculator calc = new LVelCalculator(dvlData, ddList);
        assertTrue(calc.setOptions(station, new LVCOptions()));
        // The .dvl file that the calculation writes in the temp directory is registered for
        // deletion before it exists.
        make(new File(tempDir, skyEntry.createTempName(station) + ".dvl"));
        DVLEntry dvl = calc.createEntry(skyEntry);

        assertNotNull(dvl);
        // The fit must return the second record's (30, -20, 5) within 0.01 m/s with near-zero
        // error, not the first record at rest.
        assertArrayEquals(new double[] {30, -20, 5}, dvl.getData().getVelocity(), 0.01);
        assertArrayEquals(new double[] {0, 0, 0}, dvl.getData().getVelocityError(), 0.01);
        // createEntry stores the same object in dvlData under the station and T0, and in ddList's
        // first cluster.
        assertSame(dvl, dvlData.getRecord(dvlData.getStationIndex(station), new TimeScale(T0)));
        assertSame(dvl, ((DriftCluster) ddList.getRecord(0, 0)).getEntry(DX_Constants.DATA_TYPE_DVL));
        // The file name is built from the entry time as yyyyMMdd_HHmmss.dvl.
        assertEquals("20240301_120000.dvl", ddList.createFileName(0, DX_Constants.DATA_TYPE_DVL));
    }

    @Test
    public void closeClosesEveryStation() {
        DriftDataList ddList = new DriftDataList();
        for (String ursi : new String[] {"ZZ123", "ZZ124", "ZZ125"})
            ddList.add(new DVLEntry(T0), DX_Constants.DATA_TYPE_DVL, new Station(ursi));
        ddList.close();
        // close must remove all three stations from the list.
        assertEquals(0, ddList.getStationsQty());
    }
}
