package ARTIST;

import CyvaVo.Scalings;
import CyvaVo.SourcesList;

import IxreDor.CoreConst;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Chooses the frequencies of the next drift measurements from a scaling, by the algorithm and the
 * frequency sweep of the ini (AutodriftAlgorithm, DriftFrequencySweep_MHz), and writes them into
 * the autodrift message file that the control program sends to the instrument
 * (BRIRIRIX_ControlPar.getAutodriftMessage): one frequency in kHz a line, in the user directory.
 */
public class AutoFrequencyController {
    static final String MESSAGE_FILE = "Autodrift.txt";

    /** Writes the message file; a scaling without an O trace in the F region leaves it as it is. */
    public void run(SourcesList sl, Artist_ControlPar cp) throws IOException {
        Scalings sc = sl.SC;
        StringBuilder sb = new StringBuilder();
        switch (cp.getAutodriftAlgorithm()) {
            case BOTTOM:
                // The F region starts at F1 when it is scaled, otherwise at F2; -1 from both means
                // no F trace, and the loop then never runs.
                int start = sc.start_F1() >= 0 ? sc.start_F1() : sc.start_F2();
                double lowest = -1;
                for (int p = Math.max(start, 0); start >= 0 && p < sc.oH.length; p++) {
                    // Gaps before the first value are skipped, and the first gap after it ends the
                    // sweep, so only one unbroken run of columns is written.
                    if (sc.oH[p] >= Scalings.NO_VALUE) {
                        if (lowest < 0) continue;
                        break;
                    }
                    double f = sc.DP.pixels_to_freq(p);
                    if (lowest < 0) lowest = f;
                    // Example: lowest 3.0 MHz and a 0.5 MHz sweep keep columns up to 3.5 MHz; the
                    // 1e-9 keeps 3.5 itself despite rounding.
                    if (f > lowest + cp.getDriftFrequencySweep_MHz() + 1e-9) break;
                    sb.append(Math.round(f * 1000)).append(System.lineSeparator());
                }
                break;
        }
        // With no frequency chosen, the previous file stays as it was.
        if (sb.length() == 0) return;
        String head = String.format(Locale.ROOT, "# %s drift frequencies (kHz) of %s %s%n", cp.getAutodriftAlgorithm(),
                sc.DP.station == null ? "" : sc.DP.station.getUrsi(), sc.DP.ts == null ? "" : sc.DP.ts.toHumanUT());
        Files.write(new File(CoreConst.getUserDir(), MESSAGE_FILE).toPath(), (head + sb).getBytes(StandardCharsets.US_ASCII));
    }
}
