package IxreDor;

import General.AbstractStation;
import General.ApplicationProperties;
import General.Util;

import IxreDor.Control.ClnGeneralOptions;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.Control.GenPersistentStateOptions;
import IxreDor.Control.ProgschedPanels;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.HkData.HKHeaderInfo;
import IxreDor.Data.UMSFilesDataManager;
import IxreDor.Display.HotHousekeepingDataPanel;
import IxreDor.Display.InfoFrame;
import IxreDor.Editors.ProgramEditor;
import IxreDor.Editors.ProgramEditorListener;
import IxreDor.constants.ConnectStatus;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultListModel;

/**
 * Client-side control parameters: the state and options of the user interface, kept beside the
 * control parameters cp of the engine. The constructor registers this object with cp and reads its
 * options from cp's properties. The window itself belongs to the subclass.
 */
public abstract class ClnIxreDor_ControlPar <S extends AbstractStation>
{
	/**
	 * Properties key of the last chosen commanding bus file; get() reads it and put() writes it.
	 */
	private static final String KEY_COMMANDING_BUS_PATH = "CommandingBusPath";
	/**
	 * Upper bound of hkHeaders: adding the 1001st header removes the oldest, so the list never
	 * holds more than 1000.
	 */
	private static final int MAX_NUMBER_OF_HK_HEADERS = 1000;

	protected final IxreDor_ControlPar<S> cp;
	protected final ApplicationProperties properties;
	/** Set by the subclass at the end of its constructor. */
	protected boolean constructorFinished;
	/** Set once the main frame shows; before that the GUI notifications are not passed on. */
	protected boolean frameInstalled;

	private final ClnGeneralOptions clnGeneralOptions = new ClnGeneralOptions();
	private final GenPersistentStateOptions persistentStateOptions = new GenPersistentStateOptions("") {};
	protected GenGlobalProcessingParameters offlineGlobalProcessingParameters = AppSpecificForge.getOfflineGlobalProcessingParameters();
	/**
	 * Empty until it is read from the properties or set after a file is chosen.
	 */
	private String commandingBusPath = "";

	/** The system information window, once shown. */
	protected InfoFrame infoFrame;
	/** The progsched panels shown, those of the active (system) progsched and of the edited one. */
	protected ProgschedPanels visibleProgschedPanels;
	protected ProgschedPanels activeProgschedPanels;
	protected ProgschedPanels editedProgschedPanels;
	/** The HK headers received, the latest last, for the HK headers panel. */
	private final DefaultListModel<HKHeaderInfo> hkHeaders = new DefaultListModel<>();
	private final UMSFilesDataManager<S> umsFilesDataManager;

	//-------------------------------- shown by the counters and countdown displays
	protected long cmdPktCounter;
	protected long pmPktCounter;
	protected long sciPktCounter;
	protected long hkPktCounter;
	protected long errPktCounter;
	protected long badPktCounter;
	protected long badPreambleBytesCounter;
	protected long unknownPktCounter;
	/**
	 * Volatile, as displayCountdown may run on a thread other than the one that paints the
	 * countdown.
	 */
	protected volatile String countdownText = "";
	protected volatile Color countdownColor;
//----------------------------------------------------------------------------------------------

	public ClnIxreDor_ControlPar(IxreDor_ControlPar<S> cp, String[] args)
	{
		this.cp = cp;
		// Needs cp, so it is made after cp is stored.
		umsFilesDataManager = new UMSFilesDataManager<S>(cp);
		properties = cp.getProperties();
		get(properties);
		// Registered last, from the base constructor: the subclass constructor has not run yet, so
		// constructorFinished is still false when cp can first reach this object.
		cp.setClnCP(this);
	}

	public void get(ApplicationProperties properties)
	{
		clnGeneralOptions.get(properties);
		persistentStateOptions.get(properties);
		// The current path goes in as the second argument, so the value held before the read
		// stands when the key gives nothing.
		commandingBusPath = properties.get(KEY_COMMANDING_BUS_PATH, commandingBusPath);
	}

	public void put(ApplicationProperties properties)
	{
		clnGeneralOptions.put(properties);
		persistentStateOptions.put(properties);
		properties.put(KEY_COMMANDING_BUS_PATH, commandingBusPath);
	}

	/** Puts the client-side options into the properties and writes the ini file. */
	public void saveProjectOptions()
	{
		// Copies the current options into the properties first, so the saved file holds them.
		put(properties);
		// A failed save is only reported; the options stay in the properties object.
		if (!properties.save())
			Util.showError("Can not save the ini-file");
	}

	public UMSFilesDataManager<S> getUmsFilesDataManager()
	{
		return umsFilesDataManager;
	}

	public ClnGeneralOptions getClnGeneralOptions()
	{
		return clnGeneralOptions;
	}

	public boolean getDevelopmentInterfaceEnabled()
	{
		return clnGeneralOptions.getDevelopmentInterfaceEnabled();
	}

	public GenPersistentStateOptions getPersistentStateOptions()
	{
		return persistentStateOptions;
	}

	/** @return the global processing parameters applied to data read from files */
	public GenGlobalProcessingParameters getOfflineGlobalProcessingParameters()
	{
		return offlineGlobalProcessingParameters;
	}

	public String getCommandingBusPath()
	{
		return commandingBusPath;
	}

	public void setCommandingBusPath(String path)
	{
		commandingBusPath = path;
	}

	public boolean getFrameInstalled()
	{
		return frameInstalled;
	}

	/** Set once the main frame shows, so that the GUI notifications are passed on to it. */
	public void setFrameInstalled(boolean value)
	{
		frameInstalled = value;
	}

	/** Shows the system information window, made at the first call. */
	public void showInfoFrame()
	{
		// Made once; later calls show the same window again, in whatever state it was left.
		if (infoFrame == null)
			infoFrame = new InfoFrame(cp);
		infoFrame.setVisible(true);
	}

	public ConnectStatus getLastConnectStatus()
	{
		return cp.getLastConnectStatus();
	}

	/**
	 * @return true if the data of a database may be browsed: where the project supports it, and,
	 *         if it asks so, only in pure offline data analysis
	 */
	public boolean isAdvancedBrowsingInUse()
	{
		if (!CoreConst.getAdvancedBrowsingSupported())
			return false;
		// With the pure-analysis restriction, instrument online mode gives false even while
		// offline analysis is on; without it, every mode gives true.
		return !CoreConst.getAdvancedBrowsingOnlyInPureDataAnalysis()
				|| (!cp.isInstrumentOnlineMode() && cp.isOfflineDataAnalysisMode());
	}

	//-------------------------------- progsched panels
	public ProgschedPanels getVisibleProgschedPanels()
	{
		return visibleProgschedPanels;
	}

	public ProgschedPanels.ListPanel getVisibleProgramsPanel()
	{
		// Requires visible panels set by setProgschedPanels; before that visibleProgschedPanels is
		// null.
		return visibleProgschedPanels.getProgramsPanel();
	}

	public ProgschedPanels.ListPanel getVisibleSchedulesPanel()
	{
		return visibleProgschedPanels.getSchedulesPanel();
	}

	/**
	 * Sets the panels of the active and of the edited progsched (either may be null). Where none
	 * or the active ones were visible, the new active ones are, or the edited ones without them.
	 */
	public void setProgschedPanels(ProgschedPanels active, ProgschedPanels edited)
	{
		// Compared with the old active panels before they are replaced: a view that followed the
		// active progsched follows the new one, while a view on the edited progsched keeps the
		// panels it had. If both arguments are null, no panels are visible.
		if (visibleProgschedPanels == null || visibleProgschedPanels == activeProgschedPanels)
			visibleProgschedPanels = active != null ? active : edited;
		activeProgschedPanels = active;
		editedProgschedPanels = edited;
	}

	/** Shows the panels of the active progsched; the subclass puts them into the window. */
	public void setActiveProgschedVisible()
	{
		// Null if no active progsched panels were set.
		visibleProgschedPanels = activeProgschedPanels;
	}

	/** Shows the panels of the edited progsched; the subclass puts them into the window. */
	public void setEditedProgschedVisible()
	{
		// Null if no edited progsched panels were set.
		visibleProgschedPanels = editedProgschedPanels;
	}

	//-------------------------------- housekeeping
	/** Takes a received HK header to the displays; the subclass shows it in its panels. */
	public void setHKParams(HKHeaderInfo hkInfo)
	{
		addHKHeader(hkInfo);
	}

	/** Adds the header to the list of the HK headers panel, dropping the oldest beyond the limit. */
	protected void addHKHeader(HKHeaderInfo hkInfo)
	{
		hkHeaders.addElement(hkInfo);
		// New headers are appended at the end, so removing index 0 drops the oldest.
		if (hkHeaders.size() > MAX_NUMBER_OF_HK_HEADERS)
			hkHeaders.remove(0);
	}

	public DefaultListModel<HKHeaderInfo> getHKHeaders()
	{
		return hkHeaders;
	}

	/** Puts the HK data panel back into the main window. */
	public abstract void dockHotHkDataPanel();

	public abstract HotHousekeepingDataPanel getHotHkDataPanel();

	//-------------------------------- names and colours of the states of the embedded side
	public String getStandbyStateName()
	{
		return "Standby";
	}

	public Color getStandbyStateBG()
	{
		return CoreConst.ATTENTION_OP_BGCOLOR;
	}

	public Color getStandbyStateFG()
	{
		return CoreConst.ATTENTION_OP_FGCOLOR;
	}

	public String getDiagnosticStateName()
	{
		return "Diagnostic";
	}

	public Color getDiagnosticStateBG()
	{
		return CoreConst.ATTENTION_OP_BGCOLOR;
	}

	public Color getDiagnosticStateFG()
	{
		return CoreConst.ATTENTION_OP_FGCOLOR;
	}

	public String getOperationalStateName()
	{
		return CoreConst.getOperationalStateName();
	}

	/** Opens the editor of the global processing parameters applied to data read from files. */
	public abstract void editOfflineGlobalProcessingParams(Frame frame);

	/** @return a new editor of the programs of the operation, or null if the operation has none */
	public abstract ProgramEditor createProgramEditor(int operationCode, Window parent, ProgramEditorListener listener);

	//-------------------------------- shown by the counters and countdown displays
	/**
	 * @return the counters of command, PM, science, HK, error, bad and unknown packets and of bad
	 *         preamble bytes, in this order
	 */
	public synchronized long[] getPacketCounters()
	{
		// Callers rely on this index order: 6 holds the unknown packets and 7 the bad preamble
		// bytes. Synchronized with the increments, so all eight values come from one moment.
		return new long[] {cmdPktCounter, pmPktCounter, sciPktCounter, hkPktCounter, errPktCounter, badPktCounter,
				unknownPktCounter, badPreambleBytesCounter};
	}

	public String getCountdownText()
	{
		return countdownText;
	}

	/** @return the colour of the countdown text, null for the default */
	public Color getCountdownColor()
	{
		return countdownColor;
	}

	//-------------------------------- GUI notifications
	/** The station shown by the main frame has changed. */
	public void setStationChanged()
	{
		repaintMainFrame();
	}

	/** The data products or raw data production mode has changed. */
	public void dataProductionChanged()
	{
		repaintMainFrame();
	}

	/** Shows the panel of the operation that has become active. */
	public abstract void setActiveOperation(int operationCode);

	private void repaintMainFrame()
	{
		// Null until cp has a main frame; notifications before that repaint nothing.
		Frame frame = cp.mainFrame;
		if (frame != null)
			frame.repaint();
	}

	public void displayCountdown(String msg)
	{
		displayCountdown(msg, null);
	}

	/** @param clr colour of the text, null for the default */
	public void displayCountdown(String msg, Color clr)
	{
		// The colour is written before the text: a reader taking the text first and then the
		// colour never pairs new text with an older colour.
		countdownColor = clr;
		countdownText = msg;
	}

	public void displayProgress(int schedNumber, int progNumber, int percent)
	{
		// For example, schedule 3, program 12 at 45 percent gives "Sch# 3 Pr# 12   45%" in the
		// default colour.
		displayCountdown("Sch# " + schedNumber + " Pr# " + progNumber + "   " + percent + "%");
	}

	//-------------------------------- packet counters
	public synchronized void incCommandCounter()
	{
		// A long increment is not atomic; the lock keeps updates from several threads from being
		// lost.
		cmdPktCounter++;
	}

	public synchronized void incPmCounter()
	{
		pmPktCounter++;
	}

	public synchronized void incSciencePacketCounter()
	{
		sciPktCounter++;
	}

	public synchronized void incHkPacketCounter()
	{
		hkPktCounter++;
	}

	public synchronized void incErrPacketCounter()
	{
		errPktCounter++;
	}

	public synchronized void incBadPktCounter()
	{
		badPktCounter++;
	}

	public synchronized void incBadPreambleBytesCounter(long value)
	{
		// Adds the given count rather than one: a call with 5 adds 5.
		badPreambleBytesCounter += value;
	}

	public synchronized void incUnknownPktCounter()
	{
		unknownPktCounter++;
	}
}
