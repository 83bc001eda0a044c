package ARTIST;

import General.R2;
import General.StrictProperties;

import Recognizer.Tracel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * PACIFIC-OX classification of a vertical ionogram, one step per nextStep call (all at once out
 * of stepping mode): the upslopes of the traces and the F2 centre spot; hyperbola fits of the X
 * and the O F2 cusps, which choose the polarization foF2 is scaled from; the baseline of the O F
 * traces with its lowest point (h'F), the search for fminF and the corners of the baseline,
 * where a sharp bend marks the F1 cusp; the E and Es traces and the scaling (saveLayers); the
 * true-height profile. Results go to PACIFIC_OX_Content for display and to sl.SC.
 */
public class TC_PACIFIC_OX extends TraceClassificatorVertical {
    /**
     * Indexed by stepNumber, and its length sets totalSteps; the order must follow the cases of
     * step().
     */
    private static final String[] STEP_NAMES = {
        "F2 center spot and upslopes", "F2 cusp fit on X", "F2 cusp fit on O and O/X choice", "F layer baseline",
        "fminF search", "Baseline inflections", "F1 and F2 traces", "E layers and vertical traces",
        "True height profile", "Classification completed"
    };
    /** Width of the fminF search to the left of the baseline (MHz) and its height tolerance (pixels). */
    private static final double FMINF_SEARCH_MHz = 1.0;
    private static final int FMINF_HEIGHT_TOLERANCE = 3;

    private final PACIFIC_OX_Content pox = new PACIFIC_OX_Content();

    public TC_PACIFIC_OX() {
        totalSteps = STEP_NAMES.length;
        // results and pox are one object, so setStepNumber reaches the display content.
        results = pox;
    }

    @Override
    public String getPropertyLabel() {
        return "PACIFIC-OX";
    }

    @Override
    public String getStepFullName(int step) {
        return step >= 0 && step < totalSteps ? STEP_NAMES[step] : "Unknown Classification Step " + step;
    }

    @Override public void tuneParameters() {}
    @Override public void setAlgorithmParameters(StrictProperties p) {}
    @Override public void getAlgorithmParameters(StrictProperties p) {}

    @Override
    public void startOver() {
        stepNumber = 0;
        results.setStepNumber(0);
    }

    @Override
    public void setActivePolarization(int polarization) {
        super.setActivePolarization(polarization);
        pox.setActivePolarization(polarization);
    }

    @Override
    public boolean nextStep() {
        boolean more;
        do {
            // Out of stepping mode one call runs all remaining steps.
            more = step();
        } while (more && !steppingMode);
        return more;
    }

    private boolean step() {
        if (stepNumber >= totalSteps) return false;
        switch (stepNumber) {
            case 0: findUpslopesAndCenterSpot(); break;
            case 1: fitXCusp(); break;
            case 2: fitOCuspAndChoose(); break;
            case 3: buildBaseline(); break;
            case 4: searchFminF(); break;
            case 5: if (pox.baseline.size() > 0) pox.baselineInflections.find(pox.baseline); break;
            case 6: separateF1F2(); break;
            case 7: findELayers(); saveLayers(); break;
            default: break;
        }
        // Reported before the increment, so the display shows the step just done.
        results.setStepNumber(stepNumber);
        // False after the last step, so further calls do nothing.
        return ++stepNumber < totalSteps;
    }

    private void findUpslopesAndCenterSpot() {
        initIonogram();
        pox.raw_oUpSlopes.find(oTraces);
        pox.raw_xUpSlopes.find(xTraces);
        // Without polarization the X upslopes are the O list itself.
        if (results.noPolarization) pox.xUpSlopes = pox.oUpSlopes;
        // The centre-spot search runs with O active.
        setActivePolarization(0);
        pox.f2centerspot.find(oTraces, xTraces, results.noPolarization, pox.halfGyroFreq_pixels,
                E_F_HEIGHT_BOUND, F_UPPER_HEIGHT_BOUND);
    }

    private void fitXCusp() {
        F2CenterSpot spot = pox.f2centerspot;
        // The clone keeps the centre spot's box. fitCusp then resets searchAreaUpslopeF2x to the
        // fitted span.
        pox.searchAreaUpslopeF2x_original = (SearchArea) spot.xBoundary.clone();
        pox.iUpslopeF2x = pox.xUpSlopes.indexOf(spot.xTrace);
        if (pox.F2xUpslopeFound())
            fitCusp(pox.F2xCuspFitter, pox.xUpSlopes.getUpslope(pox.iUpslopeF2x), pox.searchAreaUpslopeF2x,
                    results.noPolarization ? 0 : 1);
    }

    /**
     * Fits the O cusp, then takes foF2 from the better of the two cusps (whichHyperbolaBetter; O
     * when undecided): from X by fx(fx - fce) = foF2^2.
     */
    private void fitOCuspAndChoose() {
        pox.iUpslopeF2o = pox.oUpSlopes.indexOf(pox.f2centerspot.oTrace);
        if (pox.F2oUpslopeFound())
            fitCusp(pox.F2oCuspFitter, pox.oUpSlopes.getUpslope(pox.iUpslopeF2o), pox.searchAreaUpslopeF2o, 0);
        boolean o = pox.F2oCuspFitter.isAvailable(), x = pox.F2xCuspFitter.isAvailable();
        int choice = o && x ? pox.whichHyperbolaBetter() : o ? 0 : x ? 1 : -1;
        // An undecided comparison falls back to O whenever an O fit exists.
        if (o && choice == -1) choice = 0;
        pox.status.f2CuspPolarization = choice;
        // With no fit, foF2 and the cusp score keep their values.
        if (choice == -1) return;
        CuspFitter fitter = choice == 0 ? pox.F2oCuspFitter : pox.F2xCuspFitter;
        double critical = sl.SC.DP.index_to_freq(fitter.getCriticalX());
        foF2_MHz = choice == 0 ? critical : foFromFx(critical);
        f2CuspScore = fitter.bestFit;
    }

    private void fitCusp(CuspFitter fitter, UpSlope u, SearchArea box, int pol) {
        fitter.fit(u.trace, u.iLeft, u.iRight, pol);
        // The box spans the upslope from point iLeft to point iRight.
        box.setRect(u.trace.getX(u.iLeft), u.trace.getY(u.iLeft), u.trace.getX(u.iRight) - u.trace.getX(u.iLeft),
                u.trace.getY(u.iRight) - u.trace.getY(u.iLeft));
    }

    /**
     * The lowest O F echo per frequency pixel over the F traces (not the X trace of the centre
     * spot); with only an X F2 trace, that trace moved to the O frequencies.
     */
    private void buildBaseline() {
        List<Trace> fTraces = new ArrayList<>();
        for (int i = 0; i < oTraces.getSize(); i++) {
            Trace t = oTraces.getTrace(i);
            // Height bounds are inclusive. The centre spot's X trace is left out even when it is
            // among the O traces.
            if (t.heightMostProbable >= E_F_HEIGHT_BOUND && t.heightMostProbable <= F_UPPER_HEIGHT_BOUND
                    && t != pox.f2centerspot.xTrace) fTraces.add(t);
        }
        if (pox.f2centerspot.oTrace == null && pox.f2centerspot.xTrace != null) {
            Trace x = pox.f2centerspot.xTrace;
            Tracel[] moved = new Tracel[x.size()];
            for (int i = 0; i < x.size(); i++)
                moved[i] = new Tracel((foFromFx(x.physValueList[i].getX()) - sl.SC.DP.dim.sFreq) / sl.SC.DP.dim.iFreq, x.getY(i));
            fTraces.add(new Trace(sl, 0, moved));
        }
        TreeMap<Long, Double> lowest = new TreeMap<>();
        for (Trace t : fTraces)
            for (int i = 0; i < t.size(); i++)
                lowest.merge(Math.round(t.getX(i)), t.getY(i), Math::min);
        List<Tracel> points = new ArrayList<>();
        lowest.forEach((x, y) -> points.add(new Tracel(x, y)));
        pox.baseline = new Trace(sl, 0, points.toArray(new Tracel[0]));
        // -1 marks an empty baseline. A strict < keeps the first of equal minima.
        pox.ihmin_baseline = -1;
        for (int i = 0; i < pox.baseline.size(); i++)
            if (pox.ihmin_baseline < 0 || pox.baseline.getY(i) < pox.baseline.getY(pox.ihmin_baseline)) pox.ihmin_baseline = i;
    }

    /**
     * From the first baseline point (the seed), follows the O echoes to lower frequencies, each
     * within FMINF_HEIGHT_TOLERANCE pixels of the height of the one before, for up to
     * FMINF_SEARCH_MHz: the last one reached is at fminF.
     */
    private void searchFminF() {
        if (pox.baseline.size() == 0) return;
        // Point 0 has the lowest frequency, by the TreeMap order.
        int x0 = (int) Math.round(pox.baseline.getX(0));
        double y = pox.baseline.getY(0);
        // Example: 1 MHz at 0.05 MHz per pixel gives 20 pixels.
        int width = (int) Math.round(FMINF_SEARCH_MHz / sl.SC.DP.dim.iFreq);
        pox.fminFseedPoint = new R2(x0, y);
        // The box is clipped at pixel 0.
        pox.searchAreaFminF.setRect(Math.max(x0 - width, 0), y - FMINF_HEIGHT_TOLERANCE, Math.min(width, x0), 2 * FMINF_HEIGHT_TOLERANCE);
        int fminF = x0;
        for (int x = x0 - 1; x >= Math.max(x0 - width, 0); x--) {
            int found = -1;
            // The nearest height is tried first, the lower one before the higher at equal
            // distance.
            for (int d = 0; d <= FMINF_HEIGHT_TOLERANCE && found < 0; d++)
                for (int h : new int[] {(int) Math.round(y) - d, (int) Math.round(y) + d})
                    if (found < 0 && h >= 0 && h < sl.SC.DP.total_heights() && sl.II.getAmplitude_dB(0, x, h) > 0) found = h;
            // Stops at the first column with no echo near; fminF stays at x0 if none is found.
            if (found < 0) break;
            y = found;
            fminF = x;
        }
        fminF_MHz = sl.SC.DP.index_to_freq(fminF);
    }

    /** The first hard corner past the lowest point where the baseline bends down from a rise is the F1 cusp. */
    private void separateF1F2() {
        pox.ifoF1_baseline = -1;
        for (TraceInflectionPoint p : pox.baselineInflections.hardPoints)
            if (p.getIndex() > pox.ihmin_baseline && p.b1 > 0 && pox.ifoF1_baseline < 0) pox.ifoF1_baseline = p.getIndex();
        Trace b = pox.baseline;
        if (pox.ifoF1_baseline >= 0) {
            pox.f2trace = b.getTraceFromTail(pox.ifoF1_baseline + 1);
            pox.f1trace = b.getTraceFromTail(0);
            pox.f1trace.rightTrim(pox.ifoF1_baseline + 1);
        } else {
            // Without a corner the whole baseline is F2.
            pox.f1trace = null;
            pox.f2trace = b;
        }
        f1Layer = pox.f1trace;
        f2Layer = pox.f2trace;
    }

    /** The E trace (eFitter) and, of the other E-region O traces without an upslope, the one reaching highest as Es. */
    private void findELayers() {
        eFitter.run(sl, foEp_MHz);
        eLayer = eFitter.trace;
        for (int i = 0; i < oTraces.getSize(); i++) {
            Trace t = oTraces.getTrace(i);
            // Skips the E trace itself, empty traces, F-region traces and traces with an upslope.
            if (t == eLayer || t.size() == 0 || t.heightMostProbable >= E_F_HEIGHT_BOUND || UpSlopes.find(t) != null) continue;
            // Of the candidates, the one with the highest frequency becomes Es.
            if (esLayer == null || t.freqMax > esLayer.freqMax) esLayer = t;
        }
    }
}
