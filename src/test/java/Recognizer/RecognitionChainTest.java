/*
 * Loads recognition chains from RSL files and runs each one, step by step, on a synthetic ionogram
 * that holds one F trace. The first test checks that every generic chain ends in Traces lying
 * close to that trace's leading edge and covering most frequencies. The second checks that unknown
 * classes, non-step classes, steps whose input does not match, and missing files are all refused,
 * and that the chain loaded before survives those failures.
 */
package Recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ARTIST.IonogramContent;

import CyvaVo.PolarizationFilter;
import CyvaVo.SourcesList;
import CyvaVo.SyntheticIonogram;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecognitionChainTest {
    /**
     * Every system prefix is joined with every category, giving eight chain files.
     */
    private static final String[] GENERIC = {"GenericDPS_", "GenericD256_"};
    private static final String[] CATEGORIES = {"Quiet", "Moderate", "Severe", "Default"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static AlgorithmForRS_panel panel() {
        // The panel is built with no frame or lists. The initial input is named as
        // IonogramContent, the content that run() gives the first step.
        AlgorithmForRS_panel panel = new AlgorithmForRS_panel(null, new String[0], new String[0], new String[0], null);
        panel.setInitialAtributes("Initial input", IonogramContent.class.getName());
        return panel;
    }

    /** Runs the chain step by step on the O channel, as IonoRecConveyor does. */
    private static Content run(AlgorithmForRS_panel panel, SourcesList sl) {
        // The filter is attached to the ionogram and then set to the O channel.
        PolarizationFilter filter = new PolarizationFilter();
        IonogramContent ionogram = new IonogramContent();
        ionogram.setPolarizationFilter(filter);
        ionogram.setIonogram(sl.II);
        filter.setOChannel();
        Content content = ionogram;
        String[] names = panel.getAlgorithmArray(), props = panel.getAlgorithmPropertiesArray();
        for (int i = 0; i < names.length; i++) {
            // Each step is made from its class name, given its properties and the previous step's
            // output, then stepped until nextStep returns false. Its output becomes the next
            // step's input.
            RecognitionStep step = RecognitionStep.createRecognitionStep(names[i]);
            step.setProrerties(props[i]);
            step.setInputContent(content);
            step.startOver();
            while (step.nextStep());
            content = step.getOutputContent();
        }
        return content;
    }

    @Test
    public void genericChainsEndInTracesAlongTheFTrace() {
        SourcesList sl = SyntheticIonogram.fTrace(false);
        for (String system : GENERIC) {
            for (String category : CATEGORIES) {
                String file = "share/AR5config/" + system + category + ".RSL";
                AlgorithmForRS_panel panel = panel();
                assertTrue(file, panel.loadRsConfiguration(file));
                Content content = run(panel, sl);
                assertEquals(file, Traces.class, content.getClass());
                Traces traces = (Traces) content;
                // One flag per frequency index, sized from the sounding's frequency count.
                boolean[] covered = new boolean[sl.SC.DP.dim.tFreq];
                for (int t = 0; t < traces.getSize(); t++) {
                    Trace trace = traces.getTrace(t);
                    for (int j = 0; j < trace.size(); j++) {
                        // The x value of a point is cast to a frequency index. A negative edge
                        // means there is no trace at that frequency, and the check fails.
                        int fr = (int) trace.getX(j), edge = SyntheticIonogram.leadingEdge(sl.SC.DP, fr);
                        assertTrue(file + " point " + fr + "," + trace.getY(j) + " off the trace at " + edge,
                                edge >= 0 && Math.abs(trace.getY(j) - edge) <= 3);
                        covered[fr] = true;
                    }
                }
                int n = 0;
                for (boolean c : covered) if (c) n++;
                // At least 80 frequencies must hold some trace point.
                assertTrue(file + ": " + n + " of 99 frequencies", n >= 80);
            }
        }
    }

    @Test
    public void unknownStepIsRefusedAndTheChainKept() throws Exception {
        assertNull(RecognitionStep.createRecognitionStep("Recognizer.RS_NoSuchStep"));
        // A class that exists but is not a step is refused the same way as a missing one.
        assertNull(RecognitionStep.createRecognitionStep("java.lang.String"));
        AlgorithmForRS_panel panel = panel();
        // Loads a valid chain first, so the test can check that the later failures leave it in
        // place.
        assertTrue(panel.loadRsConfiguration("share/AR5config/GenericD256_Quiet.RSL"));
        String[] chain = panel.getAlgorithmArray();
        File bad = folder.newFile("bad.RSL");
        // The second line names a step class that does not exist, with a property after it.
        Files.write(bad.toPath(), Arrays.asList("ARTIST.RS_SetupIonogram", "Recognizer.RS_NoSuchStep Threshold=3"));
        assertFalse(panel.loadRsConfiguration(bad.getPath()));
        // A known step that does not take what the step before gives is refused too.
        Files.write(bad.toPath(), Arrays.asList("ARTIST.RS_SetupIonogram", "Recognizer.RS_CollectTraces"));
        assertFalse(panel.loadRsConfiguration(bad.getPath()));
        // A file that does not exist also returns false.
        assertFalse(panel.loadRsConfiguration(new File(folder.getRoot(), "none.RSL").getPath()));
        // After three refused loads, the chain is still the one loaded first.
        assertEquals(Arrays.asList(chain), Arrays.asList(panel.getAlgorithmArray()));
    }
}
