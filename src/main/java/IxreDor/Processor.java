package IxreDor;

import General.Util;

import IxreDor.Comm.Payload;
import IxreDor.Control.ConnectionOptions;
import IxreDor.Control.Countdown;
import IxreDor.Control.ProgSchedManager;
import IxreDor.Control.SysProgschedEvent;
import IxreDor.Control.UnattendedModeEvent;
import IxreDor.Control.UnattendedModeListener;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ProgSched;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.constants.ConnectStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instrument session: connecting and disconnecting, the configuration check at connect, the
 * upload of a progsched, the active (system) progsched, unattended mode and its listeners.
 * Subclasses add the instrument-specific commands.
 */
public abstract class Processor
{
	/** Asks the instrument for its configuration; no data. */
	public static final int PAYLOAD_TYPE_CONFIG_REQUEST = 0x10;
	/** Drops the SSTs the instrument holds; no data. */
	public static final int PAYLOAD_TYPE_FLUSH_SST_QUEUE = 0x11;
	/** A program: its number (1 byte), then the versioned program (SEVProgram). */
	public static final int PAYLOAD_TYPE_PROGRAM = 0x12;
	/**
	 * A schedule: its number (1 byte), its length in ms (4 bytes), its number of entries (1 byte),
	 * then each entry, its program number (1 byte) and its offset in ms (4 bytes, signed, -1 for
	 * right after the previous program).
	 */
	public static final int PAYLOAD_TYPE_SCHEDULE = 0x13;
	/** An SST, as the forge's SST packs it. */
	public static final int PAYLOAD_TYPE_SST = 0x14;
	/** From the instrument, its configuration: per card, ident length (1), ident (ASCII), version (1). */
	public static final int PAYLOAD_TYPE_CONFIG = 0x40;
	/** From the instrument: the type of the command it has done (1 byte). */
	public static final int PAYLOAD_TYPE_ACK = 0x41;
	/** From the instrument: an error message (ASCII). */
	public static final int PAYLOAD_TYPE_MESSAGE = 0x42;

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
			// The empty fallback progsched is read-only.
			progsched = createEmptyProgsched(true);
		}
		activeProgsched = progsched;
		cp.fireSysProgschedEvent(new SysProgschedEvent(this));
	}

	/** @return a progsched without programs, schedules and SSTs */
	public ProgSched createEmptyProgsched(boolean readonly)
	{
		return new ProgSched(readonly, new AllPrograms(), new AllSchedules(), new AllMetaSchedules(), new AllSSTs(),
				SchedulingRules.createEmptySchedulingRules(), Campaigns.createEmptyCampaigns(),
				cp.getSSTBuildOptionsFromIniFile());
	}

	/**
	 * Runs removeObsoleteCampaigns() every interval_min minutes on the program's timer, or on a
	 * daemon timer of its own where the program has none.
	 */
	protected void startRemoveObsoleteCampaigns(int interval_min)
	{
		// The long factor avoids int overflow: 60 minutes gives 3600000 ms. The first run comes
		// one period after the start.
		long period_ms = interval_min * 60000L;
		// A daemon timer of its own does not keep the JVM alive on exit.
		campaignsTimer = cp.getTimer() != null ? cp.getTimer() : new Timer("ObsoleteCampaigns", true);
		campaignsTimer.schedule(new TimerTask()
		{
			public void run()
			{
				removeObsoleteCampaigns();
			}
		}, period_ms, period_ms);
	}

	/**
	 * Drops the campaigns that have ended from the active progsched; if there were any, it is saved
	 * as the system progsched and the system progsched listeners are told.
	 */
	protected void removeObsoleteCampaigns()
	{
		// One read of the volatile field, so the check and the copy use the same progsched.
		ProgSched old = activeProgsched;
		Campaigns running = old.getCampaigns().withoutEnded(System.currentTimeMillis());
		// With no ended campaign there is no save and no event.
		if (running.equals(old.getCampaigns()))
			return;
		activeProgsched = new ProgSched(true, old.getPrograms(), old.getSchedules(), old.getMetaSchedules(), old.getSSTs(),
				old.getSchedulingRules(), running, old.getSSTBuildOptions());
		String file = new File(CoreConst.getUserDir(), SYSTEM_PROGSCHED_FILE).getPath();
		if (!ProgSchedManager.write(activeProgsched, file))
			Util.showError("Can't save the system progsched " + file);
		cp.fireSysProgschedEvent(new SysProgschedEvent(this));
	}

	public void stopAutoSSTBuildingProcess()
	{
		// interrupt only asks the thread to stop; the field is cleared at once.
		Thread t = autoSSTBuildingThread;
		if (t != null)
		{
			t.interrupt();
			autoSSTBuildingThread = null;
		}
	}

	/**
	 * Connects to the instrument and remembers that the link is wanted (restored at the next start).
	 * Where the project asks so, the instrument's configuration is then asked for and checked; a
	 * fatal mismatch drops the link.
	 */
	public void connect()
	{
		// The status is set before the attempt, so the wish is remembered even if the connect
		// fails.
		connOptions.setConnectStatus(ConnectStatus.CONNECTED);
		if (cp.getCommControl().connect() && CoreConst.getAskForConfigurationAtConnect())
			checkConfiguration();
	}

	private void checkConfiguration()
	{
		// Cleared first so the wait can only see a configuration sent in reply to this request.
		cp.clearESCConfiguration();
		if (!post(command(PAYLOAD_TYPE_CONFIG_REQUEST, new byte[0])))
			return;
		if (!cp.waitForESCConfigReceived())
			Util.showWarn(CoreConst.getEmbeddedApplicationName() + " sent no configuration");
		CoreConst.ECCheckStatus status = cp.checkForESCConfiguration(false);
		// Only a fatal cards failure drops the link; other results keep it.
		if (status.errorCode == CoreConst.ECEConst.FATAL_CARDS_FAILURE)
		{
			Util.showError(status.fatalErrorMes);
			disconnect();
		}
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
		// Polls every IDLE_POLL_MS (500 ms); an interrupt during sleep ends the wait with
		// InterruptedException.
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
			// Listeners run on the caller's thread while the list lock is held.
			for (UnattendedModeListener listener : unattendedModeListeners)
				listener.stateChanged(event);
		}
	}

	/**
	 * Uploads the progsched: the instrument is put to standby and its SSTs are dropped, then the
	 * programs, schedules and SSTs are sent, each to be acknowledged by the instrument, then the
	 * instrument-specific data (uploadSpecific). The progsched becomes the active one and is saved
	 * as the system progsched.
	 * @return false, with the error shown, if not connected or a command could not be queued
	 */
	public boolean uploadProgsched(ProgSched progsched)
	{
		if (!cp.getCommControl().isConnected())
		{
			Util.showError("Not connected: the progsched is not uploaded");
			return false;
		}
		IxreDor_ControlPar.UploadingProgschedMsgHelper helper = cp.getUPSMsgHelper();
		try
		{
			// An interrupt while starting returns false with no message shown.
			helper.startProgschedUploading();
		}
		catch (InterruptedException e)
		{
			return false;
		}
		// Standby comes first; if it fails, ok stays false, nothing more is sent and the upload is
		// ended at the failure branch.
		boolean ok = cp.getUtil().sendStateStandby();
		if (ok)
		{
			helper.incFlushSSTQueueCounter();
			ok = post(command(PAYLOAD_TYPE_FLUSH_SST_QUEUE, new byte[0]));
		}
		AllPrograms programs = progsched.getPrograms();
		AbstractProgram nullProgram = AppSpecificForge.getNullProgram();
		for (int i = 0; ok && i < programs.getNumOfPrograms(); i++)
		{
			if (programs.getProgram(i).equals(nullProgram))
				continue;
			SEVProgram program = new SEVProgram();
			program.put(programs.getProgram(i));
			helper.incUploadPprogramCounter();
			// The program number is the 1-based index; skipped null programs still use up their
			// number. The byte cast keeps only the low 8 bits.
			ok = post(command(PAYLOAD_TYPE_PROGRAM, concat(new byte[] {(byte) (i + 1)}, program.toBytes())));
		}
		AllSchedules schedules = progsched.getSchedules();
		for (int i = 0; ok && i < schedules.getNumOfSchedules(); i++)
		{
			Schedule schedule = schedules.getSchedule(i);
			if (schedule.isEmpty())
				continue;
			helper.incUploadScheduleCounter();
			// Schedules are numbered by their 1-based index; empty ones are skipped but keep their
			// number.
			ok = post(command(PAYLOAD_TYPE_SCHEDULE, scheduleBytes(i + 1, schedule, programs)));
		}
		AllSSTs ssts = progsched.getSSTs();
		for (int i = 0; ok && i < ssts.getNumOfSSTs(); i++)
		{
			AbstractSST sst = ssts.getSST(i);
			if (sst.isEmpty())
				continue;
			helper.incUploadSSTCounter();
			ok = post(command(PAYLOAD_TYPE_SST, sst.toBytes()));
		}
		// After a failure the active progsched and the saved file stay unchanged.
		if (!ok)
		{
			helper.terminateProgschedUploading();
			Util.showError("The progsched is not uploaded");
			return false;
		}
		helper.finishProgschedUploading();
		activeProgsched = new ProgSched(true, programs, schedules, progsched.getMetaSchedules(), ssts,
				progsched.getSchedulingRules(), progsched.getCampaigns(), progsched.getSSTBuildOptions());
		String file = new File(CoreConst.getUserDir(), SYSTEM_PROGSCHED_FILE).getPath();
		if (!ProgSchedManager.write(activeProgsched, file))
			Util.showError("Can't save the system progsched " + file);
		cp.fireSysProgschedEvent(new SysProgschedEvent(this));
		// Runs after the save and the event, whether or not the save succeeded.
		uploadSpecific();
		return true;
	}

	/** Reads the progsched file and uploads it by the command queue; a file that can't be read is reported. */
	public void uploadProgschedFile(String fileName)
	{
		ProgSched progsched = ProgSchedManager.read(fileName, true);
		if (progsched == null)
		{
			Util.showError("Can't read the progsched " + fileName);
			return;
		}
		// The upload runs only where a subclass provides a command queue; here putToCommandQueue
		// returns false.
		putToCommandQueue(() -> uploadProgsched(progsched));
	}

	private static byte[] scheduleBytes(int number, Schedule schedule, AllPrograms programs)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(number);
		putInt(out, (long) schedule.getDuration_ms(programs));
		// write(int) keeps only the low 8 bits of the entry count.
		out.write(schedule.getNumberOfEntries());
		for (int i = 0; i < schedule.getNumberOfEntries(); i++)
		{
			ScheduleEntry entry = schedule.getEntry(i);
			out.write(entry.getProgNumber());
			putInt(out, entry.getOffset_ms());
		}
		return out.toByteArray();
	}

	private static void putInt(ByteArrayOutputStream out, long value)
	{
		// Big-endian, low 32 bits: 3600000 (0x36EE80) is written as 00 36 EE 80, and -1 as FF FF
		// FF FF.
		for (int shift = 24; shift >= 0; shift -= 8)
			out.write((int) (value >> shift));
	}

	private static byte[] concat(byte[] a, byte[] b)
	{
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static Payload command(int type, byte[] data)
	{
		Payload payload = new Payload();
		payload.type = type;
		// payload.data must be at least data.length long, otherwise arraycopy throws.
		System.arraycopy(data, 0, payload.data, 0, data.length);
		payload.length = data.length;
		return payload;
	}

	/** @return false, with the error shown, if the framer queue stays full or the wait is interrupted */
	private boolean post(Payload payload)
	{
		try
		{
			// An interrupted wait returns false without a message.
			if (cp.getCommControl().post(payload))
				return true;
			Util.showError("Framer queue is full, payload of type " + payload.getType() + " is not sent");
		}
		catch (InterruptedException e)
		{
		}
		return false;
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
