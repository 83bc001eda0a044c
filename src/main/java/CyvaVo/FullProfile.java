package CyvaVo;

/**
 * Electron density profile as plasma frequency (MHz) against true height (km), from the bottom up.
 */
public class FullProfile {
    public double[] height    = new double[0];
    public double[] frequency = new double[0];

    public boolean isEmpty() {
        return height == null || height.length == 0;
    }

    /** Height of the highest plasma frequency; 9999 for an empty profile. */
    public double getPeakHeight() {
        int peak = peakIndex();
        return peak < 0 ? Scalings.NO_VALUE : height[peak];
    }

    /** Height where the bottomside first reaches freq_MHz, interpolated; 9999 if it never does. */
    public double getBottomsideHeightForFreq(double freq_MHz) {
        int i = getBottomsideIndexForFreq(freq_MHz);
        if (i < 0) return Scalings.NO_VALUE;
        // Index 0 has no lower point to interpolate from, and equal neighbouring frequencies would
        // divide by zero.
        if (i == 0 || frequency[i] == frequency[i - 1]) return height[i];
        // Example: 4 MHz at 200 km and 6 MHz at 220 km with freq_MHz 5 give w 0.5 and 210 km.
        double w = (freq_MHz - frequency[i - 1]) / (frequency[i] - frequency[i - 1]);
        return height[i - 1] + w * (height[i] - height[i - 1]);
    }

    /** First index up to the peak where the frequency reaches freq_MHz; -1 if none. */
    public int getBottomsideIndexForFreq(double freq_MHz) {
        int peak = peakIndex();
        // Only indices up to the peak are searched, so the topside never matches.
        for (int i = 0; i <= peak; i++)
            if (frequency[i] >= freq_MHz) return i;
        return -1;
    }

    private int peakIndex() {
        if (isEmpty()) return -1;
        int peak = 0;
        for (int i = 1; i < frequency.length; i++)
            if (frequency[i] > frequency[peak]) peak = i;
        return peak;
    }
}
