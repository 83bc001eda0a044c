package CyvaVo;

import General.TimeScale;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Directogram (DRG) text file: records of one sounding each, a UT time line
 * "yyyy.MM.dd HH:mm:ss[.SSS]" followed by one line per echo "distance_km azimuth_deg amplitude_dB"
 * (azimuth from north towards east, amplitude above the noise). Blank lines and lines starting with
 * # are skipped.
 */
class DrgFile {
    private final List<TimeScale> times = new ArrayList<>();
    private final List<List<double[]>> echoes = new ArrayList<>();
    /** Echoes {distance_km, azimuth_deg, amplitude_dB} of the record readRecord loaded last. */
    List<double[]> current = new ArrayList<>();

    DrgFile(String fileName, boolean allRecords) throws IOException, BadDigisondeFileException {
        int lineNumber = 0;
        // Reads the whole file at once. ISO-8859-1 decodes any byte without error.
        for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1)) {
            lineNumber++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] words = line.split("\\s+");
            try {
                // Three words after a time line make an echo. Before the first time line, they
                // fall through and fail as a time.
                if (words.length == 3 && !times.isEmpty()) {
                    echoes.get(echoes.size() - 1).add(new double[] {Double.parseDouble(words[0]),
                            Double.parseDouble(words[1]), Double.parseDouble(words[2])});
                    continue;
                }
                TimeScale time = new TimeScale(line);
                // With allRecords false, reading stops at the second time line, so only the first
                // record is kept. That line is still parsed first.
                if (!allRecords && !times.isEmpty()) break;
                times.add(time);
                echoes.add(new ArrayList<>());
            } catch (IllegalArgumentException e) {
                // Also catches NumberFormatException, a subclass, so bad echo numbers end up here
                // too.
                throw new BadDigisondeFileException(fileName + ":" + lineNumber + ": neither a time nor an echo: " + line);
            }
        }
        // An empty file, or one holding only comments, fails here.
        if (times.isEmpty())
            throw new BadDigisondeFileException("No directogram record in " + fileName);
    }

    int totalRecords() {
        return times.size();
    }

    TimeScale getTime(int index) {
        return times.get(index);
    }

    void readRecord(int index, DataPassport dp) {
        dp.ts = times.get(index);
        // current is the stored list itself, not a copy.
        current = echoes.get(index);
    }
}
