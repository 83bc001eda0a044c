package IxreDor;

import General.Util;

import IxreDor.Control.ConnectionOptions;
import IxreDor.Control.Countdown;
import IxreDor.Control.ProgSchedManager;
import IxreDor.Control.SysProgschedEvent;
import IxreDor.Control.UnattendedModeEvent;
import IxreDor.Control.UnattendedModeListener;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.ProgSched;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.constants.ConnectStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instrument session: connecting and disconnecting, the active (system) progsched, unattended mode
 * and its listeners. Subclasses add the instrument-specific commands.
 */
public abstract class Processor
{
	/** The system progsched, the one the instrument runs, is kept in the user folder. */
	private static final String SYSTEM_PROGSCHED_FILE = CoreConst.getApplicationName() + ".psr";
	private static final int IDLE_POLL_MS = 500;

	@SuppressWarnings("rawtypes")
	protected IxreDor_ControlPar cp;
	protected ConnectionOptions connOptions;

	protected volatile ProgSched activeProgsched;
	/** The automatic SST building running at the moment, or null. */
	protected volatile Thread autoSSTBuildingThread;

	private final List<UnattendedModeListener> unattendedModeListeners = new ArrayList<>();
	private Timer campaignsTimer;
//----------------------------------------------------------------------------------------------

	@SuppressWarnings("rawtypes")
	protected Processor(IxreDor_ControlPar cp)
	{
		this.cp = cp;
		connOptions = cp.getConnectionOptions();
	}

	public ProgSched getActiveProgsched()
	{
		return activeProgsched;
	}

	/**
	 * Reads the system progsched; without a readable file the active progsched is an empty one.
	 * The system progsched listeners are told.
	 */
	public void loadSystemProgsched()
	{
		File file = new File(CoreConst.getUserDir(), SYSTEM_PROGSCHED_FILE);
		ProgSched progsched = null;
		if (file.isFile())
			progsched = ProgSchedManager.read(file.getPath(), true);
		if (progsched == null)
		{
			Util.showWarn("No system progsched in " + file + ", an empty one is active");
			progsched = new ProgSched(true, new AllPrograms(), new AllSchedules(), new AllMetaSchedules(), new AllSSTs(),
					SchedulingRules.createEmptySchedulingRules(), Campaigns.createEmptyCampaigns(),
					cp.getSSTBuildOptionsFromIniFile());
		}
		activeProgsched = progsched;
		cp.fireSysProgschedEvent(new SysProgschedEvent(this));
	}

	/** Runs removeObsoleteCampaigns() every interval_min minutes on a daemon timer. */
	protected void startRemoveObsoleteCampaigns(int interval_min)
	{
		long period_ms = interval_min * 60000L;
		campaignsTimer = new Timer("ObsoleteCampaigns", true);
		campaignsTimer.schedule(new TimerTask()
		{
			public void run()
			{
				removeObsoleteCampaigns();
			}
		}, period_ms, period_ms);
	}

	/**
	 * Drops the campaigns that have ended from the active progsched. The campaign model offers no
	 * end time to test yet, so nothing is dropped here.
	 */
	protected void removeObsoleteCampaigns()
	{
	}

	public void stopAutoSSTBuildingProcess()
	{
		Thread t = autoSSTBuildingThread;
		if (t != null)
		{
			t.interrupt();
			autoSSTBuildingThread = null;
		}
	}

	/** Connects to the instrument and remembers that the link is wanted (restored at the next start). */
	public void connect()
	{
		connOptions.setConnectStatus(ConnectStatus.CONNECTED);
		cp.getCommControl().connect();
	}

	public void disconnect()
	{
		connOptions.setConnectStatus(ConnectStatus.DISCONNECTED);
		cp.getCommControl().disconnect();
	}

	/**
	 * Starts unattended mode: the program opens the link itself.
	 * @return true if the instrument is connected
	 */
	protected boolean startUnattendedMode() throws InterruptedException
	{
		connect();
		return cp.getCommControl().isConnected();
	}

	/** Waits until no program runs and no progsched is being uploaded. */
	protected void waitUntilIdle() throws InterruptedException
	{
		while (Countdown.isProgramRunning() || cp.getUPSMsgHelper().isProgschedUploading())
			Thread.sleep(IDLE_POLL_MS);
	}

	public void addUnattendedModeListener(UnattendedModeListener listener)
	{
		synchronized (unattendedModeListeners)
		{
			unattendedModeListeners.add(listener);
		}
	}

	protected void fireUnattendedModeEvent(UnattendedModeEvent event)
	{
		synchronized (unattendedModeListeners)
		{
			for (UnattendedModeListener listener : unattendedModeListeners)
				listener.stateChanged(event);
		}
	}

	/** Instrument-specific sends after a progsched upload; none here. */
	public void uploadSpecific()
	{
	}

	public void rebootESC()
	{
		Util.showWarn("Reboot of the embedded system is not offered");
	}

	/**
	 * Starts unattended mode in the background.
	 * @return false: this processor has no command queue to run it
	 */
	public boolean auto()
	{
		return false;
	}

	public boolean commandQueueExists()
	{
		return false;
	}

	/** @return false: this processor has no command queue */
	public boolean putToCommandQueue(Runnable command)
	{
		return false;
	}

	/** Instrument-specific reaction to a change of the link; none here. */
	public void newConnectionStateAction(ConnectStatus connectStatus)
	{
	}
}
