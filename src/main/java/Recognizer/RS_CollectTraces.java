/*
 * Turns trace segments into traces. Each segment of at least minTracels indices becomes a Trace
 * whose points are fetched from the input's pool in segment order, and shorter ones are dropped.
 * All of it happens in one nextStep call.
 */
package Recognizer;

/**
 * Collects every segment of at least MinTracels tracels as a trace: the chain's end product.
 */
public class RS_CollectTraces extends RecognitionStep {
    private int minTracels = 5;

    @Override
    public void loadParameters() {
        minTracels = properties.get("MinTracels", minTracels);
    }

    @Override public String getInputContentClassName()  { return TraceSegments.class.getName(); }
    @Override public String getOutputContentClassName() { return Traces.class.getName(); }

    @Override
    public boolean nextStep() {
        TraceSegments in = (TraceSegments) inputContent;
        Traces out = new Traces();
        for (TraceSegment segment : in.list) {
            // The limit is inclusive: with the default 5, a segment of 5 indices is kept and one
            // of 4 is skipped.
            if (segment.tracelIndeces.length < minTracels) continue;
            Tracel[] tracels = new Tracel[segment.tracelIndeces.length];
            for (int i = 0; i < tracels.length; i++) tracels[i] = in.tracelPool.getTracel(segment.tracelIndeces[i]);
            out.addTrace(new Trace(tracels));
        }
        outputContent = out;
        return false;
    }
}
