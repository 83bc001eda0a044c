/*
 * A recognition step that edits the ionogram content in place and hands the same object on. Each
 * empty cell is judged against the original amplitudes only.
 */
package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Fills one-cell holes: an empty cell whose two neighbours in frequency, or else in height, both
 * hold echoes gets their mean amplitude.
 */
public class RS_FillSmallHoles extends RecognitionStep {
    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        int nf = c.totalFreqs(), nh = c.totalHeights();
        // Fills are gathered here and written after the scan, so a newly filled cell never counts
        // as a neighbour of another hole, whatever the scan order.
        double[][] fill = new double[nf][nh];
        for (int fr = 0; fr < nf; fr++) {
            for (int ht = 0; ht < nh; ht++) {
                if (c.getAmplitude(fr, ht) > 0) continue;
                // A neighbour past the edge counts as empty, so edge cells can only be filled
                // along the other axis.
                double l = fr > 0 ? c.getAmplitude(fr - 1, ht) : 0, r = fr + 1 < nf ? c.getAmplitude(fr + 1, ht) : 0;
                double d = ht > 0 ? c.getAmplitude(fr, ht - 1) : 0, u = ht + 1 < nh ? c.getAmplitude(fr, ht + 1) : 0;
                // Frequency neighbours win: with l=4 and r=6 the cell gets 5, even when d and u
                // also hold echoes.
                if (l > 0 && r > 0) fill[fr][ht] = (l + r) / 2;
                else if (d > 0 && u > 0) fill[fr][ht] = (d + u) / 2;
            }
        }
        for (int fr = 0; fr < nf; fr++)
            for (int ht = 0; ht < nh; ht++)
                if (fill[fr][ht] > 0) c.setAmplitude(fr, ht, fill[fr][ht]);
        outputContent = c;
        return false;
    }
}
