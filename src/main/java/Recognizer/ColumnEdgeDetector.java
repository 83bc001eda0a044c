package Recognizer;

/**
 * An edge detector that finds the dots of each frequency column of the image among the pixels
 * above Threshold; a dot's weight is its pixel's value.
 */
abstract class ColumnEdgeDetector extends RecognitionStep {
    protected double threshold = 0;

    @Override
    public void loadParameters() {
        threshold = properties.get("Threshold", threshold);
    }

    @Override public String getInputContentClassName()  { return ImageContent.class.getName(); }
    @Override public String getOutputContentClassName() { return Dots.class.getName(); }

    /** Adds the dots of column x. */
    protected abstract void addDots(Dots dots, int x, double[] column);

    @Override
    public boolean nextStep() {
        ImageContent in = (ImageContent) inputContent;
        Dots out = new Dots();
        // Dots come out in column order of x, and within a column in the order addDots adds them.
        for (int x = 0; x < in.sizeX(); x++) addDots(out, x, in.data[x]);
        outputContent = out;
        return false;
    }
}
