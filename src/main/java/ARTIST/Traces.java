package ARTIST;

import java.util.ArrayList;
import java.util.List;

/**
 * The traces of one polarization that a classificator works on.
 */
public class Traces {
    private final List<Trace> traces = new ArrayList<>();

    public int getSize()            { return traces.size(); }
    /**
     * Throws IndexOutOfBoundsException unless 0 <= i < getSize().
     */
    public Trace getTrace(int i)    { return traces.get(i); }
    public void addTrace(Trace t)   { traces.add(t); }
    public void removeAllTraces()   { traces.clear(); }
}
