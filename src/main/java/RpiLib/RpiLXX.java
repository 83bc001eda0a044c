package RpiLib;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * One program (sounding session) read from a data file, and the last housekeeping record read.
 * A reader writes the values of the current frequency into oneFreqBuffer, the buffer of the
 * current polarization, and hands each finished frequency over with fillDataFromFreqBuffer.
 */
public class RpiLXX {
    /** Values per range bin and repetition, by data format code 1..8 (LTD, LTDE, PRD, SBD, SMD, SSD, TTD, DBD). */
    private static final int[] BIN_VALUES = {6, 6, 9, 2, 6, 5, 30, 2};
    private static final byte FORMAT_LTDE = 2, FORMAT_SSD = 6, FORMAT_TTD = 7;

    public HkHeader hkHeader = new HkHeader();
    public HK hk = new HK();
    public SegmentReport srd = new SegmentReport();
    public SoftwareMessage msg = new SoftwareMessage();
    public CommandEcho ech = new CommandEcho();
    public Preface preface = new Preface();
    public int polarizationIndex, freqIndex;
    /** [range][repetition][value] of the current frequency and polarization. */
    public short[][][] oneFreqBuffer;
    public FrequencyHeader[] freqHeader;
    public Vector<DataHeader> vDataHeader = new Vector<>();
    /** The program's values: [polarization][frequency][range][repetition][value]. */
    public short[][][][][] data;

    private short[][][][] polarizationBuffer;
    private int ranges, repetitions, values;

    public void releaseMemory() {
        data = null;
        polarizationBuffer = null;
        oneFreqBuffer = null;
        freqHeader = null;
        polarizationIndex = 0;
        freqIndex = 0;
    }

    /**
     * Sizes the buffers for the data format code dataFmt of the preface: numRngs range bins with
     * one repetition; LTDE and SSD have numDopps[0] repetitions, and TTD keeps its bins of 8
     * ranges in the repetitions of range 0.
     */
    public void setupBinDomain(byte dataFmt) throws IOException {
        if (dataFmt < 1 || dataFmt > BIN_VALUES.length)
            throw new IOException("Unknown data format " + dataFmt);
        // The number of values each range bin and repetition holds for this format.
        values = BIN_VALUES[dataFmt - 1];
        // A numRngs of zero or less still gives one range, so the arrays are never empty.
        ranges = Math.max(preface.numRngs, 1);
        repetitions = 1;
        if (dataFmt == FORMAT_LTDE || dataFmt == FORMAT_SSD)
            repetitions = Math.max(preface.numDopps[0] & 0xff, 1);
        else if (dataFmt == FORMAT_TTD) {
            // For example, numRngs 20 gives (20 + 7) / 8 = 3 repetitions of one range, each
            // holding the 30 TTD values.
            repetitions = (ranges + 7) / 8;
            ranges = 1;
        }
    }

    public void allocateMemory() {
        int freqs = preface.totalFreqs();
        // Two polarizations; the array holds freqs * ranges * repetitions * values shorts for each
        // one.
        data = new short[2][freqs][ranges][repetitions][values];
        polarizationBuffer = new short[2][ranges][repetitions][values];
        freqHeader = new FrequencyHeader[freqs];
        // Points oneFreqBuffer at the buffer of the current polarizationIndex.
        setCurrentPolarization();
    }

    public void setCurrentPolarization() {
        // oneFreqBuffer is null before allocateMemory and after releaseMemory.
        oneFreqBuffer = polarizationBuffer == null ? null : polarizationBuffer[polarizationIndex];
    }

    public boolean badFirstRangeBin(FrequencyHeader header) {
        // Checked against numRngs, not ranges, so TTD, which has one range, still accepts bins up
        // to numRngs - 1.
        return header.firstRangeBin < 0 || header.firstRangeBin >= preface.numRngs;
    }

    /**
     * Copies the buffers of both polarizations into the program's data at frequency freq, if the
     * program has that frequency.
     */
    public void fillDataFromFreqBuffer(int freq) {
        // A frequency beyond the allocated count is dropped without an error.
        if (data == null || freq >= data[0].length)
            return;
        for (int p = 0; p < 2; ++p)
            for (int r = 0; r < ranges; ++r)
                for (int rep = 0; rep < repetitions; ++rep)
                    System.arraycopy(polarizationBuffer[p][r][rep], 0, data[p][freq][r][rep], 0, values);
    }

    public void initOneFreqBuffer() {
        // Clears both polarizations, so any range or repetition that no record writes for a
        // frequency reads as zero.
        for (short[][][] buffer : polarizationBuffer)
            for (short[][] range : buffer)
                for (short[] repetition : range)
                    Arrays.fill(repetition, (short) 0);
    }

    /**
     * Gives each frequency that no record carried a header whose MET offset is interpolated
     * between those of the nearest frequencies that had one (the nearest one's beyond the ends).
     */
    public void calculateMetOffsetForAllFrequencies() {
        if (freqHeader == null)
            return;
        int previous = -1;
        // The loop runs one step past the end so the gap after the last known header gets filled
        // too.
        for (int f = 0; f <= freqHeader.length; ++f) {
            if (f < freqHeader.length && freqHeader[f] == null)
                continue;
            // With no header at all the array is left all null.
            if (previous < 0 && f == freqHeader.length)
                return;
            for (int g = previous + 1; g < f; ++g) {
                FrequencyHeader header = new FrequencyHeader();
                header.freqIndex = g;
                // Each gap frequency gets a new header carrying only freqIndex and metOffset;
                // firstRangeBin stays 0.
                if (previous < 0)
                    header.metOffset = freqHeader[f].metOffset;
                else if (f == freqHeader.length)
                    header.metOffset = freqHeader[previous].metOffset;
                else
                    header.metOffset = freqHeader[previous].metOffset
                            + (freqHeader[f].metOffset - freqHeader[previous].metOffset) * (g - previous) / (f - previous);
                freqHeader[g] = header;
            }
            previous = f;
        }
    }
}
