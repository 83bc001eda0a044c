/*
 * Builds the main application panel. Its central vertical split pane shows either a tabbed data
 * pane or, when no other panels are supplied, the bare progsched panels on top. Below them sits a
 * strip holding the logo, the online-only housekeeping and packet-counter panels, and the log
 * pane. Each of the three constructors builds the pane for online hot data, for cold data with
 * progsched panels or for cold data without them, and throws when called in another mode. Each
 * then runs guiInit and an initial connectStatusChanged. Key events pass in turn to the quick
 * command panel, the visible program and schedule command panels and the top component, stopping
 * once one consumes them.
 */
package BRIRIRIX;

import BRIRIRIX.Control.UpperToolPanel;

import General.EventEnabledPanel;

import IxreDor.Control.ConnectionEvent;
import IxreDor.Control.ConnectionListener;
import IxreDor.Control.DevelopmentPanel;
import IxreDor.Control.GenPersistentStateOptions;
import IxreDor.Control.ProgschedPanels;
import IxreDor.Control.UnattendedModeEvent;
import IxreDor.Control.UnattendedModeListener;
import IxreDor.Display.BrowseControlDataPanel;
import IxreDor.Display.FineControls;
import IxreDor.Display.HotControlDataPanel;
import IxreDor.Display.HotHousekeepingDataPanel;
import IxreDor.Display.HotPacketCountersPanel;
import IxreDor.Display.LogPane;
import IxreDor.Display.ManageableImagePanel;
import IxreDor.GeneralDataTabbedPane;
import IxreDor.HotDataTabbedPane;
import IxreDor.ProgschedAwareDataTabbedPane;
import IxreDor.constants.ConnectStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
public class CentralPanel extends EventEnabledPanel {
  
  private static final boolean USE_GRAPHICAL_CONSOLE = true;
  
  private BRIRIRIX_ControlPar cp;
  
  // GUI components:
  private LogPane logPane;
  public HotHousekeepingDataPanel hotHkDataPanel;
  public HotPacketCountersPanel hotPacketCountersPanel;
  public UpperToolPanel upperToolPanel;
  private GenPersistentStateOptions persistentOptions;
  // .... for overall layout
  private BorderLayout borderLayout= new BorderLayout();
  private GeneralDataTabbedPane dataTabbedPane;
  private FineControls.SplitPane sppCentral= new FineControls.SplitPane();
  private FineControls.Panel pnlBottomInfo= new FineControls.Panel();
  private BorderLayout borderLayoutBottomInfo= new BorderLayout();
  // .... for versions and counters
  private FineControls.Panel pnlVersionsCounters= new FineControls.Panel();
  private BorderLayout borderLayoutVersionsCounters= new BorderLayout();
  /**
   * The logo image is loaded from BRIRIRIX.png beside this class when the panel is constructed.
   */
  private ManageableImagePanel pnlVcLogo= new ManageableImagePanel(
    new ImageIcon(CentralPanel.class.getResource("BRIRIRIX.png")).getImage());
  private Border borderVcLogo= BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
    Color.white, new Color(148,145,140));
  
  private ProgschedPanels progschedPanels;
  /**
   * Fixed in the constructor; when true dataTabbedPane stays null, which is why every tab method
   * checks this flag first.
   */
  private boolean onlyProgSched;		// only progsched panels; no tab pane


  
// The following Constructor is for Hot Data processing
  public CentralPanel(
      JFrame callerFrame,
      BRIRIRIX_ControlPar cp,
      // Progsched panels:
      ProgschedPanels progschedPanels,
      // Control data panels:
      HotControlDataPanel[] hotControlDataPanels,
      // HKheaders panel:
      Component hkHeadersPanel,
      //devel panel:
      DevelopmentPanel developmentPanel) {
    // Throws only when offline analysis is on outside online mode; for example online false with
    // offline analysis true throws, while both false passes.
    if (!cp.isInstrumentOnlineMode() && cp.isOfflineDataAnalysisMode()) throw new RuntimeException(
      "illegal call");
    this.cp= cp;
    this.progschedPanels= progschedPanels;
    persistentOptions= cp.getClnCP().getPersistentStateOptions();
    // The tabbed pane is skipped only if all three inputs are empty; an empty array with a headers
    // panel still builds it.
    onlyProgSched= (hotControlDataPanels.length == 0) && (hkHeadersPanel == null)  && (developmentPanel==null);
    hotHkDataPanel= new HotHousekeepingDataPanel(cp.getCommControl());
    hotPacketCountersPanel= new HotPacketCountersPanel();
    if (!onlyProgSched) {
      dataTabbedPane= new HotDataTabbedPane(progschedPanels, hotControlDataPanels,
      hkHeadersPanel, developmentPanel);
    }
    // Finish:
    upperToolPanel= new UpperToolPanel(callerFrame, cp);
    // guiInit must come after the panels above are built, because it places dataTabbedPane or
    // progschedPanels and upperToolPanel into the layout.
    guiInit();
    // A null event makes connectStatusChanged use the last stored connect status, so the initial
    // enablings match the current connection.
    connectStatusChanged(null);
    if (!onlyProgSched) {
      // Runs after guiInit so the control data tab for operation code 1 is selected in the
      // finished layout.
      dataTabbedPane.selectControlDataTab(1);
    }
  }
  
// The following Constructor is for cold Data processing with Progsched panels
  public CentralPanel(
      JFrame callerFrame,
      BRIRIRIX_ControlPar cp,
      // Progsched panels:
      ProgschedPanels progschedPanels,
      // Control data panels:
      BrowseControlDataPanel[] coldControlDataPanels,
      // HKheaders panel:
      Component hkHeadersPanel) {
    // Requires offline planning-tools mode: online mode, or planning tools switched off, throws.
    if (cp.isInstrumentOnlineMode() || !cp.isPlanningToolsMode()) throw new RuntimeException("illegal call");
    this.cp= cp;
    this.progschedPanels= progschedPanels;
    persistentOptions= cp.getClnCP().getPersistentStateOptions();
    onlyProgSched= (coldControlDataPanels.length == 0) && (hkHeadersPanel == null);
    hotHkDataPanel= new HotHousekeepingDataPanel(cp.getCommControl());
    hotPacketCountersPanel= new HotPacketCountersPanel();
    if (!onlyProgSched) {
      dataTabbedPane= new ProgschedAwareDataTabbedPane(progschedPanels, coldControlDataPanels,
        hkHeadersPanel, false);
    }
    // Finish:
    upperToolPanel= new UpperToolPanel(callerFrame, cp);
    guiInit();
    connectStatusChanged(null);
    if (!onlyProgSched) {
      dataTabbedPane.selectControlDataTab(1);
    }
  }
  
// The following Constructor is for cold Data processing without Progsched panels
  public CentralPanel(
      JFrame callerFrame,
      BRIRIRIX_ControlPar cp,
      // Control data panels:
      BrowseControlDataPanel[] coldControlDataPanels,
      // HKheaders panel:
      Component hkHeadersPanel) {
    // Needs offline mode with planning tools off, the complement of the previous constructor's
    // check, so for any offline mode exactly one of the two cold constructors is accepted.
    if (cp.isInstrumentOnlineMode() || cp.isPlanningToolsMode()) throw new RuntimeException("illegal call");
    this.cp= cp;
    // progschedPanels is left null here, and the tabbed pane below also receives null in its
    // place.
    persistentOptions= cp.getClnCP().getPersistentStateOptions();
    onlyProgSched= (coldControlDataPanels.length == 0) && (hkHeadersPanel == null);
    hotHkDataPanel= new HotHousekeepingDataPanel(cp.getCommControl());
    hotPacketCountersPanel= new HotPacketCountersPanel();
    if (!onlyProgSched) {
      dataTabbedPane= new ProgschedAwareDataTabbedPane(null, coldControlDataPanels,hkHeadersPanel, false);
    }
    // Finish:
    upperToolPanel= new UpperToolPanel(callerFrame, cp);
    guiInit();
    connectStatusChanged(null);
    if (!onlyProgSched) {
      dataTabbedPane.selectControlDataTab(1);
    }
  }
 

  
  // Life cycle:
  private void guiInit() {
    // The logo and the versions panel's BorderLayout are set up only outside browser-only mode.
    if (!cp.isBrowserOnlyMode()) {
      // create logo image panel
      pnlVcLogo.setBorder(borderVcLogo);
      pnlVersionsCounters.setLayout(borderLayoutVersionsCounters);
      pnlVersionsCounters.add(pnlVcLogo, BorderLayout.WEST);
    }
    // add hot HK and packet counters panel in online mode:
    if (cp.isInstrumentOnlineMode()) {
      // The hot panels join the strip only online; dockHotHkDataPanel later relies on the logo,
      // when present, being child 0.
      pnlVersionsCounters.add(hotHkDataPanel, BorderLayout.CENTER);
      pnlVersionsCounters.add(hotPacketCountersPanel, BorderLayout.EAST);
    }
    // Create bottom info panel and split panes:
    logPane= new LogPane();
    // Registers the new log pane with the log keeper so log output appears in the bottom strip.
    cp.getLogKeeper().setLogViewer(logPane);
    // Bottom info panel:
    pnlBottomInfo.setLayout(borderLayoutBottomInfo);
    // A minimum height of 112 pixels, which the split pane respects when the divider is dragged.
    pnlBottomInfo.setMinimumSize(new Dimension(0,112));
    pnlBottomInfo.add(pnlVersionsCounters, BorderLayout.WEST);
    pnlBottomInfo.add(logPane, BorderLayout.CENTER);
    // Central split pane
    sppCentral.setOrientation(JSplitPane.VERTICAL_SPLIT);
    if (!onlyProgSched) {
      sppCentral.setTopComponent(dataTabbedPane);
    } else {
      sppCentral.setTopComponent(progschedPanels);
    }
    sppCentral.setBottomComponent(pnlBottomInfo);
    sppCentral.setContinuousLayout(true);
    // Weight 1.0 gives all extra space to the top component when the window grows, so the bottom
    // strip keeps its height.
    sppCentral.setResizeWeight(1.0);
    sppCentral.setDividerSize(8);
    sppCentral.setOneTouchExpandable(true);
    // Restores the stored divider position; a negative value leaves the split pane's default
    // placement.
    int dividerLocation= persistentOptions.getCentralPanelsDividerLocation();
    if (dividerLocation >= 0) {
      sppCentral.setDividerLocation(dividerLocation);
    }
    // Added after the restore, so setDividerLocation above is not written back; every later
    // divider move is saved to the persistent options.
    sppCentral.addPropertyChangeListener(
      new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent e) {
          if (e.getPropertyName().equals("dividerLocation")) {
            // track persistent option:
            persistentOptions.setCentralPanelsDividerLocation((Integer)e.getNewValue());
          }
        }
      }
    );
    // Overall layout
    setLayout(borderLayout);
    // The upper tool panel is created in every constructor but shown only online.
    if (cp.isInstrumentOnlineMode()) add(upperToolPanel, BorderLayout.NORTH);
    add(sppCentral, BorderLayout.CENTER);
    // Connect to event sources:
    // Track connect status:
    cp.getCommControl().addConnectionListener(
      new ConnectionListener() {
        @Override
        public void stateChanged(ConnectionEvent e) {
          // Passes the event on, so connectStatusChanged uses the event's status instead of the
          // stored one.
          connectStatusChanged(e);
        }
      }
    );
    // Unattended-mode changes likewise recompute the enablings from the event's state and the live
    // connection.
    cp.getProc().addUnattendedModeListener(
      new UnattendedModeListener() {
        @Override
        public void stateChanged(UnattendedModeEvent e) {
          unattendedModeStateChanged(e);
        }
      }
    );
  }
  
  
  // Accessor methods:
  public GeneralDataTabbedPane getTabbedPane() { return dataTabbedPane; }
  
  
  // Component-specific methods:
  public void selectProgschedTab() { 
    // Throws outside planning-tools mode; with onlyProgSched nothing is selected.
    if (!cp.isPlanningToolsMode()) throw new RuntimeException("illegal call");
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).selectProgschedTab(); 
  }
  public void addControlDataTab(int operationCode) { 
    if (!onlyProgSched) dataTabbedPane.addControlDataTab(operationCode); 
  }
  public void removeControlDataTab(int operationCode) { 
    if (!onlyProgSched) dataTabbedPane.removeControlDataTab(operationCode); 
  }
  public void selectControlDataTab(int operationCode) { 
    if (!onlyProgSched) dataTabbedPane.selectControlDataTab(operationCode); 
  }
  public void addHKHeaderTab() { if (!onlyProgSched) dataTabbedPane.addHKHeaderTab(); }
  public void removeHKHeaderTab() { if (!onlyProgSched) dataTabbedPane.removeHKHeaderTab(); }
  public void selectHKHeaderTab() { if (!onlyProgSched) dataTabbedPane.selectHKHeaderTab(); }
  public void addDevelopmentTab() { 
    // Development tabs belong to the hot-data pane, so these methods throw outside online mode
    // before casting.
    if (!cp.isInstrumentOnlineMode()) throw new RuntimeException("illegal call");
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).addDevelopmentTab();  
  }
  public void removeDevelopmentTab() { 
    if (!cp.isInstrumentOnlineMode()) throw new RuntimeException("illegal call");
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).removeDevelopmentTab();  
  }
  public void selectDevelopmentTab() { 
    if (!cp.isInstrumentOnlineMode()) throw new RuntimeException("illegal call");
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).selectDevelopmentTab();  
  }
  /**
   * Tab navigation is ignored when only progsched panels are shown, since no tabbed pane exists
   * then.
   */
  public void moveToNextTab() { if (!onlyProgSched) dataTabbedPane.moveToNextTab(); }
  public void moveToPrevTab() { if (!onlyProgSched) dataTabbedPane.moveToPrevTab(); }
  public void setActiveOperation(int operationCode) { 
    if (!cp.isInstrumentOnlineMode()) throw new RuntimeException("illegal call");
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).setActiveOperation(operationCode); 
  }
  /**
   * Replaces the progsched panels inside the tabbed pane; with onlyProgSched the top component is
   * left as it is.
   */
  public void repclaceProgschedTab(ProgschedPanels progschedPanels) {
    if (!onlyProgSched) ((HotDataTabbedPane)dataTabbedPane).replaceProgschedTab(progschedPanels);
  }
  
  
  // Event callback methods:
  @Override
  public void keyTyped(KeyEvent e) {
    // Offer quick command panel:
    upperToolPanel.quickCommandPanel.keyTyped(e);
    // Each later stage runs only if no earlier handler consumed the event, so the quick command
    // panel always gets the first chance.
    if (!e.isConsumed()) {
      if (!e.isConsumed()) {
        // Offer to current program panel:
        cp.getClnCP().getVisibleProgramsPanel().getCommandPanel().keyTyped(e);
        if (!e.isConsumed()) {
          // Offer to current schedule panel:
          cp.getClnCP().getVisibleSchedulesPanel().getCommandPanel().keyTyped(e);
          if (!e.isConsumed()) {
            // Offer to tabbed pane:
            if (!onlyProgSched) dataTabbedPane.keyTyped(e);
            else progschedPanels.keyTyped(e);
            if (e.isConsumed()) return;
          }
        }
      }
    }
  }
  /**
   * Same consumption chain as keyTyped, for key presses.
   */
  @Override
  public void keyPressed(KeyEvent e) {
    // Offer quick command panel:
    upperToolPanel.quickCommandPanel.keyPressed(e);
    if (!e.isConsumed()) {
      if (!e.isConsumed()) {
        // Offer to current program panel:
        cp.getClnCP().getVisibleProgramsPanel().getCommandPanel().keyPressed(e);
        if (!e.isConsumed()) {
          // Offer to current schedule panel:
          cp.getClnCP().getVisibleSchedulesPanel().getCommandPanel().keyPressed(e);
          if (!e.isConsumed()) {
            // Offer to tabbed pane:
            if (!onlyProgSched) dataTabbedPane.keyPressed(e);
            else progschedPanels.keyPressed(e);
            if (e.isConsumed()) return;
          }
        }
      }
    }
  }
  /**
   * Same consumption chain as keyTyped, for key releases.
   */
  @Override
  public void keyReleased(KeyEvent e) {
    // Offer quick command panel:
    upperToolPanel.quickCommandPanel.keyReleased(e);
    if (!e.isConsumed()) {
      if (!e.isConsumed()) {
        // Offer to current program panel:
        cp.getClnCP().getVisibleProgramsPanel().getCommandPanel().keyReleased(e);
        if (!e.isConsumed()) {
          // Offer to current schedule panel:
          cp.getClnCP().getVisibleSchedulesPanel().getCommandPanel().keyReleased(e);
          if (!e.isConsumed()) {
            // Offer to tabbed pane:
            if (!onlyProgSched) dataTabbedPane.keyReleased(e);
            else progschedPanels.keyReleased(e);
            if (e.isConsumed()) return;
          }
        }
      }
    }
  }
  
  // Private stuff:
  private void connectStatusChanged(ConnectionEvent e) {
    // Uses the stored status unless an event supplies one; only CONNECTED counts as connected.
    ConnectStatus connectStatus= cp.getClnCP().getLastConnectStatus();
    if (e != null) connectStatus= e.getConnectStatus();
    setPanelEnablings(
      connectStatus == ConnectStatus.CONNECTED, cp.getUnattendedModeEnabled());
  }
  private void unattendedModeStateChanged(UnattendedModeEvent e) {
    // Same fallback: the stored unattended state unless the event carries one, combined with the
    // live connection state.
    boolean state= cp.getUnattendedModeEnabled();
    if (e != null) state= e.getState();
    setPanelEnablings(cp.getCommControl().isConnected(), state);
  }
  private void setPanelEnablings(boolean connected, boolean unattended) {
    // Nothing to update
  }
  
  
  // Methods to dock the HKdataPanel:
  public void dockHotHkDataPanel() {
    // If the logo is child 0 the housekeeping panel goes at index 1, otherwise at index 0; nothing
    // is added when it is already in that slot.
    if (pnlVersionsCounters.getComponent(0) == pnlVcLogo) {
      if (pnlVersionsCounters.getComponent(1) != hotHkDataPanel) {
        pnlVersionsCounters.add(hotHkDataPanel, 1);
      }
    } else {
      if (pnlVersionsCounters.getComponent(0) != hotHkDataPanel) {
        pnlVersionsCounters.add(hotHkDataPanel, 0);
      }
    }
    // validate recomputes the layout after the insertion and repaint redraws the strip.
    pnlVersionsCounters.validate();
    pnlVersionsCounters.repaint();
  }
  
}
