package Recognizer;

/**
 * An image filter that sets each pixel from the window of (2 HalfWidthX + 1) by (2 HalfWidthY + 1)
 * pixels around it.
 */
abstract class WindowFilter extends RecognitionStep {
    protected int halfWidthX = 1;
    protected int halfWidthY = 1;

    @Override
    public void loadParameters() {
        // The defaults of 1 give a 3 by 3 window.
        halfWidthX = properties.get("HalfWidthX", halfWidthX);
        halfWidthY = properties.get("HalfWidthY", halfWidthY);
    }

    @Override public String getInputContentClassName()  { return ImageContent.class.getName(); }
    @Override public String getOutputContentClassName() { return ImageContent.class.getName(); }

    /** The new value of a pixel of the given value and window. */
    protected abstract double filter(double value, double[] window);

    @Override
    public boolean nextStep() {
        ImageContent in = (ImageContent) inputContent;
        // The filter reads only the input and writes into a new image, so no pixel sees an already
        // filtered neighbour and the traversal order does not matter.
        ImageContent out = new ImageContent(in.sizeX(), in.sizeY());
        for (int x = 0; x < in.sizeX(); x++)
            for (int y = 0; y < in.sizeY(); y++)
                out.data[x][y] = filter(in.data[x][y], in.window(x, y, halfWidthX, halfWidthY));
        outputContent = out;
        return false;
    }
}
