package Recognizer;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Builds trace segments as SegmentsBuilder_MultipleMembership does, then removes duplicates: from
 * the longest segment down, a segment that shares half or more of its tracels with the segments
 * kept before it goes.
 */
public class RS_SegmentsBuilder_RemoveDuplicates extends RS_SegmentsBuilder_MultipleMembership {

    @Override
    public boolean nextStep() {
        TraceSegments all = buildSegments((Clusters) inputContent);
        // Longest segments come first. Segments of equal length keep their build order because the
        // sort is stable.
        all.list.sort((a, b) -> b.tracelIndeces.length - a.tracelIndeces.length);
        Set<Integer> used = new HashSet<>();
        Vector<TraceSegment> kept = new Vector<>();
        for (TraceSegment segment : all.list) {
            int shared = 0;
            for (int i : segment.tracelIndeces)
                if (used.contains(i)) shared++;
            // A segment goes when half or more of its tracels are shared. For example, 2 shared of
            // 4 gives 4 >= 4, so it is dropped; 2 shared of 5 gives 4 < 5, so it is kept.
            if (2 * shared >= segment.tracelIndeces.length) continue;
            kept.add(segment);
            // Only kept segments mark their tracels, so a dropped segment never causes a later one
            // to go.
            for (int i : segment.tracelIndeces) used.add(i);
        }
        all.list = kept;
        outputContent = all;
        return false;
    }
}
