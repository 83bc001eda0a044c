package Recognizer;

import java.util.Arrays;

/**
 * Histogram threshold: splits the dots' weights into a weak and a strong class at the level that
 * parts them best (Otsu's criterion: the greatest variance between the classes) and keeps the strong
 * class, when the classes' means differ by at least MinContrast; else keeps all dots.
 */
public class RS_Histogram extends RecognitionStep {
    private double minContrast = 10;

    @Override
    public void loadParameters() {
        minContrast = properties.get("MinContrast", minContrast);
    }

    @Override public String getInputContentClassName()  { return Dots.class.getName(); }
    @Override public String getOutputContentClassName() { return Dots.class.getName(); }

    @Override
    public boolean nextStep() {
        Dots in = (Dots) inputContent;
        int n = in.totalNumber;
        double[] w = new double[n];
        for (int i = 0; i < n; i++) w[i] = in.getWeight(i);
        Arrays.sort(w);
        // level starts below every weight, so with fewer than two distinct weights all dots are
        // kept.
        double total = 0, below = 0, bestScore = -1, level = -Double.MAX_VALUE;
        for (double v : w) total += v;
        for (int k = 1; k < n; k++) {
            below += w[k - 1];
            double meanBelow = below / k, meanAbove = (total - below) / (n - k);
            // k (n - k) (meanAbove - meanBelow)^2 is proportional to the between-class variance of
            // splitting off the k lowest weights.
            double score = (double) k * (n - k) * (meanAbove - meanBelow) * (meanAbove - meanBelow);
            // Splits only between different weights, so equal weights stay in one class.
            if (w[k] > w[k - 1] && score > bestScore) {
                bestScore = score;
                // When the best split has too little contrast, all dots are kept; weights 2 and 30
                // split at 16.
                level = meanAbove - meanBelow >= minContrast ? (w[k - 1] + w[k]) / 2 : -Double.MAX_VALUE;
            }
        }
        Dots out = new Dots();
        for (int i = 0; i < n; i++)
            if (in.getWeight(i) > level) out.add(in.getX(i), in.getY(i), in.getWeight(i));
        outputContent = out;
        return false;
    }
}
