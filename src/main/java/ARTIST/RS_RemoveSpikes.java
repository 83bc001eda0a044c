package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Removes spikes: frequencies at which at least the fraction ColumnFill of all heights holds
 * echoes, as radio interference at that frequency does.
 */
public class RS_RemoveSpikes extends RecognitionStep {
    /**
     * Used when ColumnFill is absent from the properties.
     */
    private double columnFill = 0.5;

    @Override
    public void loadParameters() {
        columnFill = properties.get("ColumnFill", columnFill);
    }

    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        for (int fr = 0; fr < c.totalFreqs(); fr++) {
            int filled = 0;
            for (int ht = 0; ht < c.totalHeights(); ht++)
                if (c.getAmplitude(fr, ht) > 0) filled++;
            // filled > 0 keeps an empty column from matching when the threshold is 0. Example: 200
            // heights at 0.5 need 100 echoes to clear the frequency.
            if (filled > 0 && filled >= columnFill * c.totalHeights())
                for (int ht = 0; ht < c.totalHeights(); ht++) c.setAmplitude(fr, ht, 0);
        }
        outputContent = c;
        return false;
    }
}
