package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Sets up the ionogram for the chain: a working copy of the input without edits, in which the
 * frequencies the sounder did not sound (restricted) are empty.
 */
public class RS_SetupIonogram extends RecognitionStep {
    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        // The copy lets later steps edit a working content while the input content stays as it
        // was.
        IonogramContent c = ((IonogramContent) inputContent).copy();
        for (int fr = 0; fr < c.totalFreqs(); fr++)
            if (c.getIonogram().isRestricted(fr))
                for (int ht = 0; ht < c.totalHeights(); ht++) c.setAmplitude(fr, ht, 0);
        outputContent = c;
        return false;
    }
}
