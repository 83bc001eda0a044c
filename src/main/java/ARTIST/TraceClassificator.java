package ARTIST;

import CyvaVo.SourcesList;

import General.StrictProperties;

import Recognizer.Content;
import Recognizer.Dots;

import java.awt.Frame;
import java.util.TreeSet;

/**
 * Sorts the recognized O and X traces of an ionogram into layers, one step per nextStep call,
 * and puts what it finds into the sources list. The host fills oTraces and xTraces through
 * setActivePolarization and traces. Its settings travel as a property string of "key=value"
 * pairs separated by ";" (getPropertyString, setPropertyString).
 */
public abstract class TraceClassificator {
    public TraceClassificatorContent results;
    /** The traces of the active polarization: oTraces or xTraces. */
    public Traces traces;
    /**
     * traces points at one of these two objects; switching polarization changes the reference, not
     * the contents.
     */
    protected Traces oTraces = new Traces(), xTraces = new Traces();
    protected SourcesList sl;
    protected Dots dots;
    protected Frame hostFrame;
    protected boolean steppingMode = true;
    protected int stepNumber;

    protected TraceClassificator() {
        // O is active until setActivePolarization says otherwise.
        traces = oTraces;
    }

    /** Name of the classificator, also the ini key of its property string. */
    public abstract String getPropertyLabel();
    public abstract void startOver();
    /** Runs the next step; false when the classification is done. */
    public abstract boolean nextStep();
    public abstract String getStepFullName(int step);
    public abstract void tuneParameters();
    public abstract void setAlgorithmParameters(StrictProperties p);
    public abstract void getAlgorithmParameters(StrictProperties p);

    public void setPropertyString(String s) {
        StrictProperties p = new StrictProperties();
        for (String pair : s.split(";")) {
            // The split is at the first '=', so a value may contain '='. A pair with no '=' or
            // starting with '=' is skipped.
            int i = pair.indexOf('=');
            if (i > 0) p.setProperty(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
        }
        // results must be set before this. The uncertainties are read from the same properties
        // before the algorithm parameters.
        results.uncertainties.get(p);
        setAlgorithmParameters(p);
    }

    public String getPropertyString() {
        StrictProperties p = new StrictProperties();
        results.uncertainties.put(p);
        getAlgorithmParameters(p);
        StringBuilder sb = new StringBuilder();
        // Sorted keys make the string the same for the same settings. It reads back the same only
        // if no key or value holds ';' and no key holds '='.
        for (String key : new TreeSet<>(p.stringPropertyNames()))
            sb.append(sb.length() == 0 ? "" : ";").append(key).append('=').append(p.getProperty(key));
        return sb.toString();
    }

    public void setHostFrame(Frame f)         { hostFrame = f; }
    public void setSourcesList(SourcesList s) { sl = s; }
    public void setDots(Dots d)               { dots = d; }
    /** Off: nextStep may run several steps at once. */
    public void setSteppingMode(boolean on)   { steppingMode = on; }

    public Content getOutputContent() {
        return results;
    }

    /** Points traces at the O (0) or X (other) traces. */
    public void setActivePolarization(int polarization) {
        traces = polarization == 0 ? oTraces : xTraces;
    }

    /** Runs the whole classification. */
    public void run() {
        while (nextStep());
    }
}
