/*
 * Main window of the filling tool, with a Process menu, an Options menu and a read-only scrolling
 * log area. The Process menu starts a load run in one of four modes or requests a stop, and the
 * Options menu opens the connection and loading dialogs or saves settings. The constructor puts
 * the frame and log area on the shared control object and starts a MonitorProcess thread, which
 * toggles the menu items and trims the log as runs begin and end. In batch mode the constructor
 * also starts a run at once. Every run goes through runMainProcess, which stores the mode on the
 * control object and starts a MainProcess on a new thread.
 */
package BRIRIRIX.apps.ingestion.dgu;

import BRIRIRIX.apps.ingestion.common.ConnectionOptions;

import General.constants.LoadMode;

import Graph.Draw;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MainFrame extends JFrame {

    /**
     * Once the log grows past TA_MAX_NO_OF_LINES lines, MonitorProcess cuts it back to about this
     * many lines.
     */
    public static final int TA_MIN_NO_OF_LINES = 1000;

    /**
     * Line count above which MonitorProcess trims the log; with 1000 and 3000, a 3001-line log is
     * cut to 1000 lines.
     */
    public static final int TA_MAX_NO_OF_LINES = 3000;

    /**
     * Shared control parameters; the monitor and run threads read and write the same object.
     */
    private DGUFill_ControlPar cp;

    private BorderLayout borderLayout1 = new BorderLayout();

    private JMenuBar menuBar = new JMenuBar();

    private JMenu menuProcess = new JMenu();

    /**
     * The process items are public so MonitorProcess can enable and disable them as runs start and
     * end.
     */
    public JMenuItem menuItemFill = new JMenuItem();

    public JMenuItem menuItemReplace = new JMenuItem();

    public JMenuItem menuItemPersistentFill = new JMenuItem();

    public JMenuItem menuItemPersistentReplace = new JMenuItem();

    public JMenuItem menuItemStop = new JMenuItem();

    public JMenuItem menuItemExit = new JMenuItem();

    private JMenu menuOptions = new JMenu();

    private JMenuItem menuItemConnectionOptions = new JMenuItem();

    private JMenuItem menuItemLoadOptions = new JMenuItem();

    private JMenuItem menuItemSaveOptions = new JMenuItem();

    private BorderLayout borderLayout2 = new BorderLayout();

    private JPanel pnlOutput = new JPanel();

    /**
     * Public so MonitorProcess can trim the log and scroll it from outside the frame.
     */
    public JScrollPane spOutput = new JScrollPane();

    public JTextArea taLogOutput = new JTextArea();


    public MainFrame(DGUFill_ControlPar cp) {
        this.cp = cp;
        init();
        Draw.centerPosition(this);
        // These are set on cp before any worker thread starts, so those threads find them already
        // filled in.
        cp.mainFrame = this;
        cp.taLogOutput = taLogOutput;
        MonitorProcess monitorProcess = new MonitorProcess(this, cp);
        new Thread(monitorProcess).start();
        // In batch mode the run starts before the frame is shown, and MonitorProcess exits the
        // program when that run ends.
        if (cp.isBatchMode()) {
            runMainProcess(cp.getMode());
        }
        // Replaces the fixed title set in init.
        setTitle(cp.getAppName() + " v" + cp.getAppVersion());
        setVisible(true);
    }

    private void init() {
        setEnabled(true);
        setTitle("Fill D2D Database");
        getContentPane().setLayout(borderLayout1);
        setSize(new Dimension(600, 400));
        menuProcess.setText("Process");
        menuItemFill.setText("Fill new data");
        menuItemFill.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemFill_actionPerformed(e);
            }

        });
        menuItemReplace.setText("Replace data");
        menuItemReplace.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemReplace_actionPerformed(e);
            }

        });
        menuItemPersistentFill.setText("Persistent new data filling");
        menuItemPersistentFill.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemPersistentFill_actionPerformed(e);
            }

        });
        menuItemPersistentReplace.setText("Persistent data replacing");
        menuItemPersistentReplace.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemPersistentReplace_actionPerformed(e);
            }

        });
        menuItemStop.setText("Stop");
        menuItemStop.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemStop_actionPerformed(e);
            }

        });
        // Stays disabled until MonitorProcess sees a run start.
        menuItemStop.setEnabled(false);
        menuItemExit.setText("Exit");
        menuItemExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemExit_actionPerformed(e);
            }

        });
        menuOptions.setText("Options");
        menuItemConnectionOptions.setText("Connection options...");
        menuItemLoadOptions.setText("Loading options...");
        menuItemSaveOptions.setText("Save all options");


        menuItemConnectionOptions.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemConnectionOptions_actionPerformed(e);
            }
        });

        menuItemLoadOptions.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemLoadOptions_actionPerformed(e);
            }
        });

        menuItemSaveOptions.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                menuItemSaveOptions_actionPerformed(e);
            }
        });

        getContentPane().add(menuBar, BorderLayout.NORTH);
        menuBar.add(menuProcess);
        menuBar.add(menuOptions);
        menuProcess.add(menuItemFill);
        menuProcess.add(menuItemReplace);
        menuProcess.add(menuItemPersistentFill);
        menuProcess.add(menuItemPersistentReplace);
        menuProcess.add(menuItemStop);
        menuProcess.add(menuItemExit);
        menuOptions.add(menuItemConnectionOptions);
        menuOptions.add(menuItemLoadOptions);
        menuOptions.add(menuItemSaveOptions);


        getContentPane().add(pnlOutput, BorderLayout.CENTER);


        taLogOutput.setEditable(false);
        spOutput.setAutoscrolls(true);
        spOutput.getViewport().add(taLogOutput, null);
        pnlOutput.setLayout(borderLayout2);
        pnlOutput.add(spOutput, BorderLayout.CENTER);

    }

    /**
     * Closing the window takes the same path as Exit, saving properties and ending the JVM, even
     * while a run is active (the Exit item is disabled then, but this path is not).
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            menuItemExit_actionPerformed(null);
        }
        super.processWindowEvent(e);
    }

    /**
     * Each call starts a fresh MainProcess thread; the mode is stored on cp before the thread is
     * created.
     */
    void runMainProcess(LoadMode mode) {
        cp.setMode(mode);
        MainProcess mainProcess = new MainProcess(this, cp);
        new Thread(mainProcess).start();
    }

    private void menuItemFill_actionPerformed(ActionEvent e) {
        runMainProcess(LoadMode.FILL_NEW_DATA);
    }

    private void menuItemReplace_actionPerformed(ActionEvent e) {
        runMainProcess(LoadMode.REPLACE_DATA);
    }

    private void menuItemPersistentFill_actionPerformed(ActionEvent e) {
        runMainProcess(LoadMode.PERSISTENT_FILL_NEW_DATA);
    }

    private void menuItemPersistentReplace_actionPerformed(ActionEvent e) {
        runMainProcess(LoadMode.PERSISTENT_REPLACE_DATA);
    }

    private void menuItemStop_actionPerformed(ActionEvent e) {
        // Clearing batch mode keeps MonitorProcess from calling System.exit when the stopped run
        // ends; the stop itself is only a flag set on cp.
        cp.setBatchMode(false);
        cp.setStopDemandFromUser(true);
        menuItemStop.setEnabled(false);
    }

    private void menuItemExit_actionPerformed(ActionEvent e) {
        // Options are saved before exiting, so changes made in the dialogs persist.
        cp.saveProperties();
        System.exit(0);
    }

    private void menuItemConnectionOptions_actionPerformed(ActionEvent e) {
        ConnectionOptions connectionOptions = new ConnectionOptions(this, cp);
        // The dialog is disposed as soon as setVisible returns.
        connectionOptions.setVisible(true);
        connectionOptions.dispose();
    }

    private void menuItemLoadOptions_actionPerformed(ActionEvent e) {
        LoadOptions loadOptions = new LoadOptions(this, cp);
        loadOptions.setVisible(true);
        loadOptions.dispose();


    }

    private void menuItemSaveOptions_actionPerformed(ActionEvent e) {
        cp.saveProperties();
    }

}
