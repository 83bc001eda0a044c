package ARTIST;

import java.util.ArrayList;
import java.util.List;

/**
 * The upslopes found on the traces of one polarization.
 */
public class UpSlopes {
    /**
     * Least height gained from the lowest point of an upslope to the trace's last point.
     */
    private static final double MIN_RISE_km = 10.0;

    private final List<UpSlope> upSlopes = new ArrayList<>();

    public int getSize()                { return upSlopes.size(); }
    public UpSlope getUpslope(int i)    { return upSlopes.get(i); }
    public void add(UpSlope u)          { upSlopes.add(u); }
    public void removeAll()             { upSlopes.clear(); }

    /** Adds the upslope of each trace that has one. */
    public void find(Traces traces) {
        for (int i = 0; i < traces.getSize(); i++) {
            UpSlope u = find(traces.getTrace(i));
            if (u != null) add(u);
        }
    }

    /** The index of the upslope on a trace; -1 if there is none. */
    public int indexOf(Recognizer.Trace trace) {
        for (int i = 0; i < upSlopes.size(); i++)
            if (trace != null && upSlopes.get(i).trace == trace) return i;
        return -1;
    }

    /**
     * The upslope of a trace: its end, back to where the height stops falling (1 pixel of noise
     * allowed), if that holds at least 3 points and rises at least MIN_RISE_km; else null.
     */
    public static UpSlope find(Trace t) {
        int n = t.size(), i = n - 1;
        while (i > 0 && t.getY(i - 1) <= t.getY(i) + 1) i--;
        if (n - i < 3) return null;
        double low = Double.MAX_VALUE;
        // The lowest point is searched, not taken as the first one, because the pixel walk lets
        // small reversals through.
        for (int k = i; k < n; k++) low = Math.min(low, t.physValueList[k].getY());
        // E.g. lowest 200 km and last 208 km gives a rise of 8 km, under 10, so null.
        return t.physValueList[n - 1].getY() - low < MIN_RISE_km ? null : new UpSlope(t, i, n - 1);
    }
}
