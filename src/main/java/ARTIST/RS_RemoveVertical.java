/*
 * The reverse of RS_RemoveNotVertical: a step that zeroes, in place, each echo cell whose
 * direction code is 0 and passes the same content on.
 */
package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Removes the echoes that came from the vertical beam, keeping the oblique ones.
 */
public class RS_RemoveVertical extends RecognitionStep {
    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        for (int fr = 0; fr < c.totalFreqs(); fr++)
            for (int ht = 0; ht < c.totalHeights(); ht++)
                if (c.getAmplitude(fr, ht) > 0 && c.getDirection(fr, ht) == 0) c.setAmplitude(fr, ht, 0);
        outputContent = c;
        return false;
    }
}
