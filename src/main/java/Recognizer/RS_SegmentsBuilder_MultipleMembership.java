package Recognizer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Builds trace segments inside each cluster of at least MinDots dots. Going through the cluster's
 * frequency columns from left to right, each segment takes the dot of the column nearest to its
 * last tracel when that lies at most MaxGapX columns further and MaxDY pixels higher or lower;
 * dots no segment takes start new segments. A dot may be taken by several segments. Segments of at
 * least MinTracels tracels are kept. The tracel pool holds the dots by their index.
 */
public class RS_SegmentsBuilder_MultipleMembership extends RecognitionStep {
    private int minDots = 3;
    private double maxGapX = 2;
    private double maxDY = 3;
    private int minTracels = 3;

    @Override
    public void loadParameters() {
        minDots = properties.get("MinDots", minDots);
        maxGapX = properties.get("MaxGapX", maxGapX);
        maxDY = properties.get("MaxDY", maxDY);
        minTracels = properties.get("MinTracels", minTracels);
    }

    @Override public String getInputContentClassName()  { return Clusters.class.getName(); }
    @Override public String getOutputContentClassName() { return TraceSegments.class.getName(); }

    @Override
    public boolean nextStep() {
        outputContent = buildSegments((Clusters) inputContent);
        return false;
    }

    protected TraceSegments buildSegments(Clusters clusters) {
        Dots dots = clusters.rotors;
        TracelPool pool = new TracelPool();
        for (int i = 0; i < dots.totalNumber; i++) pool.add(dots.getX(i), dots.getY(i), dots.getWeight(i));
        TraceSegments out = new TraceSegments(pool);
        for (int root = 0; root < clusters.number.length; root++) {
            // Only a root entry (number[root] == root) stands for its cluster. Clusters with fewer
            // than MinDots members give no segments.
            if (clusters.number[root] != root || clusters.length(root) < minDots) continue;
            List<Integer> members = new ArrayList<>();
            for (int i = root; i < clusters.number.length; i++)
                if (clusters.number[i] == root) members.add(i);
            // Sorting by x and then y puts the dots of one frequency column next to each other, so
            // each run of equal x is handled as one column.
            members.sort(Comparator.comparingDouble(pool::getX).thenComparingDouble(pool::getY));
            List<List<Integer>> chains = new ArrayList<>();
            for (int k = 0, end; k < members.size(); k = end) {
                double x = pool.getX(members.get(k));
                // After this loop, end is the first member of the next column, or members.size()
                // when the column is the last one.
                for (end = k; end < members.size() && pool.getX(members.get(end)) == x; end++);
                // The taken flags belong to this column only. A dot that one chain has taken is
                // still offered to every later chain, which is how a dot gets into several
                // segments.
                boolean[] taken = new boolean[end - k];
                for (List<Integer> chain : chains) {
                    int last = chain.get(chain.size() - 1);
                    // A chain whose last tracel is more than MaxGapX columns back is skipped here.
                    // Later columns lie even further right, so such a chain never grows again.
                    if (x - pool.getX(last) > maxGapX) continue;
                    int best = -1;
                    // The search starts at MaxDY and compares with <=, so a dy of exactly MaxDY is
                    // accepted. On a tie the later member, which has the higher y, wins.
                    double bestDY = maxDY;
                    for (int m = k; m < end; m++) {
                        double dy = Math.abs(pool.getY(members.get(m)) - pool.getY(last));
                        if (dy <= bestDY) {
                            best = m;
                            bestDY = dy;
                        }
                    }
                    if (best >= 0) {
                        chain.add(members.get(best));
                        taken[best - k] = true;
                    }
                }
                // New chains are added only after all existing chains have been matched, so a dot
                // is never matched against its own column.
                for (int m = k; m < end; m++)
                    if (!taken[m - k]) chains.add(new ArrayList<>(List.of(members.get(m))));
            }
            // Chains shorter than MinTracels are dropped here, after the whole cluster has been
            // walked.
            for (List<Integer> chain : chains)
                if (chain.size() >= minTracels) out.list.add(new TraceSegment(chain.stream().mapToInt(Integer::intValue).toArray()));
        }
        return out;
    }
}
