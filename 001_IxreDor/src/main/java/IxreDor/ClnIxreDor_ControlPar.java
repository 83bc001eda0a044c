package IxreDor;

import General.AbstractStation;
import General.ApplicationProperties;
import General.Util;

import IxreDor.Control.ClnGeneralOptions;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.Control.GenPersistentStateOptions;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.ConnectStatus;

import java.awt.Color;
import java.awt.Frame;

/**
 * Client-side control parameters: the state and options of the user interface, kept beside the
 * control parameters cp of the engine. The constructor registers this object with cp and reads its
 * options from cp's properties. The window itself belongs to the subclass.
 */
public abstract class ClnIxreDor_ControlPar <S extends AbstractStation>
{
	private static final String KEY_COMMANDING_BUS_PATH = "CommandingBusPath";

	protected final IxreDor_ControlPar<S> cp;
	protected final ApplicationProperties properties;
	/** Set by the subclass at the end of its constructor. */
	protected boolean constructorFinished;
	/** Set once the main frame shows; before that the GUI notifications are not passed on. */
	protected boolean frameInstalled;

	private final ClnGeneralOptions clnGeneralOptions = new ClnGeneralOptions();
	private final GenPersistentStateOptions persistentStateOptions = new GenPersistentStateOptions("") {};
	protected GenGlobalProcessingParameters offlineGlobalProcessingParameters = AppSpecificForge.getGlobalProcessingParameters();
	private String commandingBusPath = "";

	//-------------------------------- shown by the counters and countdown displays
	protected long cmdPktCounter;
	protected long pmPktCounter;
	protected long sciPktCounter;
	protected long hkPktCounter;
	protected long errPktCounter;
	protected long badPktCounter;
	protected long badPreambleBytesCounter;
	protected long unknownPktCounter;
	protected volatile String countdownText = "";
	protected volatile Color countdownColor;
//----------------------------------------------------------------------------------------------

	public ClnIxreDor_ControlPar(IxreDor_ControlPar<S> cp, String[] args)
	{
		this.cp = cp;
		properties = cp.getProperties();
		get(properties);
		cp.setClnCP(this);
	}

	public void get(ApplicationProperties properties)
	{
		clnGeneralOptions.get(properties);
		persistentStateOptions.get(properties);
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
		put(properties);
		if (!properties.save())
			Util.showError("Can not save the ini-file");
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

	public ConnectStatus getLastConnectStatus()
	{
		return cp.getLastConnectStatus();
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
		countdownColor = clr;
		countdownText = msg;
	}

	public void displayProgress(int schedNumber, int progNumber, int percent)
	{
		displayCountdown("Sch# " + schedNumber + " Pr# " + progNumber + "   " + percent + "%");
	}

	//-------------------------------- packet counters
	public synchronized void incCommandCounter()
	{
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
		badPreambleBytesCounter += value;
	}

	public synchronized void incUnknownPktCounter()
	{
		unknownPktCounter++;
	}
}
