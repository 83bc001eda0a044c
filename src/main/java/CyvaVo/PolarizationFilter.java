package CyvaVo;

/**
 * Chooses the polarization a cell of the ionogram shows: O, X, or (the default) the stronger of
 * the two.
 */
public class PolarizationFilter {
    private static final int OX = -1;

    private Ionogram ionogram;
    private int channel = OX;

    public void setIonogram(Ionogram ionogram) {
        this.ionogram = ionogram;
    }

    public void setOChannel()  { channel = 0; }
    public void setXChannel()  { channel = 1; }
    public void setOXChannel() { channel = OX; }

    /** 0 = O, 1 = X; in the OX channel X only where it is stronger than O. */
    public int getPolarization(int fr, int ht) {
        if (channel != OX) return channel;
        return ionogram != null && ionogram.getAmplitude_dB(1, fr, ht) > ionogram.getAmplitude_dB(0, fr, ht) ? 1 : 0;
    }
}
