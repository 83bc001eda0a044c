package CyvaVo;

import General.NO_VALUE;
import General.TimeScale;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * SAO 4.2/4.3 scaling records. A record is a data file index, two lines of 40I3 giving the number
 * of values of each of the 80 groups, followed by each group that has values, from a new line in
 * its fixed format of 120-character lines (A120, 15F8.3, 16F7.3, 40I3, 60I2, 120I1, ...).
 * A scaling is written as groups 2 (scaler), 3 (time stamp and sounder settings, the preface),
 * 4 (characteristics), 5 (confidence and spread-F levels), 7/9/11, 12/14/16 and 17/19/21 (F2, F1
 * and E O-trace virtual heights, amplitudes and frequencies), 41 (characteristics' edit flags),
 * 47/50 (auroral E trace) and 51/52 (true-height profile); a group without values is left out.
 */
public class SaoFile {
    public static final int GROUPS = 80;

    private static final int SCALER = 2, PREFACE = 3, CHARACTERISTICS = 4, ANALYSIS_FLAGS = 5,
            EDIT_FLAGS = 41, PROFILE_HEIGHTS = 51, PROFILE_FREQUENCIES = 52;
    /** Virtual height, amplitude and frequency groups of the F2, F1, E and Ea traces; 0 = none. */
    private static final int[][] TRACE_GROUPS = {{7, 9, 11}, {12, 14, 16}, {17, 19, 21}, {47, 0, 50}};
    /** Confidence level written when the scaling has none. */
    private static final int NO_CONFIDENCE = 99;
    /** Column widths of the preface fields, see write_preface. */
    private static final int[] PREFACE_FIELDS = {2, 4, 3, 2, 2, 2, 2, 2, 3, 3, 2, 2, 6, 6, 6, 6, 6, 6, 5};
    private static final int[] PER_LINE = new int[GROUPS + 1];
    static {
        Arrays.fill(PER_LINE, 15);
        PER_LINE[1] = PER_LINE[6] = 16;
        for (int g : new int[]{2, 3, 10, 15, 20, 24, 28, 32, 41, 45, 49, 54, 55, 56}) PER_LINE[g] = 120;
        for (int g : new int[]{9, 14, 19, 23, 27, 31, 34, 35, 36, 44, 48}) PER_LINE[g] = 40;
        for (int g : new int[]{37, 38, 39, 42}) PER_LINE[g] = 10;
        PER_LINE[5] = 60;
        PER_LINE[40] = 6;
    }

    private final List<String> lines;
    private final List<Integer> recordStarts = new ArrayList<>();

    /**
     * Reads an SAO file and finds its records.
     * @param allRecords false stops after the first record
     */
    public SaoFile(String fileName, boolean allRecords) throws IOException, BadDigisondeFileException {
        lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1);
        int line = 0;
        while (allRecords || recordStarts.isEmpty()) {
            while (line < lines.size() && lines.get(line).trim().isEmpty()) line++;
            if (line >= lines.size()) break;
            recordStarts.add(line);
            line += 2;
            int[] counts = counts(recordStarts.get(recordStarts.size() - 1));
            for (int g = 1; g <= GROUPS; g++)
                line += (counts[g] + PER_LINE[g] - 1) / PER_LINE[g];
            if (line > lines.size())
                throw new BadDigisondeFileException("SAO record cut short in " + fileName);
        }
    }

    /** True for an empty file and for one that starts with an SAO data file index. */
    public static boolean isSaoFile(String fileName) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(fileName, StandardCharsets.ISO_8859_1))) {
            String first = in.readLine();
            return first == null || first.trim().isEmpty() || first.matches("([ \\d]{2}\\d){40}");
        }
    }

    public int totalRecords() {
        return recordStarts.size();
    }

    public TimeScale getTime(int record) throws BadDigisondeFileException {
        DataPassport dp = new DataPassport();
        readPreface(groups(record, counts(recordStarts.get(record)))[PREFACE], dp, false);
        return dp.ts;
    }

    /**
     * Loads a record into sc: with whole false only the time and station of its passport, else
     * the passport and the whole scaling, which is cleared first.
     */
    public void readRecord(int record, Scalings sc, boolean whole) throws BadDigisondeFileException {
        int[] counts = counts(recordStarts.get(record));
        String[] text = groups(record, counts);
        readPreface(text[PREFACE], sc.DP, whole);
        if (!whole) return;
        sc.init();
        if (text[SCALER] != null) {
            String scaler = text[SCALER], head = scaler.substring(0, Math.min(8, scaler.length())).trim();
            boolean artist = head.matches("\\d*");
            sc.version_ARTIST = artist && !head.isEmpty() ? Integer.parseInt(head) : 0;
            sc.original_version_VIEWER = (artist ? scaler.substring(Math.min(8, scaler.length())) : scaler).trim();
        }
        double[] v = numbers(text, counts, CHARACTERISTICS);
        for (int i = 0; i < v.length && i < CH.TOTAL; i++) sc.set(i, v[i]);
        v = numbers(text, counts, ANALYSIS_FLAGS);
        if (v.length > 0 && v[0] != NO_CONFIDENCE) sc.setConfidenceLevel((int) v[0]);
        if (v.length > 1) sc.setSpreadFlevel((int) v[1]);
        v = numbers(text, counts, EDIT_FLAGS);
        for (int i = 0; i < v.length && i < sc.status_flag.length; i++) sc.status_flag[i] = (int) v[i];
        for (int layer = 0; layer < TRACE_GROUPS.length; layer++) {
            int[] g = TRACE_GROUPS[layer];
            double[] heights = numbers(text, counts, g[0]), amplitudes = numbers(text, counts, g[1]), freqs = numbers(text, counts, g[2]);
            if (freqs.length == 0) continue;
            double[] trace = layer == 3 ? sc.eaH : sc.oH;
            int start = sc.DP.freq_to_pixels(freqs[0]), end = sc.DP.freq_to_pixels(freqs[freqs.length - 1]);
            for (int i = 0; i < freqs.length && i < heights.length; i++) {
                int p = sc.DP.freq_to_pixels(freqs[i]);
                if (p < 0 || p >= trace.length) continue;
                trace[p] = heights[i];
                if (i < amplitudes.length) sc.oA[p] = (int) amplitudes[i];
            }
            switch (layer) {
                case 0: sc.setBounds_F2(start, end); break;
                case 1: sc.setBounds_F1(start, end); break;
                case 2: sc.setBounds_E(start, end); break;
                default: sc.setBounds_Ea(start, end);
            }
        }
        sc.th.fullProfile.height = numbers(text, counts, PROFILE_HEIGHTS);
        sc.th.fullProfile.frequency = numbers(text, counts, PROFILE_FREQUENCIES);
    }

    /** Appends the scaling as one record in SAO format 43 (4.3) or 42 (4.2). */
    public static void append(String fileName, Scalings sc, int format) throws IOException {
        Files.write(Paths.get(fileName), record(sc, format).getBytes(StandardCharsets.ISO_8859_1),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static String record(Scalings sc, int format) {
        if (format != 42 && format != 43)
            throw new IllegalArgumentException("SAO format is 42 or 43, not " + format);
        String[] text = new String[GROUPS + 1];
        double[][] values = new double[GROUPS + 1][];
        String scaler = (sc.version_ARTIST > 0 ? String.format(Locale.ROOT, "%8d", sc.version_ARTIST) : "        ")
                + (sc.original_version_VIEWER == null ? "" : sc.original_version_VIEWER.trim());
        if (!scaler.trim().isEmpty()) text[SCALER] = scaler.substring(0, Math.min(scaler.length(), 120));
        StringBuilder preface = new StringBuilder();
        write_preface(preface, sc.DP, format);
        text[PREFACE] = preface.toString();
        if (sc.isAnyValueExists()) {
            values[CHARACTERISTICS] = new double[CH.TOTAL];
            for (int i = 0; i < CH.TOTAL; i++) values[CHARACTERISTICS][i] = sc.get(i);
        }
        int level = sc.getConfidenceLevel();
        if (level != NO_VALUE.CONF_LEVEL || sc.getSpreadFlevel() != 9)
            values[ANALYSIS_FLAGS] = new double[]{level >= 0 && level < NO_CONFIDENCE ? level : NO_CONFIDENCE, sc.getSpreadFlevel()};
        if (Arrays.stream(sc.status_flag).anyMatch(f -> f != 0))
            values[EDIT_FLAGS] = Arrays.stream(sc.status_flag).asDoubleStream().toArray();
        int[][] bounds = {{sc.start_F2(), sc.end_F2()}, {sc.start_F1(), sc.end_F1()}, {sc.start_E(), sc.end_E()},
                {sc.start_Ea(), sc.end_Ea()}};
        for (int layer = 0; layer < TRACE_GROUPS.length; layer++) {
            double[] trace = layer == 3 ? sc.eaH : sc.oH;
            List<Integer> pixels = tracePixels(trace, bounds[layer][0], bounds[layer][1]);
            if (pixels.isEmpty()) continue;
            int[] g = TRACE_GROUPS[layer];
            values[g[0]] = pixels.stream().mapToDouble(p -> trace[p]).toArray();
            values[g[2]] = pixels.stream().mapToDouble(p -> sc.DP.pixels_to_freq(p)).toArray();
            if (g[1] > 0 && pixels.stream().allMatch(p -> sc.oA[p] < 1000))
                values[g[1]] = pixels.stream().mapToDouble(p -> sc.oA[p]).toArray();
        }
        if (!sc.th.fullProfile.isEmpty()) {
            values[PROFILE_HEIGHTS] = sc.th.fullProfile.height;
            values[PROFILE_FREQUENCIES] = sc.th.fullProfile.frequency;
        }

        StringBuilder out = new StringBuilder();
        for (int g = 1; g <= GROUPS; g++) {
            out.append(String.format(Locale.ROOT, "%3d", text[g] != null ? text[g].length() : values[g] != null ? values[g].length : 0));
            if (g % 40 == 0) out.append('\n');
        }
        for (int g = 1; g <= GROUPS; g++) {
            if (text[g] != null) out.append(text[g]).append('\n');
            if (values[g] == null) continue;
            int width = width(g), decimals = PER_LINE[g] == 15 ? 3 : 0;
            for (int i = 0; i < values[g].length; i++) {
                double x = Math.max(Math.min(values[g][i], Scalings.NO_VALUE), -999.999);
                out.append(decimals > 0 ? String.format(Locale.ROOT, "%" + width + "." + decimals + "f", x)
                        : String.format(Locale.ROOT, "%" + width + "d", Math.min(Math.round(x), (long) Math.pow(10, width) - 1)));
                if ((i + 1) % PER_LINE[g] == 0 || i == values[g].length - 1) out.append('\n');
            }
        }
        return out.toString();
    }

    /** Frequency pixels from start to end where the trace has a height. */
    static List<Integer> tracePixels(double[] trace, int start, int end) {
        List<Integer> pixels = new ArrayList<>();
        for (int p = Math.max(start, 0); p <= end && p < trace.length; p++)
            if (trace[p] < Scalings.NO_VALUE) pixels.add(p);
        return pixels;
    }

    /** The preface of format 43 (SAO 4.3). */
    public static void write_preface(StringBuilder sb, DataPassport dp) {
        write_preface(sb, dp, 43);
    }

    /**
     * Group 3 of an SAO record: FE (4.2) or FF (4.3), time yyyyDDDMMddHHmmss, receiver and
     * transmitter station ids I3, schedule and program I2, start, step and end frequency (kHz)
     * and height (0.1 km) I6, URSI code A5.
     */
    private static void write_preface(StringBuilder sb, DataPassport dp, int format) {
        Dimensions d = dp.dim;
        int rx = dp.getSIDRx();
        sb.append(format == 42 ? "FE" : "FF").append(dp.ts.toFormatUT("yyyyDDDMMddHHmmss"))
          .append(String.format(Locale.ROOT, "%3d%3d%2d%2d%6d%6d%6d%6d%6d%6d%-5s", rx, dp.isOblique() ? dp.getSIDTx() : rx,
                  dp.sp.schedule, dp.sp.program, Math.round(d.sFreq * 1000), Math.round(d.iFreq * 1000),
                  Math.round(d.eFreq * 1000), Math.round(d.sHeight * 10), Math.round(d.iHeight * 10),
                  Math.round(d.eHeight * 10), dp.station == null ? "" : dp.station.getUrsi()));
    }

    /** Sets time and station of dp from a preface, and with whole also its grid and program. */
    private static void readPreface(String preface, DataPassport dp, boolean whole) throws BadDigisondeFileException {
        if (preface == null || !preface.startsWith("FE") && !preface.startsWith("FF"))
            throw new BadDigisondeFileException("Not an SAO 4.2 or 4.3 record");
        double[] f = new double[PREFACE_FIELDS.length - 1];
        int at = PREFACE_FIELDS[0];
        for (int i = 1; i < PREFACE_FIELDS.length - 1; i++) {
            f[i] = number(preface, at, PREFACE_FIELDS[i]);
            at += PREFACE_FIELDS[i];
        }
        String ursi = preface.substring(Math.min(at, preface.length())).trim();
        dp.ts = new TimeScale((int) f[1], (int) f[3], (int) f[4], (int) f[5], (int) f[6], (int) f[7]);
        int rx = (int) f[8];
        try {
            dp.station = Station.getStationFromUDD(rx);
        } catch (BadUddException e) {
            dp.station = ursi.isEmpty() ? null : new Station(rx, ursi);
        }
        dp.setSIDTx(f[9] == rx ? Station.SID_NOT_SET : (int) f[9]);
        if (!whole) return;
        dp.sp.schedule = (int) f[10];
        dp.sp.program = (int) f[11];
        Dimensions d = dp.dim;
        d.sFreq = f[12] / 1000;
        d.iFreq = f[13] / 1000;
        d.eFreq = f[14] / 1000;
        d.sHeight = f[15] / 10;
        d.iHeight = f[16] / 10;
        d.eHeight = f[17] / 10;
        d.tFreq = d.iFreq > 0 ? (int) Math.round((d.eFreq - d.sFreq) / d.iFreq) + 1 : 0;
        d.tHeight = d.iHeight > 0 ? (int) Math.round((d.eHeight - d.sHeight) / d.iHeight) + 1 : 0;
    }

    /** Group sizes from the data file index at line start. */
    private int[] counts(int start) throws BadDigisondeFileException {
        int[] counts = new int[GROUPS + 1];
        for (int g = 1; g <= GROUPS; g++) {
            int line = start + (g - 1) / 40;
            counts[g] = line < lines.size() ? (int) number(lines.get(line), (g - 1) % 40 * 3, 3) : 0;
        }
        return counts;
    }

    /** Text of each group of a record, its lines padded to full length and joined; null if empty. */
    private String[] groups(int record, int[] counts) {
        int line = recordStarts.get(record) + 2;
        String[] text = new String[GROUPS + 1];
        for (int g = 1; g <= GROUPS; g++) {
            int length = PER_LINE[g] * width(g);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < (counts[g] + PER_LINE[g] - 1) / PER_LINE[g]; i++, line++)
                sb.append(String.format("%-" + length + "s", lines.get(line)), 0, length);
            if (counts[g] > 0) text[g] = sb.toString();
        }
        for (int g : new int[]{SCALER, PREFACE})
            if (text[g] != null) text[g] = text[g].substring(0, counts[g]);
        return text;
    }

    /** Values of a numeric group; none when the record lacks it. */
    private static double[] numbers(String[] text, int[] counts, int g) throws BadDigisondeFileException {
        if (g == 0 || text[g] == null) return new double[0];
        double[] v = new double[counts[g]];
        for (int i = 0; i < v.length; i++)
            v[i] = number(text[g], i * width(g), width(g));
        return v;
    }

    /** The number in the columns from at; 0 when blank. */
    private static double number(String s, int at, int width) throws BadDigisondeFileException {
        String field = at >= s.length() ? "" : s.substring(at, Math.min(s.length(), at + width)).trim();
        try {
            return field.isEmpty() ? 0 : Double.parseDouble(field);
        } catch (NumberFormatException e) {
            throw new BadDigisondeFileException("Bad SAO number: " + field);
        }
    }

    private static int width(int g) {
        return PER_LINE[g] == 16 ? 7 : PER_LINE[g] == 10 ? 11 : 120 / PER_LINE[g];
    }
}
