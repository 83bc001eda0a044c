package ARTIST;

import CyvaVo.SaoXmlFile;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * ARTIST processing of the loaded ionograms and the files of its results.
 */
public class Processor {
    /** The ionogram and scaling being processed. */
    public SourcesList sl;

    /** Writes the scaling of sl as an SAO-XML record with the sections chosen by mask (see SaoXmlFile). */
    public static void saveSaoXmlFile(SourcesList sl, String fileName, long mask) throws IOException {
        SaoXmlFile.write(fileName, sl.SC, mask);
    }

    /** Writes the MUF(D) table of the processed scaling. */
    public void saveMufFile(String fileName) throws IOException {
        saveMufFile(sl, fileName);
    }

    /**
     * Writes the MUF(D) table of the scaling of sl: a title line with the URSI code and time, a
     * header line, then one line per distance, km and MHz (9999 where there is no MUF).
     */
    public static void saveMufFile(SourcesList sl, String fileName) throws IOException {
        Scalings sc = sl.SC;
        sc.mufd();
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "MUF(D) %s %s%n  D [km]  MUF [MHz]%n",
                sc.DP.station == null ? "" : sc.DP.station.getUrsi(), sc.DP.ts == null ? "" : sc.DP.ts.toHumanUT()));
        for (int i = 0; i < sc.muf_distance.length; i++)
            sb.append(String.format(Locale.ROOT, "%8.0f %10.2f%n", sc.muf_distance[i], sc.muf_frequency[i]));
        Files.write(Paths.get(fileName), sb.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
