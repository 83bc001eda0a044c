package CyvaVo;

/**
 * Grid of an ionogram: start, end and step of frequency (MHz) and height (km), and the number of
 * frequencies and heights.
 */
public class Dimensions {
    /**
     * DataPassport divides by iFreq and iHeight, so the steps must be nonzero.
     */
    public double sFreq, eFreq, iFreq;
    public double sHeight, eHeight, iHeight;
    public int    tFreq, tHeight;
    /** Height span at the top of the range that holds no data, km. */
    public double emptyHeights;
}
