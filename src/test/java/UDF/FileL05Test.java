/*
 * Builds UDF data/header file pairs byte by byte with DataOutputStream, which writes big-endian,
 * and checks what FileL05 makes of them. Each pair is written into DIR under the same name, once
 * ending in D for the data and once in H for the header. Science (PRD) and housekeeping pairs are
 * read in a set order: createList fills the MET, offset and text lists, locateSession moves to one
 * listed offset, and readProgram, or read then readHk, decodes it into an RpiLXX. The MEMD test
 * calls read and readHk with no listing, from the start of the file.
 */
package UDF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import RpiLib.RPI_ControlPar;
import RpiLib.RpiLXX;

/**
 * UDF pairs written with the layouts FileL05 reads, big-endian, into target/udf (README's example
 * lists them): a PRD pair of two sessions and a HSKP pair of two records.
 */
public class FileL05Test {
    /**
     * Relative to the working directory, so the pairs stay on disk after the run and each test
     * overwrites its own names.
     */
    static final File DIR = new File("target", "udf");
    /**
     * RANGES is the sample count given in the header; FIRST_RANGE is written into every PRD block,
     * and the reader places sample r at range FIRST_RANGE + r, as the asserts on program.data
     * show.
     */
    static final int RANGES = 4, FIRST_RANGE = 2;

    /** PRD value k of range r, polarization p, frequency f. */
    static int value(int f, int p, int r, int k) {
        // The factors keep values distinct for k 0..8, r 0..3, p 0..1: r*9+k stays below 36 and
        // p*36+35 below 72. Only the low byte is written, and value(1,1,3,8) = 72+36+27+8 = 143,
        // above 127, so the test expects these bytes read back unsigned.
        return f * 72 + p * 36 + r * 9 + k;
    }

    /** Header record of one sensor and RANGES samples, no status bytes. */
    static byte[] headerFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first short is the record's own length: 2+2+2+1+1+16+2+2+2*RANGES+2+1 = 39 bytes
        // when RANGES is 4.
        out.writeShort(39); out.writeShort(2001); out.writeShort(1);
        out.writeByte(0); out.writeByte(0);
        for (int i = 0; i < 4; ++i) out.writeInt(0);
        out.writeShort(1); out.writeShort(RANGES);
        for (int i = 0; i < RANGES; ++i) out.writeShort(i);
        out.writeShort(0); out.writeByte(0);
        return bytes.toByteArray();
    }

    /** Record head: Time, SpinPeriod, ZeroDegTime, maxNss header offsets (all 0), sensor set count. */
    static void head(DataOutputStream out, int maxNss, int sets) throws IOException {
        // The head takes 4 * (4 + maxNss) bytes; the record body starts right after it.
        for (int i = 0; i < 3 + maxNss; ++i) out.writeInt(0);
        out.writeInt(sets);
    }

    /** PRD record at preface MET met with frequency freq in polarizations 0 and 1. */
    static byte[] prdRecord(int met, int freq) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        head(out, DataRecord.NSS_PRD, 2);
        out.writeShort(5);                                   // schedule 0, program 5
        out.writeShort(100); out.writeShort(50); out.writeShort(200); out.writeShort(0);
        out.writeShort(1);                                   // one fine step: 3 frequencies
        out.write(new byte[20]);
        out.writeShort(0); out.writeShort(0); out.writeShort(8); out.writeShort(8); out.writeShort(0);
        out.write(new byte[] {0, 0, 0, 3});                  // dataFmt[0] = 3, PRD
        out.write(new byte[12]);
        // Two shorts keep the high and then the low 16 bits, which gives the same four bytes as
        // writeInt(met); MET 1000 is written as 0 and 1000.
        out.writeShort(met >>> 16); out.writeShort(met);
        // Per polarization: the k = 0 bytes for all ranges, then frequency, first range and 10 *
        // frequency as shorts, then k = 1..8 range by range. The test reads the third short back
        // as vDataHeader timeOffset (10 for frequency 1).
        for (int p = 0; p < 2; ++p) {
            for (int r = 0; r < RANGES; ++r) out.writeByte(value(freq, p, r, 0));
            out.writeShort(freq); out.writeShort(FIRST_RANGE); out.writeShort(10 * freq);
            for (int k = 1; k <= 8; ++k)
                for (int r = 0; r < RANGES; ++r) out.writeByte(value(freq, p, r, k));
        }
        // Pads with zeros to the fixed PRD record length; a body longer than LEN_PRD would give a
        // negative array size here.
        out.write(new byte[DataRecord.LEN_PRD - out.size()]);
        return bytes.toByteArray();
    }

    /** HSKP record: CIDP and RPI METs, then the housekeeping words, analog sensor i = 100 + i. */
    static byte[] hkRecord(int met) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        head(out, DataRecord.NSS_HSKP, 1);
        out.writeInt(met - 1); out.writeInt(met);
        out.writeInt(77);                                    // last SST
        // Two 16-bit fields in one word: orbit phase 3 in the high half, analog sensor 24 = 124 in
        // the low half.
        out.writeInt(3 << 16 | 124);                         // orbit phase, analog sensor 24
        out.writeInt(0x01020304);
        // Twelve words that each hold two sensors, high half first; i = 6 gives 106 and 107, which
        // is why analogSensor[7] is 107.
        for (int i = 0; i < 24; i += 2) out.writeInt((100 + i) << 16 | (101 + i));
        out.writeInt(0x10000000);
        out.writeInt(0x07000000);                            // software version 7
        return bytes.toByteArray();
    }

    /**
     * Every pair gets the same header record, and the returned path is that of the D file.
     */
    static String writePair(String name, byte[]... records) throws IOException {
        DIR.mkdirs();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] record : records) data.write(record);
        Files.write(new File(DIR, name + "D").toPath(), data.toByteArray());
        Files.write(new File(DIR, name + "H").toPath(), headerFile());
        return new File(DIR, name + "D").getPath();
    }

    @Test
    public void scienceSessionsAreListedAndReadByFrequencyAndPolarization() throws Exception {
        // The two records with MET 1000 form one session at offset 0; the record with MET 2000
        // starts the second at 2 * LEN_PRD.
        String name = writePair("XYZPRD20010011200", prdRecord(1000, 0), prdRecord(1000, 1), prdRecord(2000, 0));
        FileL05 file = new FileL05(new RPI_ControlPar(), name);
        try {
            file.createList(null);
            assertEquals(Arrays.asList(1000L, 2000L), file.vRPIMET);
            assertEquals(Arrays.asList(0L, 2L * DataRecord.LEN_PRD), file.vRPIOffset);
            // The METs are counted as seconds from the epoch: 1000 s is 00:16:40 and 2000 s is
            // 00:33:20; "pr5" is the program 5 written at the start of each record body.
            assertEquals(Arrays.asList("1970.01.01 00:16:40 PRD pr5", "1970.01.01 00:33:20 PRD pr5"), file.vRPIList);
            assertTrue(file.vRPIHKList.isEmpty());

            RpiLXX program = new RpiLXX();
            file.locateSession(file.vRPIOffset.get(0));
            file.readProgram(program);
            assertEquals(1000, program.preface.met);
            // data is indexed [polarization][frequency][range][0][k]; here p 1, f 1, sample r 3 at
            // range FIRST_RANGE + 3 = 5, k 8.
            assertEquals(value(1, 1, 3, 8), program.data[1][1][FIRST_RANGE + 3][0][8]);
            assertEquals(value(1, 0, 2, 5), program.data[0][1][FIRST_RANGE + 2][0][5]);
            assertEquals(value(0, 1, 0, 0), program.data[1][0][FIRST_RANGE][0][0]);
            // Range 0 lies below FIRST_RANGE, so no block wrote it and it stays 0.
            assertEquals(0, program.data[0][0][0][0][1]);
            assertEquals(10, program.vDataHeader.get(1).timeOffset);
            assertEquals(10, program.freqHeader[2].metOffset);    // frequency 2 came in no record

            file.locateSession(file.vRPIOffset.get(1));             // the last session ends with the file
            file.readProgram(program);
            assertEquals(2000, program.preface.met);
            assertEquals(value(0, 0, 1, 1), program.data[0][0][FIRST_RANGE + 1][0][1]);
            // Frequency 1 is missing from the second session, so this expects readProgram to clear
            // the values the first session left in the reused RpiLXX; value(0,1,1,1) = 46 is
            // frequency 0's value, not this one.
            assertEquals(0, program.data[0][1][FIRST_RANGE + 1][0][1]);
        } finally {
            file.close();
        }
    }

    @Test
    public void housekeepingRecordsAreListedAndRead() throws Exception {
        String name = writePair("XYZHSKP20010011200", hkRecord(500), hkRecord(600));
        // Opens the pair through its H member by swapping the final D for H.
        FileL05 file = new FileL05(new RPI_ControlPar(), name.substring(0, name.length() - 1) + "H");
        try {
            file.createList(null);
            assertEquals(Arrays.asList(500L, 600L), file.vRPIHKMET);
            // hkRecord writes no padding, so this second offset holds only while its byte count
            // equals LEN_HSKP.
            assertEquals(Arrays.asList(0L, (long) DataRecord.LEN_HSKP), file.vRPIHKOffset);
            // MET 600 s is 00:10:00; the list gives no program text for housekeeping.
            assertEquals("1970.01.01 00:10:00 ApID=2", file.vRPIHKList.get(1));
            assertTrue(file.vRPIList.isEmpty());
            assertTrue(file.warningString.startsWith("No science data"));

            RpiLXX hk = new RpiLXX();
            file.locateSession(file.vRPIHKOffset.get(1));
            file.read();
            file.readHk(hk);
            assertEquals(600, hk.hkHeader.rpiMet);
            assertEquals(77, hk.hk.lastSst);
            assertEquals(3, hk.hk.hkHeader.orbitPhase);
            assertEquals(107, hk.hk.analogSensor[7]);
            assertEquals(124, hk.hk.analogSensor[24]);
            assertEquals(7, hk.hk.hkHeader.softwareVersion);
        } finally {
            file.close();
        }
    }

    /** MEMD header record: one sensor, 4 samples, status (version 9, segment, segment count). */
    static byte[] memdHeader(int segment, int count) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(42); out.writeShort(2001); out.writeShort(1);
        // A count of 3 here, against 0 in headerFile, matches the three status bytes written at
        // the end; 42 = 39 + 3.
        out.writeByte(0); out.writeByte(3);
        for (int i = 0; i < 4; ++i) out.writeInt(0);
        out.writeShort(1); out.writeShort(4);
        for (int i = 0; i < 4; ++i) out.writeShort(i);
        out.writeShort(0); out.writeByte(0);
        out.writeByte(9); out.writeByte(segment); out.writeByte(count);
        return bytes.toByteArray();
    }

    /** MEMD record of header offset h: METs, orbit phase 3 and length 8, address 0x1000, 4 bytes from first. */
    static byte[] memdRecord(int h, int met, int first) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The head is written by hand so the header offset can point at either header record: 0
        // for segment 0, h0.length = 42 for segment 1.
        out.writeInt(0); out.writeInt(0); out.writeInt(0); out.writeInt(h); out.writeInt(1);
        out.writeInt(met - 1); out.writeInt(met);
        out.writeInt(3 << 16 | 2); out.writeInt(0x1000);
        // Records carry 1..4 and 5..8, so the whole segment read back is 1..8 in record order.
        for (int i = 0; i < 4; ++i) out.writeByte(first + i);
        out.write(new byte[DataRecord.LEN_MEMD - out.size()]);
        return bytes.toByteArray();
    }

    @Test
    public void segmentReportOfTwoRecordsIsReadWhole() throws Exception {
        DIR.mkdirs();
        byte[] h0 = memdHeader(0, 2);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(h0); header.write(memdHeader(1, 2));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(memdRecord(0, 700, 1)); data.write(memdRecord(h0.length, 701, 5));
        File name = new File(DIR, "XYZMEMD20010011200D");
        Files.write(name.toPath(), data.toByteArray());
        Files.write(new File(DIR, "XYZMEMD20010011200H").toPath(), header.toByteArray());
        FileL05 file = new FileL05(new RPI_ControlPar(), name.getPath());
        try {
            RpiLXX hk = new RpiLXX();
            file.read();
            file.readHk(hk);
            assertEquals(0x1000, hk.srd.address);
            assertEquals(3, hk.srd.hkHeader.orbitPhase);
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, hk.srd.data);
        } finally {
            file.close();
        }
    }

    @Test
    public void namesThatAreNotUdfPairsAreRefused() {
        // Neither file is written; the constructor is expected to throw IOException for a last
        // letter other than D or H and for an unknown type name.
        for (String name : new String[] {"XYZPRD20010011200X", "XYZABC20010011200D"})
            try {
                new FileL05(new RPI_ControlPar(), new File(DIR, name).getPath());
                fail(name);
            } catch (IOException expected) {
            }
    }
}
