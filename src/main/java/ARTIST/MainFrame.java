/*
 * Builds menus that drive a shared Processor and SourcesList, and redraws the ionogram image after
 * each action. The constructor hands this frame and its image to the processor's conveyor, so the
 * recognition stages can be drawn while the user steps. show reloads a record by index and resets
 * the image, and step advances the processor one stage or until none is left. The database items
 * go through the connection held in the control parameters and the processor's query dialog. Both
 * the Exit item and the window's close button end in close.
 */
package ARTIST;

import CyvaVo.SourcesList;

import General.Util;

import PeltaTo.IonogramFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * ARTIST's window: opens a file of ionograms and shows the current one (IonogramImageArtist),
 * steps the processing through the recognizer chain and the classification (in step or verbose
 * mode each stage is drawn), and scales the ionograms of the DIDB through the connect and query
 * dialogs. Closing it saves the settings into the ini file.
 */
public class MainFrame extends IonogramFrame {
    private static final long serialVersionUID = 1L;

    private final Artist_ControlPar cp;
    private final Processor processor;
    private final SourcesList sl;
    /**
     * Package-visible and created with this frame as its host; the conveyor draws into it.
     */
    final IonogramImageArtist image = new IonogramImageArtist(this);
    private final JLabel status = new JLabel(" ");

    public MainFrame(Artist_ControlPar cp, Processor processor, SourcesList sl) {
        super(ArtistConstants.APPLICATION_NAME + " " + ArtistConstants.APPLICATION_VERSION + " - " + ArtistConstants.APPLICATION_FULL_NAME);
        this.cp = cp;
        this.processor = processor;
        this.sl = sl;
        image.setupMainProgramNameVersion(ArtistConstants.APPLICATION_NAME + " " + Processor.VERSION);
        image.setupIconLogo(new ImageIcon(MainFrame.class.getResource("/Images/digiLogo.gif")));
        image.setupSourcesList(sl);
        // Stages drawn during processing go to this frame and image, so this has to come before
        // any step.
        processor.conveyor.setHostFrame(this);
        processor.conveyor.setIonogramImage(image);

        JMenuBar bar = new JMenuBar();
        JMenu file = menu(bar, "File");
        item(file, "Open...", e -> open());
        // Past the last record, show returns without loading, so this item does nothing at the end
        // of the file.
        item(file, "Next ionogram", e -> show(processor.currentSession + 1));
        item(file, "Exit", e -> close());
        JMenu process = menu(bar, "Process");
        // Rereading the current record throws away the steps already done on it.
        item(process, "Start over", e -> show(processor.currentSession));
        item(process, "Next step", e -> step(false));
        item(process, "Run to the end", e -> step(true));
        process.addSeparator();
        JCheckBoxMenuItem stepMode = new JCheckBoxMenuItem("Step mode", cp.stepMode);
        // The check boxes write straight into the control parameters, so the next step already
        // uses the new mode.
        stepMode.addActionListener(e -> cp.stepMode = stepMode.isSelected());
        process.add(stepMode);
        JCheckBoxMenuItem verbose = new JCheckBoxMenuItem("Verbose", cp.verboseOption);
        verbose.addActionListener(e -> cp.verboseOption = verbose.isSelected());
        process.add(verbose);
        JMenu database = menu(bar, "Database");
        item(database, "Connect...", e -> connect());
        item(database, "Query and scale...", e -> queryAndProcess());
        setJMenuBar(bar);

        add(image, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        // The window closes only through close, so the settings are saved before the program ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        setSize(900, 700);
        setVisible(true);
    }

    private static JMenu menu(JMenuBar bar, String name) {
        JMenu menu = new JMenu(name);
        bar.add(menu);
        return menu;
    }

    private static void item(JMenu menu, String name, ActionListener action) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(action);
        menu.add(item);
    }

    private void open() {
        JFileChooser chooser = new JFileChooser(cp.dataInputPath);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        // The next Open dialog starts in the folder just used.
        cp.dataInputPath = chooser.getSelectedFile().getParent();
        if (processor.loadFromFile(chooser.getSelectedFile().getPath(), true))
            show(0);
    }

    /** Loads a record of the open file, which starts its processing over, and shows it. */
    void show(int record) {
        if (record >= sl.totalRecords())
            return;
        processor.readSession(record);
        // The content and title are cleared and the sources list set again, so the freshly read
        // ionogram is shown at its original size.
        image.setContent(null);
        image.setTitle("");
        image.setupSourcesList(sl);
        image.setupOriginalSize();
        image.repaint();
        // For index 4 of 10 records, the status reads the ionogram's time, then "record 5 of 10".
        status.setText(sl.II.good ? sl.getTimeElement(record) + ", record " + (record + 1) + " of " + sl.totalRecords()
                : "Unable to read source ionogram");
    }

    /** One processing step, or all that are left; the scaled ionogram is shown at the end. */
    void step(boolean toTheEnd) {
        // nextStep returns false once no stage is left; it is called at least once, even after the
        // end.
        boolean more = processor.nextStep();
        while (toTheEnd && more)
            more = processor.nextStep();
        // Only once the chain is done is the image reset and the status set to scaled.
        if (!more) {
            image.setContent(null);
            image.setTitle("");
            status.setText(sl.II.good ? sl.getTimeElement(processor.currentSession) + ", scaled" : "Unable to read source ionogram");
        }
        image.repaint();
    }

    private void connect() {
        if (!cp.getConnectDialog().showDialog())
            return;
        try {
            if (cp.db != null)
                cp.db.disconnect();
            // Clearing first means a failed connect leaves no connection rather than the one just
            // closed.
            cp.db = null;
            cp.db = cp.getConnectDialog().connect();
        } catch (Exception ex) {
            error("Connect", ex);
        }
    }

    private void queryAndProcess() {
        if (!processor.getQueryDialog().showDialog())
            return;
        try {
            // Any failure of the load or the scaling is shown in a dialog, and the image is
            // repainted either way.
            processor.loadAndProcess();
            status.setText("Database ionograms scaled");
        } catch (Exception ex) {
            error("Query", ex);
        }
        image.repaint();
    }

    private void error(String title, Exception ex) {
        Util.showError(title + ": " + ex);
        JOptionPane.showMessageDialog(this, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    private void close() {
        // Saving comes first, because System.exit ends the program at once.
        cp.saveProperties();
        dispose();
        System.exit(0);
    }
}
