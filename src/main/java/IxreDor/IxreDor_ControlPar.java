/*
 * Holds the run-wide settings and live state of a server-side control process: ini-file options,
 * station specifics, data-production modes, connection statistics, ESC configuration, and the
 * writer settings for measurement output. The constructor runs a fixed sequence. It reads
 * command-line switches, loads the ini file (with a backup), creates the station and util hooks,
 * checks for a second running copy, then sets the default production mode and registers a listener
 * that rebuilds the writer settings. Change notifications go through per-topic listener lists,
 * each guarded by its own lock. Subclasses fill in the station-specific hooks, most of which
 * return null, 0 or an empty string here.
 */
package IxreDor;

import General.AbstractStation;
import General.AngleOfArrivalCalc;
import General.AoAOneCalcResultIx;
import General.ApplicationProperties;
import General.BinSemaphore;
import General.CommandLineParam;
import General.ControlPar;
import General.DebugParam;
import General.Dir;
import General.ESCConfigConst;
import General.ESCConfig_Ix;
import General.FC;
import General.FileRW;
import General.MSQueue;
import General.MessageWindow;
import General.Search;
import General.SharedFileRW;
import General.TimeScale;
import General.Util;

import IxreDor.Comm.BasicParser;
import IxreDor.Comm.Payload;
import IxreDor.Control.AmpSwFreqsChangedListener;
import IxreDor.Control.AntennasStatusEvent;
import IxreDor.Control.AntennasStatusListener;
import IxreDor.Control.CommControl;
import IxreDor.Control.CommOptions;
import IxreDor.Control.ConnectionOptions;
import IxreDor.Control.Countdown;
import IxreDor.Control.DataProcessingPipeline;
import IxreDor.Control.DataProductionChangedEvent;
import IxreDor.Control.DataProductionChangedListener;
import IxreDor.Control.DevelopmentOptions;
import IxreDor.Control.GainHelper;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.Control.GenImposedRestrictions;
import IxreDor.Control.GlobalParamChangedEvent;
import IxreDor.Control.GlobalParamChangedListener;
import IxreDor.Control.HardwareChangedEvent;
import IxreDor.Control.HardwareChangedListener;
import IxreDor.Control.ImposedRestrictionsIO;
import IxreDor.Control.PacketFileInputStreamOptions;
import IxreDor.Control.ProcessingQueueEvent;
import IxreDor.Control.ProcessingQueueListener;
import IxreDor.Control.ProgSchedManager;
import IxreDor.Control.RFILChangedEvent;
import IxreDor.Control.RFILChangedListener;
import IxreDor.Control.SSTAutoBuildModeListener;
import IxreDor.Control.SSTBuildListener;
import IxreDor.Control.SSTBuildOptions;
import IxreDor.Control.SaveMeasOptions;
import IxreDor.Control.SaveMeasOptionsEvent;
import IxreDor.Control.SaveMeasOptionsListener;
import IxreDor.Control.SensorsDescChangedEvent;
import IxreDor.Control.SensorsDescChangedListener;
import IxreDor.Control.SensorsDescIO;
import IxreDor.Control.SrvGeneralOptions;
import IxreDor.Control.SysProgschedEvent;
import IxreDor.Control.SysProgschedListener;
import IxreDor.Data.AbstractStationSpecifics;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.F_ESCVersion;
import IxreDor.Data.HkData.CEQData;
import IxreDor.Data.HkData.SensorsDesc;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.Data.ScData.MultibeamProcessor;
import IxreDor.Data.ScData.Preface.UniPreface;
import IxreDor.constants.BatteryStatus;
import IxreDor.constants.ConnectStatus;
import IxreDor.constants.IxreDorEnv;
import IxreDor.guestinst.Instrument;

import edu.zenvero.ssl.common.Terminatable;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class IxreDor_ControlPar <S extends AbstractStation> extends ControlPar <S>
{
    /**
     * Both the long and the short spelling of the console switch; crackBatchParams treats the
     * presence of either one as console mode.
     */
    private static final Set <String> KEYS_NO_GUI = new HashSet (
        Arrays.asList (new String [] { "no-gui", "c" })
    );

    /**
     * Long and short spellings of the ini-file switch; setIniFile takes its value, and an empty
     * value keeps the default name.
     */
    private static final Set <String> KEYS_INI_FILE = new HashSet (
        Arrays.asList (new String [] { "ini-file", "i" })
    );

    /**
     * Feature flags read once from CoreConst when the class loads. getProgschedVer, getRFILVer and
     * getBatteryStatus use them only to choose which exception message they throw.
     */
    private static final boolean PROGSCHED_VER_MAINTAINED = CoreConst.getProgschedVersionMaintained ();
    private static final boolean RFIL_VER_MAINTAINED = CoreConst.getRFILVersionMaintained ();
    private static final boolean BATTERY_STATUS_MAINTAINED = CoreConst.getBatteryStatusMaintained ();

    /**
     * Static grouping switches used by getOutgoingDataFolder (startTime, dataType) and returned
     * unchanged by the three getters. The grouping values carried by SaveMeasOptions go only into
     * MeasWriterParams, not into this folder builder.
     */
    private static final boolean GROUP_DATA_BY_DAY_FOLDERS = CoreConst.getGroupDataByDayFoldersEnabled ();
    private static final boolean GROUP_DATA_BY_TYPE_FOLDERS = CoreConst.getGroupDataByTypeFoldersEnabled ();
    private static final boolean GROUP_DATA_BY_DAY_FIRST = CoreConst.getGroupDataByDayFirstEnabled ();

    /**
     * Selection codes double as indexes into DATA_PRODUCTS_NAMES. Every range check uses
     * NUMBER_OF_DATA_PRODUCTS_OPTIONS, so a code and its name must stay at the same position.
     */
    final public static int DATA_PRODUCTS_NONE = 0;
    final public static int DATA_PRODUCTS_ALL = 1;

    final public static String [] DATA_PRODUCTS_NAMES = new String [] { 
        "NONE", "ALL"
    };
    final public static int NUMBER_OF_DATA_PRODUCTS_OPTIONS = DATA_PRODUCTS_NAMES.length;

    /**
     * Raw-data codes are also indexes into RAW_DATA_OPTION_NAMES. flipRawDataProductionMode cycles
     * through them in this order and wraps back to RAW_DATA_NONE.
     */
    final public static int RAW_DATA_NONE = 0;
    final public static int RAW_DATA_ALL = 1;
    final public static int RAW_DATA_PER_PROGRAM = 2;

    final public static String [] RAW_DATA_OPTION_NAMES = new String [] { 
        "NONE", "ALL", "Per Program"
    };
    final public static int NUMBER_OF_RAW_DATA_OPTIONS = RAW_DATA_OPTION_NAMES.length;

    private static final boolean MAINTAIN_CHANNEL_EQUALIZING = CoreConst.getMaintainChannelEqualizing ();

    /**
     * Captured when the class loads, before any override of setSecurityManager can install another
     * manager, so setOriginalSecurityManager always has the first one to restore.
     */
    private static final SecurityManager ORIGINAL_SECURITY_MANAGER = System.getSecurityManager ();

    /** file name extension for packet logs */
    private static final String PACKET_LOG_FILENAME_EXT = "log";

    //-------------------------------- basic objects hold by ControlPar
    protected Processor proc;
	/**
	 * Created in setDependentParam through the createUtil hook during construction, and
	 * replaceable later through setUtil.
	 */
	protected IxreDor_Util util; 
	/**
	 * Optional client-side counterpart. Every forwarding call in this class checks it for null
	 * first, and most also require getFrameInstalled before calling into it.
	 */
	protected ClnIxreDor_ControlPar<S> clnCP; 

    //-------------------------------- basic options        
    private final int runningMode;

    protected final String applicationName = CoreConst.getApplicationName ();
    /**
     * Default name is the application name plus ".ini". setIniFile replaces it before the
     * properties are loaded, and isSeparateIniFileForBriririxEngine compares against the default.
     */
    protected String iniFile = applicationName + ".ini";
    protected ApplicationProperties properties;
    /**
     * Held by loadProperties for the whole clear-and-reload, so no one sees a half-loaded property
     * set through this path.
     */
    protected final Object syncProperties = new Object ();
    private String logFileName = applicationName + ".log";

    /**
     * Non-null only in the on-line environment; the midnight jobs and the log-file change task are
     * scheduled on it.
     */
    private final IxreDor_Timer timer;

    private LogKeeper<S> logKeeper;

    //--------------------------------- station specifics holdered     
	protected final AbstractStationSpecifics stationSpecifics;
	protected GenImposedRestrictions imposedRestrictions;
    protected ImposedRestrictionsIO imposedRestrictionsIO;
	protected SensorsDesc sensorsDesc;
    protected SensorsDescIO sensorsDescIO;
	protected S station;
	protected boolean digitalTransceiverEnabled;

	/**
	 * Fixed at construction from AllProcSteps. The position of an operation code in dataOperations
	 * indexes both onlineDataProcessingOptions and dataTypeNames.
	 */
	protected final int numberOfDataOperations;
	protected final int [] dataOperations;
	protected final int numberOfNormalOperations;
	protected final int [] normalOperations;

	private final SrvGeneralOptions srvGeneralOptions;
	private final ConnectionOptions connectionOptions;
	private final CommOptions commOptions;
	private final PacketFileInputStreamOptions packetFileInputStreamOptions;
	private final DevelopmentOptions developmentOptions;
	private String projectSubdir; 
	/**
	 * Filled by loadProperties from the ini file; saveProperties does not write it back.
	 */
	private SSTBuildOptions sstBuildOptionsFromIniFile = new SSTBuildOptions (); 

	protected GenGlobalProcessingParameters globalProcessingParameters;
	/**
	 * One pipeline per entry of dataOperations, in the same order. It stays null when processing
	 * is driven by program or in browser-only mode, and getOnlineDataProcessingOptions refuses
	 * calls then.
	 */
	protected DataProcessingPipeline [] onlineDataProcessingOptions;
	private boolean unstableSystem;

	/**
	 * Each element holds the String array for one data operation; getDataTypeNames casts it back.
	 */
	private final Object [] dataTypeNames;
	private final String [] groupDataTypeNames;

    //-------------------------------- derived 'basics'
	protected CommControl commControl;

	/**
	 * Every access in this class goes through fileChannelSync; the lock is also handed out by
	 * getFileChannelSync.
	 */
	private FileChannel fileChannel;
	private final Object fileChannelSync = new Object ();

	public final ProgSchedManager progSchedManager;

	//--------------------------------- oper-mode parameters
	private boolean smartCompareOfStartTimes;
	/**
	 * Starts at ALL, while the constructor's setFilesProductionDefaultMode asks for NONE. The
	 * values therefore differ, and that call passes the no-change check and fires a
	 * data-production event during construction.
	 */
	protected int dataProductsSelection = DATA_PRODUCTS_ALL;
	protected int rawDataProduction = RAW_DATA_NONE;
	private final IxreDorEnv environmentType;

	//-------------------------------- data
	private MeasWriterParams writerParams;
    private final Object syncWriterParams = new Object ();
	protected TimeScale timeOfFirstPacket;
	protected String packetsOutputDir;

	/**
	 * Filled only by interpretCommand in the ESC-emulation environment and drained by
	 * waitNextCommand; a command arriving while the queue is full is dropped.
	 */
	private final MSQueue commandQueue = new MSQueue (20);
	private boolean continuousSending;

	//-------------------------------- statLine data and debug
	private String errorDir = "Error";
	/**
	 * Written only by connectionStateChanged.
	 */
	protected ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
	private TimeScale startedTime;
	private TimeScale lastConnectedTime;
	private TimeScale lastDisconnectedTime;
	private int numberOfDisconnections;
	private long connectionTime_sec;
	//!! those aren't reset on reconnections
	private long cmdTotPktCounter;
	private long pmTotPktCounter;
	private long sciTotPktCounter;
	private long hkTotPktCounter;
	private long errTotPktCounter;
	private long badTotPktCounter;
	private long badTotPreambleBytesCounter;
	private long unknownTotPktCounter;
	private long badTotPktLengthCounter;
	//!! those are counting starts after any reconnection, duly, got 'total' twins
	private long cmdPktCounter;
	private long pmPktCounter;
	private long sciPktCounter;
	private long hkPktCounter;
	private long errPktCounter;
	private long badPktCounter;
	private long badPreambleBytesCounter;
	private long unknownPktCounter;
	private long badPktLengthCounter;
	//!! not reseted ones
	private long filesCounter;
	private long filesVolume;
	private long numberOfIonoSuccessfulDirCalc;
	private long numberOfIonoFailedDirCalc;
	private long numberOfUniqueProgs;

	/**
	 * Indexed directly by operation code and sized to CoreConst.getNumberOfOperations. Only
	 * data-producing, non-housekeeping codes are ever written.
	 */
	private final int [] processingQueueSize;
	private CEQData ceqData;
    private F_ESCVersion escEmulatorVersion;
	private ESCConfig_Ix escConfig;
    /**
     * Posted by setESCConfiguration, cleared by clearESCConfiguration, and pended on by
     * waitForESCConfigReceived. syncESCConfig keeps each semaphore change paired with the matching
     * escConfig write.
     */
    private final BinSemaphore semESCConfReceived = new BinSemaphore ();
    private final Object syncESCConfig = new Object ();

	//-------------------------------- listeners & the ears
    private final List <SysProgschedListener> sysProgschedListeners = new ArrayList ();
    private final List <ProcessingQueueListener> processingQueueListeners = new ArrayList ();

    public final BinSemaphore outputSync = new BinSemaphore (true);

    private final UploadingProgschedMsgHelper upsMsgHelper = new UploadingProgschedMsgHelper ();

    /**
     * Tracks one progsched upload session: when it started, whether it is running, and five
     * counters of packets still awaiting acknowledgement. startProgschedUploading takes the
     * working semaphore, and showFinishProgschedUploading releases it after the delayed report, so
     * sessions do not overlap.
     */
    static public class UploadingProgschedMsgHelper
    //////////////////////////////////////////////////////////////////////////////
    {
        //-----------------------------------------------    
        private TimeScale startOfProgschedUploading;
        private TimeScale endOfProgschedUploading;
        private boolean progschedIsUploading;

        /** zeroProgschedUploadingCounters() and finishProgschedUploading () must not be called simultaneously */
        private BinSemaphore working = new BinSemaphore (true);

        //  progsched uplink statistic:

        /** packets of this type expected to float in by any moment */
        private int standbyCounter;

        /** packets of this type expected to float in by any moment */
        private int flushSSTQueueCounter;

        /** packets of this type expected to float in by any moment */
        private int uploadProgramCounter;

        /** packets of this type expected to float in by any moment */
        private int uploadScheduleCounter;

        /** packets of this type expected to float in by any moment */
        private int uploadSSTCounter;

        //-----------------------------------------------    
        public UploadingProgschedMsgHelper ()
        {
        }

        //-----------------------------------------------    
        public void startProgschedUploading () throws java.lang.InterruptedException
        {
            // Blocks until the previous session's report has posted working, so its counters are
            // not zeroed while that report still reads them.
            working.pend (0);
            // Zeroed before the flag goes up, so leftovers from an earlier session cannot count
            // against this one.
            zeroProgschedUploadingCounters ();

            startOfProgschedUploading = new TimeScale ();
            // Cleared here and filled in only by showFinishProgschedUploading.
            endOfProgschedUploading = null;

            progschedIsUploading = true;

            Util.showMsg ("Start progsched uploading");
        }

        //-----------------------------------------------    
        public void finishProgschedUploading ()
        {
            // Waits 20 × 500 ms, about 10 s, for late acknowledgements before checking that every
            // counter has returned to zero.
            finishIt (20, false);
        }

        //-----------------------------------------------    
        public void terminateProgschedUploading ()
        {
            // Waits 10 × 500 ms, about 5 s, then reports a premature end; the counters are not
            // checked in that case.
            finishIt (10, true);
        }

        //-----------------------------------------------    
        public void finishIt (int counter, final boolean termination)
        {
            // Dropped at once, so isProgschedUploading returns false during the wait even though
            // the report has not run yet.
            progschedIsUploading = false;

            // waits for the last acknowledgements before reporting
            new Thread ("WaitPSFinished")
            {
                public void run ()
                {
                    // Local copy so the loop can count down; a counter of 20 gives 20 sleeps
                    // before the report.
                    int n = counter;
                    while (n-- != 0) Util.sleep (500);
                    showFinishProgschedUploading (termination);
                }
            }.start ();
        }

        //-----------------------------------------------    
        public boolean isProgschedUploading ()
        {
            return progschedIsUploading;
        }

        //-----------------------------------------------    
        public boolean isZeroStandbyCounter ()
        {
            // Plain read without the lock; the value is only a snapshot while the synchronized inc
            // and dec calls run elsewhere.
            if (standbyCounter == 0) return true; else return false;
        }

        //-----------------------------------------------    
        synchronized public void incStandbyCounter ()
        {
            // Called once per packet sent that expects an acknowledgement; the matching decrement
            // comes when that acknowledgement arrives.
            standbyCounter ++;
        }

        //-----------------------------------------------    
        synchronized public boolean decStandbyCounterIfNotZero ()
        {
            // Decrements only when something is pending, so the counter never goes below zero. A
            // false result tells the caller this acknowledgement was not expected.
            if (standbyCounter > 0)
            {    
                standbyCounter --;
                return true;
            }
            else
            {
                return false;
            }
        }

        //-----------------------------------------------    
        public boolean isZeroFlushSSTQueueCounter ()
        {
            // Unsynchronized snapshot of the flush counter, like isZeroStandbyCounter.
            if (flushSSTQueueCounter == 0) return true; else return false;
        }

        //-----------------------------------------------    
        synchronized public void incFlushSSTQueueCounter ()
        {
            flushSSTQueueCounter ++;
        }

        //-----------------------------------------------    
        synchronized public boolean decFlushSSTQueueCounterIfNotZero ()
        {
            // Same guard as decStandbyCounterIfNotZero: false means no flush acknowledgement was
            // outstanding.
            if (flushSSTQueueCounter > 0)
            {    
                flushSSTQueueCounter --;
                return true;
            }
            else
            {
                return false;
            }
        }

        //-----------------------------------------------    
        public boolean isZeroUploadPprogramCounter ()
        {
            if (uploadProgramCounter == 0) return true; else return false;
        }

        //-----------------------------------------------    
        synchronized public void incUploadPprogramCounter ()
        {
            uploadProgramCounter ++;
        }

        //-----------------------------------------------    
        synchronized public boolean decUploadPprogramCounterIfNotZero ()
        {
            // Same guard for program-upload acknowledgements.
            if (uploadProgramCounter > 0)
            {    
                uploadProgramCounter --;
                return true;
            }
            else
            {
                return false;
            }
        }

        //-----------------------------------------------    
        public boolean isZeroUploadScheduleCounter ()
        {
            if (uploadScheduleCounter == 0) return true; else return false;
        }

        //-----------------------------------------------    
        synchronized public void incUploadScheduleCounter ()
        {
            uploadScheduleCounter ++;
        }

        //-----------------------------------------------    
        synchronized public boolean decUploadScheduleCounterIfNotZero ()
        {
            // Same guard for schedule-upload acknowledgements.
            if (uploadScheduleCounter > 0)
            {    
                uploadScheduleCounter --;
                return true;
            }
            else
            {
                return false;
            }
        }

        //-----------------------------------------------    
        public boolean isZeroUploadSSTCounter ()
        {
            if (uploadSSTCounter == 0) return true; else return false;
        }

        //-----------------------------------------------    
        synchronized public void incUploadSSTCounter ()
        {
            uploadSSTCounter ++;
        }

        //-----------------------------------------------    
        synchronized public boolean decUploadSSTCounterIfNotZero ()
        {
            // Same guard for SST-upload acknowledgements.
            if (uploadSSTCounter > 0)
            {    
                uploadSSTCounter --;
                return true;
            }
            else
            {
                return false;
            }
        }

        //************************************************************************************
        // private methods

        //-----------------------------------------------    
        final void showFinishProgschedUploading (final boolean termination)
        {
            // Stamped when the report runs, after the wait in finishIt, so the duration includes
            // that wait.
            endOfProgschedUploading = new TimeScale ();
            // Whole milliseconds between start and end, cast to int. If start is 12.3 s before
            // end, the message shows 12300 ms.
            final int millisec = (int) endOfProgschedUploading.diffWholeIn (Calendar.MILLISECOND, startOfProgschedUploading);
            if (termination == false)
            {
                // A nonzero value in any of the five counters means at least one packet went
                // without acknowledgement, and that turns the report into an error.
                if (isZeroProgschedUploadingCounters () == true)
                {
                    Util.showMsg ("Finish progsched uploading, " + millisec + " ms");
                }
                else
                {
                    Util.showError ("Not all packets were acknowledged during Progsched uploading");
                }
            }
            else
            {
                Util.showMsg ("Uploading was terminated prematurely");
            }
            // Released in every branch, normal or terminated, so a later startProgschedUploading
            // can go ahead.
            working.post ();
        }

        //-----------------------------------------------    
        synchronized private void zeroProgschedUploadingCounters ()
        {
            // Synchronized like the inc and dec methods, so no update lands halfway through the
            // reset.
            standbyCounter = 0;
            flushSSTQueueCounter = 0;
            uploadProgramCounter = 0;
            uploadScheduleCounter = 0;
            uploadSSTCounter = 0;
        }

        //-----------------------------------------------    
        final boolean isZeroProgschedUploadingCounters ()
        {
            // True only when all five counters are zero; a single outstanding packet of any kind
            // makes it false.
            if ((standbyCounter == 0) && (flushSSTQueueCounter == 0) && (uploadProgramCounter == 0) &&
                (uploadScheduleCounter == 0) && (uploadSSTCounter == 0))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    private final List <GlobalParamChangedListener> globalParamChangedListeners = new ArrayList ();
    private final Object globalParamSync = new Object ();

    private final List <HardwareChangedListener> hardwareChangedListeners = new ArrayList ();
    private final Object hardwareSync = new Object ();

    private final List <SensorsDescChangedListener> sensorsDescChangedListeners = new ArrayList ();
    private final Object sensorsDescSync = new Object ();

    private final List <RFILChangedListener> rfilChangedListeners = new ArrayList ();
    private final Object rfilChangedSync = new Object ();

    private final List <AntennasStatusListener> antennasStatusListeners = new ArrayList ();
    private final Object antennaSync = new Object ();

    private final List <DataProductionChangedListener> dataProductionChangedListeners = new ArrayList ();
    private final Object dataProductionChangedSync = new Object ();

    //-------------------------------- working resources
    private FileOutputStream dirExclusiveAccessOutputStream; 

    private final GainHelper gainHelper;

//==============================  methods ======================================================

	//-------------------------------- 
    /** true if an ini-file other than the default one is used */
    public boolean isSeparateIniFileForBriririxEngine ()
    {
        // File.equals compares abstract path names, so a path spelled differently from the
        // default, such as one with a leading "./", also counts as separate.
        return ! (new File (iniFile).equals (new File (applicationName + ".ini")));
    }

    //-------------------------------- returns 'guest' instrument if present; else - null
	public Instrument getGuestInstrument ()
	{
		// The base class has no guest instrument; an override may supply one.
		return null;
	}

	//-------------------------------- 
    public String getProjectSubdir ()
    {
        // projectSubdir is set in the constructor after the properties load; a null here means the
        // call came before that point.
        if (projectSubdir == null) throw new RuntimeException ("software design error: projectSubdir == null");
        return projectSubdir;
    }

    public GainHelper getGainHelper ()
    {
        return gainHelper;
    }

	//-------------------------------- does nothing by default
	public void setSecurityManager ()
	{
	}

	//-------------------------------- restores the original security manager
	public void setOriginalSecurityManager ()
	{
		// Puts back the manager captured at class load, whatever setSecurityManager installed
		// since.
		System.setSecurityManager (ORIGINAL_SECURITY_MANAGER);
	}

    //-------------------------------- 
    public void clearESCConfiguration ()
    {
        synchronized (syncESCConfig)
        {
            // The semaphore is cleared together with dropping the config, under the same lock, so
            // a later waiter cannot see an old post with a null config.
            semESCConfReceived.clear ();
            escConfig = null;
        }
    }

	//-------------------------------- 
    public void setESCConfiguration (final ESCConfig_Ix config)
    {
        synchronized (syncESCConfig)
        {
            escConfig = config;
            // Posted only after the field is assigned, so a thread released by
            // waitForESCConfigReceived finds the new config.
            semESCConfReceived.post ();
        }
    }

    public void reflectESCConfig ()
    {
    }

	//-------------------------------- 
    public ESCConfig_Ix getESCConfiguration ()
    {
        // Unsynchronized read; it is null before the first configuration arrives and after
        // clearESCConfiguration.
        return escConfig;
    }

    public boolean waitForESCConfigReceived ()
    {
        try
        {
            // Waits at most CoreConst.getWaitForConfiguration_ms; true means setESCConfiguration
            // posted in time.
            return semESCConfReceived.pend (CoreConst.getWaitForConfiguration_ms ());
        }
        catch (java.lang.InterruptedException e)
        {
            // An interrupt is reported the same way as a timeout.
            return false;
        }
    }

    public ESCConfigConst.Card getReceiverCard ()
    {
        // The base class has no receiver card, so both gain methods below return 0 unless this is
        // overridden.
        return null;
    }

    public int getNonProgrammablePartRxGain_dB (final UniPreface preface)
    {
        // Version choice: with a preface, the card's last version is used unless the preface gives
        // a revision other than -1. A preface revision of 3 selects version 3, while -1 falls back
        // to getLastVersion. Without a preface, the card's own getVersion is used.
        final ESCConfigConst.Card receiver = getReceiverCard ();
        if (receiver == null) return 0;
        int rxVersion;
        if (preface != null)
        {
            rxVersion = receiver.getLastVersion ();
            final int rxVer = preface.getRxRevision ();
            if (rxVer != -1) rxVersion = rxVer;
        }
        else
        {
            rxVersion = receiver.getVersion ();
        }
        return receiver.getNonProgrammablePartGain_dB (rxVersion);
    }

    public int getMaxProgrammablePartRxGain_dB (final UniPreface preface)
    {
        // Same version selection as getNonProgrammablePartRxGain_dB, asking the card for the
        // maximum programmable gain instead.
        final ESCConfigConst.Card receiver = getReceiverCard ();
        if (receiver == null) return 0;
        int rxVersion;
        if (preface != null)
        {
            rxVersion = receiver.getLastVersion ();
            final int rxVer = preface.getRxRevision ();
            if (rxVer != -1) rxVersion = rxVer;
        }
        else
        {
            rxVersion = receiver.getVersion ();
        }
        return receiver.getMaxProgrammablePartGain_dB (rxVersion);
    }

    //-------------------------------- 
    public ClnIxreDor_ControlPar <S> getClnCP ()
    {
        return clnCP;
    }

    //-------------------------------- 
    public void setClnCP (final ClnIxreDor_ControlPar <S> value)
    {
        clnCP = value;
    }

    public boolean getLongTermDbCacheEnabled ()
    {
        // Uses the client's long-term cache option when a client is attached, otherwise the
        // CoreConst default.
        if (clnCP != null)  return clnCP.getClnGeneralOptions ().getLongTermDbCacheEnabled (); else return CoreConst.getDefaultLongTermDbCacheEnabled ();
    }

    //-------------------------------- 
    public String getOutgoingDataFolder ()
    {
        // Base root folder for outgoing data; the dated and typed subfolders are appended by the
        // overload below.
        return "Outgoing";
    }

    //-------------------------------- 
    public abstract void setOutgoingDataFolder (final String folder);

    //-------------------------------- 
    /**
    * Returns the output folder for a measurement, creating it if needed.
    * @param startTime start time of a current measurement
    * @param dataType used when saving per dir.type
    */ 
    public String getOutgoingDataFolder (final TimeScale startTime, final String dataType)
    {
        // Both arguments are required because they are used to build folder names.
        if (startTime == null) throw new IllegalArgumentException ("startTime is null");
        if (dataType == null) throw new IllegalArgumentException ("dataType is null");

        String outFolder = getOutgoingDataFolder ();
		String timeFolder = null;
        // Builds a yyyymmdd name. Calendar.MONTH is zero-based, so 1 is added, and month and day
        // are left-padded to two digits: month index 2 and day 5 give "0305" after the year.
        if (GROUP_DATA_BY_DAY_FOLDERS == true)
		{
			timeFolder = 
                   startTime.get (Calendar.YEAR) + 
                          FC.padLeft ("" + (startTime.get (Calendar.MONTH) + 1), 2, '0') +
                                  FC.padLeft ("" + startTime.get (Calendar.DAY_OF_MONTH), 2, '0');
		}

        // Decides the nesting order. With both switches on, type "X" and day folder D give
        // Outgoing/D/X when day-first is on and Outgoing/X/D when it is off. With both off, the
        // root alone is used.
        if (GROUP_DATA_BY_DAY_FIRST == true)
        {
            if (GROUP_DATA_BY_DAY_FOLDERS == true) outFolder = outFolder + File.separator + timeFolder;
            if (GROUP_DATA_BY_TYPE_FOLDERS == true)
            {
	            outFolder = outFolder + File.separator + dataType;
            }
        }
        else
        {
            if (GROUP_DATA_BY_TYPE_FOLDERS == true)
            {
	            outFolder = outFolder + File.separator + dataType;
            }
            if (GROUP_DATA_BY_DAY_FOLDERS == true) outFolder = outFolder + File.separator + timeFolder;
        }

        // Missing folders are created, including parents. A failure is only reported, and the path
        // is returned anyway.
        final File file = new File (outFolder);
        if (file.exists () == false)
        {
            if (file.mkdirs () == false) Util.showError ("Can't create directory " + outFolder);
        }

        return outFolder;
    }

    //-------------------------------- 
    public boolean getGroupDataByDayFoldersEnabled ()
    {
        return GROUP_DATA_BY_DAY_FOLDERS;
    }

    //-------------------------------- 
    public boolean getGroupDataByTypeFoldersEnabled ()
    {
        return GROUP_DATA_BY_TYPE_FOLDERS;
    }

    //-------------------------------- 
    public boolean getGroupDataByDayFirstEnabled ()
    {
        return GROUP_DATA_BY_DAY_FIRST;
    }

    //-------------------------------- 
    public String getFileChannelFolder ()
    {
        return "";
    }

    //-------------------------------- 
    public String getImposedRestrictionsFile ()
    {
        // Base hooks return null for the restrictions, sensors and amplifier-switch description
        // files, and an empty folder for the file channel; subclasses supply real values.
        return null;
    }

    //-------------------------------- 
    public String getSensorsDescFile ()
    {
        return null;
    }

    //-------------------------------- 
    public String getAmplSwitchFreqsDescFile ()
    {
        return null;
    }

    //-------------------------------- 
	public AbstractFileChannelInterpreter createFileChannelInterpreter ()
    {
        // Base factories return null for the interpreter, multibeam processor and direction
        // calculator, and getBestResult returns null; callers get these objects only from an
        // override.
        return null;
    }

    //-------------------------------- 
   public MultibeamProcessor createMultibeamProcessor ()
    {
        return null;
    }

    //-------------------------------- 
    public AngleOfArrivalCalc createDirOfArrivalCalc (final S station, final TimeScale firstStartDate)
    {
        return null;
    }

    //-------------------------------- 
    public AoAOneCalcResultIx getBestResult (
        final UniPreface preface, 
        final AoAOneCalcResultIx [] allResults,
        double [] azimuthRestriction
        )
    {
        return null;
    }

    //-------------------------------- 
    public void setFileChannel (final FileChannel fileChannel)
    {
        synchronized (fileChannelSync)
        {
            // Carries a pending station-changed mark from the old channel over to the new one, so
            // a change signalled before the swap is not lost.
            if (this.fileChannel != null)
            {
                if (this.fileChannel.getStationChanged () == true) (fileChannel).setStationChanged ();
            }
            this.fileChannel = fileChannel;
        }
    }

    //-------------------------------- 
    public void setStationChanged ()
    {
        // The file channel is told only when file-channel commanding is enabled; the client is
        // told only when its frame is installed.
        if (CoreConst.getFileChannelCommandingEnabled () == true) 
        {
            synchronized (fileChannelSync)
            {
                if (fileChannel != null) fileChannel.setStationChanged ();
            }
        }
        if (clnCP != null)
        {
            if (clnCP.getFrameInstalled () == true) clnCP.setStationChanged ();
        }
    }

    //-------------------------------- 
    private transient Object syncFilesExtensions = new Object ();
    
    //-------------------------------- 
    public String [][] getGroupedFileExtensions ()
    {
        return CoreConst.getGroupedFileExtensions();
    }

    //-------------------------------- 
    public String [] getGroupedFileExtensions (final int opCode)
    {
        // Valid codes run from 0 to CoreConst.getNumberOfOperations () - 1. With 5 operations, 5
        // and -1 both throw instead of indexing the CoreConst table.
        if (opCode < 0 || opCode >= CoreConst.getNumberOfOperations ()) throw new IllegalArgumentException ("illegal opCode, "+opCode);
        return CoreConst.getGroupedFileExtensions()[opCode];
    }

    //-------------------------------- 
    public char [][] getCharIdentsForProducts ()
    {
        return CoreConst.getCharIdentsForProducts();
    }

    //-------------------------------- 
    public char [] getCharIdentsForProducts (final int opCode)
    {
        // Same range check as getGroupedFileExtensions (opCode), applied to the product character
        // identifiers.
        if (opCode < 0 || opCode >= CoreConst.getNumberOfOperations ()) throw new IllegalArgumentException ("illegal opCode, "+opCode);
        return CoreConst.getCharIdentsForProducts ()[opCode];
    }

    //-------------------------------- 
    public String [][] getNamesForProducts ()
    {
        return CoreConst.getNamesForProducts();
    }

    //-------------------------------- 
    public String [] getNamesForProducts (final int opCode)
    {
        // Same range check, applied to the product names.
        if (opCode < 0 || opCode >= CoreConst.getNumberOfOperations ()) throw new IllegalArgumentException ("illegal opCode, "+opCode);
        return CoreConst.getNamesForProducts () [opCode];
    }

    //-------------------------------- 
    public int [][][] getFinalStepsForProducts ()
    {
        return CoreConst.getFinalStepsForProducts();
    }

    //-------------------------------- 
    public int [][] getFinalStepsForProducts (final int opCode)
    {
        // Same range check, applied to the final-steps table.
        if (opCode < 0 || opCode >= CoreConst.getNumberOfOperations ()) throw new IllegalArgumentException ("illegal opCode, "+opCode);
        return CoreConst.getFinalStepsForProducts () [opCode];
    }

    //-------------------------------- 
    public int [][] getParentIndexesForProducts ()
    {
        return CoreConst.getParentIndexesForProducts();
    }

    //-------------------------------- 
    public int [] getParentIndexesForProducts (final int opCode)
    {
        // Same range check, applied to the parent-index table.
        if (opCode < 0 || opCode >= CoreConst.getNumberOfOperations ()) throw new IllegalArgumentException ("illegal opCode, "+opCode);
        return CoreConst.getParentIndexesForProducts () [opCode];
    }

    //-------------------------------- 
    public String [] getAllMixedFileExtensions ()
    {
        return CoreConst.getAllMixedFileExtensions();
    }

    //-------------------------------- grouped extensions without duplicates, followed by mixed ones
    public String[] getAllFileExtensions ()
    {
        // Fast path once the merged array is built; the array is computed once and reused
        // afterwards.
        if (allFilesExtensions != null)  return allFilesExtensions;

        synchronized (syncFilesExtensions)
        {
            // Checked again under the lock, because another thread may have finished the build
            // while this one waited.
            if (allFilesExtensions != null)  return allFilesExtensions;
            List <String> lstExts = new ArrayList (32);

            final String [][] groupedExts = getGroupedFileExtensions ();
            final String [] mixedExts = getAllMixedFileExtensions ();

            for (int i = 0; i < groupedExts.length; i++)
            {
                // Operations with no grouped extensions have a null row, which is skipped.
                if (groupedExts [i] == null) continue;
                for (int j = 0; j < groupedExts [i].length; j++)
                {
                    // Drops repeats and keeps first-seen order. Grouped {{"a","b"}, null,
                    // {"b","c"}} with mixed {"m"} produces {"a","b","c","m"}.
                    if (lstExts.indexOf (groupedExts [i] [j]) < 0)  lstExts.add (groupedExts [i] [j]);
                }
            }        
        
            // Mixed extensions are appended after the grouped ones without the duplicate check.
            final String [] exts = new String [lstExts.size () + mixedExts.length];
            System.arraycopy (lstExts.toArray (new String [0]), 0, exts, 0, lstExts.size ());
            System.arraycopy (mixedExts, 0, exts, lstExts.size(), mixedExts.length);

            allFilesExtensions = exts;
        }
        return allFilesExtensions;
    }

    /**
     * Filled once by getAllFileExtensions and never reset.
     */
    private transient String [] allFilesExtensions;

    //-------------------------------- 
    public Object getFileChannelSync ()
    {
        return fileChannelSync;
    }

    //-------------------------------- 
    private String getDayOutputFilename (final boolean midnightJob)
    {
        final TimeScale time = new TimeScale ();
        // Moves the time one minute forward for the midnight job, so a run at or just before UT
        // midnight gets the file name of the day that is starting.
        if (midnightJob == true) time.add (Calendar.MINUTE, 1);
        return getDayOutputFilename (time);
    }

    //-------------------------------- 
    private String getDayOutputFilename (final TimeScale time)
    {
        // The first mixed extension names the shared day file; movePreviousUMSDayFiles uses the
        // same extension.
        return util.standardOneDayDataFileName (time, "." + CoreConst.getAllMixedFileExtensions () [0]);
    }

    //-------------------------------- 
    private void addShareOutputMidnightJob ()
    {
        // Not scheduled in browser-only mode. The job is registered under "SharedOut" so
        // removeShareOutputMidnightJob can remove it by that name.
        if (CoreConst.isBrowserOnlyMode (runningMode) == false)
        {
            timer.addUTMidnightJob (new Runnable () {public void run () 
            {
                // Passes the same options as both new and old, with midnightJob true. In day-file
                // mode the name then changes to the new day, so a new file is opened. Otherwise
                // the name is unchanged and setMeasWriterParams returns early.
                final SaveMeasOptions options = srvGeneralOptions.getSaveMeasOptions ();
                setMeasWriterParams (options, options, true, false);
            }}, "SharedOut");
        }
    }

    //-------------------------------- 
    private void removeShareOutputMidnightJob ()
    {
        if (CoreConst.isBrowserOnlyMode (runningMode) == false)
        {
            // Skipped when no timer was created, which happens outside the on-line environment.
            if (timer != null) timer.removeUTMidnightJobs ("SharedOut");
        }
    }

    //-------------------------------- 
    public MeasWriterParams getMeasWriterParams ()
    {
        // Lazily built from the current save options the first time it is read.
        if (writerParams == null)
        {
	        synchronized (syncWriterParams)
            {
                // Passes a clone and null old options, so setMeasWriterParams treats this as a
                // first setup; in shared-file mode that also schedules the midnight job.
                if (writerParams == null) setMeasWriterParams ((SaveMeasOptions) srvGeneralOptions.getSaveMeasOptions ().clone (), null);
            }
        }
        return writerParams;
    }

    //-------------------------------- 
    public void setMeasWriterParams (final SaveMeasOptions newOptions, final SaveMeasOptions oldOptions)
    {
        setMeasWriterParams (newOptions, oldOptions, false, false);
    }

    //-------------------------------- 
    public void setMeasWriterParams (
        final SaveMeasOptions newOptions, 
        final SaveMeasOptions oldOptions, 
        final boolean midnightJob,
        final boolean packetInputStreamMode
        )
    {
	    // The whole rebuild runs under syncWriterParams, so getMeasWriterParams and the midnight
	    // job never see a half-built state.
	    synchronized (syncWriterParams)
        {
            // The option names individual files; its negation tells whether every measurement goes
            // into one shared file.
            final boolean newIsSharedOutputFile = ! newOptions.getSaveMeasAsIndividualFilesEnable ();

            final boolean newSaveMeasInDayfile = newOptions.getSaveMeasAsDayfilesEnable ();
            boolean oldSaveMeasInDayfile = false;
            IncompleteMeas oldIncompleteMeas = null;
            if (oldOptions != null)
            {
                oldSaveMeasInDayfile = oldOptions.getSaveMeasAsDayfilesEnable ();
                oldIncompleteMeas = oldOptions.getSaveIncompleteMeasurementOption ();
            }

            final String outgoingDataFolder = newOptions.getOutgoingDataFolder ();
            final boolean groupDataByDayFolders = newOptions.getGroupDataByDayFolders ();
            final boolean groupDataByTypeFolders = newOptions.getGroupDataByTypeFolders ();
            final boolean groupDataByDayFirst = newOptions.getGroupDataByDayFirst ();

            final String newSharedOutputFileName = newOptions.getSharedOutputFile ();

            final IncompleteMeas newIncompleteMeas = newOptions.getSaveIncompleteMeasurementOption ();

            // Individual-file mode: there is no shared file, so the midnight rollover job is
            // removed and the params carry a null file.
            if (newIsSharedOutputFile == false)
            {
                removeShareOutputMidnightJob ();
                writerParams = new MeasWriterParams (
                    outgoingDataFolder, 
                    groupDataByDayFolders, 
                    groupDataByTypeFolders, 
                    groupDataByDayFirst, 
                    null, 
                    newIncompleteMeas
                );

                commControl.setMeasWriterParams (writerParams, null);
            }
            else if (packetInputStreamMode == true)
            {
                // Packet-input-stream mode: the midnight job is removed, and output goes to one
                // file named after the first packet.
                removeShareOutputMidnightJob ();

                // Needs timeOfFirstPacket to be set, because getParserOutputFilenameOnly throws on
                // a null time. The name looks like "<prefix>_yyyyMMdd_HHmmss.ums".
                String name = getParserOutputFilename (timeOfFirstPacket, "ums");
                // The old file is deleted first, so this run starts from an empty file instead of
                // appending.
                new File (name).delete ();

                FileRW fileRW = null;
                boolean error = true;
                try
                {
	                fileRW = new FileRW (name, "rw");
                    error = false;
                }
                catch (java.io.IOException ex)
                {
	                Util.printThreadStackTrace (ex);
	            }
                finally
                {
	                // When opening fails, any partly opened file is closed so no handle is left
	                // behind.
	                if (error == true)
                    {
                        if (fileRW != null)
                        {
                            try
                            {
	                            fileRW.close ();
	                        }
                            catch (java.io.IOException ex)
                            {
	                            Util.printThreadStackTrace (ex);
	                        }    
                        }
                    }
                }
                // After a failed open, writerParams keeps its previous value and commControl is
                // not told anything.
                if (error == false)
                {
                    writerParams = new MeasWriterParams (
                        outgoingDataFolder, 
                        groupDataByDayFolders, 
                        groupDataByTypeFolders, 
                        groupDataByDayFirst, 
                        new SharedFileRW (fileRW), 
                        newIncompleteMeas
                    );
                    commControl.setMeasWriterParams (writerParams, null);
                }
            }
            else
            {
                // Computed before anything changes: the job is needed when there was no earlier
                // shared-file setup, or when the earlier setup did not use day files and so never
                // scheduled the rollover.
                final boolean needToAddMidnightJob = 
                    (oldOptions == null) || 
                    (writerParams == null) || 
			        (writerParams.getSharedFileRW () == null) || 
			        (oldSaveMeasInDayfile == false);

                FileRW fileRW = null;
                String name = newSharedOutputFileName;
                // In day-file mode the name comes from the date, which the midnight job shifts
                // forward; otherwise the fixed name from the options is used.
                if (newSaveMeasInDayfile == true)  name = getDayOutputFilename (midnightJob);
    		    // If the target is the file already open, it is kept open rather than reopened.
    		    if ((oldOptions != null) && (writerParams != null) &&  (writerParams.getSharedFileRW() != null)) 
                {
                    final File oldFile = new File (writerParams.getSharedFileRW ().getFullFileName ());
                    final File newFile = new File (name);
                    if (newFile.equals (oldFile) == true)
                    {
                        // With the same file, only a change in the incomplete-measurement option
                        // rebuilds the params, reusing the open SharedFileRW.
                        if (newIncompleteMeas != oldIncompleteMeas)
                        {
                            writerParams = new MeasWriterParams (
                                outgoingDataFolder, 
                                groupDataByDayFolders, 
                                groupDataByTypeFolders, 
                                groupDataByDayFirst, 
                                writerParams.getSharedFileRW (), 
                                newIncompleteMeas
                            );
                            commControl.setMeasWriterParams (writerParams, null);
                            
                            if (needToAddMidnightJob == true) addShareOutputMidnightJob ();
                        }
                        // Returns in both same-file cases, so an unchanged setup leaves the open
                        // file and the params as they were.
                        return;
                    }
                }

                boolean error = true;
                try
                {
	                fileRW = new FileRW (name, "rw");
	                // Seeks to the current length, so new measurements are appended to an existing
	                // file instead of overwriting it.
	                fileRW.seek (fileRW.length ());

                    error = false;
                }
                catch (java.io.IOException ex)
                {
	                Util.printThreadStackTrace (ex);
	            }
                finally
                {
	                if (error == true)
                    {
                        if (fileRW != null)
                        {
                            try
                            {
	                            fileRW.close ();
	                        }
                            catch (java.io.IOException ex)
                            {
	                            Util.printThreadStackTrace (ex);
	                        }    
                        }
                    }
                }

                if (error == false)
                {
        		    writerParams = new MeasWriterParams (
                        outgoingDataFolder, 
                        groupDataByDayFolders, 
                        groupDataByTypeFolders, 
                        groupDataByDayFirst, 
                        new SharedFileRW (fileRW), 
                        newIncompleteMeas
                    );

                    Runnable action = null;
                    // Only a midnight rollover attaches an action; it starts a new thread to move
                    // the previous day files. commControl receives the action with the new params.
                    if (midnightJob == true)
                    {
                        action = new Runnable ()
                        {
                            public void run ()
                            {
                                // moving files in a separate thread
                                new Thread (
                                    new Runnable () {public void run () {movePreviousUMSDayFiles ();}}, 
                                "").start ();
                            }
                        };
                    }

                    commControl.setMeasWriterParams (writerParams, action);

                    // Schedules the rollover only when needToAddMidnightJob found it was not
                    // already set up, so repeated option changes do not stack jobs.
                    if (needToAddMidnightJob == true) addShareOutputMidnightJob ();
                }
            }
        }
    }

    //-------------------------------- 
    public abstract int getNumberOfBitsPerESCSample ();

    //-------------------------------- 
    public GenImposedRestrictions getImposedRestrictions () 
    {
        return imposedRestrictions;
    }

    //-------------------------------- 
    public ImposedRestrictionsIO getImposedRestrictionsIO () 
    {
        return imposedRestrictionsIO;
    }

    //-------------------------------- 
    public void readImposedRestrictions () 
    {
        // Starts from a fresh empty object that the IO layer fills; browser-only mode skips
        // reading.
        GenImposedRestrictions newImposedRestrictions = AppSpecificForge.getEmptyImposedRestrictions ();
        if (isBrowserOnlyMode () == false)
        {
            // fireRFILStateChanged both installs the new restrictions and notifies listeners. A
            // failed read changes nothing.
            if (imposedRestrictionsIO.read (newImposedRestrictions) == true) fireRFILStateChanged (newImposedRestrictions);
        }
    }

    //-------------------------------- 
    public SensorsDesc getSensorsDesc () 
    {
        return sensorsDesc;
    }

    //-------------------------------- 
    public void readSensorsDesc () 
    {
        // Only a non-null result is installed, through fireSensorsDescChanged.
        final SensorsDesc newSensorsDesc = sensorsDescIO.read ();
        if (newSensorsDesc != null) fireSensorsDescChanged (newSensorsDesc);
    }

    //-------------------------------- 
    public void addGlobalParamChangedListener (final GlobalParamChangedListener listener)
    {
        synchronized (globalParamSync)
        {
            globalParamChangedListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeGlobalParamChangedListener (final GlobalParamChangedListener listener)
    {
        synchronized (globalParamSync)
        {
            globalParamChangedListeners.remove (listener);
        }
    }

    //-------------------------------- 
    private void fireGlobalParamChanged (
        final GenGlobalProcessingParameters oldGlobalParams, 
        final GenGlobalProcessingParameters newGlobalParams
    )
    {
        // Listeners run on the caller's thread while globalParamSync is held, in registration
        // order. The indexed loop reads the size on each pass.
        synchronized (globalParamSync)
        {
            final GlobalParamChangedEvent event  = 
                new GlobalParamChangedEvent (this, oldGlobalParams, newGlobalParams);
            for (int i = 0; i < globalParamChangedListeners.size (); i++)
            {
                 globalParamChangedListeners.get (i).stateChanged (event);
            }
        }
    }

    //-------------------------------- 
    public void addHardwareChangedListener (final HardwareChangedListener listener)
    {
        synchronized (hardwareSync)
        {
            hardwareChangedListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeHardwareChangedListener (final HardwareChangedListener listener)
    {
        synchronized (hardwareSync)
        {
            hardwareChangedListeners.remove (listener);
        }
    }

    //-------------------------------- 
    protected void fireHardwareChanged ()
    {
        synchronized (hardwareSync)
        {
            // One event object is shared by all listeners, and they are notified under
            // hardwareSync in registration order.
            final HardwareChangedEvent event  = new HardwareChangedEvent (this);
            for (int i = 0; i < hardwareChangedListeners.size (); i++)
            {
                 hardwareChangedListeners.get (i).stateChanged (event);
            }
        }
    }

    //-------------------------------- 
    public void addSensorsDescChangedListener (final SensorsDescChangedListener listener)
    {
        synchronized (sensorsDescSync)
        {
            sensorsDescChangedListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeSensorsDescChangedListener (final SensorsDescChangedListener listener)
    {
        synchronized (sensorsDescSync)
        {
            sensorsDescChangedListeners.remove (listener);
        }
    }

    //-------------------------------- 
    private void fireSensorsDescChanged (final SensorsDesc newDesc)
    {
        synchronized (sensorsDescSync)
        {
            // The field is swapped inside the lock before the listeners run, so a listener calling
            // getSensorsDesc already sees the new description.
            final SensorsDesc oldDesc = sensorsDesc;
            sensorsDesc = newDesc;
            final SensorsDescChangedEvent event  = 
                new SensorsDescChangedEvent (this, oldDesc, newDesc);
            for (int i = 0; i < sensorsDescChangedListeners.size (); i++)
            {
                 sensorsDescChangedListeners.get (i).stateChanged (event);
            }
        }
    }

    //-------------------------------- 
    public void addRFILChangedListener (final RFILChangedListener listener)
    {
        synchronized (rfilChangedSync)
        {
            rfilChangedListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeRFILChangedListener (final RFILChangedListener listener)
    {
        synchronized (rfilChangedSync)
        {
            rfilChangedListeners.remove (listener);
        }
    }

    //-------------------------------- 
    private void fireRFILStateChanged (final GenImposedRestrictions newRestrictions)
    {
        synchronized (rfilChangedSync)
        {
            // Same swap-then-notify order as for sensors: getImposedRestrictions returns the new
            // value while the listeners run.
            final GenImposedRestrictions oldRestrictions = imposedRestrictions;
            imposedRestrictions = newRestrictions;
            final RFILChangedEvent event  = 
                new RFILChangedEvent (this, oldRestrictions, newRestrictions);
            for (int i = 0; i < rfilChangedListeners.size (); i++)
            {
                 rfilChangedListeners.get (i).stateChanged (event);
            }
        }
    }

    //-------------------------------- 
    public void addAntennasStatusListener (final AntennasStatusListener listener)
    {
        synchronized (antennaSync)
        {
            antennasStatusListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeAntennasStatusListener (final AntennasStatusListener listener)
    {
        synchronized (antennaSync)
        {
            antennasStatusListeners.remove (listener);
        }
    }

    //-------------------------------- 
    private void fireAntennasStatusChanged (final boolean [] oldState, final boolean [] newState)
    {
        synchronized (antennaSync)
        {
            // Receives both arrays so listeners can compare per antenna; it is called only when
            // setGlobalProcessingParameters found them different.
            final AntennasStatusEvent event  = 
                new AntennasStatusEvent (this, oldState, newState);
            for (int i = 0; i < antennasStatusListeners.size (); i++)
            {
                 antennasStatusListeners.get (i).stateChanged (event);
            }
        }
    }

    //-------------------------------- 
    public void addDataProductionChangedListener (final DataProductionChangedListener listener)
    {
        synchronized (dataProductionChangedSync)
        {
            dataProductionChangedListeners.add (listener);
        }
    }

    //-------------------------------- 
    public void removeDataProductionChangedListener (final DataProductionChangedListener listener)
    {
        synchronized (dataProductionChangedSync)
        {
            dataProductionChangedListeners.remove (listener);
        }
    }

    //-------------------------------- 
    protected void fireDataProductionStateChanged ()
    {
        synchronized (dataProductionChangedSync)
        {
            // Schedule characteristics are recalculated only when a processor is attached, the
            // mode is instrument-online, and unattended mode is possible.
            if ((proc != null) && (isInstrumentOnlineMode () == true))
            {
                if (CoreConst.getUnattendedModePossible ()) proc.getActiveProgsched ().getSchedules ().recalculateChars ();
            }
            if (clnCP != null)
            {
                // The client is updated before the local listeners, and only when its frame is
                // installed.
                if (clnCP.getFrameInstalled () == true) clnCP.dataProductionChanged ();
            }
            final DataProductionChangedEvent event  = new DataProductionChangedEvent (this);
            for (int i = 0; i < dataProductionChangedListeners.size (); i++) dataProductionChangedListeners.get (i).stateChanged (event);
        }
    }

    //-------------------------------- 
    public void addAmpSwFreqsChangedListener (final AmpSwFreqsChangedListener listener) {}

    //-------------------------------- 
    public void removeAmpSwFreqsChangedListener (final AmpSwFreqsChangedListener listener) {}

    //-------------------------------- 
    protected void fireAmpSwFreqsChangedChanged (final int [] newAmpSwFreqs) {}

    //-------------------------------- 
	public boolean isOnlineEnv ()
	{
		if (environmentType == IxreDorEnv.ON_LINE)
        {
			return true;
		}
		return false;
	}

    //-------------------------------- 
	public boolean isESCemulEnv ()
	{
		if (environmentType == IxreDorEnv.ESC_EMUL)
        {
			return true;
		}
		return false;
	}

    //-------------------------------- 
	public boolean isOfflineEnv ()
	{
		if (environmentType == IxreDorEnv.OFF_LINE)
        {
			return true;
		}
		return false;
	}

	//-------------------------------- lets inherited define it self
	public IxreDor_ControlPar (String [] args, final IxreDorEnv environmentType, final int runningMode)
	{
        // Both arguments are checked before any state is built, so a bad environment or running
        // mode fails fast.
        if (environmentType == null) throw new IllegalArgumentException ("environmentType == null");
        if (CoreConst.isLegalRunningMode (runningMode) == false) throw new IllegalArgumentException ("Illegal runningMode, " + runningMode);

		setAppName (applicationName);
		setAppVersion (CoreConst.getApplicationVersion ());
        setCopyright (CoreConst.getApplicationCopyright ());
		setFullName (CoreConst.getApplicationFullName ());

		this.environmentType = environmentType;
        this.runningMode = runningMode;
		// The timer exists only in the on-line environment; the midnight and log-change jobs
		// depend on it.
		if (isOnlineEnv () == true) timer = new IxreDor_Timer (); else timer = null;

		dataInputPath = "";
		startedTime = new TimeScale ();
        // Registers this instance with CoreConst before the rest of construction runs.
        CoreConst.setCP (this);

		//-------------------------------- creating data holders-options
		srvGeneralOptions = new SrvGeneralOptions ();
		connectionOptions = new ConnectionOptions ();
		commOptions = new CommOptions ();
		packetFileInputStreamOptions = new PacketFileInputStreamOptions ();
		developmentOptions = new DevelopmentOptions ();

		globalProcessingParameters = AppSpecificForge.getGlobalProcessingParameters ();

		// Calls an overridable hook from the constructor. Subclass fields are not yet initialized
		// at this point, so an override must not rely on them.
		stationSpecifics = createAbstractStationSpecific (); 
		
        imposedRestrictions = AppSpecificForge.getEmptyImposedRestrictions ();

		sensorsDesc = new SensorsDesc ();

        //-------------------------------- setting default values
		connectionOptions.setDefaults ();
		// Defaults are set before the ini file is read; loadProperties uses the current values as
		// the fallback for missing keys.
		commOptions.setDefaults ();
		packetFileInputStreamOptions.setDefaults ();
		developmentOptions.setDefaults ();
		stationSpecifics.setDefaults ();

		//-------------------------------- 
		numberOfDataOperations = AllProcSteps.getNumberOfDataProducingOperations ();
		dataOperations = AllProcSteps.getDataProducingOperations ();
		numberOfNormalOperations = AllProcSteps.getNumberOfNormalOperations ();
		normalOperations = AllProcSteps.getNormalOperations ();

        //-------------------------------- 
        setIniFile (args);
		// setIniFile has just taken any ini-file switch; here the console switch and the "cs"
		// continuous-sending switch are read from the same arguments.
		crackBatchParams (args);

		//-------------------------------- creating onlineDataProcessingOptions array
		if (CoreConst.getDataProcessingDrivenByProgram () == false)
        {
            if (isBrowserOnlyMode () == false)
            {
                // Built before loadProperties, because loading reads saved settings into each
                // pipeline.
                onlineDataProcessingOptions = new DataProcessingPipeline [numberOfDataOperations];
		        for (int i = 0; i < numberOfDataOperations; i++)
                {
			        onlineDataProcessingOptions [i] = new DataProcessingPipeline ("Online_", dataOperations [i]);
			        // Off-line runs start each pipeline with the smallest data processing for its
			        // operation.
			        if (isOfflineEnv () == true)
                    {
                        onlineDataProcessingOptions [i].setDataProcessing (DataProcessing.getOneOfTheSmallestDataProcessing (dataOperations[i]));
                    }
		        }
            }
		}
		//-------------------------------- loading 'ini' file
        properties = new ApplicationProperties (new File (CoreConst.getUserDir(), iniFile).getPath (), getAppName ()+" "+getAppVersion ());
        //-------------------------------- loading ini too if:
        //      -online
        //  or
        //      -offline, but separate iniFile is mentionned
        if (isOfflineEnv () == false || isSeparateIniFileForBriririxEngine () == true)
        {    
    		// Off-line runs skip the ini file unless a non-default one was named on the command
    		// line.
    		loadProperties ();
        }

		// Read after the properties load, so getProjectSubdir returns the ini value from here on.
		projectSubdir = srvGeneralOptions.getProjectSubdir ();

        //-------------------------------- may be overriden by guest
        createAbstractStation ();

        synchronized (this)
        {
		    // The single-copy check and the temp-folder wipe happen only outside the off-line
		    // environment and in instrument-online mode. The folder is cleared only after this
		    // process has taken the exclusive marker.
		    if (isOfflineEnv () == false)
            {
                if (isInstrumentOnlineMode () == true)
                {
                    //-------------------------------- check for second running copy
                    checkForNoOtherCopyRunning ();
                    Dir.deleteFiles (CoreConst.getTempDir ());
                }
            }
        }

        // Runs after the properties load, so the debug flags and util see ini values; this is
        // where util is first created.
        setDependentParam ();

		// Sized to every operation so that setProcessingQueueSize can index by raw operation code.
		processingQueueSize = new int [CoreConst.getNumberOfOperations ()];

        dataTypeNames = new Object [numberOfDataOperations];
		for (int i = 0; i < numberOfDataOperations; i++)
        {
			dataTypeNames [i] = AppSpecificForge.getDataTypeNames (dataOperations [i]);
		}
		groupDataTypeNames = AppSpecificForge.getGroupDataTypeNames ();

        progSchedManager = new ProgSchedManager ();

		if ((isOnlineEnv () == true) && (isInstrumentOnlineMode () == true))
        {
			// Channel equalizing data is loaded only on-line, in instrument mode, and when
			// maintained.
			if (MAINTAIN_CHANNEL_EQUALIZING == true) readLatestCEQData ();
		}

        // Sets NONE/NONE, which differs from the initial ALL selection, so a data-production event
        // fires here. proc and clnCP are still null at this point, so only listeners would be
        // told.
        setFilesProductionDefaultMode (); 

        // Registered last, so each later change of save options rebuilds the writer params with
        // both the old and the new values.
        srvGeneralOptions.addSaveMeasOptionsListener (
            new SaveMeasOptionsListener ()
            {            
                public void stateChanged (final SaveMeasOptionsEvent e)    
                {    
                    setMeasWriterParams (e.getNewValue (), e.getOldValue ()); 
                }
            }
        );

        // Created last; setCommControl may later ask it to create a connection listener.
        gainHelper = new GainHelper (this);
    }

	//-------------------------------- lets inherited rules it self
	protected abstract IxreDor_Util createUtil (final IxreDor_ControlPar <S> cp);

	//-------------------------------- lets inherited rules it self
	protected AbstractStationSpecifics createAbstractStationSpecific ()
	{
		// Constructor hook returning plain specifics; an override runs before subclass fields are
		// initialized.
		return new AbstractStationSpecifics ();
	}

    //--------------------------------
    /** lets to create specific station or others in guest version */
    protected void createAbstractStation () {}

    //-------------------------------- 
	public IxreDor_Timer getTimer ()
	{
		return timer;
	}

    //-------------------------------- 
    public void movePreviousFiles ()
    {
        // Moves the shared UMS day files, then the packet logs as well when CoreConst supports
        // packet logs.
        movePreviousUMSDayFiles ();

		if (CoreConst.getPacketLogSupported ()) IxreDor_Util.movePreviousPacketLogFiles ();
    }

    //-------------------------------- 
    public void movePreviousUMSDayFiles ()
    {
		movePreviousDayFiles (CoreConst.getAllMixedFileExtensions () [0]);
    }

    //-------------------------------- 
    private transient Object syncMoveHashtable = new Object ();
    /**
     * One lock per extension, created on demand, so moves of different extensions do not block
     * each other.
     */
    private transient Map <String, Object> syncMove = new HashMap ();

    //-------------------------------- one lock per extension
    public void movePreviousDayFiles (final String ext)
    {
        // Nothing moves until a station exists.
        if (station == null) return;
        
        // Fast lookup without the lock; a miss is checked again under syncMoveHashtable before a
        // new lock is added, so each extension gets exactly one.
        Object sync = syncMove.get (ext);
        if (sync == null)
        {
            synchronized (syncMoveHashtable)
            {
                sync = syncMove.get (ext);
                if (sync == null)
                {
                    sync = new Object ();
                    syncMove.put (ext, sync);
                }
            }
        }
        synchronized (sync)
        {
			// Serialized per extension, so a midnight move and a manual move of the same files
			// cannot overlap.
			IxreDor_Util.movePreviousDayFiles (ext);
        }
    }

    //-------------------------------- 
	public void createLogKeeper ()
	{
        createLogKeeper (new ArrayList (), new ArrayList ());
	}

    //-------------------------------- 
	public void createLogKeeper (final List <String> outs, final List <String> errs)
	{
        try
        {
            // Termination on fatal errors is allowed only when unattended mode is on and the
            // terminate-on-fatal option is set.
            final boolean isTerminationAllowed =  getUnattendedModeEnabled () && 
                getSrvGeneralOptions ().getTerminateOnFatalErrorsEnable ();

            // The callback routes termination through util; util exists by now because the
            // constructor created it.
            Terminatable terminatable = (exception, time) -> getUtil ().terminate (exception, time);

		    // The first flag is true when not in console mode.
		    logKeeper = new LogKeeper <S> (
                isConsoleMode () == false, 
                isTerminationAllowed, 
                terminatable, 
                outs, 
                errs
            );

		    // Earlier log files are moved from the outgoing folder. Then, except in browser-only
		    // mode, the log change task is scheduled on the timer.
		    LogKeeper.movePreviousFiles (getOutgoingDataFolder ());
            if (CoreConst.isBrowserOnlyMode (runningMode) == false)
            {
		        logKeeper.scheduleLogFileChangeTask (getTimer ());
            } 
        }
        catch (final java.io.IOException e)
        {
            // An IO failure leaves logKeeper as it was and goes to standard error only.
            System.err.println ("Error during creating Log Keeper: " + e.toString ()); 
        }
	}

    //-------------------------------- 
    public LogKeeper <S> getLogKeeper ()
    {
        return logKeeper;
    }

    //-------------------------------- 
	public void saveProperties ()
	{
        // Off-line runs never write the ini file.
        if (isOfflineEnv () == true) return;
        
        // Keys written here are the same keys loadProperties reads, so values saved are restored
        // on the next start.
        properties.put ("LogFileName", logFileName);
		srvGeneralOptions.put (properties);
		connectionOptions.put (properties);
		commOptions.put (properties);
		packetFileInputStreamOptions.put (properties);
		stationSpecifics.put (properties);
		developmentOptions.put (properties);
		properties.put ("ErrorDir", errorDir);

		// Pipelines exist only when processing is not driven by program and not in browser-only
		// mode, matching the conditions under which they were created.
		if (CoreConst.getDataProcessingDrivenByProgram () == false)
        {
            if (isBrowserOnlyMode () == false)
            {
		        for (int i = 0; i < numberOfDataOperations; i++)
                {
			        onlineDataProcessingOptions [i].put (properties);
		        }
            }
		}
        // Client settings are saved into the same property set when a client is attached.
        if (clnCP != null) clnCP.put (properties);
	}

    //-------------------------------- 
	public ApplicationProperties getProperties ()
	{
		return properties;
	}

    //-------------------------------- 
	public S getStation ()
	{
		return station;
	}

	//-------------------------------- 
	public int getStationIdByFilename (final String filename)
	{
		// The file name is not used. Non-unique projects always get 0; unique projects get the
		// station's code, which needs a station to be set.
		if (CoreConst.getUniqueStationProject () == false)
        {
			return 0;
		}
		else
        {
			return station.getUniqueCode ();
		}
	}
	
    public abstract S getEmptyStation ();

    //-------------------------------- 
	public CommControl getCommControl ()
	{
		return commControl;
	}

    //-------------------------------- 
	public void setCommControl (final CommControl value)
	{
		commControl = value;
        // In instrument-online mode with a receiver card, the gain helper adds its connection
        // listener once the comm control is known.
        if (isInstrumentOnlineMode () == true)
        {
            if (getReceiverCard () != null) gainHelper.createConnectionListener ();
        }
	}

    //-------------------------------- 
	public SrvGeneralOptions getSrvGeneralOptions ()
	{
		return srvGeneralOptions;
	}

    //-------------------------------- 
	public SSTBuildOptions getSSTBuildOptionsFromIniFile ()
	{
		return sstBuildOptionsFromIniFile;
	}

    //-------------------------------- 
	public ConnectionOptions getConnectionOptions ()
	{
		return connectionOptions;
	}

    //-------------------------------- 
	public CommOptions getCommOptions ()
	{
		return commOptions;
	}

    //-------------------------------- 
    public PacketFileInputStreamOptions getPacketFileInputStreamOptions ()
    {
        return packetFileInputStreamOptions;
    }

    //-------------------------------- 
	public DevelopmentOptions getDevelopmentOptions ()
	{
		return developmentOptions;
	}

    //-------------------------------- 
	public boolean getDigitalTransceiverEnabled ()
	{
		return digitalTransceiverEnabled;
	}

    //-------------------------------- 
	public int [] getDataOperations ()
	{
		return dataOperations;
	}

    //-------------------------------- 
	public int [] getNormalOperations ()
	{
		return normalOperations;
	}

    //-------------------------------- 
	public int getNumberOfDataOperations ()
	{
		return numberOfDataOperations;
	}

    //-------------------------------- 
	public int getNumberOfNormalOperations ()
	{
		return numberOfNormalOperations;
	}

    //-------------------------------- 
	public String [] getDataTypeNames (final int operationCode)
	{
		// Maps the operation code to its position in dataOperations through Search.scan and casts
		// the stored entry back to String[].
		return (String []) dataTypeNames [Search.scan (dataOperations, operationCode)];
	}

    //-------------------------------- 
	public String [] getGroupDataTypeNames ()
	{
		return groupDataTypeNames;
	}

    //-------------------------------- 
	public DataProcessingPipeline getOnlineDataProcessingOptions (final int operationCode)
	{
        if ((CoreConst.getDataProcessingDrivenByProgram () == false) && (isBrowserOnlyMode () == false))
        {
			// Uses the same position lookup as getDataTypeNames. Outside the supported modes the
			// array was never built, so the call throws.
			return onlineDataProcessingOptions [Search.scan (dataOperations, operationCode)];
		}
		else
        {
			throw new RuntimeException ("illegal call");
		}
	}

    //-------------------------------- 
	public void setActiveOperation (final int operationCode)
	{
		if (clnCP != null)
		{
			if (clnCP.getFrameInstalled () == true) clnCP.setActiveOperation (operationCode);
		}
	}

    //-------------------------------- 
    public AbstractStationSpecifics getStationSpecifics ()
	{
		return stationSpecifics;
	}

    //-------------------------------- 
	public boolean getContinuousSending ()
	{
		return continuousSending;
	}

    //-------------------------------- 
	public boolean getUnattendedModeEnabled ()
	{
		// The comm option counts only when CoreConst allows unattended mode; the setter ignores
		// changes otherwise.
		if (CoreConst.getUnattendedModePossible () == true)
        {
			return commOptions.getUnattendedModeEnabled ();
		}
		else
        {
			return false;
		}
	}

    //-------------------------------- 
	public void setUnattendedModeEnabled (final boolean value)
	{
		if (CoreConst.getUnattendedModePossible () == true)
        {
			commOptions.setUnattendedModeEnabled (value);
		}
	}

    //-------------------------------- 
	public boolean isUnstableSystem ()
	{
		return unstableSystem;
	}

    //-------------------------------- 
	public void setUnstableSystem ()
	{
		unstableSystem = true;
	}

    //-------------------------------- 
	public void clearUnstableSystem ()
	{
		unstableSystem = false;
	}

    //-------------------------------- 
	public int [] getAmpSwFreqs ()
	{
		return null;
	}

    //-------------------------------- 
    public boolean isAutoSSTBuildingUserControllable ()
    {
        return false;
    }

    //-------------------------------- 
    public boolean isSnapToTimeGridUserControllable ()
    {
        return false;
    }

    //-------------------------------- 
    public boolean getAutoSSTAdditionEnabled ()
    {
        // The base class is not user-controllable, so it returns CoreConst's possibility flag.
        // When an override makes it controllable, both the user option and that flag must be true.
        if (isAutoSSTBuildingUserControllable ())
        {    
            if ((srvGeneralOptions.getAutoSSTAdditionEnabled () == true) && (CoreConst.getAutoSSTAdditionIsPossible () == true))
            {
			    return true;
            }
            else
            {
			    return false;
            }
        }
        else
        {
            return CoreConst.getAutoSSTAdditionIsPossible ();
        }
    }

    //-------------------------------- 
    public void setAutoSSTAdditionEnabled (final boolean value)
    {
        srvGeneralOptions.setAutoSSTAdditionEnabled (value);
    }

    //-------------------------------- 
    public boolean getSnapToTimeGridEnabled (final SSTBuildOptions sstBuildOptions)
    {
        // When CoreConst rules out snapping, the result is false whatever sstBuildOptions says.
        if (CoreConst.getSnapToTimeGridIsPossible () == false)
        {
            return false;
        }
        else
        {
            return sstBuildOptions.getSnapToTimeGridEnabled ();
        }
    }

    //-------------------------------- 
    public boolean getSnapCampaignsToTimeGridEnabled (final SSTBuildOptions sstBuildOptions)
    {
        if (CoreConst.getSnapToTimeGridIsPossible () == false)
        {
            return false;
        }
        else
        {
            return sstBuildOptions.getSnapCampaignsToTimeGridEnabled ();
        }
    }

    //-------------------------------- 
    public int getSnapOffsetFromHour_ms (final SSTBuildOptions sstBuildOptions)
    {
        return sstBuildOptions.getSnapOffsetFromHour_ms ();
    }

    //-------------------------------- 
    public boolean getSmartCompareOfStartTimesEnabled ()
    {
        return smartCompareOfStartTimes;
    }

    //-------------------------------- 
    public void flipDataProductsGenerationMode ()
    {
        // Cycles the selection: NONE (0) goes to ALL (1), and ALL wraps to NONE because 2 reaches
        // NUMBER_OF_DATA_PRODUCTS_OPTIONS.
        int mode = dataProductsSelection + 1;
        if (mode >= NUMBER_OF_DATA_PRODUCTS_OPTIONS) mode = DATA_PRODUCTS_NONE;
        seDatatProductsSelection (mode);
    }

    //-------------------------------- 
    public void flipRawDataProductionMode ()
    {
        // Cycles 0 → 1 → 2 → 0; from Per Program (2), 3 reaches the option count and wraps to
        // RAW_DATA_NONE.
        int mode = rawDataProduction + 1;
        if (mode >= NUMBER_OF_RAW_DATA_OPTIONS) mode = RAW_DATA_NONE;
        setRawDataProduction (mode);
    }

    //-------------------------------- 
    public void setFilesProductionDefaultMode ()
    {
        // Sets both values at once, so at most one data-production event fires.
        setDataProduction (DATA_PRODUCTS_NONE, RAW_DATA_NONE);
    }

    //-------------------------------- 
    public boolean isNoDataProductsSelected ()
    {
        if (dataProductsSelection == DATA_PRODUCTS_NONE) 
        { 
            return true;
        }
        return false;
    }

    //-------------------------------- 
    public int getDataProductsSelection ()
    {
        return dataProductsSelection;
    }

    //-------------------------------- 
	public boolean getSaveRawDataEnabled ()
	{
        if (rawDataProduction == RAW_DATA_ALL) 
        { 
            return true;
        }
        return false;
	}

    //-------------------------------- 
	public boolean getSaveRawDataPerProgramEnabled ()
	{
		if (rawDataProduction == RAW_DATA_PER_PROGRAM)
        { 
            return true;
        }
		return false;
	}

    //-------------------------------- 
    public int getRawDataProduction ()
    {
        return rawDataProduction;
    }

    //-------------------------------- 
    public void seDatatProductsSelection (final int dataProductsSelection)
    {
        // Out-of-range codes throw before anything changes.
        if (
            (dataProductsSelection < DATA_PRODUCTS_NONE) || 
            (dataProductsSelection >= NUMBER_OF_DATA_PRODUCTS_OPTIONS)
        )
        {
            throw new IllegalArgumentException ("illegal dataProductsSelection, " + dataProductsSelection);
        }

        // Setting the current value again fires no event.
        if (this.dataProductsSelection == dataProductsSelection) return;
        this.dataProductsSelection = dataProductsSelection;
        
        fireDataProductionStateChanged ();
    }

    //-------------------------------- 
    public void setRawDataProduction (final int rawDataProduction)
    {
        if (
            (rawDataProduction < RAW_DATA_NONE) || 
            (rawDataProduction >= NUMBER_OF_RAW_DATA_OPTIONS)
        )
        {
            throw new IllegalArgumentException ("illegal rawDataProduction, " + rawDataProduction);
        }

        if (this.rawDataProduction == rawDataProduction) return;
        this.rawDataProduction = rawDataProduction;

        fireDataProductionStateChanged ();
    }

    //-------------------------------- 
    public void setDataProduction (
        final int dataProductsSelection, 
        final int rawDataProduction
    )
    {
        // Both values are checked before either is assigned, so a bad second value leaves the
        // first unchanged.
        if (
            (dataProductsSelection < DATA_PRODUCTS_NONE) || 
            (dataProductsSelection >= NUMBER_OF_DATA_PRODUCTS_OPTIONS)
        )
        {
            throw new IllegalArgumentException ("illegal dataProductsSelection, " + dataProductsSelection);
        }

        if (
            (rawDataProduction < RAW_DATA_NONE) || 
            (rawDataProduction >= NUMBER_OF_RAW_DATA_OPTIONS)
        )
        {
            throw new IllegalArgumentException ("illegal rawDataProduction, " + rawDataProduction);
        }

        // The event fires once when either value changes, and not at all when both are unchanged.
        if (
            (this.dataProductsSelection == dataProductsSelection) &&
            (this.rawDataProduction == rawDataProduction)
        ) return;

        this.dataProductsSelection = dataProductsSelection;
        this.rawDataProduction = rawDataProduction;

        fireDataProductionStateChanged ();
    }

    //-------------------------------- 
	public GenGlobalProcessingParameters getGlobalProcessingParameters ()
	{
		return globalProcessingParameters;
	}

    //-------------------------------- 
	public void setGlobalProcessingParameters (final GenGlobalProcessingParameters newGlobalParams)
	{
        final GenGlobalProcessingParameters oldGlobalParams = globalProcessingParameters;
		// Installed before the hook and the events, so getGlobalProcessingParameters returns the
		// new value during them.
		globalProcessingParameters = newGlobalParams;

        checkSpecificChangeInGlobalParams (oldGlobalParams, newGlobalParams);

        // The antenna event fires only when the go-status arrays differ element by element; the
        // global event fires in every case after it.
        final boolean [] oldAntennasGoStatus = oldGlobalParams.getAntennasGoStatus ();
        final boolean [] newAntennasGoStatus = newGlobalParams.getAntennasGoStatus ();
        if (Arrays.equals (oldAntennasGoStatus, newAntennasGoStatus) == false)  fireAntennasStatusChanged (oldAntennasGoStatus, newAntennasGoStatus);
		fireGlobalParamChanged (oldGlobalParams, newGlobalParams);
	}

    //-------------------------------- 
    protected void checkSpecificChangeInGlobalParams (
        final GenGlobalProcessingParameters oldGlobalParams, 
        final GenGlobalProcessingParameters newGlobalParams
    )
    {
    }

    //-------------------------------- 
    public double getMaxDirectionalIonoDataZenith_deg (final UniPreface preface)
    {
		// Base limit of 90 degrees, which leaves the zenith angle unrestricted; subclasses may
		// narrow it.
		return 90.0;
    }

    //-------------------------------- 
	public boolean getUseMultibeamAnalysisEnabled (final UniPreface preface)
	{
		return false;
	}

    //-------------------------------- 
	public boolean getSavePacketLogEnabled ()
	{
		return packetFileInputStreamOptions.getSavePacketLogEnable ();
	}

    //-------------------------------- 
	public void setSavePacketLogEnabled (boolean value)
	{
		packetFileInputStreamOptions.setSavePacketLogEnable (value);
	}

    //-------------------------------- 
	public String getPacketLogFilename ()
	{
		// Needs timeOfFirstPacket to be set, because the filename builder throws on a null time.
		return getParserOutputFilename (timeOfFirstPacket, PACKET_LOG_FILENAME_EXT);
	}

    //-------------------------------- 
	public String getPacketLogFilenameOnly ()
	{
		return getParserOutputFilenameOnly (getParserOutputFilenamePreface (), timeOfFirstPacket, null, PACKET_LOG_FILENAME_EXT);
	}

    //-------------------------------- 
	public boolean isPacketLogFilename (String filename)
	{
        // Expected layout is prefix "_" time ".log". With no station the prefix is "unknown_" (8
        // characters), the time takes 15 and ".log" takes 4, so only 27-character names pass the
        // length check.
        String prefix = getParserOutputFilenamePreface ()+"_";
        int prefLength = prefix.length ();
        String suffix = "."+PACKET_LOG_FILENAME_EXT;
        int suffLength =  suffix.length ();
		int timeStrLength = "yyyyMMdd_HHmmss".length ();

        if (filename.length () != (prefLength + timeStrLength + suffLength)) return false;
       
		// Detects a case-insensitive file system by comparing File("a") with File("A"); on such
		// systems the comparison ignores case.
		boolean ignoreCase = (new File ("a")).equals (new File ("A"));

		if (ignoreCase) 
		{
            filename = filename.toLowerCase ();
            prefix = prefix.toLowerCase ();
            suffix = suffix.toLowerCase ();
		}

		if (! (filename.startsWith (prefix) && filename.endsWith (suffix))) return false;

        // The time part starts right after the prefix, underscore included, and spans the
        // 15-character pattern.
        final String timeStr = filename.substring (prefLength, prefLength+timeStrLength);

		try
		{
			// A name passes only if its time part parses with the pattern; a ParseException gives
			// false.
			new TimeScale (timeStr, "yyyyMMdd_HHmmss");
			return true;
		}
		catch (java.text.ParseException ex)
		{
			return false;
		}
	}

    //-------------------------------- file name is to be TimeScale compatible, - {ursi-code}_TIME.log  where TIME="yyyyMMdd_HHmmss"
	
	public TimeScale extractTimeFromPacketLogFilename (String filename)
	{
		if (! isPacketLogFilename (filename)) return null;
		
		// The preface is measured without its underscore, so the time starts at length + 1;
		// "unknown" gives 7, and the time occupies positions 8 to 22.
		int prefLength = getParserOutputFilenamePreface ().length ();
		int timeStrLength = "yyyyMMdd_HHmmss".length ();
        final String timeStr = filename.substring (prefLength+1, prefLength+1+timeStrLength);

		try
		{
			return new TimeScale (timeStr, "yyyyMMdd_HHmmss");
		}
		catch (java.text.ParseException ex)
		{
			return null;
		}
	}

	//-------------------------------- 
	public TimeScale getTimeOfFirstPacket ()
	{
		return timeOfFirstPacket;
	}

   //-------------------------------- 
	public void setTimeOfFirstPacket (TimeScale time)
	{
        timeOfFirstPacket=time;
	}

    //-------------------------------- to enable any place for parser-made files
    public void setPacketsOutputDir (final String directory)
    {
        if (directory == null) packetsOutputDir = null;
        else    packetsOutputDir=directory.trim ();
    }

    //-------------------------------- lowercase ursi code of the station or "unknown"
    public String getParserOutputFilenamePreface ()
    {
    	String prefix="unknown";
        // The station's lowercase URSI code, or "unknown" with a logged notice when no station is
        // set.
        if (station != null) prefix = station.getUrsi ().toLowerCase ();
        else IxreDor_Util.logStationIsNotSetMsg ();
        
    	return prefix;
	}

    //-------------------------------- 
    public String getParserOutputFilename (final TimeScale time, final String ext)
    {
        return getParserOutputFilename (getParserOutputFilenamePreface (), time, ext);
    }

    //-------------------------------- 
	public String getParserOutputFilename (final TimeScale time, final String suffix, final String ext)
	{
		return getParserOutputFilename (getParserOutputFilenamePreface (), time, suffix, ext);
	}

    //-------------------------------- 
    public String getParserOutputFilename (final String prefix, final TimeScale time, final String ext)
    {
        return getParserOutputFilename (prefix, time, null, ext);
    }

    //-------------------------------- 
	public String getParserOutputFilename (final String prefix, final TimeScale time, final String suffix, final String ext)
	{
		String name = getParserOutputFilenameOnly (prefix, time, suffix, ext);
        
        // Prepended only when an output folder was set and is not empty; otherwise the bare name
        // is relative to the working directory.
        if (packetsOutputDir != null && packetsOutputDir.length () != 0)
        {
            return packetsOutputDir + File.separator + name;
		}
        else
        {
            return name;
        }
	}

    //-------------------------------- 
	public String getParserOutputFilenameOnly (final String prefix, final TimeScale time, final String suffix, final String ext)
	{
        if (time == null) throw new IllegalArgumentException ("time is null");
		// Builds prefix "_" time suffix "." ext. Prefix "abc", a null suffix and ext "log" give
		// "abc_yyyyMMdd_HHmmss.log" with the UT time filled in.
		return prefix + "_" + getPacketsLogTimeString (time) + (suffix == null || suffix.length () == 0 ? "" : suffix) + "." + ext;
	}

   //-------------------------------- 
	public String getPacketsLogTimeString (final TimeScale time)
	{
        if (time == null) throw new IllegalArgumentException ("time is null");
		// Formatted in UT, so names do not depend on the local time zone.
		return time.toFormatUT ("yyyyMMdd_HHmmss");
	}

    //-------------------------------- 
	public TimeScale getStartedTime ()
	{
		return startedTime;
	}

    //-------------------------------- 
	public ConnectStatus getLastConnectStatus ()
	{
		return connectStatus;
	}

    //-------------------------------- 
	public TimeScale getLastConnectedTime ()
	{
		// Needs commControl to be set; while connected and never stamped, it stamps the connection
		// time now.
		if (getCommControl ().isConnected () == true)
        {
			if (lastConnectedTime == null) lastConnectedTime = new TimeScale ();
		}
		return lastConnectedTime;
	}

    //-------------------------------- 
	public  TimeScale getLastDisconnectedTime ()
	{
		return lastDisconnectedTime;
	}

    //-------------------------------- 
	public int getNumberOfDisconnections ()
	{
		return numberOfDisconnections;
	}

    //-------------------------------- 
	public long getConnectionTime_sec ()
	{
        if (getCommControl ().isConnected () == true)
		{
            if (lastConnectedTime == null) lastConnectedTime = new TimeScale ();
        	// Adds the live span to the closed ones. With 100 s from earlier connections and 30 s
        	// since connecting, it returns 130.
        	return connectionTime_sec + (new TimeScale ()).diffWholeIn (Calendar.SECOND, lastConnectedTime);
		}
		else
		{
	    	return connectionTime_sec;    
		}
	}

    //-------------------------------- 
	public long getCmdPktCounter ()
	{
		return cmdPktCounter;
	}

    //-------------------------------- 
    public long getPmPktCounter ()
    {
        return pmPktCounter;
    }

    //-------------------------------- 
	public long getSciPktCounter ()
	{
		return sciPktCounter;
	}

    //-------------------------------- 
	public long getHkPktCounter ()
	{
		return hkPktCounter;
	}

    //-------------------------------- 
	public long getErrPktCounter ()
	{
		return errPktCounter;
	}

    //-------------------------------- 
	public long getBadPktCounter ()
	{
		return badPktCounter;
	}

    //-------------------------------- 
	public long getBadPreambleBytesCounter ()
	{
		return badPreambleBytesCounter;
	}

    //-------------------------------- 
	public long getUnknownPktCounter ()
	{
		return unknownPktCounter;
	}

    //-------------------------------- 
	public long getBadPktLengthCounter ()
	{
		return badPktLengthCounter;
    }

    //-------------------------------- 
	public long getCmdTotPktCounter ()
	{
    	// Total is closed connections plus the current one: with 100 earlier and 5 now it returns
    	// 105. After a reconnect the totals hold 105 and the current count 0, so the result is
    	// still 105.
    	return cmdTotPktCounter + cmdPktCounter;
    }

    //-------------------------------- 
	public long getPmTotPktCounter ()
	{
    	return pmTotPktCounter + pmPktCounter;
	}

    //-------------------------------- 
	public long getSciTotPktCounter ()
	{
    	return sciTotPktCounter + sciPktCounter;
	}

    //-------------------------------- 
	public long getHkTotPktCounter ()
	{
    	return hkTotPktCounter + hkPktCounter;
    }

    //-------------------------------- 
	public long getErrTotPktCounter ()
	{
    	return errTotPktCounter + errPktCounter;
    }

    //-------------------------------- 
	public long getBadTotPktCounter ()
	{
    	return badTotPktCounter+badPktCounter;
    }

    //-------------------------------- 
	public long getBadTotPreambleBytesCounter ()
	{
    	return badTotPreambleBytesCounter+badPreambleBytesCounter;
    }

    //-------------------------------- 
	public long getUnknownTotPktCounter ()
	{
    	return unknownTotPktCounter+unknownPktCounter;
    }

    //-------------------------------- 
	public long getBadTotPktLengthCounter ()
	{
    	return badTotPktLengthCounter+badPktLengthCounter;
    }

    //-------------------------------- 
	public long getFilesCounter ()
	{
		return filesCounter;
	}

    //-------------------------------- 
	public long getFilesVolume ()
	{
		return filesVolume;
	}

    //-------------------------------- 
	public long getNumberOfIonoSuccessfulDirCalc()
	{
		return numberOfIonoSuccessfulDirCalc;
	}

    //-------------------------------- 
	public long getNumberOfIonoFailedDirCalc()
	{
		return numberOfIonoFailedDirCalc;
	}

    //-------------------------------- 
	public long getNumberOfUniqueProgs ()
	{
		return numberOfUniqueProgs;
	}

    //-------------------------------- 
	public void connectionStateChanged (final ConnectStatus newConnectStatus)
	{
		// Updates the status first, then the statistics for the new state, then the processor
		// reaction.
		connectStatus = newConnectStatus;
		if (connectStatus == ConnectStatus.CONNECTED)
		{
			lastConnectedTime = new TimeScale ();

			// Each current counter is folded into its total before being zeroed, keeping the total
			// getters continuous.
			cmdTotPktCounter += cmdPktCounter;
			pmTotPktCounter+=pmPktCounter;
			sciTotPktCounter+=sciPktCounter;
			hkTotPktCounter+=hkPktCounter;
			errTotPktCounter+=errPktCounter;
			badTotPktCounter+=badPktCounter;
			badTotPreambleBytesCounter+=badPreambleBytesCounter;
			unknownTotPktCounter+=unknownPktCounter;
			badTotPktLengthCounter+=badPktLengthCounter;

			cmdPktCounter = 0;
			pmPktCounter=0;
			sciPktCounter=0;
			hkPktCounter=0;
			errPktCounter=0;
			badPktCounter=0;
			badPktLengthCounter = 0;
			unknownPktCounter=0;
			badPreambleBytesCounter=0;
		}
		else if (connectStatus == ConnectStatus.DISCONNECTED)
		{
			lastDisconnectedTime = new TimeScale ();
			numberOfDisconnections++;
			// The closed span is added only when a connect time exists. A disconnect right after
			// start adds nothing but still counts as a disconnection.
			if (lastConnectedTime!=null) connectionTime_sec+=lastDisconnectedTime.diffWholeIn (Calendar.SECOND, lastConnectedTime);
		}

        if (isOnlineEnv () == true)
        {
		    // In the on-line environment a processor must already be set via setProc. On
		    // disconnect, SST auto-building is stopped before the processor reacts to the new
		    // state.
		    if (connectStatus == ConnectStatus.DISCONNECTED) proc.stopAutoSSTBuildingProcess ();
		    proc.newConnectionStateAction (connectStatus);
        }
	}

    //-------------------------------- 
	public void incCommandCounter ()
	{
		cmdPktCounter++;
		// Each increment is mirrored to the client's counters when one is attached.
		if (clnCP != null) clnCP.incCommandCounter ();

	}

    //-------------------------------- 
	public void incPmCounter ()
	{
		pmPktCounter++;
		if (clnCP != null) clnCP.incPmCounter ();
	}

    //-------------------------------- 
	public void incSciencePacketCounter ()
	{
		sciPktCounter++;
		if (clnCP != null) clnCP.incSciencePacketCounter ();
	}

    //-------------------------------- 
	public void incHkPacketCounter ()
	{
		hkPktCounter++;
		if (clnCP != null) clnCP.incHkPacketCounter ();
	}

    //-------------------------------- 
	public void incErrPacketCounter ()
	{
		errPktCounter++;
		if (clnCP != null) clnCP.incErrPacketCounter ();
	}

    //-------------------------------- 
	public void incBadPktCounter ()
	{
		badPktCounter++;
		if (clnCP != null) clnCP.incBadPktCounter ();
	}

    //-------------------------------- 
	public void incBadPreambleBytesCounter (long value)
	{
		// Adds a byte count rather than 1, and mirrors it to the client.
		badPreambleBytesCounter+=value;
		if (clnCP != null) clnCP.incBadPreambleBytesCounter (value);
	}

    //-------------------------------- 
	public void incUnknownPktCounter ()
	{
		unknownPktCounter++;
		if (clnCP != null) clnCP.incUnknownPktCounter ();
	}

    //-------------------------------- 
	public void incBadPktLengthCounter ()
	{
		badPktLengthCounter++;
	}

    //-------------------------------- 
	public void incFilesCounter (int qty)
	{
		filesCounter += qty;
	}

    //-------------------------------- 
	public void incFilesVolume (long qty)
	{
		filesVolume += qty;
	}

    //-------------------------------- 
	public void incNumberOfIonoSuccessfulDirCalc()
	{
		numberOfIonoSuccessfulDirCalc++;
	}

    //-------------------------------- 
	public void incNumberOfIonoFailedDirCalc()
	{
		numberOfIonoFailedDirCalc++;
	}

    //-------------------------------- 
	public void incNumberOfUniqueProgs ()
	{
		numberOfUniqueProgs++;
	}

    //-------------------------------- packs embedded version numbers into one version code
	public F_ESCVersion getESCEmulatorVersion ()
	{
        // Built once and cached.
        if (escEmulatorVersion == null)
        {
            int version;
            version = CoreConst.getEmbeddedMajorVersionNumber ();
            if (CoreConst.getESCMinorVersionMaintained ())
            {
                // Packing: with the minor version maintained, major 3 and minor 2 give (3 << 16) +
                // (2 << 8) = 197120. With only the protocol version maintained they give (3 << 8)
                // + 2 = 770. With neither, the code is the major number alone.
                version = (version << 16) + (CoreConst.getEmbeddedMinorVersionNumber () << 8) ;
            }
            else if (CoreConst.getESCProtocolVersionMaintained ())
            {
                version = (version << 8) + CoreConst.getEmbeddedMinorVersionNumber ();
            }
            escEmulatorVersion = new F_ESCVersion ();
            escEmulatorVersion.put (version);
        }
	    return escEmulatorVersion;
	}

	//-------------------------------- 
	public abstract String getESCVer ();

	//-------------------------------- 
	public String getESCVerSuffix ()
	{
		return "";
	}

	//-------------------------------- 
	public CoreConst.ECCheckStatus checkForESCConfiguration (final boolean afterRebooting)
	{
	    CoreConst.ECCheckStatus status = new CoreConst.ECCheckStatus ();
        status.errorCode = CoreConst.ECEConst.OK; 
        // A subclass check may replace the default OK status. Any non-OK result returns at once,
        // before the card lists are looked at.
        final CoreConst.ECCheckStatus specificStatus = checkIncompatibility (escConfig, afterRebooting);
        if (specificStatus != null) status = specificStatus;
        if (status.errorCode != CoreConst.ECEConst.OK) return status;
        // Without a configuration there are no card lists to check, so OK is returned.
        if (escConfig == null) return status;

	    final String [] missingCards = escConfig.getMissingCards ();
	    final String [] illegalVersionCards = escConfig.getIllegalVersionCards ();

        if (missingCards.length > 0)
	    {
			String errMsg = null; 
	        String errMsg1 = null, errMsg2 = "";
	        // More than one missing card gives a header plus one name per line; a single missing
	        // card gives a one-line message.
	        if (missingCards.length != 1)
	        {
                errMsg1 = "The following cards are missing or not responding to revision inquiry:";
	            for (int i = 0; i < missingCards.length; i++)
	            {
		            errMsg2 = errMsg2 + "\n" + (ESCConfigConst.getCard (missingCards [i])).name;
				}
			}
	        else
	        {
                errMsg1 = (ESCConfigConst.getCard (missingCards [0])).name + " is missing or not responding to revision inquiry";
			}

	        // A critical card missing in unattended mode is fatal without asking. Otherwise a GUI
	        // run asks through a modal alert, and a non-zero exit code makes it fatal. A console
	        // run only reports the error.
	        if (escConfig.isCriticalCardAbsent () == true && getUnattendedModeEnabled ())
			{
		        errMsg = errMsg1 + errMsg2;
	        }
	        else
            {
            	if (isConsoleMode () == false)
	            {
		            MessageWindow mw = createHardwareAlertWindow (errMsg1, errMsg2);
		            mw.setVisible (true);

				    if (mw.getExitCode () != 0)  errMsg = errMsg1+errMsg2;
				}
			}

            // When not fatal, the problem is only shown and the status stays as it was.
            if (errMsg != null)
            {
				status.errorCode = CoreConst.ECEConst.FATAL_CARDS_FAILURE;
				status.fatalErrorMes = errMsg;
			}
			else
            {
	        	Util.showError (errMsg1 + errMsg2);
			}
        }

        // Illegal versions are examined only if the missing-card step left the status at OK or a
        // minor failure.
        if (status.errorCode == CoreConst.ECEConst.OK || status.errorCode == CoreConst.ECEConst.MINOR_CARDS_FAILURE)
	    {
            if (illegalVersionCards.length > 0)
	        {
				String errMsg = null; 
	            String errMsg1 = null, errMsg2 = "";
	            if (illegalVersionCards.length != 1)
	            {
                    errMsg1 = "The following cards have illegal version code:";
	                for (int i = 0; i < illegalVersionCards.length; i++)
	                {
		                errMsg2 = errMsg2 + "\n" + (ESCConfigConst.getCard (illegalVersionCards [i])).name +
                               "  has version code " + escConfig.getCardVersion (illegalVersionCards [i]);
				    }
			    }
	            else
	            {
                    errMsg1 = (ESCConfigConst.getCard (illegalVersionCards [0])).name + " has illegal version code, " + 
                    escConfig.getCardVersion (illegalVersionCards [0]);
			    }

	            // The version alert follows the same rule as the missing-card alert, except there
	            // is no unattended shortcut: console runs only report the problem.
	            if (isConsoleMode () == false)
	            {
		            MessageWindow mw = createHardwareAlertWindow (errMsg1, errMsg2);
		            mw.setVisible (true);

				    if (mw.getExitCode () != 0)  errMsg = errMsg1+errMsg2;
				}

                if (errMsg != null)
                {
				    status.errorCode = CoreConst.ECEConst.FATAL_CARDS_FAILURE;
				    status.fatalErrorMes = errMsg;
			    }
			    else
                {
	        	    Util.showError (errMsg1 + errMsg2);
			    }
            }
        }

        // A fatal result always ends with a line asking to fix the problem and reboot the embedded
        // application.
        if(status.errorCode == CoreConst.ECEConst.FATAL_CARDS_FAILURE)
        {
             String fatalErrorMes = status.fatalErrorMes;
             status.fatalErrorMes = fatalErrorMes+"\nFix problem and then reboot "+CoreConst.getEmbeddedApplicationName();
        }
        
		return status;
    }

    //-------------------------------- for ESC related specifics
    public CoreConst.ECCheckStatus checkIncompatibility (final ESCConfig_Ix escConfig, final boolean afterRebooting)
    {
         // Base returns null, which keeps the default OK status.
         return null;
    }

    //-------------------------------- 
	public abstract int getESCState ();

	//-------------------------------- 
	public abstract void setESCInitialState ();

    //-------------------------------- 
	public int getProgschedVer ()
	{
        // Both branches throw; a working value comes only from an override in a subclass.
        if (PROGSCHED_VER_MAINTAINED == false)
        {
            throw new RuntimeException ("Illegal call according to parameter PROGSCHED_VERSION_MAINTAINED");
        }
        else    
        {
            throw new RuntimeException ("Method *getProgschedVer* has to be implemented according to parameter PROGSCHED_VERSION_MAINTAINED");
        }
    }

    //-------------------------------- 
	public int getRFILVer ()
	{
        // Throws in both branches, like getProgschedVer.
        if (RFIL_VER_MAINTAINED == false)
        {
            throw new RuntimeException ("Illegal call according to parameter RFIL_VERSION_MAINTAINED");
        }
        else    
        {
            throw new RuntimeException ("Method *getRFILVer* has to be implemented according to parameter RFIL_VERSION_MAINTAINED");
        }
	}

    //-------------------------------- 
    public BatteryStatus getBatteryStatus ()
    {
        // Throws in both branches, like getProgschedVer.
        if (BATTERY_STATUS_MAINTAINED == false)
        {
            throw new RuntimeException ("Illegal call according to parameter BATTERY_STATUS_MAINTAINED");
        }
        else    
        {
            throw new RuntimeException ("Method *getBatteryStatus* has to be implemented according to parameter BATTERY_STATUS_MAINTAINED");
        }
    }

    //-------------------------------- 
	public int getPacketAuxLength ()
	{
		int auxLen = BasicParser.PACKET_AUX_LENGTH;

		// Adds the preamble length plus 1 when the basic parser is off or the connection type is
		// 1. With a preamble of 4 bytes, the base length grows by 5.
		if (commOptions.getBasicParserEnable () == false || connectionOptions.getConnectionType () == 1)
		{
			auxLen += CoreConst.getPreamble ().length + 1;
		}
        
        return auxLen;
	}

	//-------------------------------- 
	public Payload waitNextCommand () throws java.lang.InterruptedException
	{
		// Blocks on the command queue; in practice only the ESC-emulation environment fills it.
		return (Payload) commandQueue.pend (0);
	}

	//-------------------------------- 
	public void interpretCommand (final Payload command) throws java.lang.InterruptedException
	{
		// Commands are queued only in ESC emulation, and one arriving at a full queue is silently
		// dropped.
		if (isESCemulEnv () == true)
		{
			if (commandQueue.isFull () == false)
            {
				commandQueue.post (command, 1);
			}
		}
	}

	//-------------------------------------------------------------  
    private final transient Object runningProgramSync = new Object ();

	private transient Countdown runningProgram = null;

	//-------------------------------------------------------------  
    public void eventProgramCountdown (
    	final int schedNumber, 
        final int progNumber, 
        final long timeLeft_sec
    ) throws java.lang.InterruptedException
	{
        synchronized (runningProgramSync)
	    {
	        // Each countdown event clears the running-program reference under the lock, so
	        // setPercentOfRunningProgramSoFar stops forwarding progress.
	        runningProgram = null;
	    }
        // The Countdown is created and not kept; for program-start events only,
        // eventProgramStarted stores it.
        new Countdown (schedNumber, progNumber, timeLeft_sec);
    }

	//-------------------------------------------------------------  
    public void eventScheduleCountdown (
    	final int schedNumber, 
        final long timeLeft_sec
    ) throws java.lang.InterruptedException
	{
        synchronized (runningProgramSync)
	    {
	        runningProgram = null;
	    }
        new Countdown (schedNumber, 0, timeLeft_sec);
	}

	//-------------------------------------------------------------  
    public void eventProgramStarted (
    	final int schedNumber, 
        final int progNumber
    ) throws java.lang.InterruptedException
	{
        // Keeps the started program's Countdown so that progress updates reach it. Each event kind
        // passes its own fixed value where a remaining time would go.
        runningProgram = new Countdown (schedNumber, progNumber, -1);
	}

	/** 
     * Set the percentage of running Program
	 * @param percent percent of currently running program that has been executed so far
	 */
	public void setPercentOfRunningProgramSoFar (final int percent)
	{
        // Checked without the lock first, then again under it, because another event may clear the
        // reference in between.
        if (runningProgram != null)
        {
	        synchronized (runningProgramSync)
            {
                if (runningProgram != null) runningProgram.setPercentOfRunningProgramSoFar (percent);
            }
		}
	}

	//-------------------------------------------------------------  
    public void eventProgramFinished (
    	final int schedNumber, 
        final int progNumber
    ) throws java.lang.InterruptedException
	{
        synchronized (runningProgramSync)
	    {
	        runningProgram = null;
	    }
        new Countdown (schedNumber, progNumber, -2);
	}

	//-------------------------------------------------------------  
    public void eventProgramStopped (
    	final int schedNumber, 
        final int progNumber
    ) throws java.lang.InterruptedException
	{
        synchronized (runningProgramSync)
	    {
	        runningProgram = null;
        }
        new Countdown (schedNumber, progNumber, -3);
	}

    //-------------------------------- 
	public int getMaxProcessingAccumulativeNumber (final int opCode)
	{
        // Only data-producing operations that are not housekeeping get CoreConst's limit; every
        // other code gets 0. The three queue-size getters below follow the same rule.
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            return CoreConst.getMaxProcessingAccumulativeNumber ();
        }
        else
        {
            return 0;
        }
	}

    //-------------------------------- 
	public int getProcessingQueueMaxSize (final int opCode)
	{
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            return CoreConst.getProcessingQueueMaxSize ();
        }
        else
        {
            return 0;
        }
	}

    //-------------------------------- 
	public int getProcessingQueueAlertSize (final int opCode)
	{
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            return CoreConst.getProcessingQueueAlertSize ();
        }
        else
        {
            return 0;
        }
	}

    //-------------------------------- 
	public int getProcessingQueueDangerousSize (final int opCode)
	{
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            return CoreConst.getProcessingQueueDangerousSize ();
        }
        else
        {
            return 0;
        }
	}

    //-------------------------------- 
	public void setProcessingQueueSize (final int opCode, final int queueSize)
	{
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            // Stored and announced only for data-producing, non-housekeeping codes; other codes
            // are ignored without an event.
            processingQueueSize [opCode] = queueSize;
	        fireProcessingQueueEvent (new ProcessingQueueEvent (this, opCode, queueSize));
        }
	}

    //-------------------------------- 
	public int getProcessingQueueSize (final int opCode)
	{
        if (AllProcSteps.getOpProduceData (opCode) && (! AllProcSteps.getOpHousekeepingData (opCode)))
        {
            return processingQueueSize [opCode];
        }
        else
        {
            return 0;
        }
	}

    //-------------------------------- 
	public int getNumberOfAntennas ()
	{
		return 1;
	}

    private void readLatestCEQData ()
    {
		FileRW f = null;
        // Starts from an empty set sized for the antennas, so a failed read still leaves a usable
        // object.
        ceqData = new CEQData (getNumberOfAntennas (), 0);
        try
		{
    		// Read from "latest.ceq" relative to the working directory; format and IO problems are
    		// shown, not thrown.
    		f = new FileRW ("latest.ceq", "r");
			if (ceqData.importFromTextFile (f) == false) Util.showError ("Format error in Default Channel Equalizer file latest.ceq");
		}
        catch (java.io.IOException e)
		{ 
			Util.showError ("Problems opening latest.ceq channel equalizing data file:\n" + e); 
        }
		finally
		{if (f != null)
        {
        	try
            {
        		// The file is closed in every case where it was opened.
        		f.close ();
            }
			catch (java.io.IOException ex)
			{
        		Util.printThreadStackTrace (ex);
        	}
		}}
	}

    //-------------------------------- 
    public CEQData getCEQData ()
    {
        return ceqData;
    }

    //-------------------------------- 
    public void setCEQData (final CEQData ceqData)
    {
        this.ceqData = ceqData;
    }

	//-------------------------------------------------------------  
    public UploadingProgschedMsgHelper getUPSMsgHelper ()
    {
        return upsMsgHelper;
    }

    //-------------------------------- 
	public void addActiveProgschedListener (final SysProgschedListener listener)
	{
		// The list itself serves as the lock for add, remove and fire.
		synchronized (sysProgschedListeners)
		{
			sysProgschedListeners.add (listener);
		}
	}

    //-------------------------------- 
	public void removeSysProgschedListener (final SysProgschedListener listener)
	{
		synchronized (sysProgschedListeners)
		{
			sysProgschedListeners.remove (listener);
		}
	}

    //-------------------------------- 
	public void fireSysProgschedEvent (final SysProgschedEvent event)
	{
		synchronized (sysProgschedListeners)
		{
		    // Listeners must not add or remove listeners on this list from inside stateChanged,
		    // because the for-each iterator would fail when the list changes during the loop.
		    for (final SysProgschedListener listener : sysProgschedListeners)
		    {
			    listener.stateChanged (event);
			}
		}
	}

    //-------------------------------- 
	public void addProcessingQueueListener (final ProcessingQueueListener listener)
	{
		synchronized (processingQueueListeners)
		{
			processingQueueListeners.add (listener);
		}
	}

    //-------------------------------- 
	public void removeProcessingQueueListener (final ProcessingQueueListener listener)
	{
		synchronized (processingQueueListeners)
		{
			processingQueueListeners.remove (listener);
		}
	}

    //-------------------------------- 
	public void fireProcessingQueueEvent (final ProcessingQueueEvent event)
	{
		synchronized (processingQueueListeners)
		{
		    // Same rule as for progsched events: this loop uses the list's iterator too.
		    for (final ProcessingQueueListener listener : processingQueueListeners)
            {
			    listener.stateChanged (event);
			}
		}
	}

    //-------------------------------- 
	public void addSSTAutoBuildModeListener (final SSTAutoBuildModeListener listener)
	{
        // Delegated to srvGeneralOptions, which owns the SST auto-build notifications.
        srvGeneralOptions.addSSTAutoBuildModeListener (listener);
	}

    //-------------------------------- 
	public void removeSSTAutoBuildModeListener (final SSTAutoBuildModeListener listener)
	{
        srvGeneralOptions.removeSSTAutoBuildModeListener (listener);
	}

	//-------------------------------------------------------------  
	public void addSSTBuildingListener (final SSTBuildListener listener)
	{
        srvGeneralOptions.addSSTBuildingListener (listener);
	}

    //-------------------------------- 
	public void removeSSTBuildingListener (final SSTBuildListener listener)
	{
        srvGeneralOptions.removeSSTBuildingListener (listener);
	}

    //-------------------------------- 
	public boolean isInstrumentOnlineMode ()
	{
        // The mode predicates all ask CoreConst about the runningMode fixed at construction.
        return CoreConst.isInstrumentOnlineMode (runningMode);
	}

	//-------------------------------- 
	public boolean isPlanningToolsMode ()
	{
        return CoreConst.isPlanningToolsMode (runningMode);
	}

	//-------------------------------- 
	public boolean isOfflineDataAnalysisMode ()
	{
        return CoreConst.isOfflineDataAnalysisMode (runningMode);
	}

	//-------------------------------- 
	public boolean isBrowserOnlyMode ()
	{
        return CoreConst.isBrowserOnlyMode (runningMode);
	}

	//-------------------------------- 
	public boolean isPlanningToolsOnlyMode ()
	{
        return CoreConst.isPlanningToolsOnlyMode (runningMode);
	}

	//************************************************************************************
	// private methods

    //-------------------------------- 
	private void setIniFile (String [] args)
	{
        final CommandLineParam commandLineParam = new CommandLineParam (args);
        final String value = commandLineParam.getKeyValue (KEYS_INI_FILE);
        // A missing or empty value keeps the default name.
        if (value != null && ! value.equals (""))
        {
            iniFile = value;
		}
    }

    //-------------------------------- 
	private void crackBatchParams (String [] args)
	{
        final CommandLineParam commandLineParam = new CommandLineParam (args);

		// Console mode is on when any spelling of the no-GUI switch is present.
		setConsoleMode (commandLineParam.isKeyExists (KEYS_NO_GUI));
		continuousSending = commandLineParam.isKeyExists ("cs");
	}

    //-------------------------------- 
	public void loadProperties ()
	{
    	synchronized (syncProperties)
        {
            // Main file in the user folder, backup under the same name in the backup path.
            final File main = new File (CoreConst.getUserDir (), iniFile);
            final File backup = new File (CoreConst.getBackupPath (), iniFile);

            // May restore the main file from the backup, or create the backup from the main file,
            // before reading.
            boolean fileExists = checkExistence (main, backup);

		    //-------------------------------- reading main ini-file, or backup if main fails
            properties.clear ();
            // Old keys are cleared first. The main file is tried, then the backup; a failure is an
            // error in instrument-online mode and a warning otherwise.
            if (fileExists == true)
            {    
    		    if (properties.loadFromFile (main.getPath (), true) == false)
                {
    			    showWarnErr ("Can not load ini-file \"" + main + "\"" + (backup.exists () ? ", will try backup" : ""), isInstrumentOnlineMode ());
    			    if (backup.exists () == true)
                    {
    				    if (properties.loadFromFile (backup.getPath (), true) == false)
                        {
    	    			    showWarnErr ("Can not load ini-file \"" + backup + "\"", isInstrumentOnlineMode ());
    				    }    	
                    }
                }
		    }
            else if (backup.exists () == true)
            {
    		    if (properties.loadFromFile (backup.getPath (), true) == false)
                {
    			    showWarnErr ("Can not load ini-file \"" + backup + "\"", isInstrumentOnlineMode ());
    			}
            }

		    //-------------------------------- loading values
            logFileName = properties.get ("LogFileName", logFileName);
		    // Each option set reads its own keys, with its current value as the default, so keys
		    // missing from the file keep their defaults.
		    srvGeneralOptions.get (properties);
		    sstBuildOptionsFromIniFile.get (properties);
		    connectionOptions.get (properties);
		    commOptions.get (properties);
		    packetFileInputStreamOptions.get (properties);
		    stationSpecifics.get (properties);
		    developmentOptions.get (properties);
		    // Trimmed, so stray spaces around the folder name in the file are dropped.
		    errorDir = properties.get ("ErrorDir", errorDir).trim ();

		    if (CoreConst.getDataProcessingDrivenByProgram () == false)
            {
                if (isBrowserOnlyMode () == false)
                {
			        for (int i = 0; i < numberOfDataOperations; i++)
                    {
				         onlineDataProcessingOptions [i].get (properties);
			        }
		        }
            }
		}
	}

    //-------------------------------- restores missing main file from backup or creates missing backup
    private boolean checkExistence (final File main, final File backup)
    {
        boolean exists = true;
        // Returns false only when the main file is missing and could not be restored from the
        // backup.
        if (main.exists () == false)
        {
            if (backup.exists () == true)
            {
                exists = false;
                try
                {
                	showWarnErr ("file " + main.getName () + " does not exist, backup will be used", isInstrumentOnlineMode ());
                	// After a successful copy the main file exists again; on failure the stack
                	// trace is printed and false is returned.
                	FileRW.safeFileCopy (backup.getPath (), main.getPath ());
                	exists = true;
                }
	            catch (java.io.IOException e)
                {
                	Util.printThreadStackTrace (e);
            	}
            }
            else
            {
        		// With neither file present, only non-off-line runs warn, because off-line runs
        		// may have no ini file at all.
        		if (isOfflineEnv () == false)
				{
	            	showWarnErr ("file "+main.getName ()+" does not exist", isInstrumentOnlineMode ());
				}
                exists = false;
            }    
        }
        else
        {
            // The main file exists but the backup does not, so the backup is created from the main
            // file for next time.
            if (backup.exists () == false)
            {
                try
                {
    	        	FileRW.safeFileCopy (main.getPath (), backup.getPath ());
                }
	            catch (java.io.IOException e)
                {
                	Util.printThreadStackTrace (e);
            	}
            }
        }
        return exists;
    }

	//-------------------------------- 
	private void showWarnErr (final String msg, final boolean error)
	{
		// Chooses error or warning by the flag; callers pass isInstrumentOnlineMode.
		if (error == true)
		{
			Util.showError (msg);
		}
		else
		{
			Util.showWarn (msg);
		}
	}

	//-------------------------------- 
	private void setDependentParam ()
	{
		// Debug settings are copied into the global DebugParam before util is created.
		DebugParam.debug = srvGeneralOptions.getDebugInfoEnable ();
		DebugParam.verboseLevel = srvGeneralOptions.getVerboseLevel ();
		util = createUtil (this);
	}

	//-------------------------------------------------------------
    private boolean anotherCopyRunning ()
    {
        // The marker file "EXCLUSIVE" lives in the temp folder, which is created if absent.
        IxreDor_Util.ensureDirExists (new File (CoreConst.getTempDir ()), "temp");
        File dirExclusiveAccess = new File (CoreConst.getTempDir (), "EXCLUSIVE");
        // An existing marker that cannot be deleted is taken as another copy holding it.
        if (dirExclusiveAccess.isFile () == true)
        {
            if (dirExclusiveAccess.delete () == false) return true;
        }
        try
        {
	        // The stream stays open in a field; failing to open it is also taken as another copy
	        // running.
	        dirExclusiveAccessOutputStream = new FileOutputStream (dirExclusiveAccess);
        }
        catch (java.io.IOException e)
        {
			return true;
		}
        return false;
    }

    //-------------------------------- 
    private void checkForNoOtherCopyRunning ()
    {
        if (anotherCopyRunning ())
        {
            try
            {
                // The splash thread is interrupted so the countdown messages are not hidden behind
                // it.
                if (CoreConst.getSplashThread () != null) CoreConst.getSplashThread ().interrupt ();
                for (int i = 0; i < 10; i++)
                {
                    System.out.println ("This is the second running copy of "+CoreConst.getApplicationName ()+
                        ", closing in "+(10-i)+" sec");
                    Thread.sleep (1000);
                    // Checks again once a second for up to 10 seconds and continues as soon as the
                    // marker is free.
                    if (! anotherCopyRunning ())
                    {
                        System.out.println ("Clear, - starting...");
                        return;
                    }
                }
            }
            catch (java.lang.InterruptedException e)
            {
            }
        	// Reached after 10 failed retries or an interrupt; the process exits with status 1.
        	System.exit (1);
        }
        
    }

	//-------------------------------- 
    private MessageWindow createHardwareAlertWindow (final String line_1, final String line_2)
    {
		// Modal alert with no owner frame; the question is appended under both message lines, and
		// a cancel button is added.
		MessageWindow mw = new MessageWindow ((java.awt.Frame) null, "ALERT window", true, line_1 + "\n" + line_2 + "\n\nAre you sure to proceed ?", 0, 10);
		mw.setFont (new java.awt.Font ("Courier", Font.BOLD, 16));
		mw.setBgColor (java.awt.Color.LIGHT_GRAY);
		mw.setFgColor (java.awt.Color.RED);
		mw.addCancelButton ();
        return mw;
    }

    //-------------------------------- 
	public Processor getProc ()
	{
		return proc;
	}

    //-------------------------------- 
	public void setProc (final Processor value)
	{
		// Must be set before connectionStateChanged runs in the on-line environment, and before
		// data-production changes are expected to recalculate schedules.
		proc = value;
	}

    //-------------------------------- 
	public IxreDor_Util getUtil ()
	{
		return util;
	}

    //-------------------------------- 
	public void setUtil (final IxreDor_Util value)
	{
		util = value;
	}
}
