package ARTIST;

import CyvaVo.AutoScaler;
import CyvaVo.CH;
import CyvaVo.DataPassport;
import CyvaVo.FullProfile;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;
import General.NO_VALUE;

import java.util.Arrays;
import java.util.Vector;

/**
 * The machinery of the classificators of vertical ionograms: the layer traces they choose
 * (eLayer, esLayer, eaLayer, f1Layer, f2Layer) and what saveLayers makes of them in sl.SC: the
 * characteristics, the O trace heights per frequency pixel with the layer bounds, and the
 * true-height profile inverted from that trace.
 */
public abstract class TraceClassificatorVertical extends TraceClassificator {
    /** Heights (km): E below E_F_HEIGHT_BOUND, sporadic E below ES_HEIGHT_BOUND, F up to F_UPPER_HEIGHT_BOUND. */
    public static final double E_F_HEIGHT_BOUND = 160.0, ES_HEIGHT_BOUND = 130.0, F_UPPER_HEIGHT_BOUND = 750.0;
    /** A predicted critical frequency of this value or more means none. */
    protected static final double NO_PREDICTION = 999.9;
    private static final double M3000_DISTANCE_km = 3000.0;
    /**
     * Indexes of characteristics in sl.SC.
     */
    private static final int CH_FOF2 = 0, CH_FOF1 = 1, CH_MD = 2, CH_MUFD = 3, CH_FMIN = 4, CH_FOES = 5, CH_FMINF = 6,
            CH_FMINE = 7, CH_FOE = 8, CH_HF = 10, CH_HF2 = 11, CH_HE = 12, CH_HES = 13, CH_D = 23,
            CH_ZMF2 = 31, CH_FOEA = 43, CH_HEA = 44;

    protected int totalSteps;
    /** The active polarization: 0 O, 1 X. */
    protected int polarization;
    protected double foEp_MHz, foF1p_MHz, foF2p_MHz;
    protected Vector<Integer> veryTemp = new Vector<>();
    protected int[] coarseELayerCandidates, coarseEsLayerCandidates, coarseEaLayerCandidates, coarseFLayerCandidates,
            coarseF1LayerCandidates;
    protected int[] oCoarseELayerCandidates, oCoarseEsLayerCandidates, oCoarseEaLayerCandidates, oCoarseFLayerCandidates;
    protected Trace eLayer, esLayer, eaLayer, f1Layer, f2Layer;
    protected int esLayerIndex, eaLayerIndex, f1LayerIndex, f2LayerIndex;
    protected int oEsLayerIndex, oEaLayerIndex, oF1LayerIndex, oF2LayerIndex, xF2LayerIndex;
    /** foF2 from the F2 cusp and the percentage of echo support of that cusp; Scalings.NO_VALUE for none. */
    protected double foF2_MHz, f2CuspScore;
    /** fminF found by a search of the echoes; Scalings.NO_VALUE to take it from the F traces. */
    protected double fminF_MHz;
    protected EFitter eFitter = new EFitter();
    protected CuspsFitter cuspsFitter = new CuspsFitter();

    /** Finds the E-layer trace among the O traces. */
    public class EFitter {
        public Trace trace;

        /**
         * Takes the E-region O trace with an upslope that ends nearest the predicted foE (highest
         * without a prediction). Without polarization data the X trace of E may be there too: of
         * two that end half a gyrofrequency apart, the lower is taken.
         */
        public void run(SourcesList sl, double foEp) {
            // The trace is an empty trace, not null, when no E trace is found.
            trace = new Trace(sl, 0);
            Trace second = null;
            for (int i = 0; i < oTraces.getSize(); i++) {
                Trace t = oTraces.getTrace(i);
                // Only traces whose most probable height is below the E/F bound and that have an
                // upslope are considered.
                if (t.heightMostProbable >= E_F_HEIGHT_BOUND || UpSlopes.find(t) == null) continue;
                // A new best pushes the old best down to second.
                if (trace.size() == 0 || closer(t, trace, foEp)) {
                    second = trace;
                    trace = t;
                } else if (second == null || second.size() == 0 || closer(t, second, foEp)) {
                    second = t;
                }
            }
            // Example: fce 1.4 MHz gives a half gyrofrequency of 0.7 MHz, and a gap of 0.35 to
            // 1.05 MHz takes the second trace. Without a second trace the gap is 0 and never
            // matches.
            double gap = second == null || second.size() == 0 ? 0 : trace.freqMax - second.freqMax;
            double halfGyro_MHz = sl.SC.DP.iriModel.fce / 2;
            if (results.noPolarization && halfGyro_MHz > 0 && Math.abs(gap - halfGyro_MHz) <= halfGyro_MHz / 2)
                trace = second;
        }

        private boolean closer(Trace a, Trace b, double foEp) {
            // Without a usable prediction the highest-ending trace wins; ties keep the current
            // one.
            if (foEp <= 0 || foEp >= NO_PREDICTION) return a.freqMax > b.freqMax;
            return Math.abs(a.freqMax - foEp) < Math.abs(b.freqMax - foEp);
        }
    }

    /**
     * Fits the cusp of the O F2 trace for foF2; without one, that of the X F2 trace, whose
     * critical frequency fx gives foF2 by fx(fx - fce) = foF2^2.
     */
    public class CuspsFitter {
        public void run() {
            CuspFitter fitter = new CuspFitter();
            fitter.init(sl);
            // O is tried first, and X only when the O F2 trace is absent or fails to fit. With
            // neither, foF2_MHz and f2CuspScore keep their values.
            if (oF2LayerIndex != -1 && fit(fitter, oTraces.getTrace(oF2LayerIndex), 0)) {
                foF2_MHz = sl.SC.DP.index_to_freq(fitter.getCriticalX());
            } else if (xF2LayerIndex != -1 && fit(fitter, xTraces.getTrace(xF2LayerIndex), 1)) {
                foF2_MHz = foFromFx(sl.SC.DP.index_to_freq(fitter.getCriticalX()));
            } else {
                return;
            }
            f2CuspScore = fitter.bestFit;
        }
    }

    protected static boolean fit(CuspFitter fitter, Trace t, int pol) {
        UpSlope u = UpSlopes.find(t);
        return u != null && fitter.fit(t, u.iLeft, u.iRight, pol);
    }

    /** The O critical frequency of the X critical frequency fx (MHz), by fx(fx - fce) = fo^2. */
    protected double foFromFx(double fx) {
        // Below fce the product is clamped to 0. Example: fx 7.7 MHz and fce 1.4 MHz give sqrt(7.7
        // * 6.3), about 6.97 MHz.
        return Math.sqrt(fx * Math.max(fx - sl.SC.DP.iriModel.fce, 0));
    }

    protected PACIFIC_OX_Content pox() {
        // This throws ClassCastException unless results is a PACIFIC_OX_Content.
        return (PACIFIC_OX_Content) results;
    }

    @Override
    public void setActivePolarization(int polarization) {
        super.setActivePolarization(polarization);
        // Same rule as super: 0 is O, anything else is X.
        this.polarization = polarization == 0 ? 0 : 1;
    }

    /** Starts a new ionogram: the content, the layers and the results of both polarizations. */
    protected void initIonogram() {
        results.noPolarization = !sl.SC.DP.sp.o_and_x;
        pox().init(oTraces, xTraces, sl, dots);
        eLayer = esLayer = eaLayer = f1Layer = f2Layer = null;
        oEsLayerIndex = oEaLayerIndex = oF1LayerIndex = oF2LayerIndex = xF2LayerIndex = -1;
        // One shared empty array, in which removeTraceFromIndex finds nothing.
        oCoarseELayerCandidates = oCoarseEsLayerCandidates = oCoarseEaLayerCandidates = oCoarseFLayerCandidates = new int[0];
        // Later code takes a value below Scalings.NO_VALUE as set.
        foF2_MHz = f2CuspScore = fminF_MHz = Scalings.NO_VALUE;
        setInitValues();
    }

    /** Starts the analysis of one polarization, with the predicted critical frequencies. */
    protected void setInitValues() {
        esLayerIndex = eaLayerIndex = f1LayerIndex = f2LayerIndex = -1;
        coarseELayerCandidates = coarseEsLayerCandidates = coarseEaLayerCandidates = coarseFLayerCandidates =
                coarseF1LayerCandidates = new int[0];
        // A non-positive prediction becomes NO_PREDICTION.
        foEp_MHz = prediction(sl.SC.DP.iriModel.getFoEP());
        foF1p_MHz = prediction(sl.SC.DP.iriModel.getFoF1P());
        foF2p_MHz = prediction(sl.SC.DP.iriModel.getFoF2P());
    }

    private static double prediction(double f) {
        return f > 0 ? f : NO_PREDICTION;
    }

    /** Keeps what the analysis of the active polarization chose. */
    protected void storePolarizationResult() {
        // From the X pass only the F2 index is kept.
        if (polarization == 0) {
            oCoarseELayerCandidates = coarseELayerCandidates;
            oCoarseEsLayerCandidates = coarseEsLayerCandidates;
            oCoarseEaLayerCandidates = coarseEaLayerCandidates;
            oCoarseFLayerCandidates = coarseFLayerCandidates;
            oEsLayerIndex = esLayerIndex;
            oEaLayerIndex = eaLayerIndex;
            oF1LayerIndex = f1LayerIndex;
            oF2LayerIndex = f2LayerIndex;
        } else {
            xF2LayerIndex = f2LayerIndex;
        }
    }

    /**
     * Of the candidate traces (indexes into traces, -1 skipped), the densest and heaviest: the
     * most echo amplitude summed over its points, times its points per frequency pixel spanned;
     * -1 if there is none.
     */
    protected int getDensAndHeavy(int[] candidates) {
        int best = -1;
        double bestScore = -1;
        // null candidates count as none.
        for (int index : candidates == null ? new int[0] : candidates) {
            if (index < 0) continue;
            Trace t = traces.getTrace(index);
            if (t.size() == 0) continue;
            double weight = 0;
            for (int i = 0; i < t.size(); i++) weight += Math.max(t.getAmplitudeValue(i), 0);
            // Example: 10 points with amplitudes summing to 50 over x 0..19 score 50 * 10 / 20 =
            // 25. The +1 keeps a one-column trace finite. Negative amplitudes add nothing, and a
            // score of 0 still beats the starting -1.
            double score = weight * t.size() / (Math.abs(t.lastX() - t.getX(0)) + 1);
            // Strictly greater, so ties keep the earlier candidate.
            if (score > bestScore) {
                bestScore = score;
                best = index;
            }
        }
        return best;
    }

    protected int[] createIntArrayFromVector(Vector<Integer> v) {
        int[] a = new int[v.size()];
        for (int i = 0; i < a.length; i++) a[i] = v.get(i);
        return a;
    }

    /** Marks the trace index as taken (-1) in the candidates. */
    protected void removeTraceFromIndex(int[] candidates, int traceIndex) {
        for (int i = 0; i < candidates.length; i++)
            if (candidates[i] == traceIndex) candidates[i] = -1;
    }

    /**
     * Removes the echoes above factor times the trace's height at each of its frequencies (its
     * multiple reflections), in the polarization the trace lies on or in both.
     */
    protected void cleanIonogramAboveTrace(Trace t, double factor, boolean ownPolarization) {
        DataPassport dp = sl.SC.DP;
        for (int i = 0; i < t.size(); i++) {
            int fr = (int) Math.round(t.getX(i));
            // The first height index at factor times the point's height. Factor 2, 110 km, sHeight
            // 90 and iHeight 5 give ceil(130 / 5) = 26.
            int from = (int) Math.ceil((factor * t.physValueList[i].getY() - dp.dim.sHeight) / dp.dim.iHeight);
            // Frequency pixels outside the ionogram are skipped; a negative from starts at 0.
            if (fr < 0 || fr >= dp.total_freqs()) continue;
            for (int pol = 0; pol < 2; pol++)
                if (!ownPolarization || pol == t.getPolarization())
                    for (int ht = Math.max(from, 0); ht < dp.total_heights(); ht++) sl.II.removeEcho(pol, fr, ht);
        }
    }

    /**
     * Writes the scaling of the chosen layers into sl.SC: the characteristics (none for an absent
     * layer), the O trace heights per frequency pixel with each layer's bounds, the confidence of
     * the F2 cusp and the true-height profile.
     */
    protected void saveLayers() {
        Scalings sc = sl.SC;
        // Every characteristic starts as none, so an absent layer leaves NO_VALUE and the minimums
        // below start from it.
        for (int i = 0; i < CH.TOTAL; i++) sc.set(i, Scalings.NO_VALUE);
        // One pixel per frequency up to eFreq. The arrays are replaced only when too short and are
        // always refilled.
        int pixels = sc.DP.freq_to_pixels(sc.DP.dim.eFreq) + 1;
        if (sc.oH.length < pixels) {
            sc.oH = new double[pixels];
            sc.eaH = new double[pixels];
            sc.oA = new int[pixels];
        }
        Arrays.fill(sc.oH, Scalings.NO_VALUE);
        Arrays.fill(sc.eaH, Scalings.NO_VALUE);
        Arrays.fill(sc.oA, NO_VALUE.AMPLITUDE);
        // -1 bounds mean no layer, and inside and lowest treat them so.
        sc.setBounds_E(-1, -1);
        sc.setBounds_F1(-1, -1);
        sc.setBounds_F2(-1, -1);
        sc.setBounds_Ea(-1, -1);
        sc.setConfidenceLevel(NO_VALUE.CONF_LEVEL);

        if (present(f2Layer)) {
            // This is the cusp foF2 when CuspsFitter found one, else the critical frequency of the
            // F2 trace.
            double foF2 = foF2_MHz < Scalings.NO_VALUE ? foF2_MHz : criticalFrequency(f2Layer);
            sc.set(CH_FOF2, foF2);
            sc.set(CH_HF2, f2Layer.heightMin);
            int[] b = fillTrace(sc.oH, f2Layer);
            sc.setBounds_F2(b[0], b[1]);
            double muf = 0;
            // MUF is the largest frequency times the 3000 km secant at the point's height, over
            // points up to foF2. CH_MD gets MUF / foF2.
            for (int i = 0; i < f2Layer.size(); i++)
                if (f2Layer.physValueList[i].getX() <= foF2)
                    muf = Math.max(muf, f2Layer.physValueList[i].getX() * Scalings.secant(M3000_DISTANCE_km, f2Layer.physValueList[i].getY()));
            if (muf > 0) {
                sc.set(CH_MD, muf / foF2);
                sc.set(CH_MUFD, muf);
                sc.set(CH_D, M3000_DISTANCE_km);
            }
            // Confidence is set only when a cusp was fitted.
            if (f2CuspScore < Scalings.NO_VALUE)
                sc.setConfidenceLevel(AutoScaler.getConfidenceLevelFromScore((int) Math.round(f2CuspScore)));
        }
        if (present(f1Layer)) {
            sc.set(CH_FOF1, criticalFrequency(f1Layer));
            int[] b = fillTrace(sc.oH, f1Layer);
            sc.setBounds_F1(b[0], b[1]);
        }
        for (Trace f : new Trace[] {f1Layer, f2Layer}) {
            if (!present(f)) continue;
            sc.set(CH_HF, Math.min(sc.get(CH_HF), f.heightMin));
            sc.set(CH_FMINF, Math.min(sc.get(CH_FMINF), f.freqMin));
        }
        // This is false while fminF_MHz is NO_VALUE, so an unsearched value changes nothing.
        if (fminF_MHz < sc.get(CH_FMINF)) sc.set(CH_FMINF, fminF_MHz);
        // E comes after F because criticalFrequency(eLayer) bounds its fit by CH_FMINF, which is
        // set just above.
        if (present(eLayer)) {
            sc.set(CH_FOE, criticalFrequency(eLayer));
            sc.set(CH_HE, eLayer.heightMin);
            sc.set(CH_FMINE, eLayer.freqMin);
            int[] b = fillTrace(sc.oH, eLayer);
            sc.setBounds_E(b[0], b[1]);
        }
        // An Es that is the E trace is not reported twice.
        if (present(esLayer) && esLayer != eLayer) {
            sc.set(CH_FOES, esLayer.freqMax);
            sc.set(CH_HES, esLayer.heightMin);
        }
        if (present(eaLayer)) {
            sc.set(CH_FOEA, eaLayer.freqMax);
            sc.set(CH_HEA, eaLayer.heightMin);
            // Ea goes to eaH, apart from the O heights; fillTrace writes amplitudes only for oH.
            int[] b = fillTrace(sc.eaH, eaLayer);
            sc.setBounds_Ea(b[0], b[1]);
        }
        // fmin is the lowest frequency of any non-empty O trace, not only of the layers.
        for (int i = 0; i < oTraces.getSize(); i++)
            if (present(oTraces.getTrace(i))) sc.set(CH_FMIN, Math.min(sc.get(CH_FMIN), oTraces.getTrace(i).freqMin));
        // This must come after all bounds are set, because the profile depends on them.
        computeTrueHeights();
    }

    private static boolean present(Trace t) {
        return t != null && t.size() > 0;
    }

    /** The critical frequency of a layer trace: at its cusp if it ends in one, else its highest frequency. */
    private double criticalFrequency(Trace t) {
        CuspFitter fitter = new CuspFitter();
        fitter.init(sl);
        // This applies only to E and only once fminF is known.
        if (t == eLayer && sl.SC.get(CH_FMINF) < Scalings.NO_VALUE) fitter.boundX = sl.SC.DP.freq_to_index(sl.SC.get(CH_FMINF));
        return fit(fitter, t, 0) ? sl.SC.DP.index_to_freq(fitter.getCriticalX()) : t.freqMax;
    }

    /** Writes the trace's heights (the lowest per pixel) and amplitudes; the first and last pixel. */
    private int[] fillTrace(double[] heights, Trace t) {
        int first = Integer.MAX_VALUE, last = -1;
        for (int i = 0; i < t.size(); i++) {
            int p = sl.SC.DP.freq_to_pixels(t.physValueList[i].getX());
            if (p < 0 || p >= heights.length) continue;
            // Pixels hold NO_VALUE after the reset, so the first point lands; later points land
            // only when lower.
            if (t.physValueList[i].getY() < heights[p]) {
                heights[p] = t.physValueList[i].getY();
                if (heights == sl.SC.oH) sl.SC.oA[p] = (int) Math.round(t.getAmplitudeValue(i));
            }
            // First and last count every point in range, lower or not.
            first = Math.min(first, p);
            last = Math.max(last, p);
        }
        // No point in range gives {-1, -1}.
        return new int[] {last < 0 ? -1 : first, last};
    }

    /**
     * The true-height profile sl.SC.th of the O trace within the E, F1 and F2 bounds, and its
     * bounds for the trace raised and lowered by the height uncertainty.
     */
    protected void computeTrueHeights() {
        Scalings sc = sl.SC;
        int n = 0;
        double[] f = new double[sc.oH.length], h = new double[sc.oH.length];
        for (int p = 0; p < sc.oH.length; p++) {
            // Pixels without a height or outside every E, F1 and F2 bound are left out.
            if (sc.oH[p] >= Scalings.NO_VALUE || !(inside(p, sc.start_E(), sc.end_E())
                    || inside(p, sc.start_F1(), sc.end_F1()) || inside(p, sc.start_F2(), sc.end_F2()))) continue;
            f[n] = sc.DP.pixels_to_freq(p);
            h[n++] = sc.oH[p];
        }
        f = Arrays.copyOf(f, n);
        h = Arrays.copyOf(h, n);
        // Without F2, foF2 is 0 and the profile gets no closing peak.
        double dh = results.uncertainties.height_km, foF2 = sc.F2() ? sc.get(CH_FOF2) : 0;
        sc.th.fullProfile = laminate(f, h, 0, foF2);
        // The external bound uses heights raised by the uncertainty, and the internal bound uses
        // heights lowered by it.
        sc.thExternalBound.fullProfile = laminate(f, h, dh, foF2);
        sc.thInternalBound.fullProfile = laminate(f, h, -dh, foF2);
        FullProfile fp = sc.th.fullProfile;
        // zmF2 is taken only from a non-empty profile with an F2 layer.
        if (!fp.isEmpty() && sc.F2()) sc.set(CH_ZMF2, fp.getPeakHeight());
    }

    private static boolean inside(int p, int start, int end) {
        return start >= 0 && p >= start && p <= end;
    }

    /**
     * Lamination: inverts O-wave virtual heights h' (km, shifted by dh) at increasing plasma
     * frequencies f (MHz) into true heights, without the magnetic field. The profile starts at
     * the first virtual height and is linear in plasma frequency between consecutive points, so
     * each new point's true height is the one for which the group path through the slabs below
     * gives its virtual height. Up to a foF2 above the last point, the profile is closed with
     * the peak of the parabolic layer fitted to its points above 0.8 foF2.
     */
    static FullProfile laminate(double[] f, double[] virtualHeight, double dh, double foF2) {
        FullProfile fp = new FullProfile();
        int n = 0;
        double[] pf = new double[f.length], th = new double[f.length];
        for (int i = 0; i < f.length; i++) {
            // Frequencies must rise. A point at or below the last kept one is skipped, which also
            // keeps fb above fa in slab.
            if (n > 0 && f[i] <= pf[n - 1]) continue;
            if (n == 0) {
                pf[0] = f[i];
                // There is no ionization below the first point, so its true height is its virtual
                // height shifted by dh.
                th[n++] = virtualHeight[i] + dh;
                continue;
            }
            double path = th[0];
            // The group path of the new frequency through the slabs already laid.
            for (int k = 1; k < n; k++) path += (th[k] - th[k - 1]) * slab(f[i], pf[k - 1], pf[k]);
            // The rest of the virtual height is spent in the new slab, whose group factor gives
            // its thickness.
            double thickness = (virtualHeight[i] + dh - path) / slab(f[i], pf[n - 1], f[i]);
            pf[n] = f[i];
            // A negative thickness is clamped, so true heights never fall.
            th[n] = th[n - 1] + Math.max(thickness, 0);
            n++;
        }
        // One spare slot for the closing peak.
        fp.frequency = Arrays.copyOf(pf, n + 1);
        fp.height = Arrays.copyOf(th, n + 1);
        fp.frequency[n] = foF2;
        fp.height[n] = n > 0 && foF2 > pf[n - 1] ? parabolicPeak(pf, th, n, foF2) : Double.NaN;
        // A non-NaN height implies n above 0, so th[n - 1] is valid. A peak below the last height
        // is dropped, and empty input gives an empty profile.
        if (Double.isNaN(fp.height[n]) || fp.height[n] < th[n - 1]) {
            fp.frequency = Arrays.copyOf(pf, n);
            fp.height = Arrays.copyOf(th, n);
        }
        return fp;
    }

    /**
     * The peak height of fN^2 = foF2^2 (1 - ((h - hm) / ym)^2) fitted to the points above 0.8 foF2,
     * where h = hm - ym sqrt(1 - (fN / foF2)^2) is a straight line; NaN with fewer than 3 points.
     */
    private static double parabolicPeak(double[] f, double[] h, int n, double foF2) {
        int m = 0;
        double ss = 0, sh = 0, sss = 0, ssh = 0;
        for (int i = 0; i < n; i++) {
            if (f[i] < 0.8 * foF2) continue;
            // f is below foF2 here, since laminate calls this only with foF2 above every point, so
            // s is real.
            double s = Math.sqrt(1 - f[i] * f[i] / (foF2 * foF2));
            m++; ss += s; sh += h[i]; sss += s * s; ssh += s * h[i];
        }
        double det = m * sss - ss * ss;
        // h = a + b*s is fitted by least squares, and the intercept a at s = 0 is hm. det is 0
        // when all s are equal.
        return m < 3 || det <= 0 ? Double.NaN : (sh * sss - ss * ssh) / det;
    }

    /** Group path per km of thickness at f through a slab whose plasma frequency goes linearly from fa to fb. */
    private static double slab(double f, double fa, double fb) {
        // Example: f 4, fa 3, fb 4 gives 4 * (asin 1 - asin 0.75), about 2.89 km of group path per
        // km. Ratios above 1 are clamped to 1.
        return f * (Math.asin(Math.min(fb / f, 1)) - Math.asin(Math.min(fa / f, 1))) / (fb - fa);
    }

    /**
     * With precision group heights in the ionogram, puts the O trace on them: each trace height
     * becomes that of its echo, then the virtual heights of the layers and the true heights follow.
     */
    public void runPostAnalysisWithPGH() {
        Scalings sc = sl.SC;
        for (int p = 0; p < sc.oH.length; p++) {
            if (sc.oH[p] >= Scalings.NO_VALUE) continue;
            int fr = sc.DP.freq_to_index(sc.DP.pixels_to_freq(p)), ht = sc.DP.height_to_index(sc.oH[p]);
            // Only pixels where the O echo has amplitude move; the others keep their height.
            if (fr >= 0 && ht >= 0 && sl.II.getAmplitude_dB(0, fr, ht) > 0) sc.oH[p] = sl.II.pgh_km(0, fr, ht);
        }
        // The layer heights are taken again from the moved trace.
        if (sc.E()) sc.set(CH_HE, lowest(sc.start_E(), sc.end_E()));
        if (sc.F2()) sc.set(CH_HF2, lowest(sc.start_F2(), sc.end_F2()));
        // The minimum covers F1 and F2; an absent one contributes NO_VALUE.
        if (sc.F2() || sc.F1()) sc.set(CH_HF, Math.min(lowest(sc.start_F1(), sc.end_F1()), lowest(sc.start_F2(), sc.end_F2())));
        computeTrueHeights();
    }

    private double lowest(int start, int end) {
        double h = Scalings.NO_VALUE;
        // A layer with start -1 yields NO_VALUE.
        for (int p = Math.max(start, 0); start >= 0 && p <= end && p < sl.SC.oH.length; p++) h = Math.min(h, sl.SC.oH[p]);
        return h;
    }
}
