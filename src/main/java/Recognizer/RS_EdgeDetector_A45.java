package Recognizer;

/**
 * Edge detector: a dot at each leading (lower) edge of an echo, where a pixel rises above its
 * neighbour below, straight or at 45 degrees, by more than Threshold and most along its column.
 */
public class RS_EdgeDetector_A45 extends RecognitionStep {
    private double threshold = 6;

    @Override
    public void loadParameters() {
        threshold = properties.get("Threshold", threshold);
    }

    @Override public String getInputContentClassName()  { return ImageContent.class.getName(); }
    @Override public String getOutputContentClassName() { return Dots.class.getName(); }

    @Override
    public boolean nextStep() {
        Dots out = new Dots();
        // dir -1 compares each pixel with the one below, which gives leading edges.
        addEdges((ImageContent) inputContent, out, -1);
        outputContent = out;
        return false;
    }

    /**
     * Rise of pixel (x, y) over its neighbour one pixel lower (dir -1) or higher (dir 1), straight or
     * at 45 degrees, whichever is greatest; pixels outside the image count as 0.
     */
    private static double rise(ImageContent in, int x, int y, int dir) {
        // Starts at the lowest double, so the first neighbour always sets it.
        double rise = -Double.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            int nx = x + dx, ny = y + dir;
            // Neighbours off the image read 0, so an echo at the border rises by its full value.
            double n = nx < 0 || ny < 0 || nx >= in.sizeX() || ny >= in.sizeY() ? 0 : in.data[nx][ny];
            rise = Math.max(rise, in.data[x][y] - n);
        }
        return rise;
    }

    /** Dots where the rise towards dir is above threshold and greatest along the column. */
    protected void addEdges(ImageContent in, Dots out, int dir) {
        for (int x = 0; x < in.sizeX(); x++) {
            double[] r = new double[in.sizeY()];
            // The whole column's rises come first, so each can be compared with its neighbours.
            for (int y = 0; y < r.length; y++) r[y] = rise(in, x, y, dir);
            for (int y = 0; y < r.length; y++) {
                // before is the rise one pixel against dir and after the one towards dir; out of
                // range counts as lowest.
                double before = y - dir >= 0 && y - dir < r.length ? r[y - dir] : -Double.MAX_VALUE;
                double after = y + dir >= 0 && y + dir < r.length ? r[y + dir] : -Double.MAX_VALUE;
                // >= before but > after keeps one dot per run of equal rises, the one farthest
                // towards dir.
                if (r[y] > threshold && r[y] >= before && r[y] > after) out.add(x, y, in.data[x][y]);
            }
        }
    }
}
