package ARTIST;

import CyvaVo.DataPassport;

import Recognizer.RecognitionStep;

/**
 * Removes multiple-hop echoes: in each frequency column, an echo (a run of non-empty cells) whose
 * leading edge lies within Tolerance_km of n times the virtual height of the column's first echo
 * (n = 2, 3, ...) and that is weaker than that echo.
 */
public class RS_RemoveMultiples extends RecognitionStep {
    private double tolerance_km = 10;

    @Override
    public void loadParameters() {
        tolerance_km = properties.get("Tolerance_km", tolerance_km);
    }

    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        DataPassport dp = c.getDataPassport();
        for (int fr = 0; fr < c.totalFreqs(); fr++) {
            // Reset per column: every column finds its own first echo.
            double firstHeight = 0, firstPeak = 0;
            // end + 1 skips the empty cell that ended the run.
            for (int ht = 0, end; ht < c.totalHeights(); ht = end + 1) {
                double peak = 0;
                for (end = ht; end < c.totalHeights() && c.getAmplitude(fr, end) > 0; end++) peak = Math.max(peak, c.getAmplitude(fr, end));
                if (end == ht) continue;
                // The height of the run's leading edge.
                double height = dp.index_to_height(ht);
                // A run's peak is positive, so 0 means no echo yet. The first echo itself is never
                // removed.
                if (firstPeak == 0) {
                    firstHeight = height;
                    firstPeak = peak;
                    continue;
                }
                // Example: first echo at 250 km, run at 505 km gives n = 2, and |505 - 500| = 5 is
                // within the 10 km tolerance.
                long n = Math.round(height / firstHeight);
                // Echoes as strong as the first are kept.
                if (n >= 2 && Math.abs(height - n * firstHeight) <= tolerance_km && peak < firstPeak) {
                    for (int k = ht; k < end; k++) c.setAmplitude(fr, k, 0);
                }
            }
        }
        outputContent = c;
        return false;
    }
}
