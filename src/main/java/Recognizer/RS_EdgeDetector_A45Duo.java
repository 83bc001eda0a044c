package Recognizer;

/**
 * Edge detector: as EdgeDetector_A45, both edges of each echo, the leading (lower) and the
 * trailing (upper) one.
 */
public class RS_EdgeDetector_A45Duo extends RS_EdgeDetector_A45 {
    @Override
    public boolean nextStep() {
        ImageContent in = (ImageContent) inputContent;
        Dots out = new Dots();
        addEdges(in, out, -1);
        // Trailing edges are added after the leading ones into the same Dots; one pixel may give
        // both.
        addEdges(in, out, 1);
        outputContent = out;
        return false;
    }
}
