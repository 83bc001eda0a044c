package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Removes leakage lines: heights at which at least the fraction RowFill of all frequencies holds
 * echoes, as the transmitter's leakage and interference at a fixed range do.
 */
public class RS_RemoveLeakages extends RecognitionStep {
    private double rowFill = 0.7;

    @Override
    public void loadParameters() {
        // Keeps 0.7 when the property is absent.
        rowFill = properties.get("RowFill", rowFill);
    }

    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        for (int ht = 0; ht < c.totalHeights(); ht++) {
            int filled = 0;
            for (int fr = 0; fr < c.totalFreqs(); fr++)
                if (c.getAmplitude(fr, ht) > 0) filled++;
            // filled > 0 keeps an empty row from matching when the threshold is 0. Example: 100
            // frequencies at 0.7 need 70 echoes to clear the row.
            if (filled > 0 && filled >= rowFill * c.totalFreqs())
                for (int fr = 0; fr < c.totalFreqs(); fr++) c.setAmplitude(fr, ht, 0);
        }
        outputContent = c;
        return false;
    }
}
