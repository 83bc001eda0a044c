package CyvaVo;

import General.Quantities.U_MHz;
import General.R2;

import IxreDor.Data.ScData.IonogramFreqData;

import java.util.Arrays;

/**
 * Echo cube of one ionogram, indexed [polarization][frequency index][height index] with
 * polarization 0 = O and 1 = X. Per cell it holds the amplitude as read (dB), the amplitude above
 * the most probable amplitude (MPA) of its frequency, the Doppler number, the beam direction
 * (0 = vertical), the Optifont colour and the precision group height adjustment (km).
 * An amplitude of 0 marks an empty cell.
 */
public class Ionogram {
    public static final int POLARIZATIONS = 2;
    public static final int DEFAULT_NOISE_THRESHOLD_DB = 3;

    public boolean good;
    /**
     * Public and replaced by allocate_memory, so a reference kept from before allocation goes
     * stale.
     */
    public int[][][] pghAdjustment = new int[POLARIZATIONS][0][0];

    private DataPassport dp;
    private int[][][] binAmplitude = new int[POLARIZATIONS][0][0];
    private int[][][] amplitude    = new int[POLARIZATIONS][0][0];
    private int[][][] doppler      = new int[POLARIZATIONS][0][0];
    private int[][][] direction    = new int[POLARIZATIONS][0][0];
    private int[][][] color        = new int[POLARIZATIONS][0][0];
    private boolean[] restricted   = new boolean[0];

    private int    noiseThreshold_dB = DEFAULT_NOISE_THRESHOLD_DB;
    private int    codeLeakageThreshold_dB;
    private double zenithThreshold_deg;
    private double maxAmpForDisplay;

    /** Sizes the cube to the grid of dp and empties it. */
    public void allocate_memory(DataPassport dp) {
        this.dp = dp;
        // Negative grid dimensions give empty arrays instead of NegativeArraySizeException.
        int nf = Math.max(dp.dim.tFreq, 0), nh = Math.max(dp.dim.tHeight, 0);
        binAmplitude  = new int[POLARIZATIONS][nf][nh];
        amplitude     = new int[POLARIZATIONS][nf][nh];
        doppler       = new int[POLARIZATIONS][nf][nh];
        direction     = new int[POLARIZATIONS][nf][nh];
        color         = new int[POLARIZATIONS][nf][nh];
        pghAdjustment = new int[POLARIZATIONS][nf][nh];
        restricted    = new boolean[nf];
        maxAmpForDisplay = 0;
        // A freshly allocated cube holds no echoes and is marked not good until filled.
        good = false;
    }

    public DataPassport getDataPassport() {
        return dp;
    }

    /** Echoes arriving closer to the zenith than this count as vertical (direction 0). */
    public void setZenithThreshold_deg(double value) {
        zenithThreshold_deg = value;
    }

    /**
     * Stores one echo as read. The zenith angle decides between the vertical and the given
     * oblique beam; the colour comes from pzad, or from the polarization alone without one.
     */
    void setEcho(int pol, int fr, int ht, int amp_dB, int dopplerNumber, int beam, double zenith_deg, int pgh_km,
                 PZADtoColor pzad) {
        // Equal counts as vertical: with a threshold of 15, a zenith angle of 15 gives direction
        // 0.
        int dir = zenith_deg <= zenithThreshold_deg ? 0 : beam;
        binAmplitude[pol][fr][ht]  = amp_dB;
        doppler[pol][fr][ht]       = dopplerNumber;
        direction[pol][fr][ht]     = dir;
        pghAdjustment[pol][fr][ht] = pgh_km;
        // Without a pzad, O echoes get colour 5 and X echoes colour 9.
        color[pol][fr][ht] = pzad == null ? 5 + 4 * pol : pzad.getColor(pol, dir, dp.dopplerToMeaning(dopplerNumber));
    }

    /**
     * Stores the echoes of one frequency of a UMS ionogram at the grid index of its frequency;
     * frequencies off the grid are left out. Where two records fall on one cell, the stronger
     * echo stays.
     */
    public void fillFreqData(IonogramFreqData<?> ifd, PZADtoColor pzad) {
        // A negative index means the frequency lies off the grid.
        int fr = dp.freq_to_index(ifd.getFrequency(U_MHz.get()));
        if (fr < 0) return;
        restricted[fr] = ifd.isRestricted();
        // Heights beyond the grid are dropped, so a record never writes past the cube.
        int heights = Math.min(ifd.getNumberOfHeights(), dp.dim.tHeight);
        for (int pol = 0; pol < POLARIZATIONS; pol++)
            for (int ht = 0; ht < heights; ht++)
                if (ifd.getAmplitude_dB(pol, ht) > binAmplitude[pol][fr][ht])
                    setEcho(pol, fr, ht, ifd.getAmplitude_dB(pol, ht), ifd.getDoppler(pol, ht), ifd.getBeam(pol, ht),
                            ifd.getZenith_deg(pol, ht), ifd.getPgh_km(pol, ht), pzad);
    }

    public boolean isRestricted(int fr) {
        return restricted[fr];
    }

    public int getAmplitude_dB(int pol, int fr, int ht)   { return amplitude[pol][fr][ht]; }
    public int getDisplayAmp(int pol, int fr, int ht)     { return amplitude[pol][fr][ht]; }
    public int getBinAmplitude(int pol, int fr, int ht)   { return binAmplitude[pol][fr][ht]; }
    public int getDoppler(int pol, int fr, int ht)        { return doppler[pol][fr][ht]; }
    public int getColor(int pol, int fr, int ht)          { return color[pol][fr][ht]; }
    public int azimuthDigisonde(int pol, int fr, int ht)  { return direction[pol][fr][ht]; }

    /** Precision group height of a cell: its grid height plus the adjustment, km. */
    public int pgh_km(int pol, int fr, int ht) {
        // Example: a grid height of 200.4 km rounds to 200, and an adjustment of 3 gives 203.
        return (int) Math.round(dp.index_to_height(ht)) + pghAdjustment[pol][fr][ht];
    }

    public double getMaxAmpForDisplay() {
        return maxAmpForDisplay;
    }

    public int getNoiseThreshold_dB() {
        return noiseThreshold_dB;
    }

    /** Takes effect at the next fillUsingMPA. */
    public void setNoiseThreshold_dB(double value) {
        // Rounded to whole dB; Math.round makes 2.5 into 3.
        noiseThreshold_dB = (int) Math.round(value);
    }

    /**
     * Amplitude of every cell above the most probable amplitude of its polarization and
     * frequency; cells not more than the noise threshold above it are emptied.
     */
    public void fillUsingMPA() {
        // Reset so that the maximum reflects only this fill.
        maxAmpForDisplay = 0;
        for (int p = 0; p < POLARIZATIONS; p++) {
            for (int f = 0; f < binAmplitude[p].length; f++) {
                // The MPA is the most frequent amplitude over all heights of this polarization and
                // frequency, empty cells included.
                int mpa = mostProbable(binAmplitude[p][f]);
                for (int h = 0; h < binAmplitude[p][f].length; h++) {
                    int a = binAmplitude[p][f][h] - mpa;
                    // Strictly above the threshold: with MPA 10 and threshold 3, 13 dB is emptied
                    // and 14 dB is kept as 4.
                    amplitude[p][f][h] = a > noiseThreshold_dB ? a : 0;
                    maxAmpForDisplay = Math.max(maxAmpForDisplay, amplitude[p][f][h]);
                }
            }
        }
    }

    private static int mostProbable(int[] values) {
        if (values.length == 0) return 0;
        // A copy is sorted, so the row keeps its height order.
        int[] sorted = values.clone();
        Arrays.sort(sorted);
        int best = sorted[0], bestCount = 0, run = 0;
        for (int i = 0; i < sorted.length; i++) {
            run++;
            if (i + 1 < sorted.length && sorted[i + 1] == sorted[i]) continue;
            // Strict > keeps the smallest of equally frequent values; e.g. {3,3,5,5,7} gives 3.
            if (run > bestCount) { best = sorted[i]; bestCount = run; }
            run = 0;
        }
        return best;
    }

    public void setCodeLeakageThresholdLevel_dB(int value) {
        codeLeakageThreshold_dB = value;
    }

    /**
     * Code leakage smears the strongest echo of a frequency over the heights around it. Within
     * the run of non-empty cells that holds the strongest echo, cells more than the code-leakage
     * threshold below it are emptied, here and in the amplitudes as read.
     */
    public void removeCodeLeakage() {
        for (int p = 0; p < POLARIZATIONS; p++) {
            for (int f = 0; f < amplitude[p].length; f++) {
                int[] a = amplitude[p][f];
                int peak = 0;
                for (int h = 1; h < a.length; h++)
                    if (a[h] > a[peak]) peak = h;
                // Checked after the search: for an empty row the loop never ran, and the row is
                // skipped before a[peak] is read.
                if (a.length == 0 || a[peak] == 0) continue;
                // Example: a peak of 40 dB and a threshold of 20 empty the cells below 20 dB.
                int level = a[peak] - codeLeakageThreshold_dB;
                // Walks down and then up from the peak. It stops at an edge or at a cell that was
                // already empty, so cells past a gap are untouched.
                for (int step = -1; step <= 1; step += 2)
                    for (int h = peak + step; h >= 0 && h < a.length && a[h] > 0; h += step)
                        if (a[h] < level) {
                            a[h] = 0;
                            binAmplitude[p][f][h] = 0;
                        }
            }
        }
    }

    /** Empties a cell, here and in the amplitudes as read. */
    public void removeEcho(int pol, int fr, int ht) {
        amplitude[pol][fr][ht] = 0;
        binAmplitude[pol][fr][ht] = 0;
    }

    /**
     * Amplitude (dB above MPA) at a point given in fractional grid indices (x = frequency,
     * y = height), interpolated between the four cells around it; 0 outside the ionogram.
     */
    public double getAmplitudeValue(R2 point, int pol) {
        int[][] a = amplitude[pol];
        double x = point.getX(), y = point.getY();
        // Assumes every frequency row has the same number of heights as row 0.
        if (a.length == 0 || x < 0 || y < 0 || x > a.length - 1 || y > a[0].length - 1) return 0;
        // Because x and y are non-negative here, the cast truncates exactly like floor.
        int f = (int) x, h = (int) y;
        // Clamped to the last index, so a point on the upper edge reads the edge cell.
        int f1 = Math.min(f + 1, a.length - 1), h1 = Math.min(h + 1, a[0].length - 1);
        double wx = x - f, wy = y - h;
        // Example: x 2.5 between amplitudes 4 and 8 at an exact height gives 6.
        return (1 - wx) * ((1 - wy) * a[f][h] + wy * a[f][h1]) + wx * ((1 - wy) * a[f1][h] + wy * a[f1][h1]);
    }
}
