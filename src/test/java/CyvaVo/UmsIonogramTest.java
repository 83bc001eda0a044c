/*
 * Tests how SourcesList reads UMS measurement files. The mixed-file test writes a housekeeping
 * record and two ionograms with the UmsIonogramFile helpers. The file is first indexed into two
 * records, and then each record is read into the data passport and the echo cube. A plain text
 * file must be refused. startOffline runs once before all tests, because the writers and readers
 * rely on the constants, forge and offline control program it sets up. Files stay in
 * target/ums-ionogram across runs.
 */
package CyvaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import BRIRIRIX.Data.HkData.BITData;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;

import General.FileRW;
import General.Quantities.U_Hz;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** UMS ionogram files read by SourcesList through IngFile. */
public class UmsIonogramTest {
    /**
     * The two ionogram times are 15 minutes apart, so the records can be told apart by time.
     */
    private static final TimeScale T1 = new TimeScale(2024, 3, 1, 12, 0, 0);
    private static final TimeScale T2 = new TimeScale(2024, 3, 1, 12, 15, 0);
    private static final File DIR = new File("target/ums-ionogram");

    @BeforeClass
    public static void startOffline() throws Exception {
        UmsIonogramFile.startOffline();
        DIR.mkdirs();
    }

    /** A mixed file: a housekeeping record, then ionograms of 2.0, 2.1, 2.2 (2.3) MHz and 8 heights. */
    @Test
    public void ionogramsOfAUmsFileAreIndexedAndReadIntoPassportAndEchoCube() throws Exception {
        String path = new File(DIR, "MHJ45.ing").getPath();
        // The helpers add to an existing file, so a file left from an earlier run is removed
        // first.
        new File(path).delete();
        BITData bit = new BITData();
        // The housekeeping header time is in seconds. The indexed count of 2 below shows that this
        // record is not indexed as an ionogram.
        bit.getHKHeader().put("TIME", T1.getTimeInMilliSeconds() / 1000);
        ((OpSpec_BuiltInTest) bit.getOperation()).putFrequency(4000000, U_Hz.get());
        try (FileRW file = new FileRW(path, "rw")) {
            new MeasWriter(new MeasWriterParams(DIR.getPath(), false, false, false, new SharedFileRW(file),
                    IncompleteMeas.SAVE)).write(bit);
        }
        // Frequencies run from 2000 to 2300 kHz in steps of 100 kHz over 8 heights. There is one O
        // echo of 45 dB at frequency 1, height 3, and one X echo of 30 dB at frequency 2, height
        // 5. The passport read back holds three frequencies, 2.0 to 2.2 MHz.
        UmsIonogramFile.append(path, UmsIonogramFile.preface(T1, 2000, 2300, 100, 8),
                new int[] {0, 1, 3, 45}, new int[] {1, 2, 5, 30});
        UmsIonogramFile.append(path, UmsIonogramFile.preface(T2, 2000, 2300, 100, 8), new int[] {0, 0, 2, 50});

        SourcesList sl = new SourcesList("test");
        sl.readFile(path, null, true);
        assertTrue(sl.isUMSData());
        assertEquals(2, sl.totalRecords());
        assertEquals(T2.getTimeInMilliSeconds(), sl.getTimeScale(1).getTimeInMilliSeconds());
        // Indexing alone loads no ionogram, so the echo cube is not yet marked good.
        assertFalse(sl.II.good);

        // Loads record 0, the first ionogram, into sl.SC.DP and sl.II.
        sl.readRecord(0, 1);
        assertTrue(sl.II.good);
        DataPassport dp = sl.SC.DP;
        assertEquals(T1.getTimeInMilliSeconds(), dp.ts.getTimeInMilliSeconds());
        assertEquals(T1.getTimeInMilliSeconds(), sl.getUniPreface().getStartTime().getTimeInMilliSeconds());
        assertEquals(42, dp.getSIDRx());
        assertEquals("MHJ45", dp.station.getUrsi());
        assertFalse(dp.isOblique());
        assertEquals(2.0, dp.dim.sFreq, 1e-9);
        assertEquals(0.1, dp.dim.iFreq, 1e-9);
        assertEquals(3, dp.dim.tFreq);
        assertEquals(80, dp.dim.sHeight, 1e-9);
        assertEquals(2.5, dp.dim.iHeight, 1e-9);
        assertEquals(8, dp.dim.tHeight);
        assertEquals(45, sl.II.getAmplitude_dB(0, 1, 3));
        assertEquals(30, sl.II.getAmplitude_dB(1, 2, 5));
        // The same cell in the other polarization stays 0, and the cell where only the second
        // ionogram has an echo is 0 here.
        assertEquals(0, sl.II.getAmplitude_dB(1, 1, 3));
        assertEquals(0, sl.II.getAmplitude_dB(0, 0, 2));

        // The same passport object dp is updated in place. The first ionogram's echo is gone after
        // this read, so the cube is refilled rather than added to.
        sl.readRecord(1, 1);
        assertEquals(T2.getTimeInMilliSeconds(), dp.ts.getTimeInMilliSeconds());
        assertEquals(50, sl.II.getAmplitude_dB(0, 0, 2));
        assertEquals(0, sl.II.getAmplitude_dB(0, 1, 3));
        // Releases the open measurement file.
        sl.close();
    }

    @Test
    public void aFileThatIsNoUmsFileIsRefused() throws Exception {
        File file = new File(DIR, "notes.ing");
        Files.write(file.toPath(), "not a measurement file\n".getBytes());
        SourcesList sl = new SourcesList("test");
        try {
            // The reader must throw BadDigisondeFileException and leave the list with no records
            // and not marked as UMS data.
            sl.readFile(file.getPath(), null, true);
            fail("read a text file as ionograms");
        } catch (BadDigisondeFileException e) {
            assertFalse(sl.isUMSData());
            assertEquals(0, sl.totalRecords());
        }
    }
}
