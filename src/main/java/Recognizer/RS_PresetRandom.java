package Recognizer;

import java.util.Random;

/**
 * Presets the dots' directions at random (a unit vector each; Seed starts the random sequence), as
 * the start state of a step that orients them.
 */
public class RS_PresetRandom extends RecognitionStep {
    private int seed = 1;

    @Override
    public void loadParameters() {
        seed = properties.get("Seed", seed);
    }

    @Override public String getInputContentClassName()  { return Dots.class.getName(); }
    @Override public String getOutputContentClassName() { return Rotors.class.getName(); }

    @Override
    public boolean nextStep() {
        // A new Random with the same seed on each call, so reruns give the same directions.
        Random random = new Random(seed);
        Rotors out = new Rotors((Dots) inputContent);
        for (int i = 0; i < out.totalNumber; i++) {
            // Angles in [0, π) give vectors in the upper half-plane, enough for a line's
            // direction.
            double angle = random.nextDouble() * Math.PI;
            out.setDirection(i, Math.cos(angle), Math.sin(angle));
        }
        outputContent = out;
        return false;
    }
}
