package ARTIST;

import CyvaVo.Scalings;

/**
 * Where the F2 cusp of an ionogram lies: in the F region (searchArea), the trace of each
 * polarization that reaches the highest frequency (oTrace, xTrace) and its bounding box
 * (oBoundary, xBoundary), all in image pixels.
 */
public class F2CenterSpot {
    public SearchArea searchArea = new SearchArea(), oBoundary = new SearchArea(), xBoundary = new SearchArea();
    public Trace oTrace, xTrace;

    private boolean available;

    public void init(Scalings sc) {
        searchArea.setDataPassport(sc.DP);
        oBoundary.setDataPassport(sc.DP);
        xBoundary.setDataPassport(sc.DP);
        oTrace = xTrace = null;
        available = false;
    }

    public boolean isAvailable()        { return available; }
    public boolean isAvailableOcenter() { return oTrace != null; }
    public boolean isAvailableXcenter() { return xTrace != null; }

    /**
     * Looks between bottom_km and top_km for the F traces ending highest in frequency. Without
     * polarization data (combined) both modes are among the O traces: the highest is the X trace
     * when another F trace ends half a gyrofrequency (within half of that) below it, which is then
     * the O trace.
     */
    public void find(Traces o, Traces x, boolean combined, double halfGyro_px, double bottom_km, double top_km) {
        // The area covers the whole frequency range of the passport between bottom_km and top_km.
        searchArea.setRect_PhysUnits(searchArea.DP.dim.sFreq, bottom_km,
                searchArea.DP.dim.eFreq - searchArea.DP.dim.sFreq, top_km - bottom_km);
        // Available once a search has run, even when no trace was found.
        available = true;
        oTrace = highest(o, null, bottom_km, top_km);
        if (combined) {
            Trace second = highest(o, oTrace, bottom_km, top_km);
            double gap = oTrace == null || second == null ? 0 : oTrace.lastX() - second.lastX();
            // Example: a half gyrofrequency of 10 px accepts a gap of 5 to 15 px between the trace
            // ends. A missing trace gives gap 0, which never matches, and a zero half
            // gyrofrequency never swaps.
            if (halfGyro_px > 0 && Math.abs(gap - halfGyro_px) <= halfGyro_px / 2) {
                xTrace = oTrace;
                oTrace = second;
            }
        } else {
            xTrace = highest(x, null, bottom_km, top_km);
        }
        setBoundary(oBoundary, oTrace);
        setBoundary(xBoundary, xTrace);
    }

    private static Trace highest(Traces traces, Trace except, double bottom_km, double top_km) {
        Trace best = null;
        for (int i = 0; i < traces.getSize(); i++) {
            Trace t = traces.getTrace(i);
            // Traces are picked by their most probable height within the band; empty traces have
            // no ends and are skipped.
            if (t == except || t.size() == 0 || t.heightMostProbable < bottom_km || t.heightMostProbable > top_km) continue;
            // On equal frequencies the earlier trace is kept.
            if (best == null || t.freqMax > best.freqMax) best = t;
        }
        return best;
    }

    private static void setBoundary(SearchArea box, Trace t) {
        // Without a trace the box stays as it was.
        if (t == null) return;
        double x0 = Double.MAX_VALUE, x1 = -1, y0 = Double.MAX_VALUE, y1 = -1;
        for (int i = 0; i < t.size(); i++) {
            x0 = Math.min(x0, t.getX(i)); x1 = Math.max(x1, t.getX(i));
            y0 = Math.min(y0, t.getY(i)); y1 = Math.max(y1, t.getY(i));
        }
        box.setRect(x0, y0, x1 - x0, y1 - y0);
    }
}
