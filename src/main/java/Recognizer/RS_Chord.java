package Recognizer;

/**
 * Gives each dot the direction of the chord between its nearest neighbours to the left and to
 * the right within Radius pixels (or towards the one it has); a dot with neither has no direction.
 */
public class RS_Chord extends RecognitionStep {
    private double radius = 4;

    @Override
    public void loadParameters() {
        radius = properties.get("Radius", radius);
    }

    @Override public String getInputContentClassName()  { return Dots.class.getName(); }
    @Override public String getOutputContentClassName() { return Rotors.class.getName(); }

    @Override
    public boolean nextStep() {
        Dots in = (Dots) inputContent;
        Rotors out = new Rotors(in);
        for (int i = 0; i < in.totalNumber; i++) {
            // Both start at i, so a missing neighbour puts that chord end at the dot itself.
            int left = i, right = i;
            double dLeft = Double.MAX_VALUE, dRight = Double.MAX_VALUE;
            for (int j : in.near(i, radius)) {
                double d = Math.hypot(in.getX(j) - in.getX(i), in.getY(j) - in.getY(i));
                // Dots at the same x go to neither side.
                if (in.getX(j) < in.getX(i) && d < dLeft) { left = j; dLeft = d; }
                if (in.getX(j) > in.getX(i) && d < dRight) { right = j; dRight = d; }
            }
            double dx = in.getX(right) - in.getX(left), dy = in.getY(right) - in.getY(left);
            // dx is 0 only when neither neighbour exists, and then no direction is set; neighbours
            // at (8, 5) and (12, 8) give (0.8, 0.6).
            if (dx != 0) out.setDirection(i, dx / Math.hypot(dx, dy), dy / Math.hypot(dx, dy));
        }
        outputContent = out;
        return false;
    }
}
