/*
 * Holds finished traces in the order addTrace received them; getTrace takes indices 0 to
 * getSize()-1.
 */
package Recognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The traces a recognition chain ends in.
 */
public class Traces extends Content {
    private final List<Trace> traces = new ArrayList<>();

    public void addTrace(Trace trace) { traces.add(trace); }
    public int getSize()              { return traces.size(); }
    public Trace getTrace(int i)      { return traces.get(i); }
}
