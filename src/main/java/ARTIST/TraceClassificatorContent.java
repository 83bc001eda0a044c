package ARTIST;

import Recognizer.Content;
import Recognizer.Dots;

/**
 * What a trace classificator has worked out so far, for display: its traces, the step it has
 * reached and the conditions it ran under.
 */
public class TraceClassificatorContent extends Content {
    public Traces oTraces, xTraces;
    public Dots dots;
    public int spreadFcategory;
    /** The ionogram holds no O/X separation: both modes are among the O traces. */
    public boolean noPolarization;
    /**
     * This is set at construction, so a new content already has uncertainties for the property
     * string.
     */
    public ScalingUncertainties uncertainties = new ScalingUncertainties();

    private int stepNumber;

    public void setStepNumber(int n) { stepNumber = n; }
    public int stepNumber()          { return stepNumber; }

    public void setSpreadFcategory(int s) {
        spreadFcategory = s;
    }
}
