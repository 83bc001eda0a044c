package Recognizer;

/**
 * Presets every dot's direction vertical (along height), as the start state of a step that orients
 * them.
 */
public class RS_PresetVertical extends RecognitionStep {
    @Override public String getInputContentClassName()  { return Dots.class.getName(); }
    @Override public String getOutputContentClassName() { return Rotors.class.getName(); }

    @Override
    public boolean nextStep() {
        Rotors out = new Rotors((Dots) inputContent);
        for (int i = 0; i < out.totalNumber; i++) {
            // Unit vector (0, 1), towards higher height index.
            out.setDirection(i, 0, 1);
        }
        outputContent = out;
        return false;
    }
}
