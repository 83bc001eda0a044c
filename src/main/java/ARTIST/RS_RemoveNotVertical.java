/*
 * A recognition step that zeroes, in place, each echo cell whose direction code is not 0, then
 * passes the same content object on.
 */
package ARTIST;

import Recognizer.RecognitionStep;

/**
 * Removes the echoes that did not come from the vertical beam.
 */
public class RS_RemoveNotVertical extends RecognitionStep {
    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return IonogramContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        for (int fr = 0; fr < c.totalFreqs(); fr++)
            for (int ht = 0; ht < c.totalHeights(); ht++)
                if (c.getAmplitude(fr, ht) > 0 && c.getDirection(fr, ht) != 0) c.setAmplitude(fr, ht, 0);
        outputContent = c;
        // false: the whole ionogram is handled in one call.
        return false;
    }
}
