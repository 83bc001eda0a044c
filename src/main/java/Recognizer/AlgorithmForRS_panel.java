package Recognizer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The chain of recognition steps, shown as a list, and the loader of chain files (RSL). An RSL
 * file is text: one step a line, its class name, then after blanks its property string; blank
 * lines and lines starting with "#" are skipped. A file is refused, and the chain kept, when it
 * cannot be read, names no step, names a class that is not a recognition step, or chains a step
 * whose input is not the content the step before gives (the first step takes the initial content).
 */
public class AlgorithmForRS_panel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String[] algorithms, algorithmProperties;
    private String initialContentClassName;
    private final JLabel initialLabel = new JLabel();
    private final DefaultListModel<String> chainModel = new DefaultListModel<>();

    /**
     * A null selNames gives an empty chain; missing or null properties become empty strings.
     */
    public AlgorithmForRS_panel(Frame parent, String[] allRS, String[] selNames, String[] selProps, RecognitionStep host) {
        super(new BorderLayout());
        add(initialLabel, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(chainModel)), BorderLayout.CENTER);
        setChain(selNames == null ? new String[0] : selNames, selProps);
    }

    /** Names the content the first step takes. */
    public void setInitialAtributes(String label, String className) {
        // Kept to check the first step's input when a file is loaded.
        initialContentClassName = className;
        initialLabel.setText(label + ": " + className);
    }

    /**
     * Copies, so callers cannot change the chain behind the shown list.
     */
    public String[] getAlgorithmArray()           { return algorithms.clone(); }
    public String[] getAlgorithmPropertiesArray() { return algorithmProperties.clone(); }

    /** Loads the chain of an RSL file; false, with the chain kept, when the file is refused. */
    public boolean loadRsConfiguration(String fileName) {
        List<String> names = new ArrayList<>(), props = new ArrayList<>();
        try {
            // ISO-8859-1 maps every byte to a char, so decoding cannot fail; only a read error
            // refuses the file here.
            for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // The line is trimmed first, so the name is never empty: "StepA  x=1 y=2" gives
                // StepA and "x=1 y=2".
                String[] parts = line.split("\\s+", 2);
                names.add(parts[0]);
                props.add(parts.length > 1 ? parts[1] : "");
            }
        } catch (IOException e) {
            return false;
        }
        // With no initial content set, the first step's input is not checked; later steps are
        // always checked against the previous output.
        String content = initialContentClassName;
        for (String name : names) {
            RecognitionStep step = RecognitionStep.createRecognitionStep(name);
            if (step == null) {
                System.err.println(fileName + ": unknown recognition step " + name);
                return false;
            }
            if (content != null && !content.equals(step.getInputContentClassName())) {
                System.err.println(fileName + ": " + name + " does not take " + content);
                return false;
            }
            content = step.getOutputContentClassName();
        }
        // An empty or all-comment file is refused and the chain kept.
        if (names.isEmpty()) return false;
        setChain(names.toArray(new String[0]), props.toArray(new String[0]));
        return true;
    }

    /**
     * Replaces the chain and the shown list together; props may be null or shorter than names, and
     * the gaps become empty strings.
     */
    private void setChain(String[] names, String[] props) {
        algorithms = names.clone();
        algorithmProperties = new String[names.length];
        chainModel.clear();
        for (int i = 0; i < names.length; i++) {
            algorithmProperties[i] = props != null && i < props.length && props[i] != null ? props[i] : "";
            chainModel.addElement(names[i] + "  " + algorithmProperties[i]);
        }
    }
}
