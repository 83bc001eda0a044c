package Recognizer;

/**
 * Replaces each pixel of the image by the mean of the window of (2 HalfWidthX + 1) by
 * (2 HalfWidthY + 1) pixels around it.
 */
public class RS_AverageFilter extends WindowFilter {
    @Override
    protected double filter(double value, double[] window) {
        // The pixel itself counts only as one of its window's values.
        return ImageContent.mean(window);
    }
}
