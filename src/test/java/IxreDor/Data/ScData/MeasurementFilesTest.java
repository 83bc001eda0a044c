/*
 * Writes BRIRIRIX measurements with MeasWriter, either into one shared file or as individual files
 * in day and type folders. It then lists them with UMSData and reads them back with UMSReader and
 * HKReader. The public builders preface, looks and bitData make a fixed sounding and built-in test
 * record whose every value can be checked after reading. Setup builds an offline control parameter
 * object from an ini that sets station 42, and UMSData is given that object. Files go under
 * target/meas-files, relative to the working directory.
 */
package IxreDor.Data.ScData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.HkData.BITData;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.constants.WaveForm;

import CyvaVo.Station;

import General.FileRW;
import General.Quantities.U_Hz;
import General.Quantities.U_kHz;
import General.Quantities.U_km;
import General.Quantities.U_ms;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.Data.ScData.Group.GeneralLook;
import IxreDor.Data.UMSCluster;
import IxreDor.Data.UMSData;
import IxreDor.Data.UMSDataList;
import IxreDor.Data.UMSRecord;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;

import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Measurement files as the control program's writer saves them and the programs list and read them.
 */
public class MeasurementFilesTest {
    /**
     * T2 is 15 minutes after T1, and the BIT time lies between them, so the shared file gets its
     * records in time order.
     */
    private static final TimeScale T1 = new TimeScale(2024, 3, 1, 12, 0, 0);
    private static final TimeScale T2 = new TimeScale(2024, 3, 1, 12, 15, 0);
    private static final TimeScale T_HK = new TimeScale(2024, 3, 1, 12, 10, 0);
    private static final File DIR = new File("target/meas-files");

    private static BRIRIRIX_ControlPar cp;

    @BeforeClass
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        DIR.mkdirs();
        // The ini is written before the control parameters are built, because they are given its
        // path through the -i: argument.
        try (FileWriter w = new FileWriter("target/meas-files.ini")) {
            w.write("StationID=42\n");
        }
        cp = new BRIRIRIX_ControlPar(new String[] {"-i:target/meas-files.ini"}, IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
    }

    /** A sounding at 4 MHz of station 42: 2 fine steps of 5 kHz, 8 ranges, 4 antennas, so 4 groups. */
    public static Preface preface(TimeScale time, int[] appliedSteps) throws Exception {
        Preface preface = new Preface();
        // Station fields come from UDD 42 at the given time, and the tests later expect that
        // station's URSI code in lists and file names.
        preface.fillStationRelatedPar(Station.getStationFromUDD(42), time);
        preface.putStartTime(time);
        preface.putSchedNumber(3);
        preface.putProgNumber(2);
        preface.putAppliedProcSteps(appliedSteps);
        SEVProgram program = new SEVProgram();
        program.putOperationCode(1);
        OpSpec_Sounding operation = (OpSpec_Sounding) program.getOperation();
        // A fixed coarse law with base, lower and upper limits all at 4000 kHz keeps one coarse
        // frequency. The 2 fine steps of 5 kHz give 4000 and 4005 kHz.
        operation.putCoarseFreqLaw(CoarseFreqLaw.COARSE_FIXED);
        operation.putBaseFreq(U_kHz.get(), 4000);
        operation.putLowerFreqLimit(U_kHz.get(), 4000);
        operation.putUpperFreqLimit(U_kHz.get(), 4000);
        operation.putCoarseFreqStep(U_kHz.get(), 100);
        operation.putWaveform(WaveForm.WF_67_USEC_SHORT_PULSE.getId());
        operation.putInterPulsePeriod(U_ms.get(), 5);
        operation.putNumberOfFineSteps(2);
        operation.putLinFineFreqStep(U_kHz.get(), 5);
        // Ranges from 80 to 97.5 km in steps of 2.5 km give (97.5 - 80) / 2.5 + 1 = 8 ranges, as
        // getNumberOfRanges confirms when reading.
        operation.putStartRange(U_km.get(), 80);
        operation.putEndRange(U_km.get(), 97.5);
        operation.putRangeStep(U_km.get(), 2.5);
        operation.putAntennaOption(15);
        preface.putProgram(program);
        return preface;
    }

    /** Look g of the sounding: at 4000 + 5 * (g % 2) kHz, 7 Hz off, sample (a, r) = (100 g + 10 a + r, -g). */
    public static List<FieldStruct> looks(Preface preface, int count) {
        // Every look is built from one header made from the preface, so its antenna and range
        // counts follow the program.
        DataPacketHeader dph = new DataPacketHeader(preface);
        List<FieldStruct> looks = new ArrayList<>();
        for (int g = 0; g < count; g++) {
            Look look = new Look(dph);
            // Start offsets step by 40 ms, and the suggested frequency alternates between the two
            // fine steps with the parity of g.
            look.getHeader().putStartOffset_ms(40 * g);
            look.getHeader().putSuggestedFrequency_Hz(4000000 + 5000 * (g % 2));
            // The reader adds the 7 Hz offset, so group 1 is read back at 4005000 + 7 = 4005007
            // Hz.
            look.getHeader().putFreqOffset(U_Hz.get(), 7);
            for (int a = 0; a < look.getNumberOfAntennas(); a++)
                for (int r = 0; r < look.getNumberOfRanges(); r++)
                    look.putSample(a, r, 100 * g + 10 * a + r, -g);
            looks.add(look);
        }
        return looks;
    }

    private static MeasWriter sharedFileWriter(String name) throws Exception {
        File file = new File(DIR, name);
        // The file is deleted first so that no records of an earlier run remain in it.
        file.delete();
        // The three flags are false and an rw FileRW is passed as the shared file, unlike the
        // individual-files test, which sets them true and passes null.
        return new MeasWriter(new MeasWriterParams(DIR.getPath(), false, false, false,
                new SharedFileRW(new FileRW(file.getPath(), "rw")), IncompleteMeas.SAVE));
    }

    public static BITData bitData(TimeScale time) {
        BITData bit = new BITData();
        // TIME holds whole seconds, so the milliseconds are dropped.
        bit.getHKHeader().put("TIME", time.getTimeInMilliSeconds() / 1000);
        ((OpSpec_BuiltInTest) bit.getOperation()).putFrequency(4000000, U_Hz.get());
        return bit;
    }

    /**
     * Takes record ind of the first station, which is a cluster, and returns its first entry,
     * which carries the file offset and completeness.
     */
    private static UMSRecord entry(UMSDataList<Station> list, int ind) {
        return (UMSRecord) ((UMSCluster) list.getRecord(0, ind)).getEntry(0);
    }

    @Test
    public void writtenMeasurementsAreListedPerOperationAndReadBack() throws Exception {
        MeasWriter writer = sharedFileWriter("two-soundings-and-bit.ums");
        // write returns the path it wrote to, and the later writes go to the same shared file.
        String file = writer.write(preface(T1, new int[] {0}), looks(preface(T1, new int[] {0}), 4));
        writer.write(bitData(T_HK));
        writer.write(preface(T2, new int[] {0}), looks(preface(T2, new int[] {0}), 4));

        UMSData<Station> umsData = new UMSData<>(cp);
        umsData.openFromFile(file, false);
        // Three records in all: two soundings in list 1 and one BIT in list 2.
        assertEquals(3, umsData.getNumberOfRecords());
        UMSDataList<Station> soundings = umsData.getUMSDataList(1);
        assertEquals(1, soundings.getStationsQty());
        assertEquals("MHJ45", soundings.getStations().get(0).getUrsi());
        assertEquals(2, soundings.getSize(0));
        // The station's soundings are in time order, with T1 first and then T2.
        assertEquals(T1.getTimeInMinutes(), soundings.getRecord(0, 0).getTimeInMinutes(), 1e-9);
        assertEquals(T2.getTimeInMinutes(), soundings.getRecord(0, 1).getTimeInMinutes(), 1e-9);
        UMSDataList<Station> bits = umsData.getUMSDataList(2);
        assertEquals("MHJ45", bits.getStations().get(0).getUrsi());
        assertEquals(T_HK.getTimeInMinutes(), bits.getRecord(0, 0).getTimeInMinutes(), 1e-9);
        assertFalse(entry(soundings, 1).getLocation().isIncomplete());

        // The reader starts at the offset of the second sounding inside the shared file.
        try (UMSReader reader = new UMSReader(file, entry(soundings, 1).getOffset())) {
            // Completeness is a percentage, and all 4 groups were written, so it is 100.
            assertEquals(100, reader.getMeasHeader().getMeasGenHeader().getMeasCompleteness());
            Preface preface = (Preface) reader.getPreface().getUniPreface();
            assertEquals(T2.getTimeInMilliSeconds(), preface.getStartTime().getTimeInMilliSeconds());
            assertEquals(3, preface.getSchedNumber());
            assertEquals(2, preface.getProgNumber());
            assertEquals(8, preface.getNumberOfRanges());
            assertEquals(CoarseFreqLaw.COARSE_FIXED, ((OpSpec_Sounding) preface.getOperation()).getCoarseFreqLaw());
            assertEquals(4, reader.getNumberOfDataGroups());
            for (int g = 0; g < 4; g++) {
                Look look = (Look) reader.readNext();
                assertEquals(40 * g, look.getHeader().getStartOffset_ms());
                assertEquals(4000007 + 5000 * (g % 2), look.getAppliedFreq(U_Hz.get()), 1e-6);
                // Antenna 3, range 7 of group g holds I = 100 g + 37.
                assertEquals(100 * g + 10 * 3 + 7, look.getI(3, 7));
                assertEquals(-g, look.getQ(3, 7));
            }
            // After rewinding, the first group is read again, and I(0, 0) of group 0 is 0.
            reader.setPositionAtTheBeginning();
            assertEquals(0, ((Look) reader.readNext()).getI(0, 0));
        }
        try (HKReader reader = new HKReader(file, entry(bits, 0).getOffset())) {
            assertEquals(T_HK.getTimeInMilliSeconds(), reader.getFirstMeas().getStartTime().getTimeInMilliSeconds());
        }
    }

    @Test
    public void fileCutInsideTheSecondMeasurementGivesAnIncompleteEntry() throws Exception {
        MeasWriter writer = sharedFileWriter("cut.ums");
        String file = writer.write(preface(T1, new int[] {0}), looks(preface(T1, new int[] {0}), 4));
        writer.write(preface(T2, new int[] {0}), looks(preface(T2, new int[] {0}), 4));
        int groupLength = looks(preface(T2, new int[] {0}), 1).get(0).getRoundUpBytesLength();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // Cuts one and a half groups from the end: all of the fourth group and half of the
            // third, leaving 2 whole groups of 4.
            f.setLength(f.length() - groupLength - groupLength / 2);
        }

        UMSData<Station> umsData = new UMSData<>(cp);
        umsData.openFromFile(file, false);
        UMSDataList<Station> soundings = umsData.getUMSDataList(1);
        assertEquals(2, soundings.getSize(0));
        assertFalse(entry(soundings, 0).getLocation().isIncomplete());
        assertTrue(entry(soundings, 1).getLocation().isIncomplete());
        try (UMSReader reader = new UMSReader(file, entry(soundings, 1).getOffset())) {
            // 2 whole groups of 4 gives 50 % completeness, and only those 2 groups are counted.
            assertEquals(50, reader.getMeasHeader().getMeasGenHeader().getMeasCompleteness());
            assertEquals(2, reader.getNumberOfDataGroups());
            reader.readNext();
            reader.readNext();
            // The third read goes past the whole groups and must throw EOFException.
            // try-with-resources closes the reader before the catch below runs.
            reader.readNext();
            fail("read past the groups of the file");
        } catch (EOFException e) {
        }
    }

    @Test
    public void fileWithoutMeasurementIsEmpty() throws Exception {
        File file = new File(DIR, "text.ums");
        // Text that holds the signature word but no measurement must give an empty list, not a
        // failure.
        Files.write(file.toPath(), "no measurement, only a stray UMS1 signature\n".getBytes());
        UMSData<Station> umsData = new UMSData<>(cp);
        umsData.openFromFile(file.getPath(), false);
        assertTrue(umsData.isEmpty());
    }

    @Test
    public void individualFilesGoToTheirDayAndTypeFoldersAndIncompleteOnesAreDiscarded() throws Exception {
        File out = new File(DIR, "outgoing");
        // With all three flags true and no shared file, each measurement gets its own file, and
        // DISCARD drops incomplete ones.
        MeasWriter writer = new MeasWriter(new MeasWriterParams(out.getPath(), true, true, true, null,
                IncompleteMeas.DISCARD));
        String file = writer.write(preface(T1, new int[] {0}), looks(preface(T1, new int[] {0}), 4));
        // The path is the day folder, then raw for applied steps {0}, then the station's URSI code
        // with the date and time of T1 and the extension raw.
        assertEquals(new File(out, "20240301/raw/MHJ45_20240301_120000.raw").getPath(), file);
        try (UMSReader reader = new UMSReader(file)) {
            assertEquals(4, reader.getNumberOfDataGroups());
        }
        // Only 3 of the 4 groups are given, so with DISCARD nothing is written and write returns
        // null.
        assertNull(writer.write(preface(T2, new int[] {0}), looks(preface(T2, new int[] {0}), 3)));

        // With applied steps {0, 2, 5}, the writer files the measurement under ing with the
        // extension ing.
        Preface ionogram = preface(T2, new int[] {0, 2, 5});
        IonogramFreqData<Station> freqData = new IonogramFreqData<>(new DataPacketHeader(ionogram), 8);
        freqData.getHeader().putSuggestedFrequency_Hz(4005000);
        freqData.getHeader().putRestrictedFreqFlag(true);
        // Echo at (1, 6): amplitude 45 dB, Doppler -3, beam 2, zenith 20 degrees, and -4 as read
        // back by getPgh_km.
        freqData.putEcho(1, 6, 45, -3, 2, 20, -4);
        List<FieldStruct> groups = new ArrayList<>();
        for (int g = 0; g < 4; g++)
            groups.add(freqData);
        file = writer.write(ionogram, groups);
        assertEquals(new File(out, "20240301/ing/MHJ45_20240301_121500.ing").getPath(), file);
        try (UMSReader reader = new UMSReader(file)) {
            @SuppressWarnings("unchecked")
            IonogramFreqData<Station> read = (IonogramFreqData<Station>) reader.readNext();
            // 4005000 Hz read in kHz is 4005, and dividing by 1000 gives 4.005.
            assertEquals(4.005, read.getFrequency(U_kHz.get()) / 1000, 1e-12);
            assertTrue(read.isRestricted());
            assertEquals(45, read.getAmplitude_dB(1, 6));
            assertEquals(-3, read.getDoppler(1, 6));
            assertEquals(2, read.getBeam(1, 6));
            assertEquals(20, read.getZenith_deg(1, 6), 0);
            assertEquals(-4, read.getPgh_km(1, 6));
            // A slot never filled reads as amplitude 0.
            assertEquals(0, read.getAmplitude_dB(0, 6));
            assertEquals("MHJ45", read.getStation().getUrsi());
        }
    }

    @Test
    public void freqDomainPutsEachAntennasSpectrumLineAroundTheMiddle() throws Exception {
        Look look = new Look(new DataPacketHeader(preface(T1, new int[] {0})));
        // Antenna 2 gets one full turn of a complex exponential of amplitude 1000 over the 8
        // ranges, and the other antennas stay zero.
        for (int r = 0; r < 8; r++)
            look.putSample(2, r, (int) Math.round(1000 * Math.cos(2 * Math.PI * r / 8)),
                    (int) Math.round(1000 * Math.sin(2 * Math.PI * r / 8)));
        double[][] reIm = GeneralLook.getFreqDomain(look);
        assertEquals(4, reIm.length);
        // All the energy of that one cycle, 8 × 1000 = 8000, sits at index 5, one above the middle
        // index 4, which stays near 0. The tolerance of 2 covers rounding the samples to integers.
        assertEquals(8000, reIm[2][2 * 5], 2);
        assertEquals(0, reIm[2][2 * 4], 2);
        // Antenna 0 has only zero samples, so its spectrum is exactly 0.
        assertEquals(0, reIm[0][2 * 5], 0);
    }
}
