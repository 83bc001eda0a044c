package ARTIST;

import Recognizer.ImageContent;
import Recognizer.RecognitionStep;

/**
 * Turns the ionogram into the image the image steps work on: x the frequency index, y the height
 * index, the value the amplitude.
 */
public class RS_Ionogram2Image extends RecognitionStep {
    @Override public String getInputContentClassName()  { return IonogramContent.class.getName(); }
    @Override public String getOutputContentClassName() { return ImageContent.class.getName(); }

    @Override
    public boolean nextStep() {
        IonogramContent c = (IonogramContent) inputContent;
        // The data is indexed [frequency][height]. Amplitudes are copied unchanged and empty cells
        // stay 0.
        ImageContent image = new ImageContent(c.totalFreqs(), c.totalHeights());
        for (int fr = 0; fr < c.totalFreqs(); fr++)
            for (int ht = 0; ht < c.totalHeights(); ht++) image.data[fr][ht] = c.getAmplitude(fr, ht);
        outputContent = image;
        // The whole conversion is one step.
        return false;
    }
}
