package Recognizer;

import General.ApplicationProperties;
import General.CommonConst;

import java.awt.Frame;
import java.io.File;

/**
 * One stage of the recognition chain: it takes the content of the class getInputContentClassName
 * names and, when nextStep returns false, gives the content of the class
 * getOutputContentClassName names. Its parameters come from a property string of
 * "key=value" pairs separated by ";" (setProrerties), kept in the ini-backed store properties.
 * Steps are created by class name with createRecognitionStep, so each has a public no-argument
 * constructor.
 */
public abstract class RecognitionStep {
    protected String hostName;
    protected Frame hostFrame;
    protected String iniFileName;
    protected ApplicationProperties properties;
    protected int stepNumber;
    protected Content inputContent;
    protected Content outputContent;
    protected boolean batchMode, consoleMode, stepMode, verboseOption;

    protected RecognitionStep() {
        // Calling this here means iniFileName and properties are set from construction on, with no
        // host prefix in the file name.
        setHostName("");
    }

    /** A new step of the named class; null when there is no such step class. */
    public static RecognitionStep createRecognitionStep(String className) {
        try {
            // A name that is unknown, abstract, not a RecognitionStep, or has no accessible
            // no-argument constructor gives null instead of an exception.
            return Class.forName(className).asSubclass(RecognitionStep.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            return null;
        }
    }

    /** The ini file is <user dir>/<host name>_<name>.ini. */
    public void setHostName(String name) {
        hostName = name;
        // For example, host "Main" and class RS_Foo give Main_Foo.ini; an empty host gives
        // Foo.ini.
        iniFileName = new File(CommonConst.getUserDir(), (name.isEmpty() ? "" : name + "_") + getName() + ".ini").getPath();
        properties = new ApplicationProperties(iniFileName, getStepFullName());
    }

    public void setHostFrame(Frame f)              { hostFrame = f; }
    public void setBatchMode(boolean state)        { batchMode = state; }
    public void setConsoleMode(boolean state)      { consoleMode = state; }
    public void setStepMode(boolean state)         { stepMode = state; }
    public void setVerboseOption(boolean state)    { verboseOption = state; }
    public void setInputContent(Content content)   { inputContent = content; }
    public Content getOutputContent()              { return outputContent; }

    public void startOver() {
        stepNumber = 0;
    }

    /** Runs the next sub-step; false when the step is done and its output is ready. */
    public abstract boolean nextStep();

    /** Replaces the parameters by those of a property string, e.g. "Threshold=3;HalfWidthX=1". */
    public void setProrerties(String propertyString) {
        // loadParameters passes the fields as defaults. A key missing from the new string
        // therefore keeps the field's current value, not its initial one.
        properties.clear();
        if (propertyString != null) {
            for (String pair : propertyString.split(";")) {
                int i = pair.indexOf('=');
                // i > 0 skips empty pieces, pieces without '=' and pieces with an empty key. Only
                // the first '=' splits, so "a=b=c" gives key a the value "b=c".
                if (i > 0) properties.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
        loadParameters();
    }

    /** Reads the parameters from properties; steps without parameters keep this. */
    public void loadParameters() {}

    /** The step's class name without the "RS_" prefix. */
    public String getName() {
        String name = getClass().getSimpleName();
        // For example, RS_SegmentsBuilder_RemoveDuplicates gives SegmentsBuilder_RemoveDuplicates.
        return name.startsWith("RS_") ? name.substring(3) : name;
    }

    public String getStepFullName()  { return getName(); }
    public String getStepShortName() { return getName(); }

    /** The current parameters as a property string. */
    public String getParamDesc()     { return ""; }

    public abstract String getInputContentClassName();
    public abstract String getOutputContentClassName();
}
