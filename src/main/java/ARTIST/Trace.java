package ARTIST;

import CyvaVo.SourcesList;

import General.R2;

import Recognizer.Tracel;

import java.util.Arrays;

/**
 * A trace being classified: its points in image pixels as the recognizer gives them (x the
 * frequency index, y the height index), and the same points in physical units in physValueList
 * (x MHz, y km), with the frequency range and the heights of the trace in MHz and km.
 */
public class Trace extends Recognizer.Trace {
    public R2[] physValueList = new R2[0];
    public double heightMin, heightAverage, heightMostProbable, freqMin, freqMax;

    private final SourcesList sl;
    /** Polarization of the echoes the trace lies on: 0 O, 1 X. */
    private final int polarization;

    public Trace(SourcesList sl, int pol) {
        this(sl, pol, new Tracel[0]);
    }

    public Trace(SourcesList sl, int pol, Tracel[] tracels) {
        // The tracels array is copied, so later changes to the caller's array do not reach this
        // trace.
        super(tracels.clone());
        this.sl = sl;
        // Any polarization other than 1 is taken as O.
        this.polarization = pol == 1 ? 1 : 0;
        update();
    }

    /** Recomputes the physical points and the ranges after the points changed. */
    private void update() {
        physValueList = new R2[size()];
        // There is at least one counter, so the clamped index below is valid even with no height
        // pixels.
        int[] counts = new int[Math.max(sl.SC.DP.dim.tHeight, 1)];
        heightMin = freqMin = Double.MAX_VALUE;
        heightAverage = freqMax = heightMostProbable = 0;
        int mostProbable = -1;
        for (int i = 0; i < size(); i++) {
            physValueList[i] = new R2(sl.SC.DP.index_to_freq(getX(i)), sl.SC.DP.index_to_height(getY(i)));
            double f = physValueList[i].getX(), h = physValueList[i].getY();
            heightMin = Math.min(heightMin, h);
            heightAverage += h / size();
            freqMin = Math.min(freqMin, f);
            freqMax = Math.max(freqMax, f);
            // The height pixel of the point, rounded and clamped into counts.
            int y = Math.max(0, Math.min(counts.length - 1, (int) Math.round(getY(i))));
            // Strictly greater, so on a tie the height that reached the count first stays. Pixels
            // 10, 12, 12, 10 give 12.
            if (++counts[y] > (mostProbable < 0 ? 0 : counts[mostProbable])) {
                mostProbable = y;
                heightMostProbable = h;
            }
        }
        // An empty trace would leave the minimums at Double.MAX_VALUE, so they become 0 like the
        // rest.
        if (size() == 0) heightMin = freqMin = 0;
    }

    /** Index of the point at image x (to half a pixel); -1 if there is none. */
    public int getIndexForX(double x) {
        int best = -1;
        for (int i = 0; i < size(); i++)
            if (Math.abs(getX(i) - x) <= 0.5 && (best < 0 || Math.abs(getX(i) - x) < Math.abs(getX(best) - x)))
                best = i;
        return best;
    }

    /** Index of the point at a frequency in MHz (to half a frequency step); -1 if there is none. */
    public int getIndexForFreq(double freq_MHz) {
        // MHz to a frequency index. With sFreq 1 and iFreq 0.05, 2 MHz is index 20.
        return getIndexForX((freq_MHz - sl.SC.DP.dim.sFreq) / sl.SC.DP.dim.iFreq);
    }

    /** A new trace of the points from index i to the end. */
    public Trace getTraceFromTail(int i) {
        // A negative i counts as 0; an i above size() makes copyOfRange throw.
        return new Trace(sl, polarization, Arrays.copyOfRange(tracels, Math.max(i, 0), size()));
    }

    /** Keeps the first n points. */
    public void rightTrim(int n) {
        // n is clamped to 0..size(), so the trace never grows.
        tracels = Arrays.copyOf(tracels, Math.max(0, Math.min(n, size())));
        update();
    }

    /** Drops the points at the end that lie on no echo. */
    public void rightTrim() {
        int n = size();
        while (n > 0 && getAmplitudeValue(n - 1) <= 0) n--;
        rightTrim(n);
    }

    /** Drops the points before index n; nothing for a negative n. */
    public void leftTrim(int n) {
        if (n <= 0) return;
        // An n of size() or more empties the trace.
        tracels = Arrays.copyOfRange(tracels, Math.min(n, size()), size());
        update();
    }

    /** Appends the points of another trace. */
    public void addTrace(Trace t) {
        Tracel[] joined = Arrays.copyOf(tracels, size() + t.size());
        System.arraycopy(t.tracels, 0, joined, size(), t.size());
        tracels = joined;
        update();
    }

    /** Whether the frequency ranges of two non-empty traces overlap. */
    public static boolean isOverlaping(Trace a, Trace b) {
        // Both ranges are closed, so traces meeting at one frequency overlap. The size checks
        // matter because an empty trace has freqMin and freqMax at 0.
        return a.size() > 0 && b.size() > 0 && a.freqMin <= b.freqMax && b.freqMin <= a.freqMax;
    }

    /** Amplitude (dB above the most probable amplitude) of the echo under point i. */
    public double getAmplitudeValue(int i) {
        return sl.II.getAmplitudeValue(tracels[i], polarization);
    }

    public int getPolarization() {
        return polarization;
    }

    public double lastX() {
        // Needs a non-empty trace.
        return getX(size() - 1);
    }
}
