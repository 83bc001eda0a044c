package CyvaVo;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One scaling of an ionogram: the standard characteristics by SAO index less one (see CH), the
 * traces as heights per frequency pixel (9999 = none), the layer bounds in frequency pixels
 * (-1 = unset), the true-height profiles, the MUF(D) table and the O/X comparison.
 */
public class Scalings {
    /**
     * Marks an unscaled value, an empty trace pixel and an unset MUF frequency alike.
     */
    public static final double NO_VALUE = 9999.0;
    /**
     * Ground distances in km for the MUF(D) table, in the order mufd fills muf_frequency.
     */
    public static final double[] MUF_DISTANCES_KM = {100, 200, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000};
    private static final double EARTH_RADIUS_KM = 6371.0;

    public DataPassport DP = new DataPassport();
    public TrueHeight   th, aTh, thExternalBound, thInternalBound;
    public FullProfile  fpPerPointUncertainty;
    /** O trace and auroral E trace heights (km) and O trace amplitudes per frequency pixel. */
    public double[]     oH, eaH;
    public int[]        oA;
    public Scaler       scaler;
    public double[]     muf_distance, muf_frequency;
    public OneOXpair    goldenOxPair;

    public String original_version_VIEWER;
    public int    version_ARTIST;
    public int[]  status_flag = new int[CH.TOTAL];

    private final double[] values = new double[CH.TOTAL];
    private final HashMap<Integer, OneOXpair> oxPairs = new HashMap<>();
    private int startE, endE, startF1, endF1, startF2, endF2, startEa, endEa;
    private int spreadFlevel;
    private int confidenceLevel;

    public Scalings() {
        init();
    }

    /** Clears the scaling; trace arrays are sized to the frequency pixels of DP. */
    public void init() {
        Arrays.fill(values, NO_VALUE);
        Arrays.fill(status_flag, 0);
        // Without a frequency range in DP the passport gives no pixel count, so only the minimum
        // size below applies. The +1 keeps the end frequency's own pixel.
        int pixels = DP.dim.iFreq > 0 ? DP.freq_to_pixels(DP.dim.eFreq) + 1 : 0;
        // Never shorter than a simple profile, so pixel indexes up to 999 stay valid even before a
        // passport is read.
        oH  = filled(new double[Math.max(pixels, TrueHeight.SIMPLE_PROFILE_SIZE)]);
        eaH = filled(new double[oH.length]);
        oA  = new int[oH.length];
        Arrays.fill(oA, General.NO_VALUE.AMPLITUDE);
        th = new TrueHeight();
        aTh = new TrueHeight();
        thExternalBound = new TrueHeight();
        thInternalBound = new TrueHeight();
        fpPerPointUncertainty = new FullProfile();
        muf_distance = new double[0];
        muf_frequency = new double[0];
        // -1 marks each layer bound as unset.
        startE = endE = startF1 = endF1 = startF2 = endF2 = startEa = endEa = -1;
        // 9 is the undefined spread F level, as getSpreadFlevel documents.
        spreadFlevel = 9;
        confidenceLevel = General.NO_VALUE.CONF_LEVEL;
        oxPairs.clear();
        goldenOxPair = null;
        scaler = null;
        original_version_VIEWER = "";
        version_ARTIST = 0;
    }

    private static double[] filled(double[] a) {
        Arrays.fill(a, NO_VALUE);
        return a;
    }

    /** Values at or above this mark a characteristic as not scaled. */
    public static double no_value(int chIndex) {
        return NO_VALUE;
    }

    public double get(int chIndex) {
        return values[chIndex];
    }

    public void set(int chIndex, double value) {
        values[chIndex] = value;
    }

    private boolean exists(int chIndex) {
        // A NaN compares false here, so it counts as not scaled, just as 9999 does.
        return values[chIndex] < no_value(chIndex);
    }

    public boolean isAnyValueExists() {
        for (int i = 0; i < values.length; i++)
            if (exists(i)) return true;
        return false;
    }

    /**
     * These indexes are SAO index less one (see CH).
     */
    public boolean F2() { return exists(0); }
    public boolean F1() { return exists(1); }
    public boolean Es() { return exists(5); }
    public boolean E()  { return exists(8); }
    public boolean Ea() { return exists(43); }

    public int start_E()  { return startE; }
    public int end_E()    { return endE; }
    public int start_F1() { return startF1; }
    public int end_F1()   { return endF1; }
    public int start_F2() { return startF2; }
    public int end_F2()   { return endF2; }
    public int start_Ea() { return startEa; }
    public int end_Ea()   { return endEa; }

    public void setBounds_E(int start, int end)  { startE = start;  endE = end; }
    public void setBounds_F1(int start, int end) { startF1 = start; endF1 = end; }
    public void setBounds_F2(int start, int end) { startF2 = start; endF2 = end; }
    public void setBounds_Ea(int start, int end) { startEa = start; endEa = end; }

    public boolean profileBoundsExist() {
        return !thExternalBound.fullProfile.isEmpty() && !thInternalBound.fullProfile.isEmpty();
    }

    public HashMap<Integer, OneOXpair> getOxPairs() {
        return oxPairs;
    }

    public boolean oxCompared() {
        return !oxPairs.isEmpty();
    }

    /** 9 = undefined. */
    public int getSpreadFlevel() {
        return spreadFlevel;
    }

    public void setSpreadFlevel(int level) {
        spreadFlevel = level;
    }

    /** 9999 = none. */
    public int getConfidenceLevel() {
        return confidenceLevel;
    }

    public void setConfidenceLevel(int level) {
        confidenceLevel = level;
    }

    /** Confidence in percent; -1 = none. */
    public int getConfidenceScore() {
        return AutoScaler.getConfidenceScoreFromLevel(confidenceLevel);
    }

    /** ARTIST version as yyyymm (5xxxxx for ARTIST 5); an 8-digit yyyymmdd loses its day. */
    public int getUniformedArtistVersion() {
        // An 8-digit value is cut by its last two digits; a 6-digit value is kept as it is.
        return version_ARTIST >= 10000000 ? version_ARTIST / 100 : version_ARTIST;
    }

    /**
     * MUF(D) table for MUF_DISTANCES_KM by the secant law over a curved Earth: the reflection
     * height is the one whose secant at distance D (index 23, 3000 km if unset) equals M(D)
     * (index 2), so MUF(D) there is foF2·M(D). Distances past the single-hop range get the grazing
     * value. Without foF2 or M(D) the frequencies are 9999.
     */
    public void mufd() {
        muf_distance = MUF_DISTANCES_KM.clone();
        muf_frequency = filled(new double[muf_distance.length]);
        // A secant is never below 1, so an M(D) of 1 or less matches no height. The table then
        // keeps 9999.
        if (!exists(0) || !exists(2) || get(2) <= 1.0) return;
        double d = exists(23) ? get(23) : 3000.0;
        // Half the central angle of the hop, since reflection is at its midpoint.
        double theta = d / (2 * EARTH_RADIUS_KM);
        // low is the height whose ray just grazes the ground at distance d, where (r + h)·cos θ =
        // r. Below it secant() gives the grazing value. high is the top of the search bracket.
        double low = EARTH_RADIUS_KM / Math.cos(theta) - EARTH_RADIUS_KM, high = 5000.0;
        // The secant falls as the height rises. An M(D) at or above the value at low therefore
        // fits no higher height, so low itself is taken and the search below is skipped.
        if (get(2) >= secant(d, low)) high = low;
        // Bisection to within 1e-9 km; the 100-step cap bounds the loop whatever the inputs.
        for (int i = 0; i < 100 && high - low > 1e-9; i++) {
            double mid = (low + high) / 2;
            // A secant above M(D) means the true height lies higher.
            if (secant(d, mid) > get(2)) low = mid; else high = mid;
        }
        for (int i = 0; i < muf_distance.length; i++)
            muf_frequency[i] = get(0) * secant(muf_distance[i], high);
    }

    /** Secant of the incidence angle at reflection height h over distance d, grazing past range. */
    public static double secant(double d_km, double h_km) {
        double r = EARTH_RADIUS_KM, theta = d_km / (2 * r);
        // Here the point at height h lies below the horizon of the ground end. The ray is taken as
        // tangent to the ground, giving sec = (r + h) / sqrt(h·(2r + h)).
        if ((r + h_km) * Math.cos(theta) < r)
            return (r + h_km) / Math.sqrt(h_km * (2 * r + h_km));
        // l is the slant range from the ground end to the reflection point, by the law of cosines.
        // The denominator is its component along the radius there. At d = 0, l = h and the secant
        // is 1.
        double l = Math.sqrt(r * r + (r + h_km) * (r + h_km) - 2 * r * (r + h_km) * Math.cos(theta));
        return l / (r + h_km - r * Math.cos(theta));
    }
}
