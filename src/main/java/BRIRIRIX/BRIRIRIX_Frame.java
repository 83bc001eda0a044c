/*
 * Builds the main window for the running mode and routes its menus to the processor and to clnCP.
 * The constructor first gives cp and clnCP their references and progsched panels, because the
 * CentralPanel built afterwards reads clnCP.getVisibleProgschedPanels(); online it also listens
 * for a new active progsched and rebuilds those panels on the event thread. A key dispatcher
 * forwards keys to the central panel while this window is active and progsched panels are visible.
 * setTitle hands its finished text to the event thread, so it also works off that thread. Both the
 * Exit item and closing the window go through exit(), which saves layout and options before ending
 * the JVM.
 */
package BRIRIRIX;

import CyvaVo.Station;

import General.IllegalDataFieldException;
import General.Util;

import IxreDor.Control.ConnectionOptionsPanel;
import IxreDor.Control.DevelopmentPanel;
import IxreDor.Control.ProgschedPanels;
import IxreDor.CoreConst;
import IxreDor.Data.ProgSched;
import IxreDor.Data.UMSData;
import IxreDor.Display.BrowseControlDataPanel;
import IxreDor.Display.HotControlDataPanel;
import IxreDor.GeneralLayoutOptions;
import IxreDor.Processor;
import IxreDor.database.UMSConnect;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window of the control program: CentralPanel with the panels of the running mode (online
 * the hot data of each operation, the active progsched, the HK headers and the development tools;
 * otherwise the browsed data of each operation, with the edited progsched for the planning tools),
 * and the menus: the measurement files to browse offline, the link and the progsched upload online,
 * the options dialogs, the database online browsing, the system information. Its title tells the
 * program, the station, the link and the state of the instrument. Closing it saves the options and
 * ends the program.
 */
@SuppressWarnings("serial")
public class BRIRIRIX_Frame extends JFrame {

    private final BRIRIRIX_ControlPar cp;
    private final ClnBRIRIRIX_ControlPar clnCP;
    private final CentralPanel centralPanel;
    /**
     * Read from the properties in the constructor and written back, with the window's current
     * bounds, in saveOptions.
     */
    private final GeneralLayoutOptions layoutOptions = new GeneralLayoutOptions();
    /**
     * Null in plain data analysis; online it is compared by identity in showActiveProgsched to
     * tell which panels are on screen.
     */
    private ProgschedPanels editedProgschedPanels;

    /** Sets itself as cp's main frame and clnCP's central panel; to be made on the event thread. */
    public BRIRIRIX_Frame(BRIRIRIX_ControlPar cp, ClnBRIRIRIX_ControlPar clnCP) {
        this.cp = cp;
        this.clnCP = clnCP;
        // Set before the panels are built, and they receive this frame as their parent.
        cp.mainFrame = this;
        Processor proc = cp.getProc();
        UMSData<Station> umsData = clnCP.getUmsFilesDataManager().getUMSData();
        int[] ops = cp.getDataOperations();
        // The edited progsched starts empty; the active one gets panels only if the processor has
        // one, otherwise null is passed.
        if (cp.isInstrumentOnlineMode() || cp.isPlanningToolsMode()) {
            editedProgschedPanels = new ProgschedPanels(cp, proc.createEmptyProgsched(false), this);
            ProgSched active = proc.getActiveProgsched();
            // Must come before the CentralPanel below, which reads the visible panels from clnCP.
            clnCP.setProgschedPanels(active != null ? new ProgschedPanels(cp, active, this) : null,
                    editedProgschedPanels);
        }
        if (cp.isInstrumentOnlineMode()) {
            // One hot data panel per data operation, in the order getDataOperations returns them,
            // all sharing umsData.
            HotControlDataPanel[] panels = new HotControlDataPanel[ops.length];
            for (int i = 0; i < ops.length; i++) {
                panels[i] = new HotControlDataPanel(ops[i], umsData);
            }
            DevelopmentPanel developmentPanel = new DevelopmentPanel(cp);
            developmentPanel.setParentFrame(this);
            // Online, the central panel also gets the HK headers as a scrolled list, together with
            // the development panel.
            centralPanel = new CentralPanel(this, cp, clnCP.getVisibleProgschedPanels(), panels,
                    new JScrollPane(new JList<>(clnCP.getHKHeaders())), developmentPanel);
            // invokeLater runs showActiveProgsched on the event thread, whatever thread fires the
            // listener.
            cp.addActiveProgschedListener(e -> SwingUtilities.invokeLater(this::showActiveProgsched));
        }
        else {
            BrowseControlDataPanel[] panels = new BrowseControlDataPanel[ops.length];
            for (int i = 0; i < ops.length; i++) {
                panels[i] = new BrowseControlDataPanel(ops[i], umsData);
            }
            // Offline, the panels browse the data instead; planning tools add the edited progsched
            // panels, plain analysis has none.
            centralPanel = cp.isPlanningToolsMode() ? new CentralPanel(this, cp, editedProgschedPanels, panels, null)
                    : new CentralPanel(this, cp, panels, null);
        }
        clnCP.setCentralPanel(centralPanel);
        setContentPane(centralPanel);
        setJMenuBar(createMenuBar());
        // The frame's bounds come from the saved layout.
        layoutOptions.get(cp.getProperties());
        setBounds(layoutOptions.getMainFrame());
        // Closing does nothing by itself, so the window listener can route it through exit().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        // The panels take the keys typed in the window while progsched panels are shown.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            // The dispatcher sees keys for every window; returning false leaves a key to normal
            // dispatch when this frame is not active or no progsched panels are shown.
            if (!isActive() || clnCP.getVisibleProgschedPanels() == null) return false;
            switch (e.getID()) {
                case KeyEvent.KEY_PRESSED -> centralPanel.keyPressed(e);
                case KeyEvent.KEY_RELEASED -> centralPanel.keyReleased(e);
                case KeyEvent.KEY_TYPED -> centralPanel.keyTyped(e);
                default -> {}
            }
            // Returning true for a consumed event stops its further dispatch, so a key the panels
            // used reaches no other component.
            return e.isConsumed();
        });
        setTitle();
    }

    /** Sets the title from the program, the station, the running mode, the link and the state. */
    public void setTitle() {
        StringBuilder title = new StringBuilder(cp.getAppName() + " " + cp.getAppVersion());
        if (cp.getStation() != null) {
            title.append("  ").append(cp.getStation().getUrsi());
        }
        if (cp.isInstrumentOnlineMode()) {
            // Online, the title shows the link and, when connected, the instrument state; offline
            // it shows the mode name.
            if (cp.getCommControl().isConnected()) {
                title.append("  connected, ").append(getStateName());
            }
            else {
                title.append("  disconnected");
            }
        }
        else {
            title.append(cp.isPlanningToolsMode() ? "  planning tools" : "  data analysis");
        }
        String text = title.toString();
        // The text is fixed here and set later on the event thread through JFrame's
        // setTitle(String).
        SwingUtilities.invokeLater(() -> setTitle(text));
    }

    private String getStateName() {
        // Maps the state codes of BRIRIRIX_ControlPar to clnCP's names; ESC_STATE_UNKNOWN and any
        // other value give "state unknown".
        switch (cp.getESCState()) {
            case BRIRIRIX_ControlPar.ESC_STATE_STANDBY:
                return clnCP.getStandbyStateName();
            case BRIRIRIX_ControlPar.ESC_STATE_DIAGNOSTIC:
                return clnCP.getDiagnosticStateName();
            case BRIRIRIX_ControlPar.ESC_STATE_OPERATIONAL:
                return clnCP.getOperationalStateName();
            default:
                return "state unknown";
        }
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        // Files are opened only in offline data analysis.
        if (cp.isOfflineDataAnalysisMode()) {
            file.add(item("Open...", this::openFiles));
        }
        file.add(item("Exit", this::exit));
        menuBar.add(file);
        Processor proc = cp.getProc();
        JMenu options = new JMenu("Options");
        if (cp.isInstrumentOnlineMode()) {
            JMenu instrument = new JMenu("Instrument");
            instrument.add(item("Connect", proc::connect));
            instrument.add(item("Disconnect", proc::disconnect));
            instrument.add(item("Upload progsched...", this::uploadProgsched));
            // The reboot goes through the processor's command queue, as in the file channel,
            // rather than by a direct call.
            instrument.add(item("Reboot " + CoreConst.getEmbeddedApplicationName(),
                    () -> proc.putToCommandQueue(proc::rebootESC)));
            menuBar.add(instrument);
            options.add(item("Connection...", this::editConnectionOptions));
            // Reached only when the online and planning tools modes are both on.
            if (cp.isPlanningToolsMode()) {
                JMenu view = new JMenu("Progsched");
                view.add(item("Show active", clnCP::setActiveProgschedVisible));
                view.add(item("Show edited", clnCP::setEditedProgschedVisible));
                menuBar.add(view);
            }
        }
        if (cp.isOfflineDataAnalysisMode()) {
            options.add(item("Offline global processing parameters...",
                    () -> clnCP.editOfflineGlobalProcessingParams(this)));
            // The database menu appears only when clnCP offers a connect dialog.
            if (clnCP.getConnectDialog() != null) {
                JMenu database = new JMenu("Database");
                database.add(item("Connect...", () -> {
                    // A cancelled dialog changes nothing; after connecting, the title is
                    // refreshed, and the query dialog opens only if a connection was made.
                    if (!clnCP.getConnectDialog().showDialog()) return;
                    UMSConnect connect = clnCP.connectToDatabase(this);
                    setTitle();
                    if (connect != null) clnCP.getQueryDialog().setVisible(true);
                }));
                database.add(item("Query...", () -> {
                    // Query does nothing before a query dialog exists.
                    if (clnCP.getQueryDialog() != null) clnCP.getQueryDialog().setVisible(true);
                }));
                database.add(item("Disconnect", clnCP::disconnectDatabase));
                menuBar.add(database);
            }
        }
        // The Options menu is added only when it got at least one item.
        if (options.getItemCount() > 0) {
            menuBar.add(options);
        }
        JMenu help = new JMenu("Help");
        help.add(item("System information", clnCP::showInfoFrame));
        menuBar.add(help);
        return menuBar;
    }

    private static JMenuItem item(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        // Each item runs its action from its action listener, so on the event thread.
        item.addActionListener(e -> action.run());
        return item;
    }

    /** Reads a progsched file and uploads it by the processor's command queue. */
    private void uploadProgsched() {
        JFileChooser chooser = new JFileChooser(CoreConst.getUserDir());
        // Only files ending in .psr are offered.
        chooser.setFileFilter(new FileNameExtensionFilter("Progsched files", "psr"));
        // Cancelling or closing the chooser leaves without uploading.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        cp.getProc().uploadProgschedFile(chooser.getSelectedFile().getPath());
    }

    /** Reads the chosen measurement files into the browsed data; a file that can't be read is reported. */
    private void openFiles() {
        JFileChooser chooser = new JFileChooser(CoreConst.getUserDir());
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        // Each file is read on its own, so one bad file is reported and the rest still open.
        for (File file : chooser.getSelectedFiles()) {
            try {
                clnCP.getUmsFilesDataManager().getUMSData().openFromFile(file.getPath(), true);
            }
            catch (IOException | IllegalDataFieldException e) {
                Util.showError("Can't read the measurement file " + file + ": " + e);
            }
        }
    }

    /** The panels of the progsched that has become the active one take the place of the old ones. */
    private void showActiveProgsched() {
        // Whether the active panels are on screen is decided before clnCP's panels change;
        // anything other than the edited panels, null included, counts as shown.
        boolean activeShown = clnCP.getVisibleProgschedPanels() != editedProgschedPanels;
        ProgschedPanels active = new ProgschedPanels(cp, cp.getProc().getActiveProgsched(), this);
        // The edited panels stay the same object, so the identity test above keeps working after
        // the replacement.
        clnCP.setProgschedPanels(active, editedProgschedPanels);
        if (activeShown) {
            // Only a shown active tab is replaced; if the edited panels are on screen they stay.
            centralPanel.repclaceProgschedTab(active);
        }
    }

    private void editConnectionOptions() {
        ConnectionOptionsPanel panel = new ConnectionOptionsPanel(cp.getConnectionOptions());
        if (JOptionPane.showConfirmDialog(this, panel, "Connection", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // The options are accepted only on OK, and saved only when the panel reports a change.
            panel.accept();
            if (panel.isChanged()) {
                saveOptions();
            }
        }
    }

    private void saveOptions() {
        // The current bounds go into the layout before it is written, so the next start restores
        // this size and place.
        layoutOptions.getMainFrame().setBounds(getBounds());
        layoutOptions.put(cp.getProperties());
        // cp's properties are saved after the layout has been put into them.
        cp.saveProperties();
        clnCP.saveProjectOptions();
    }

    /** Saves the options, drops the link and ends the program. */
    private void exit() {
        saveOptions();
        // The link is dropped only if it is up, and only after the options are saved.
        if (cp.getCommControl().isConnected()) {
            cp.getCommControl().disconnect();
        }
        // Ends the JVM with status 0 once saving is done.
        System.exit(0);
    }
}
