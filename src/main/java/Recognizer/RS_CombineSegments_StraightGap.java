/*
 * Merges trace segments that share one tracel pool. Each segment's end is extended along the line
 * through its last tracels, and the chosen segment is appended to it. After every merge the scan
 * starts again from the first segment, and the merged index arrays go out as new segments over the
 * same pool.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins a segment to one that starts at most MaxGapX pixels to the right of its end, when that
 * start lies within MaxDY pixels of the straight line through the segment's last FitTracels
 * tracels; of several candidates the nearest to the line is taken. Repeats until no pair joins.
 */
public class RS_CombineSegments_StraightGap extends RecognitionStep {
    private double maxGapX = 10;
    private double maxDY = 3;
    private int fitTracels = 5;

    @Override
    public void loadParameters() {
        maxGapX = properties.get("MaxGapX", maxGapX);
        maxDY = properties.get("MaxDY", maxDY);
        fitTracels = properties.get("FitTracels", fitTracels);
    }

    @Override public String getInputContentClassName()  { return TraceSegments.class.getName(); }
    @Override public String getOutputContentClassName() { return TraceSegments.class.getName(); }

    @Override
    public boolean nextStep() {
        TraceSegments in = (TraceSegments) inputContent;
        TracelPool pool = in.tracelPool;
        List<int[]> segments = new ArrayList<>();
        for (TraceSegment segment : in.list) segments.add(segment.tracelIndeces);
        boolean joined = true;
        while (joined) {
            joined = false;
            for (int a = 0; a < segments.size() && !joined; a++) {
                int[] sa = segments.get(a);
                // With fitTracels 5 and 8 tracels, first is sa[3], so the line spans the last 5;
                // shorter segments fit from index 0.
                int last = sa[sa.length - 1], first = sa[Math.max(sa.length - fitTracels, 0)];
                double run = pool.getX(last) - pool.getX(first);
                // A vertical or reversed run gives slope 0, so candidates are then measured
                // against a horizontal line.
                double slope = run > 0 ? (pool.getY(last) - pool.getY(first)) / run : 0;
                int best = -1;
                // Starting at maxDY makes it an inclusive limit, and the <= test lets a later,
                // equally near candidate replace an earlier one.
                double bestDY = maxDY;
                for (int b = 0; b < segments.size(); b++) {
                    int start = segments.get(b)[0];
                    double dx = pool.getX(start) - pool.getX(last);
                    double dy = Math.abs(pool.getY(start) - pool.getY(last) - slope * dx);
                    if (b != a && dx > 0 && dx <= maxGapX && dy <= bestDY) {
                        best = b;
                        bestDY = dy;
                    }
                }
                if (best >= 0) {
                    int[] sb = segments.get(best);
                    int[] joint = Arrays.copyOf(sa, sa.length + sb.length);
                    System.arraycopy(sb, 0, joint, sa.length, sb.length);
                    segments.set(a, joint);
                    // Removing best after set(a) shifts the later indices, but the pass ends at
                    // once through joined, so no stale index is reused.
                    segments.remove(best);
                    joined = true;
                }
            }
        }
        TraceSegments out = new TraceSegments(pool);
        for (int[] s : segments) out.list.add(new TraceSegment(s));
        outputContent = out;
        return false;
    }
}
