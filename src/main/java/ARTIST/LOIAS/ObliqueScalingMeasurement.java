/*
 * Holds the traces of one oblique measurement and derives its characteristics from them.
 * computeChars looks up the E, F1 and F2 traces by label, stores each layer's MUF and shortest
 * path, and combines the layers into an overall MUF and LUF. clearScaling resets every ObliqueChar
 * to unknown and drops the traces, and isEmpty reports whether any non-blank trace remains. The
 * remaining overrides return fixed values or ignore their input.
 */
package ARTIST.LOIAS;

import CyvaVo.RestrictedFrequencies;
import CyvaVo.Scaler;

import General.geospace.SpreadF;

import java.util.ArrayList;
import java.util.List;

/** Oblique measurement. A partial oblique ionogram (MUF, LUF, PMIN) is derived from the traces
 * of an oblique measurement.
 *
 */
public class ObliqueScalingMeasurement extends ScalingMeasurement {

    protected List<ObliqueTrace> allTraces = new ArrayList<>();

    public List<ObliqueTrace> getAllTraces() { return allTraces; }

    public ObliqueScalingMeasurement() {
        super();
        // The characteristic table holds one entry for each ObliqueChar constant.
        chars = new CharsWithAttr(ObliqueChar.values());
        allTraces.clear();
    }

    public ObliqueTrace getTraceByLabel(String lab) {
        // Labels are matched exactly, the first match wins, and null means no trace has that
        // label.
        for (ObliqueTrace t: allTraces) { if (t.getLabel().equals(lab)) return t; }
        return null;
    }

    public void computeChars() {

        // luf starts at 999.9, the no-value frequency, so any real LUF replaces it through min;
        // muf starts at 0, so any real MUF replaces it through max.
        double muf = 0, luf = 999.9;
        ObliqueTrace t = null;
        t = getTraceByLabel("o)EL");
        // A missing or blank layer trace leaves that layer's characteristics as they were and adds
        // nothing to MUF or LUF.
        if (t != null && !t.isBlank()) {
            set(ObliqueChar.MUF_1E, t.computeMUF_MHz());
            muf = Math.max(muf, t.computeMUF_MHz());
            luf = Math.min(luf, t.computeLUF_MHz());
            set(ObliqueChar.PMIN_1E, t.computeShortestPath());
        }
        t = getTraceByLabel("o)F1L");
        if (t != null && !t.isBlank()) {
            set(ObliqueChar.MUF_1F1, t.computeMUF_MHz());
            muf = Math.max(muf, t.computeMUF_MHz());
            luf = Math.min(luf, t.computeLUF_MHz());
            set(ObliqueChar.PMIN_1F1, t.computeShortestPath());
        }
        t = getTraceByLabel("o)F2L");
        if (t != null && !t.isBlank()) {
            set(ObliqueChar.MUF_1F2, t.computeMUF_MHz());
            muf = Math.max(muf, t.computeMUF_MHz());
            luf = Math.min(luf, t.computeLUF_MHz());
            set(ObliqueChar.PMIN_1F2, t.computeShortestPath());
        }

        // With no usable trace, MUF becomes the 999.9 no-value marker, and LUF keeps its initial
        // 999.9. For example, E with MUF 8 and F2 with MUF 22 give MUF 22, and LUF is the smaller
        // of their two LUFs.
        if (muf == 0) muf = 999.9;
        set(ObliqueChar.MUF, muf);
        set(ObliqueChar.LUF, luf);
    }
    @Override
    public boolean isEmpty() {
        for (ObliqueTrace t : allTraces) {
            // One non-blank trace is enough to make the measurement non-empty; an empty trace list
            // counts as empty.
            if (!t.isBlank()) return false;
        }
        return true;
    }

    @Override
    public void clearScaling() {
        for (Char c : ObliqueChar.values()) {
            clear(c, CharFlags.UNKNOWN);
        }
        allTraces.clear();
    }

    @Override
    public int getConfidenceScore() {
        return -1;
    }

    public int getConfidenceLevel() {
        return 9999;
    }

    @Override
    public Scaler identifyScaler(Scaler partialInformation) {
        return partialInformation;
    }

    @Override
    public double[] getMinDimensionToFitLayers_MHz_km() {
        return null;
    }

    @Override
    public SpreadF.SpreadLevelForAutoscaling getSpreadFlevel() {
        return SpreadF.SpreadLevelForAutoscaling.UNKNOWN;
    }

    @Override
    public void setRestrictedFreqs(RestrictedFrequencies rfil) {

    }

    @Override
    public RestrictedFrequencies getRestrictiedFreqs() {
        return null;
    }
}
