package ARTIST;

import CyvaVo.DataPassport;
import CyvaVo.Ionogram;

import java.util.Arrays;

/**
 * Tells how spread the F-region echoes of an ionogram are. In each frequency column, the F echo
 * is the strongest echo (O or X) above F_REGION_MIN_HEIGHT_KM with the echoes below and above it
 * that follow on over gaps of at most MAX_GAP_KM; its height extent is the column's spread. The criterion is the median spread over the columns with F echoes: below
 * 40 km the category is 0 (quiet), below 80 km 1 (moderate), below 160 km 2 (severe), else 3 (too
 * severe).
 */
public class SpreadFdetector {
    public static final double F_REGION_MIN_HEIGHT_KM = 150;
    public static final double MAX_GAP_KM = 10;
    private static final double[] CATEGORY_BOUNDS_KM = {40, 80, 160};
    private static final String[] CATEGORY_TEXTS = {"Quiet", "Moderate", "Severe", "Too severe"};

    /**
     * Results of the last run, read by getCriterion.
     */
    private double medianSpread_km;
    private int columns;

    public static String getText(int category) {
        return category >= 0 && category < CATEGORY_TEXTS.length ? CATEGORY_TEXTS[category] : "Undefined";
    }

    /** The criterion of the last run, printable. */
    public String getCriterion() {
        // The number uses the default locale.
        return columns == 0 ? "no F echoes" : String.format("median F echo extent %.1f km over %d frequencies", medianSpread_km, columns);
    }

    /** The spread-F category of the ionogram, 0 (quiet) to 3 (too severe); 0 without F echoes. */
    public int run(Ionogram ii, DataPassport dp) {
        // One slot per frequency; only the first columns entries are used.
        double[] spreads = new double[dp.dim.tFreq];
        columns = 0;
        // The gap in height pixels. Example: 10 km at a 5 km step gives 2.
        int maxGap = (int) Math.round(MAX_GAP_KM / dp.dim.iHeight);
        for (int fr = 0; fr < dp.dim.tFreq; fr++) {
            int peak = -1;
            // The first height index at or above 150 km. Example: start 80 km, step 5 km gives
            // ceil(14) = 14. It is clamped to 0 when the start lies above 150 km.
            int lowest = Math.max(0, (int) Math.ceil((F_REGION_MIN_HEIGHT_KM - dp.dim.sHeight) / dp.dim.iHeight));
            for (int ht = lowest; ht < dp.dim.tHeight; ht++)
                if (amplitude(ii, fr, ht) > 0 && (peak < 0 || amplitude(ii, fr, ht) > amplitude(ii, fr, peak))) peak = ht;
            if (peak < 0) continue;
            int first = peak, last = peak;
            // May extend below 150 km. It stops once more than maxGap empty cells follow the last
            // echo.
            for (int ht = peak - 1; ht >= 0 && first - ht <= maxGap + 1; ht--)
                if (amplitude(ii, fr, ht) > 0) first = ht;
            for (int ht = peak + 1; ht < dp.dim.tHeight && ht - last <= maxGap + 1; ht++)
                if (amplitude(ii, fr, ht) > 0) last = ht;
            // Counts both end cells, so a single cell gives one height step.
            spreads[columns++] = (last - first + 1) * dp.dim.iHeight;
        }
        // Without F echoes the result is quiet. medianSpread_km keeps its old value, but
        // getCriterion reports no F echoes.
        if (columns == 0) return 0;
        Arrays.sort(spreads, 0, columns);
        // The upper median for even counts: 4 columns take index 2.
        medianSpread_km = spreads[columns / 2];
        int category = 0;
        while (category < CATEGORY_BOUNDS_KM.length && medianSpread_km >= CATEGORY_BOUNDS_KM[category]) category++;
        return category;
    }

    private static int amplitude(Ionogram ii, int fr, int ht) {
        // The stronger of channels 0 and 1.
        return Math.max(ii.getAmplitude_dB(0, fr, ht), ii.getAmplitude_dB(1, fr, ht));
    }
}
