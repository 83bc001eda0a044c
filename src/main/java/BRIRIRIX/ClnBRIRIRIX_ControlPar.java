/*
 * Client-side control parameters for Station data that tie the settings model to the Swing user
 * interface and to an optional database. Housekeeping headers and operation or program schedule
 * changes are handed to the event dispatch thread, where the central panel is updated, and only
 * once the frame is installed. Internal state names and colors are mapped to operator labels that
 * depend on the development interface option. A Firebird connection is managed through a connect
 * dialog and a query dialog, and their settings join the inherited properties load and save path.
 * The connect dialog exists only online with advanced browsing; the query dialog appears on the
 * first successful connection.
 */
package BRIRIRIX;

import BRIRIRIX.Control.OfflineGlobalProcessingParameters;
import BRIRIRIX.Control.OfflineGlobalProcessingParametersDialog;
import BRIRIRIX.Control.OfflineGlobalProcessingParametersPanel;
import BRIRIRIX.Data.HKHeader;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;
import BRIRIRIX.Editors.PEP_BuiltInTest;
import BRIRIRIX.database.DUMSConnect;
import BRIRIRIX.database.DUMSQueryDialog;

import CyvaVo.Station;

import General.ApplicationProperties;
import General.DBUtil;
import General.Util;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.Control.ClnGeneralOptions;
import IxreDor.Control.SrvGeneralOptions;
import IxreDor.CoreConst;
import IxreDor.Data.HkData.HKHeaderInfo;
import IxreDor.Data.UMSData;
import IxreDor.Display.HotHousekeepingDataPanel;
import IxreDor.Display.InfoFrame;
import IxreDor.Editors.ProgramEditor;
import IxreDor.Editors.ProgramEditorListener;
import IxreDor.database.UMSConnect;
import IxreDor.database.UMSConnectDialog;
import IxreDor.database.UMSQueryDialog;

import edu.zenvero.ssl.db.constants.DatabaseURL;
import edu.zenvero.ssl.db.fb.DBConnect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

public class ClnBRIRIRIX_ControlPar extends ClnIxreDor_ControlPar<Station> {

    /**
     * Matches DATA_PRODUCTS_BG_COLORS and DATA_PRODUCTS_TOOLTIPS by index: index 0 is the alert
     * look for "no products saved", index 1 the unattended look for "all products saved".
     */
    public static final Color[] DATA_PRODUCTS_FG_COLORS = {
            CoreConst.ALERT_OP_FGCOLOR,
            CoreConst.UNATTENDED_OP_FGCOLOR
    };

    public static final Color[] DATA_PRODUCTS_BG_COLORS = {
            CoreConst.ALERT_OP_BGCOLOR,
            CoreConst.UNATTENDED_OP_BGCOLOR
    };

    public static final String[] DATA_PRODUCTS_TOOLTIPS = {
            "<HTML><b>Attention!</b> No products will be saved.<br>Double Check, please.</HTML>",
            "All products will be saved"
    };

    /**
     * Matches RAW_DATA_OPTION_BG_COLORS and RAW_DATA_OPTION_TOOLTIPS by index: 0 attention (no raw
     * data), 1 alert (raw data for all programs), 2 unattended (only programs that ask for it).
     */
    public static final Color[] RAW_DATA_OPTION_FG_COLORS = {
            CoreConst.ATTENTION_OP_FGCOLOR,
            CoreConst.ALERT_OP_FGCOLOR,
            CoreConst.UNATTENDED_OP_FGCOLOR
    };

    public static final Color[] RAW_DATA_OPTION_BG_COLORS = {
            CoreConst.ATTENTION_OP_BGCOLOR,
            CoreConst.ALERT_OP_BGCOLOR,
            CoreConst.UNATTENDED_OP_BGCOLOR
    };

    public static final String[] RAW_DATA_OPTION_TOOLTIPS = {
            "<HTML>No raw data will be saved.<br>Program's option <i>Save Raw Data</i> will be ignored</HTML>",
            "<HTML>Raw data for ALL programs will be saved.<br>High volume data has to be expected</HTML>",
            "Raw data will be saved only for Programs that specify it"
    };

    private CentralPanel centralPanel;
    private UMSQueryDialog queryDialog;
    /**
     * Null unless the environment is not offline and advanced browsing is in use;
     * connectToDatabase, and getConnectionInfo in offline analysis mode, need it non-null.
     */
    private final UMSConnectDialog connectDialog;
    private final String defaultDatabaseURL = DatabaseURL.D2D.getURL();

    private final Font listFont = new Font("Courier", Font.BOLD, 14);

    /**
     * The live connection; connectToDatabase disconnects and replaces it on each attempt.
     */
    private DUMSConnect umsConnect;

    /**
     * Created together with the panel on the first call to editOfflineGlobalProcessingParams and
     * reused afterwards.
     */
    private transient OfflineGlobalProcessingParametersDialog offlineParametersDialog;
    private transient OfflineGlobalProcessingParametersPanel pnlOfflineGlobalProcessingParameters;

    public ClnBRIRIRIX_ControlPar(BRIRIRIX_ControlPar cp, String[] args) {
        super(cp, args);

        if (!cp.isOfflineEnv() && isAdvancedBrowsingInUse()) {
            connectDialog = new UMSConnectDialog(null, listFont);
            connectDialog.loadFromProperties(properties);
            connectDialog.setDefaultURL(defaultDatabaseURL);
        }
        else {
            connectDialog = null;
        }

        // Set only after connectDialog has been assigned on either branch.
        constructorFinished = true;
    }

    public CentralPanel getCentralPanel() {
        return centralPanel;
    }

    public void setCentralPanel(CentralPanel value) {
        centralPanel = value;
    }

    @Override
    public void get(ApplicationProperties properties) {
        super.get(properties);
        getProjectSpecificOptions(properties);
    }

    /**
     * Only the offline parameters are read here; the dialogs load their own settings from
     * properties when they are created.
     */
    private void getProjectSpecificOptions(ApplicationProperties properties) {
        offlineGlobalProcessingParameters.get(properties);
    }

    @Override
    public void saveProjectOptions() {
        // In an offline environment nothing is saved unless the engine has its own ini file;
        // project settings are written before the base save so it includes them.
        if (!cp.isOfflineEnv() || cp.isSeparateIniFileForBriririxEngine()) {
            saveProjectSpecificOptions(properties);
            super.saveProjectOptions();
        }
    }

    @Override
    public void put(ApplicationProperties properties) {
        saveProjectSpecificOptions(properties);
        super.put(properties);
    }

    private void saveProjectSpecificOptions(ApplicationProperties properties) {
        // Both dialogs can be null, the query dialog until the first successful connection.
        if (connectDialog != null) {
            connectDialog.saveToProperties(properties);
        }
        if (queryDialog != null) {
            queryDialog.saveToProperties(properties);
        }
        offlineGlobalProcessingParameters.put(properties);
    }

    /**
     * Does nothing, and never reaches addHKHeader, until the frame is installed; all panel updates
     * run later on the event dispatch thread.
     */
    @Override
    public void setHKParams(final HKHeaderInfo hkInfo) {
        // The cast assumes the header carried by hkInfo is always a BRIRIRIX HKHeader.
        final HKHeader hk = (HKHeader) hkInfo.getHKHeader();
        // Copies the info frame at call time, so the queued update uses that reference even if the
        // field changes before it runs.
        final InfoFrame fnlInfoFrame = infoFrame;
        if (frameInstalled) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    centralPanel.hotHkDataPanel.setOpState(hk.getOpState());
                    if (fnlInfoFrame != null) {
                        fnlInfoFrame.getInfoPanel().setESCVersion(hk.getESCVer());
                        fnlInfoFrame.getInfoPanel().setOpState(hk.getOpState());
                    }
                    addHKHeader(hkInfo);
                }
            });
        }
    }


    @Override
    public void dockHotHkDataPanel() {
        centralPanel.dockHotHkDataPanel();
    }

    @Override
    public HotHousekeepingDataPanel getHotHkDataPanel() {
        return centralPanel.hotHkDataPanel;
    }

    @Override
    public void setActiveOperation(final int operationCode) {
        if (frameInstalled) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    centralPanel.setActiveOperation(operationCode);
                }
            });
        }
    }

    @Override
    public void setActiveProgschedVisible() {
        // Reference comparison: nothing is queued when the active panels are already the visible
        // ones. The qualified super call runs the base switch on the event dispatch thread before
        // the tab is replaced.
        if (frameInstalled && visibleProgschedPanels != activeProgschedPanels) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ClnBRIRIRIX_ControlPar.super.setActiveProgschedVisible();
                    centralPanel.repclaceProgschedTab(visibleProgschedPanels);
                    centralPanel.selectProgschedTab();
                }
            });
        }
    }

    @Override
    public void setEditedProgschedVisible() {
        // Same pattern as setActiveProgschedVisible, for the edited panels.
        if (frameInstalled && visibleProgschedPanels != editedProgschedPanels) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ClnBRIRIRIX_ControlPar.super.setEditedProgschedVisible();
                    centralPanel.repclaceProgschedTab(visibleProgschedPanels);
                    centralPanel.selectProgschedTab();
                }
            });
        }
    }

    @Override
    public String getStandbyStateName() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getStandbyStateName();
        }
        else {
            return "Manual";
        }
    }

    @Override
    public Color getStandbyStateBG() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getStandbyStateBG();
        }
        else {
            return CoreConst.HAZARDOUS_OP_BGCOLOR;
        }
    }

    @Override
    public Color getStandbyStateFG() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getStandbyStateFG();
        }
        else {
            return CoreConst.HAZARDOUS_OP_FGCOLOR;
        }
    }

    @Override
    public String getDiagnosticStateName() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getDiagnosticStateName();
        }
        else {
            return "Manual";
        }
    }

    @Override
    public Color getDiagnosticStateBG() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getDiagnosticStateBG();
        }
        else {
            return CoreConst.HAZARDOUS_OP_BGCOLOR;
        }
    }

    @Override
    public Color getDiagnosticStateFG() {
        ClnGeneralOptions options = getClnGeneralOptions();
        if (options.getDevelopmentInterfaceEnabled()) {
            return super.getDiagnosticStateFG();
        }
        else {
            return CoreConst.HAZARDOUS_OP_FGCOLOR;
        }
    }

    @Override
    public String getOperationalStateName() {
        SrvGeneralOptions srvOptions = cp.getSrvGeneralOptions();
        ClnGeneralOptions clnOptions = getClnGeneralOptions();
        if (clnOptions.getDevelopmentInterfaceEnabled()) {
            if (cp.getUnattendedModeEnabled()) {
                if (srvOptions.getAutoSSTAdditionEnabled()) {
                    return "Automatic";
                } else {
                    return "Sched-Ops";
                }
            }
            else {
                return super.getOperationalStateName();
            }
        }
        else {
            return cp.getUnattendedModeEnabled() ? "Automatic" : "Manual";
        }
    }

    @Override
    public void editOfflineGlobalProcessingParams(Frame frame) {
        // The frame argument matters only on the first call; later calls reuse the dialog and
        // refresh its fields from the current parameters.
        if (offlineParametersDialog == null) {
            pnlOfflineGlobalProcessingParameters = new OfflineGlobalProcessingParametersPanel();
            offlineParametersDialog = new OfflineGlobalProcessingParametersDialog(frame, pnlOfflineGlobalProcessingParameters, "OFF-Line Global Parameters");
        }
        // Assumes the inherited parameters object is an OfflineGlobalProcessingParameters.
        offlineParametersDialog.setFields((OfflineGlobalProcessingParameters) offlineGlobalProcessingParameters);
        offlineParametersDialog.setVisible(true);
    }

    /** Only the built-in test has a program editor. */
    @Override
    public ProgramEditor createProgramEditor(int operationCode, Window parent, ProgramEditorListener listener) {
        return operationCode == new OpSpec_BuiltInTest().getOperationCode() ? new PEP_BuiltInTest(parent, listener) : null;
    }
    
    

    public UMSConnectDialog getConnectDialog() {
        return connectDialog;
    }

    public UMSQueryDialog getQueryDialog() {
        return queryDialog;
    }

    /**
     * Does nothing when no connection is set. queryDialog is non-null whenever a connection
     * exists, because connectToDatabase creates it in the same step that stores the connection.
     */
    public void disconnectDatabase() {
        DBConnect dbConnect = cp.getDbConnect();
        if (dbConnect != null) {
            dbConnect.close();
            cp.setDbConnect(null);
            queryDialog.setConnect(null);
            UMSData<Station> umsData = getUmsFilesDataManager().getUMSData();
            // Only database-backed data is reset and its event fired; data loaded from files is
            // left as is.
            if (umsData.isDatabase()) {
                umsData.initDataAndFireEvent();
            }
        }
    }

    /**
     * Returns the new connection, or null when no connection is chosen, the URL is not a Firebird
     * JDBC URL, or an SQLException occurs; every null path resets the frame title.
     */
    public UMSConnect connectToDatabase(Frame frame) {
        boolean visible = frame.isVisible();
        if (connectDialog.isConnectionChosen()) {
            String statusMes = "Connecting to " + connectDialog.getURL() + "...";
            try {
                // Any earlier connection is closed first, so at most one stays open.
                if (umsConnect != null && umsConnect.isConnected()) {
                    umsConnect.disconnect();
                }
                // Cleared before the attempt, so a failed attempt leaves no previous connection in
                // the field.
                umsConnect = null;
                if (connectDialog.getURL().startsWith("jdbc:firebirdsql://")) {
                    // The static application name and version are set before the connection object
                    // is built.
                    UMSConnect.appName = cp.getAppName();
                    UMSConnect.appVersion = cp.getAppVersion();
                    // The title shows the status only while the frame is visible; the message is
                    // always shown.
                    if (visible) {
                        frame.setTitle(statusMes);
                    }
                    Util.showMsg(statusMes);
                    umsConnect = new DUMSConnect(connectDialog.getUser(),
                            connectDialog.getPassword(),
                            connectDialog.getURL(), "COMMON");
                    cp.setDbConnect(umsConnect);
                    Util.showMsg(getConnectionInfo());
                    // The first success builds the query dialog and loads its settings; later
                    // successes point the existing dialog at the new connection.
                    if (queryDialog == null) {
                        queryDialog = new DUMSQueryDialog(umsConnect, frame, "Query dialog");
                        queryDialog.loadFromProperties(properties);
                    }
                    else {
                        queryDialog.setConnect(umsConnect);
                    }
                    return umsConnect;
                }
                else {
                    Util.showError("unknown driver: " + connectDialog.getURL());
                }
            }
            catch (SQLException ex) {
                DBUtil.showSQLError(ex, "Can not connect to a database " + connectDialog.getURL());
                Util.printThreadStackTrace(ex);
            }
        }
        frame.setTitle(null);
        return null;
    }

    public String getConnectionInfo() {
        String info = "";
        // Non-empty only when not in instrument online mode, in offline data analysis mode, and
        // with a connection chosen; for an alias "X" the text is "database X is on-line" or
        // "database X is unavailable", depending on cp.isConnected().
        if (!cp.isInstrumentOnlineMode() && cp.isOfflineDataAnalysisMode()) {
            if (connectDialog.isConnectionChosen()) {
                if (cp.isConnected()) {
                    info = "database " + connectDialog.getAlias() + " is on-line";
                }
                else {
                    info = "database " + connectDialog.getAlias() + " is unavailable";
                }
            }
        }
        return info;
    }
}
