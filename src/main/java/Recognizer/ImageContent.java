package Recognizer;

/**
 * The ionogram as an image: data[x][y], x the frequency index, y the height index, the value the
 * amplitude in dB above the noise (0 for no echo). The zoom is the shown window: first and last
 * x, first and last y.
 */
public class ImageContent extends Content {
    public double[][] data;
    /**
     * getZoom returns this array itself, so changes through it change the zoom.
     */
    private final int[] zoom;

    public ImageContent(int sizeX, int sizeY) {
        data = new double[sizeX][sizeY];
        // Starts by showing the whole image.
        zoom = new int[] {0, sizeX - 1, 0, sizeY - 1};
    }

    public int sizeX() { return data.length; }
    /**
     * Takes the first column's length as the height of all columns; no columns means height 0.
     */
    public int sizeY() { return data.length == 0 ? 0 : data[0].length; }

    public int[] getZoom() {
        return zoom;
    }

    public void setZoom(int minX, int maxX, int minY, int maxY) {
        zoom[0] = minX;
        zoom[1] = maxX;
        zoom[2] = minY;
        zoom[3] = maxY;
    }

    /** The values of the window of (2 hx + 1) by (2 hy + 1) pixels around (x, y), within the image. */
    public double[] window(int x, int y, int hx, int hy) {
        // Clipped at the borders, so edge windows are smaller: at (0, 0) with hx 2 and hy 8 the
        // window is 3 by 9 pixels.
        int x0 = Math.max(x - hx, 0), x1 = Math.min(x + hx, sizeX() - 1);
        int y0 = Math.max(y - hy, 0), y1 = Math.min(y + hy, sizeY() - 1);
        double[] w = new double[(x1 - x0 + 1) * (y1 - y0 + 1)];
        int n = 0;
        for (int i = x0; i <= x1; i++)
            for (int j = y0; j <= y1; j++)
                w[n++] = data[i][j];
        return w;
    }

    public static double mean(double[] values) {
        double sum = 0;
        for (double v : values) sum += v;
        // An empty array gives NaN.
        return sum / values.length;
    }
}
