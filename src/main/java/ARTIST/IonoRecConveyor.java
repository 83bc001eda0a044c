/*
 * Runs a configurable chain of recognition steps over an ionogram to extract traces, first for the
 * ordinary channel and then for the extraordinary one, and hands the traces to a selectable trace
 * classificator. nextStep is the single driver: each call advances one unit of work and returns
 * true while more calls are needed, using stepNumber, polarization and processingStageNumber as a
 * shared state machine that startOver resets. An optional spread F detection on the first call
 * picks a configuration file, which replaces the step chain before any step runs. After
 * classification, a few one-shot display stages and an optional PGH post-analysis follow before
 * nextStep finally returns false.
 */
package ARTIST;

import ARTIST.LOIAS.TC_LOIAS;

import AnnaTraceRecognizer.RS_Anna;

import CyvaVo.PolarizationFilter;
import CyvaVo.SourcesList;

import General.CommonConst;
import General.Util;

import Recognizer.AlgorithmForRS_panel;
import Recognizer.Content;
import Recognizer.Dot;
import Recognizer.Dots;
import Recognizer.RS_AvTrendFilter;
import Recognizer.RS_AverageFilter;
import Recognizer.RS_Chord;
import Recognizer.RS_Clusterer;
import Recognizer.RS_CollectTraces;
import Recognizer.RS_CombineSegments_StraightGap;
import Recognizer.RS_EdgeDetector_A45;
import Recognizer.RS_EdgeDetector_A45Duo;
import Recognizer.RS_EdgeDetector_Valley;
import Recognizer.RS_FirstEdge;
import Recognizer.RS_Histogram;
import Recognizer.RS_KeepAllEdge;
import Recognizer.RS_MaxEdge;
import Recognizer.RS_MedianFilter;
import Recognizer.RS_OnlyOneMaxEdge;
import Recognizer.RS_PresetHorisontal;
import Recognizer.RS_PresetRandom;
import Recognizer.RS_PresetVertical;
import Recognizer.RS_SegmentsBuilder_MultipleMembership;
import Recognizer.RS_SegmentsBuilder_RemoveDuplicates;
import Recognizer.RecognitionStep;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IonoRecConveyor extends RecognitionStep implements IonogramRecognizer {

    private static final String NAME = "IonoRecConveyor";
    private static final String DEFAULT_RECOGNIZER_NAME = "ConveyorTraceRecognizer";
    private static final File CONFIG_DIR = new File(CommonConst.getShareResourcesDir(), "AR5config");

    // Classificators:
    public static final String CLASSIFICATOR_PACIFIC_OX = "PACIFIC-OX";
    /**
     * Each classificator name here must match a case in setClassificator's switch for that
     * classificator to be selectable by name.
     */
    public static final String CLASSIFICATOR_SEQUENTIAL = "SEQUENTIAL";
    public static final String CLASSIFICATOR_LOIAS      = "LOIAS";
    /**
     * Properties key under which saveParameters stores the active classificator and loadParameters
     * reads it back.
     */
    private static final String TAG_TRACE_CLASSIFICATOR = "TraceClassificator";

    // Running mode flags:
    private boolean stepModeClassification = true;
    /**
     * Copied from the control parameters in the constructor; startOver copies it into
     * runSpreadFdetection so detection runs once per ionogram.
     */
    private boolean spreadFdetectorEnabled = true;
    private boolean runSpreadFdetection = true;
    private boolean runPostAnalysisWithPGH = true;
    
    private IonogramImageArtist ionogramImage;
    private PolarizationFilter polFilter;

    /**
     * Every step class the algorithm panel offers for building a chain; the chain that actually
     * runs is selectedRsNames.
     */
    public final String[] allRS = {
        RS_SetupIonogram.class.getName(),
        RS_RemoveMultiples.class.getName(),
        RS_RemoveNotVertical.class.getName(),
        RS_RemoveVertical.class.getName(),
        RS_RemoveLeakages.class.getName(),
        RS_RemoveSpikes.class.getName(),
        RS_FillSmallHoles.class.getName(),
        RS_Ionogram2Image.class.getName(),
        RS_MedianFilter.class.getName(),
        RS_AverageFilter.class.getName(),
        RS_AvTrendFilter.class.getName(),
        RS_FirstEdge.class.getName(),
        RS_MaxEdge.class.getName(),
        RS_OnlyOneMaxEdge.class.getName(),
        RS_KeepAllEdge.class.getName(),
        RS_EdgeDetector_Valley.class.getName(),
        RS_EdgeDetector_A45.class.getName(),
        RS_EdgeDetector_A45Duo.class.getName(),
        RS_Histogram.class.getName(),
        RS_Chord.class.getName(),
        RS_PresetRandom.class.getName(),
        RS_PresetHorisontal.class.getName(),
        RS_PresetVertical.class.getName(),                                 
        RS_Anna.class.getName(),
        RS_Clusterer.class.getName(),
        RS_SegmentsBuilder_RemoveDuplicates.class.getName(),
        RS_SegmentsBuilder_MultipleMembership.class.getName(),
        RS_CombineSegments_StraightGap.class.getName(),
        RS_CollectTraces.class.getName() 
    };

    /**
     * selectedRsNames, selectedRsPropertyStrings and selectedRsObj are parallel by index;
     * selectedRsObj caches instances created lazily by runNextRecognitionStep.
     */
    public String[] selectedRsNames = {};
    public String[] selectedRsPropertyStrings;
    private RecognitionStep[] selectedRsObj;
    private String selectedTraceClassificatorString;

    private String classificatorPropertyString;

    private IonogramContent ionogramContent = new IonogramContent();

    /**
     * Channel selector shared by nextStep and runNextRecognitionStep: 0 ordinary, 1 extraordinary,
     * 3 both combined when the classificator reports no polarization.
     */
    private int polarization = 0; // Ordinary
    
    // Trace Classificators
    TraceClassificator pacific = new TC_PACIFIC_OX();
    TraceClassificator seq     = new TC_Sequential();
    TraceClassificator loias   = new TC_LOIAS();
    /**
     * All three are kept so that loadParameters and saveParameters can restore and persist each
     * one's property string, not only the active one.
     */
    List<TraceClassificator> classificators = new ArrayList<TraceClassificator>(Arrays.asList(pacific, loias, seq));
    TraceClassificator traceClassificator = pacific;

    public TraceClassificator getClassificator() {
        return traceClassificator;
    }

    /**
     * An unknown name matches no case and leaves the current classificator active; its stored
     * property string, if any, is then applied and the host frame passed on.
     */
    public void setClassificator(final String name) {
        switch (name) {
            case "PACIFIC-OX":  traceClassificator = pacific;   break;
            case "SEQUENTIAL":  traceClassificator = seq;       break;
            case "LOIAS":       traceClassificator = loias;     break;
        }
        classificatorPropertyString =
                properties.get(traceClassificator.getPropertyLabel(), classificatorPropertyString);
        if (classificatorPropertyString != null) {
            traceClassificator.setPropertyString(classificatorPropertyString);
        }
        traceClassificator.setHostFrame(hostFrame);
    }

    private SpreadFdetector spreadFdetector = new SpreadFdetector();
    
    // Common members to all PAcific Toolbox modules:
    public SourcesList sl;
    private boolean dataAreEditable;

    private RecognitionStep step;
    /**
     * True when the next runNextRecognitionStep call must fetch the step at stepNumber and feed it
     * fresh input; false while a step in step mode still has sub-steps left.
     */
    private boolean newStep = true;
    /**
     * 0 while the classificator is still running, 1 once it has finished and the display and PGH
     * stages are being worked through.
     */
    private int processingStageNumber;
    
    private boolean basicResultsShown;
    private boolean auroralResultsShown;
    private boolean pghAnalysisDone;
    
    /**
     * Set when a Dots result exceeds the control parameter limit, so that the rerun chain raises
     * the noise threshold at the SetupIonogram step.
     */
    private boolean annaOverloadCondition;
    private double  annaOverloadRatio = 1.0;

    private final Artist_ControlPar cp;
    private AlgorithmForRS_panel panelARS;

    /**
     * Order matters: loadParameters fills selectedRsNames before the panel is built from it, and
     * initRSObjects then sizes the instance cache to match; cp is assigned only afterwards, so
     * those calls must not read it.
     */
    public IonoRecConveyor(String hostName, Artist_ControlPar cp) {
        setHostName(hostName);
        loadParameters();
        initializeStepPanelWindow();
        initRSObjects();
        this.cp = cp;
        spreadFdetectorEnabled = cp.spreadFdetector;
        polFilter = new PolarizationFilter();
    }

    /**
     * Discards all cached step instances, so every step is created again from its name and
     * property string on first use.
     */
    public void initRSObjects() {
        selectedRsObj = new RecognitionStep[selectedRsNames.length];
    }

    @Override public void setFixThresholder (boolean state) {}
    @Override public void setFixRecognizer  (boolean state) {}
    @Override public String getStepFullName() { return DEFAULT_RECOGNIZER_NAME; }
    @Override public String getInputContentClassName () {return "";}
    @Override public String getOutputContentClassName() {return "";}
    @Override public void setHostFrame(Frame f) { hostFrame = f; }
    private String getFullName() { return hostName + "_" + NAME; }
    @Override public String getParamDesc() {return null;}

    /**
     * Each entry in selectedRsPropertyStrings defaults to an empty string so that the array stays
     * as long as selectedRsNames when no stored value exists. A classificator without stored
     * properties gets its uncertainties reset instead.
     */
    @Override
    public void loadParameters() {
        if (new File(iniFileName).exists()) properties.load();
        selectedRsNames = properties.get("selRS", selectedRsNames);
        selectedRsPropertyStrings = new String[selectedRsNames.length];
        for (int i = 0; i < selectedRsNames.length; i++) {
            selectedRsPropertyStrings[i] = "";
        }
        selectedRsPropertyStrings =
                properties.get("selRsProp", selectedRsPropertyStrings);
        selectedTraceClassificatorString = properties.get(TAG_TRACE_CLASSIFICATOR, CLASSIFICATOR_PACIFIC_OX);
        setClassificator(selectedTraceClassificatorString);
        for (TraceClassificator tc: classificators) {
            classificatorPropertyString =
                    properties.get(tc.getPropertyLabel(), (String) null);
            if (classificatorPropertyString != null) {
                tc.setPropertyString(classificatorPropertyString);
            } else {
                tc.results.uncertainties.reset();
            }
        }
        traceClassificator.setHostFrame(hostFrame);
    }

    /**
     * Clears the store before writing, so keys not listed here are not saved; the active
     * classificator is recorded by its property label.
     */
    public void saveParameters() {
        properties.clear();
        properties.put("selRS",      selectedRsNames);
        properties.put("selRsProp",  selectedRsPropertyStrings);
        properties.put(TAG_TRACE_CLASSIFICATOR, traceClassificator.getPropertyLabel());
        for (TraceClassificator tc: classificators) {
            properties.put(tc.getPropertyLabel(), tc.getPropertyString());
        }
        properties.save();
    }

    /**
     * Called before every step run so each step follows the current batch, console, step and
     * verbose modes and reports under this conveyor's host name.
     */
    private void propagateParametersToRecognitionStep(final RecognitionStep step) {
        if (step != null) {
            step.setHostName(getFullName());
            step.setHostFrame(hostFrame);
            step.setBatchMode(batchMode);
            step.setConsoleMode(consoleMode);
            step.setStepMode(stepMode);
            step.setVerboseOption(verboseOption);
        }
    }

    private void initializeStepPanelWindow() {
        panelARS = new AlgorithmForRS_panel(null, allRS, selectedRsNames, selectedRsPropertyStrings, this);
        panelARS.setInitialAtributes("Initial input", IonogramContent.class.getName());
        panelARS.setVisible(false);
    }
    
    @Override public String getStepShortName() { return getName(); }
    @Override public String getName() { return NAME; }
    @Override public Dots getDots() { return null; }
    @Override public int getQtyOfDotsPattern() { return 0; }
    @Override public Dot[] getDotsPattern(int patternNumber) { return null; }

    @Override
    public void setSourcesList(SourcesList SL) {
        sl = SL;
        traceClassificator.setSourcesList(SL);
        traceClassificator.setDots(getDots());
    }

    @Override public void setIonogramImage(IonogramImageArtist ii) { ionogramImage = ii; }
    @Override public boolean dataEditable() { return dataAreEditable;  }

    /**
     * When not in console mode and verbose, the image is pointed at the shared ionogram content so
     * the raw ionogram is visible before any step runs.
     */
    @Override
    public void startOver() {
        super.startOver();
        newStep = true;
        processingStageNumber = 0;
        traceClassificator.startOver();
        if (!consoleMode && verboseOption) {
            ionogramImage.setContent(ionogramContent);
            ionogramContent.setIonogram(sl.II);
            ionogramContent.setPolarizationFilter(polFilter);
        }
        runSpreadFdetection = spreadFdetectorEnabled;
        sl.SC.setSpreadFlevel(9); // Undefined
        polarization = 0;
        basicResultsShown  = false;
        auroralResultsShown = false;
        pghAnalysisDone = false;
    }

    /**
     * Only one unit of work is done per call: spread detection, one recognition step or sub-step,
     * one classificator step, or one display stage. For example, with a chain of 5 steps the
     * ordinary branch takes calls for steps 1 to 5, then stepNumber returns to 0 and the
     * extraordinary branch repeats them.
     */
    @Override
    public boolean nextStep() {
        // Algorithm:
        // -- Determine spread F condition
        // -- Run ordinary branch
        // -- Run extraordinary branch
        // -- Run trace classificator
        final int totalSteps = selectedRsNames.length;

        // Spread detection takes a call of its own and may replace selectedRsNames, so totalSteps
        // computed above is stale in that call only.
        if (stepNumber == 0 && runSpreadFdetection) {
            return identifySpreadCondition();
        }
         
        // Start of a branch: the chain input is reset to the ionogram content and the polarization
        // filter chooses the channel; polarization 3 falls to the combined case.
        if (stepNumber == 0) {
            inputContent = ionogramContent;
            ionogramContent.setPolarizationFilter(polFilter);
            ionogramContent.setIonogram(sl.II);
            if (polarization == 0) {
                polFilter.setOChannel(); // Ordinary
            } else if (polarization == 1) {
                polFilter.setXChannel(); // Extraordinary
            } else {
                polFilter.setOXChannel(); // Combined
            }
        }

        // The closing Traces check runs in the same call, after the last step has advanced
        // stepNumber to totalSteps.
        if (stepNumber < totalSteps) {
            if (!runNextRecognitionStep()) {
                return false;
            }

            String className = inputContent.getClass().getName();
            // Only a chain whose last output is Traces ends a branch. Ordinary traces restart the
            // chain for the extraordinary channel, while the X and combined branches push
            // stepNumber past totalSteps so the next call goes to classification.
            if (stepNumber == totalSteps && className.equals(Recognizer.Traces.class.getName())) {
                if (polarization == 0) {
                    setOrdinaryTraces((Recognizer.Traces) inputContent);
                    polarization = 1;
                    stepNumber = 0;
                } else {
                    if (polarization == 1) {
                        setExtraordinaryTraces((Recognizer.Traces) inputContent);
                        stepNumber++;
                    }
                    if (polarization == 3) {
                        setOrdinaryTraces((Recognizer.Traces) inputContent);
                        setExtraordinaryTraces(null);
                        stepNumber++;
                    }
                }
            }
            // Lets dataEditable report true only while the current content is the ionogram itself.
            dataAreEditable = inputContent instanceof IonogramContent;
            return true;
        } else if (processingStageNumber == 0) {
            if (traceClassificator == loias && ionogramImage != null) ionogramImage.setObliqueMode();
            if (stepModeClassification) { // Classification should take the same running mode!
                traceClassificator.setSteppingMode(stepMode);
                if (!traceClassificator.nextStep()) {
                    processingStageNumber++;
                }
            } else {
                while (traceClassificator.nextStep());
                processingStageNumber++;
            }
        }

        // Still classifying, so the classificator's intermediate output is shown under the name of
        // its current step.
        if (processingStageNumber == 0) {
            inputContent = traceClassificator.getOutputContent();
            draw(traceClassificator.getStepFullName(((TraceClassificatorContent) inputContent).stepNumber()), inputContent);
        }

        // Secondary Branches:
        if (processingStageNumber == 1 && traceClassificator.results.noPolarization && polarization != 3) {
            polarization = 3;
            stepNumber = 0;
            traceClassificator.startOver();
            traceClassificator.results.noPolarization = true;
            processingStageNumber = 0;
            return true;
        }

        if (processingStageNumber == 1) {
            // Each display stage is flagged before it runs, so it happens at most once; without an
            // image the flags are still set and the stage is skipped.
            if (!basicResultsShown) {
                basicResultsShown = true;
                if (ionogramImage != null) {
                    sl.II.fillUsingMPA();
                    ionogramImage.view2GifMode = true;
                    ionogramImage.resetPreviousGraphSize();
                    ionogramImage.preparedForPaint(ionogramImage.getGraphics());
                    polFilter.setOXChannel();
                    ionogramImage.showAuroral = false;
                    draw("", null);
                    return moreClassificationSteps();
                }
            }
            if (!auroralResultsShown) {
                auroralResultsShown = true;
                // Run Auroral traces classificator:
                if (sl.SC.Ea() && ionogramImage != null) {
                    ionogramImage.showAuroral = true;
                    draw("Traces for E-auroral layer", null);
                    ionogramImage.showAuroral = false;
                    return moreClassificationSteps();
                }
            }
            // PGH post-analysis runs at most once and only for a vertical classificator, which is
            // why the cast below holds.
            if (shouldIrunPghAnalysis()) {
                pghAnalysisDone = true;
                ((TraceClassificatorVertical) traceClassificator).runPostAnalysisWithPGH();
                if (ionogramImage != null) {
                    draw("Traces adjusted for PGH", null);
                }
            }
        }

        return moreClassificationSteps();
    }

    /**
     * Tells the caller whether another nextStep call is needed, checking the remaining stages in
     * the same order nextStep runs them.
     */
    private boolean moreClassificationSteps() {
        if (processingStageNumber == 0) {
            return true;
        } else if (!basicResultsShown) {
            return  true;
        } else if (sl.SC.Ea() && !auroralResultsShown) {
            return true;
        } else if (shouldIrunPghAnalysis()) {
            return true;
        }
        return false;
    }

    /**
     * All four conditions must hold: not yet done, enabled by setAdjustWithPGHEnabled, PGH data
     * available, and a vertical classificator.
     */
    private boolean shouldIrunPghAnalysis() {
        if (!pghAnalysisDone
            && runPostAnalysisWithPGH
            && sl.SC.DP.sp.pgh_available
            && traceClassificator instanceof TraceClassificatorVertical) 
        {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * On DPS data code leakage is removed before detection. The category chooses the step
     * configuration and is also stored in the classificator results and the shared SC data.
     */
    private boolean identifySpreadCondition() {
        if (sl.SC.DP.is_DPS()) { // Remove code leakage:
            sl.II.setCodeLeakageThresholdLevel_dB(17);
            sl.II.removeCodeLeakage();
        }
        int spreadFcategory = spreadFdetector.run(sl.II, sl.SC.DP);
        runSpreadFdetection = false;
        draw("Spread F condition category: " + SpreadFdetector.getText(spreadFcategory) + " (" + spreadFdetector.getCriterion() + ")", null);
        loadRecognizerSettings(spreadFcategory); // Set preset for spread classification
        traceClassificator.results.setSpreadFcategory(spreadFcategory);
        sl.SC.setSpreadFlevel(spreadFcategory);
        return true;
    }

    /**
     * Step instances are created from their class names on first use and cached by index; a name
     * that cannot be instantiated makes this return false, which ends nextStep.
     */
    private boolean runNextRecognitionStep() {
        // Create new step
        if (newStep) {
            if (selectedRsObj[stepNumber] == null) {
                step = RecognitionStep.createRecognitionStep(selectedRsNames[stepNumber]);
                if (step == null) return false;
                selectedRsObj[stepNumber] = step;
                step.setProrerties(selectedRsPropertyStrings[stepNumber]);
            } else {
                step = selectedRsObj[stepNumber];
            }
            step.setInputContent(inputContent);
            step.startOver();
        }
        // Run step
        propagateParametersToRecognitionStep(step);
        // In step mode the chain moves on only when the current step reports it has no sub-steps
        // left; otherwise the same step is continued on the next call with newStep false.
        if (stepMode) {
            if (!step.nextStep()) { // Next content
                stepNumber++;
                inputContent = step.getOutputContent();
                newStep = true;
            } else { // Keep content
                newStep = false;
            }
        } else { // Run whole
            while (step.nextStep());
            stepNumber++;
            inputContent = step.getOutputContent();
            newStep = true;
        }

        // Draw result
        String polChar = "O";
        if (polarization == 1) polChar = "X";
        if (polarization == 3) polChar = "B";

        // In step mode the step's partial output is drawn; otherwise inputContent, which by then
        // holds the finished output.
        draw("Pol: " + polChar + " step " + stepNumber + " of " + selectedRsNames.length + ": " + step.getStepFullName(),
             stepMode?step.getOutputContent():inputContent);

        // ANNA overload control:
        if (step.getName().equals("SetupIonogram") && annaOverloadCondition) {
            int newThreshold = sl.II.getNoiseThreshold_dB() + (int) (3*annaOverloadRatio + 0.5);
            sl.II.setNoiseThreshold_dB(newThreshold);
            sl.II.fillUsingMPA();
        }
        if (step.getOutputContent().getClass().getName().equals(Dots.class.getName())) {
            int totalDotsFound = ((Dots) step.getOutputContent()).totalNumber();
            // A first overload resets stepNumber to 0, so the chain reruns from the start with a
            // higher threshold. A second result over the limit while the flag is set only clears
            // the flag, so the chain goes on without another restart.
            if (totalDotsFound > cp.getMaxDotCountForAnna() && !annaOverloadCondition) {
                annaOverloadCondition = true;
                annaOverloadRatio = totalDotsFound / (double) cp.getMaxDotCountForAnna();
                stepNumber = 0;
                Util.showWarn("ANNA overload protection requested: dots=" + totalDotsFound + " (" + polChar + ")");
            } else {
                annaOverloadCondition = false;
            }
        }
        return true;
    }

    /**
     * Looks first for a station file named by the URSI code and spread category, such as a Quiet,
     * Moderate or Severe RSL file, then for a generic DPS or D256 file. If neither loads, the
     * current chain is kept unchanged.
     */
    private void loadRecognizerSettings(final int spreadFcategory) {
        String suffix;
        switch (spreadFcategory) {
            case 0:  suffix = "Quiet.RSL";    break;
            case 1:  suffix = "Moderate.RSL"; break;
            case 2:  suffix = "Severe.RSL";   break;
            default: suffix = "Default.RSL";
        }
        String filename = new File(CONFIG_DIR, sl.SC.DP.station.getLoc().getUrsi() + "_" + suffix).getPath();
        boolean configAvailable = panelARS.loadRsConfiguration(filename);
        if (!configAvailable) {
            filename = new File(CONFIG_DIR, "Generic" + (sl.SC.DP.is_DPS() ? "DPS_" : "D256_") + suffix).getPath();
            configAvailable = panelARS.loadRsConfiguration(filename);
        }
        if (configAvailable) {
            selectedRsNames = panelARS.getAlgorithmArray();
            selectedRsPropertyStrings = panelARS.getAlgorithmPropertiesArray();
            // The new chain can differ in length and order, so old cached instances must not be
            // reused.
            initRSObjects();
        }
    }

    private void setOrdinaryTraces(Recognizer.Traces traces) {
        setTraces(0, traces);
    }

    private void setExtraordinaryTraces(Recognizer.Traces traces) {
        setTraces(1, traces);
    }

    /**
     * Clears the classificator's traces for this polarization first, so a null argument leaves
     * that polarization empty; each recognized trace is wrapped in a new Trace bound to the
     * sources list.
     */
    private void setTraces(int polarization, Recognizer.Traces traces) {
        traceClassificator.setActivePolarization(polarization);
        traceClassificator.traces.removeAllTraces();
        if (traces == null) return;
        for (int i=0;  i < traces.getSize(); i++) {
            Trace trace = new Trace(sl, polarization, traces.getTrace(i).tracels);
            traceClassificator.traces.addTrace(trace);
        }
    }

    @Override public void selectAlgorithms() {}
    @Override public void tuneParameters() {}

    /**
     * Drawing happens only in step or verbose mode and never in console mode, so batch runs skip
     * all repaints.
     */
    public void draw(String title, Content cont) {
        if ((stepMode || verboseOption) && !consoleMode) {
            drawIonogram(title, cont);
        }
    }

    @Override public void drawIonogram(String title) {
        drawIonogram(title, null);
    }

    /**
     * Replaces whatever content the image holds; a null content draws the ionogram with the title
     * only.
     */
    public void drawIonogram(String title, Content cont) {
        if (!consoleMode) {
            ionogramImage.setContent(cont);
            ionogramImage.setTitle(title);
            ionogramImage.repaint();
        }
    }

    public void setSpreadFdetectorEnabled(final boolean enabled) {
        spreadFdetectorEnabled = enabled;
    }
    
    public void setAdjustWithPGHEnabled(final boolean enabled) {
        runPostAnalysisWithPGH = enabled;
    }
}
