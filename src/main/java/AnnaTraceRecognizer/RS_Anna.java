package AnnaTraceRecognizer;

import Recognizer.RecognitionStep;
import Recognizer.Rotors;

/**
 * STAND-IN for ANNA, the trained neural network that orients the dots along the traces they belong
 * to; the project does not hold its weights. This plain step orients each dot along the principal
 * axis of the chords to its neighbours within Radius pixels, with the axis' anisotropy (0 for a
 * round cloud, 1 for a line) as length, and so links dots that lie on one line. A dot with fewer
 * than MinNeighbours neighbours keeps its preset direction.
 */
public class RS_Anna extends RecognitionStep {
    private double radius = 5;
    private int minNeighbours = 2;

    @Override
    public void loadParameters() {
        radius = properties.get("Radius", radius);
        minNeighbours = properties.get("MinNeighbours", minNeighbours);
    }

    @Override public String getInputContentClassName()  { return Rotors.class.getName(); }
    @Override public String getOutputContentClassName() { return Rotors.class.getName(); }

    @Override
    public boolean nextStep() {
        Rotors in = (Rotors) inputContent;
        Rotors out = new Rotors(in);
        for (int i = 0; i < in.totalNumber; i++) {
            double sxx = 0, syy = 0, sxy = 0;
            int n = 0;
            for (int j : in.near(i, radius)) {
                double dx = in.getX(j) - in.getX(i), dy = in.getY(j) - in.getY(i);
                sxx += dx * dx;
                syy += dy * dy;
                sxy += dx * dy;
                n++;
            }
            if (n < minNeighbours) continue;
            // Half the angle of the doubled-angle vector is the axis of largest spread, in (-pi/2,
            // pi/2]. E.g. one chord (3, 4) gives 0.5 * atan2(24, -7), 53.13 degrees, the chord's
            // own direction.
            double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
            // Lies in 0..1. For the chord (3, 4): sxx 9, syy 16, sxy 12, and hypot(-7, 24) = 25
            // over 25 gives 1, a line.
            double anisotropy = Math.hypot(sxx - syy, 2 * sxy) / (sxx + syy);
            out.setDirection(i, anisotropy * Math.cos(angle), anisotropy * Math.sin(angle));
        }
        outputContent = out;
        return false;
    }
}
