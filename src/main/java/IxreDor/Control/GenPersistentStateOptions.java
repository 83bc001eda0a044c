/*
 * Holds persistent display and layout settings, loads them from and saves them to an
 * ApplicationProperties store, and copies or compares them between instances. The constructor
 * fills the fields through setDefaults. After that, get overlays values read from prefixed keys
 * and put writes them back under the same keys. Many settings come in edit and sys pairs, chosen
 * by a boolean argument on their accessors. When CoreConst reports an offline environment, get,
 * put and equals skip the position, timeline, schedule-entry and frequency-report groups, and
 * flags read from CoreConst at class load decide which sys and SST-extension keys are handled.
 */
package IxreDor.Control;

import General.ApplicationProperties;
import General.ExtMath;
import General.Quantities.U_kHz;
import General.ThreadInfoPanel;
import General.ThreadInfoPanelOptions_Ix;

import IxreDor.CoreConst;
import IxreDor.constants.EchogramAggregativeType;

/** parameters to keep in option file */
public abstract class GenPersistentStateOptions implements Cloneable, ThreadInfoPanelOptions_Ix {
 
    /**
     * Read once when the class is initialized, in kilohertz as selected by U_kHz.get().
     * setDefaults places half of it on each side of zero for the Look image frequency zoom, so a
     * value of 200 gives a default span from -100 to +100.
     */
    protected static final double SAMPLING_FREQ_KHZ = CoreConst.getDigitizingFrequency(U_kHz.get());  // it equals sampling frequency   

    /**
     * Captured once at class initialization. When false, put writes no Sys* keys, and get skips
     * the Sys* divider, SST-panel and real-timeline-enabled keys and does not copy legacy shared
     * timeline values into the sys fields. The split-key timeline branches in get still read their
     * Sys* keys.
     */
    private static final boolean IS_UNATTENDED_POSSIBLE = CoreConst.getUnattendedModePossible();

    /**
     * Marker for a divider location with no stored position. setDefaults assigns it to every
     * divider field, and it stays until a stored value or a setter replaces it.
     */
    public static final int POS_NOT_SET = -1;   
        
    /**
     * Both extension flags are read once at class initialization; in the shown code they are used
     * only through their conjunction below.
     */
    private static final boolean SST_EXTENSION_EXISTS = CoreConst.getSSTExtensionExists();
    private static final boolean SCHEDULE_SST_EXTENSION_SET_EXISTS =  CoreConst.getScheduleSSTExtensionSetExists();
    /**
     * True only when both flags hold. It gates the SSTExtSet divider pair in get, put and set, and
     * makes setSSTExtSetPanelsDividerLocation throw when false; the getter and equals use those
     * fields either way.
     */
    private static final boolean SCHEDULE_SST_EXTENSION_IN_USE = (SST_EXTENSION_EXISTS && SCHEDULE_SST_EXTENSION_SET_EXISTS);
    
    /**
     * Prepended to every property key in get and put, so instances with different prefixes keep
     * separate entries in one store. For example, prefix "A." turns the setting name
     * EchoImageThreshold_dB into the key "A.EchoImageThreshold_dB".
     */
    protected String prefix = "";
    
    /**
     * Divider position of the central panels, starting at POS_NOT_SET. Like the other position
     * fields, it is read from and written to the store only outside an offline environment.
     */
    private int centralPanelsDividerLocation;
    
    /**
     * Each edit/sys pair holds the same setting for two contexts. Accessors take a boolean system
     * argument, and true selects the sys field. The sys halves are persisted only when unattended
     * mode is possible.
     */
    private int editSSTsPanelDividerLocation;
    private int sysSSTsPanelDividerLocation;
    /**
     * Default comes from CoreConst.getSSTBuildNumberOfDays(). It has no edit/sys split and is
     * persisted under SSTBuildNumberOfDays outside offline mode.
     */
    private int sstBuildNumberOfDays;
        
    /**
     * Five of the six timeline pairs below, all but the RealTimelineEnabled pair, also accept a
     * legacy shared key in get, such as TimelineLength_min, in place of their split Edit/Sys keys.
     * put writes only the split keys.
     */
    private int editTimelineLength_min;
    private int sysTimelineLength_min;  
    /**
     * The RealTimelineEnabled pair has no legacy shared key, and both halves start false.
     */
    private boolean editRealTimelineEnabled;
    private boolean sysRealTimelineEnabled;
    private int editRealTimelineLength_min;
    private int sysRealTimelineLength_min;
    private int editRealTimelineRefreshInterval_ms;
    private int sysRealTimelineRefreshInterval_ms;
    private int editTimelineMaxNumberOfProgramsToDraw;
    private int sysTimelineMaxNumberOfProgramsToDraw;   
    private int editTimelineMaxNumberOfSchedulesToDraw;
    private int sysTimelineMaxNumberOfSchedulesToDraw;  
    private boolean editTimelineShowTextSSTsEnabled;
    private boolean sysTimelineShowTextSSTsEnabled;   
    
    /**
     * Stored as an int number of dB, unlike the double echoImageThreshold_dB; default 1. It is
     * read and written in every environment.
     */
    private int ionoImageThreshold_dB;
    private boolean ionoImagePrintingColorEnabled;
      
    private boolean lookImageDBScaleEnabled;
    private boolean lookImageRepresentationMagPhEnabled;  
    private boolean lookImageFreqDomainEnabled;
    /**
     * Look image zoom window in range (km), frequency (kHz) and linear amplitude. Unlike the echo
     * image, it has no lower amplitude bound and no dB form.
     */
    private double lookImageZoomMinRange_km;
    private double lookImageZoomMaxRange_km;
    private double lookImageZoomMinFreq_kHz;
    private double lookImageZoomMaxFreq_kHz;
    private double lookImageZoomMaxAmplitude_lin;
    private boolean lookImageShowTrueRxGain;
    private boolean dopplerImageShowTrueRxGain;
    
    private boolean echoImageDBScaleEnabled;
    private boolean echoImageDrawAllAntennasEnabled;
    private boolean echoImageAggregativePresentationEnabled;
    private boolean echoImageShowAntennaDataEnabled;
    private boolean echoImageUseGivenPolarizationDataEnabled;
    /**
     * Index into CoreConst.POL_NAMES, not a name. put writes POL_NAMES at this index, and get
     * turns the stored name back into an index with CoreConst.getPolOXIdentByName. Any value
     * assigned here must stay within that array's bounds, or indexing it in put or get throws
     * ArrayIndexOutOfBoundsException.
     */
    private int echoImagePresentationPolarization;
    private double echoImageZoomMinRange_km;
    private double echoImageZoomMaxRange_km;
    private double echoImageZoomMinFreq_kHz;
    private double echoImageZoomMaxFreq_kHz;
    /**
     * The linear and dB amplitude bounds are independent fields. setDefaults derives the dB
     * maximum from the linear one, and after that each is set, persisted and compared on its own.
     */
    private double echoImageZoomMinAmplitude_lin;
    private double echoImageZoomMaxAmplitude_lin;
    private double echoImageZoomMinAmplitude_dB;
    private double echoImageZoomMaxAmplitude_dB;
    private boolean echoImageShowAmplitudeAsSNREnabled;
    /**
     * Persisted as its getName() string and resolved back with EchogramAggregativeType.get;
     * defaults to ATI_MEDIAN.
     */
    private EchogramAggregativeType echogramAggregativeType;
    private double echoImageThreshold_dB;
    private boolean echoImagePrintingColorEnabled;
    
    /**
     * Divider positions for program, schedule, meta-schedule, schedule-editor and SST extension
     * set panels, each as an edit/sys pair. All start at POS_NOT_SET.
     */
    private int editProgPanelsDividerLocation;  
    private int sysProgPanelsDividerLocation;  
    private int editSchedPanelsDividerLocation;
    private int sysSchedPanelsDividerLocation;
    private int editMetaSchedPanelsDividerLocation;  
    private int sysMetaSchedPanelsDividerLocation;
    private int editSchedEditorPanelsDividerLocation;
    private int sysSchedEditorPanelsDividerLocation;
    /**
     * Meta-schedule editor options, with the iteration count defaulting to 1. Both have no sys
     * counterpart and are persisted only outside offline mode.
     */
    private boolean metaSchedEditorPanelAdjustDurationAutomatically;
    private int metaSchedEditorPanelDefaultNumberOfSheduleIterations;
    private int editSSTExtSetPanelsDividerLocation;
    private int sysSSTExtSetPanelsDividerLocation;

    /**
     * Schedule-entry auto mode and gap lengths in milliseconds. All are defaulted from CoreConst
     * and persisted only outside offline mode.
     */
    private boolean schedEntriesAutoMode;
    private int schedEntriesInitalGap_ms;
    private int schedEntriesBetweenGap_ms;
    private int schedEntriesLastGap_ms;
    
    /**
     * Settings shared with the thread info panel through ThreadInfoPanelOptions_Ix. They are read,
     * written and compared in every environment.
     */
    private int threadInfoRefreshPeriod_sec;     
    private boolean threadInfoShowAccumulative;
    private boolean threadInfoShowCPU;
    /**
     * Column index, persisted as the column name from ThreadInfoPanel.getColName and turned back
     * into an index with ThreadInfoPanel.getColIndex.
     */
    private int threadInfoOrderedColumn;
    private boolean threadInfoDescendingOrder; 
    private boolean processingQueuesAlwaysOnTop;
    
    /**
     * Frequency report settings, defaulted from CoreConst except the path, which starts as ".".
     * They are persisted only outside offline mode.
     */
    private int freqReportFrequency;
    private int freqReportHalfBand;
    private int freqReportThresholdMergeInterval;
    private String freqReportPath;
    /**
     * Backs the PCIPanelActive key, which is read, written and compared only outside offline mode.
     */
    private boolean pciPanelActive;
    
    /**
     * Stores the prefix before calling setDefaults. Because setDefaults is public and can be
     * overridden, a subclass override runs here before that subclass's own field initializers.
     */
    protected GenPersistentStateOptions(String prefix)
    {
        this.prefix = prefix;
        setDefaults();
    }
    
    public String getPrefix()
    {
        return prefix;
    }
    
    /**
     * Changes only the keys used by later get and put calls. Values already stored under the old
     * prefix stay there and are not copied.
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }
    
    /**
     * Resets the settings to their starting values, mostly taken from CoreConst, without touching
     * the store or the prefix. Calling get afterwards overlays stored values on these defaults.
     */
    public void setDefaults()
    {
        centralPanelsDividerLocation = POS_NOT_SET;
        
        sysSSTsPanelDividerLocation = POS_NOT_SET;
        editSSTsPanelDividerLocation = POS_NOT_SET;
        // CoreConst getters run on each call, so these defaults reflect CoreConst at reset time,
        // unlike the static flags, which were captured at class load.
        sstBuildNumberOfDays = CoreConst.getSSTBuildNumberOfDays();
        
        // Edit and sys halves start equal because both come from the same CoreConst getter.
        sysTimelineLength_min = CoreConst.getTimelineLength_min();
        editTimelineLength_min = CoreConst.getTimelineLength_min();
        editRealTimelineEnabled = false;
        sysRealTimelineEnabled = false;
        sysRealTimelineLength_min = CoreConst.getRealTimelineLength_min();
        editRealTimelineLength_min = CoreConst.getRealTimelineLength_min();
        sysRealTimelineRefreshInterval_ms = CoreConst.getRealTimelineRefreshInterval_ms();
        editRealTimelineRefreshInterval_ms = CoreConst.getRealTimelineRefreshInterval_ms();
        sysTimelineMaxNumberOfProgramsToDraw = CoreConst.getTimelineMaxNumberOfProgramsToDraw();
        editTimelineMaxNumberOfProgramsToDraw = CoreConst.getTimelineMaxNumberOfProgramsToDraw();  
        sysTimelineMaxNumberOfSchedulesToDraw = CoreConst.getTimelineMaxNumberOfSchedulesToDraw();
        editTimelineMaxNumberOfSchedulesToDraw = CoreConst.getTimelineMaxNumberOfSchedulesToDraw();
        sysTimelineShowTextSSTsEnabled = false;
        editTimelineShowTextSSTsEnabled = false;

        // The iono image defaults to a 1 dB threshold and monochrome printing.
        ionoImageThreshold_dB = 1;       
        ionoImagePrintingColorEnabled = false;
        
        lookImageDBScaleEnabled = false;
        lookImageRepresentationMagPhEnabled = false;
        lookImageFreqDomainEnabled = false;
        // The Look and echo range windows share the same representative defaults from CoreConst.
        lookImageZoomMinRange_km = CoreConst.getRepresentativeZoomMinRange_km(); 
        lookImageZoomMaxRange_km = CoreConst.getRepresentativeZoomMaxRange_km();
        // Symmetric around zero and tied to the sampling frequency. The echo frequency window
        // below takes CoreConst values instead.
        lookImageZoomMinFreq_kHz = - (SAMPLING_FREQ_KHZ / 2.0);
        lookImageZoomMaxFreq_kHz = (SAMPLING_FREQ_KHZ / 2.0);
        lookImageZoomMaxAmplitude_lin = CoreConst.getRepresentativeZoomMaxAmp();   
        lookImageShowTrueRxGain = false;
        dopplerImageShowTrueRxGain = false;
        
        echoImageDBScaleEnabled = true;
        echoImageShowAmplitudeAsSNREnabled = false;
        echoImageDrawAllAntennasEnabled = true;
        echoImageAggregativePresentationEnabled = false;
        echoImageShowAntennaDataEnabled = true;
        echoImageUseGivenPolarizationDataEnabled = true;
        // Index 3 into CoreConst.POL_NAMES; get and put need it to be a valid index there.
        echoImagePresentationPolarization = 3;
        echoImageZoomMinRange_km = CoreConst.getRepresentativeZoomMinRange_km(); 
        echoImageZoomMaxRange_km = CoreConst.getRepresentativeZoomMaxRange_km();
        echoImageZoomMinFreq_kHz = CoreConst.getRepresentativeZoomMinFreq_kHz();
        echoImageZoomMaxFreq_kHz = CoreConst.getRepresentativeZoomMaxFreq_kHz();
        // The lower amplitude bound is 1.0 linear with 0.0 dB. The dB upper bound is derived from
        // the linear upper bound by ExtMath.linToDb, so the two forms start consistent.
        echoImageZoomMinAmplitude_lin = 1.0;
        echoImageZoomMaxAmplitude_lin = CoreConst.getRepresentativeZoomMaxAmp();
        echoImageZoomMinAmplitude_dB = 0.0;
        echoImageZoomMaxAmplitude_dB = ExtMath.linToDb(echoImageZoomMaxAmplitude_lin);
        // Same constant that get falls back to when the stored name cannot be resolved.
        echogramAggregativeType = EchogramAggregativeType.ATI_MEDIAN;
        echoImagePrintingColorEnabled = true;
        echoImageThreshold_dB = 6.0;
        
        sysProgPanelsDividerLocation  = POS_NOT_SET;
        editProgPanelsDividerLocation  = POS_NOT_SET;
        sysSchedPanelsDividerLocation = POS_NOT_SET;
        editSchedPanelsDividerLocation = POS_NOT_SET;
        sysMetaSchedPanelsDividerLocation  = POS_NOT_SET;
        editMetaSchedPanelsDividerLocation  = POS_NOT_SET;
        sysSchedEditorPanelsDividerLocation = POS_NOT_SET;
        editSchedEditorPanelsDividerLocation = POS_NOT_SET;
        metaSchedEditorPanelAdjustDurationAutomatically = false;
        metaSchedEditorPanelDefaultNumberOfSheduleIterations = 1;
        sysSSTExtSetPanelsDividerLocation  = POS_NOT_SET;
        editSSTExtSetPanelsDividerLocation  = POS_NOT_SET;
        
        schedEntriesAutoMode = CoreConst.getSchedEntriesAutoMode();
        schedEntriesInitalGap_ms = CoreConst.getSchedEntriesInitalGap_ms();
        schedEntriesBetweenGap_ms = CoreConst.getSchedEntriesBetweenGap_ms();
        schedEntriesLastGap_ms = CoreConst.getSchedEntriesLastGap_ms();
        
        // The thread info panel starts with a 4 second refresh, column index 0 and ascending
        // order.
        threadInfoRefreshPeriod_sec = 4;
        threadInfoShowAccumulative = false;
        threadInfoShowCPU = false;
        threadInfoOrderedColumn = 0;
        threadInfoDescendingOrder = false;
        processingQueuesAlwaysOnTop = true;
        
        freqReportFrequency = CoreConst.getDefaultFreqReportFrequency();
        freqReportHalfBand = CoreConst.getDefaultFreqReportHalfBand();
        freqReportThresholdMergeInterval = CoreConst.getDefaultFreqReportThresholdMergeInterval();
        // The report path starts as the current directory ".".
        freqReportPath = ".";
    }

    /**
     * Overlays stored values on the current fields. Each read passes the field's present value as
     * the fallback argument, so defaults from setDefaults, or values from an earlier get, remain
     * for fields whose reads are skipped by a guard. Three offline-gated blocks surround the
     * display and thread info settings, which are read in every environment.
     */
    public void get(ApplicationProperties props)
    {
        // In an offline environment this whole block is skipped, leaving the positions and
        // timeline settings at their current values.
        if (!CoreConst.getCP().isOfflineEnv()) {

            centralPanelsDividerLocation = props.get(prefix + "CentralPanelsDividerLocation",
                    centralPanelsDividerLocation);
            
            editSSTsPanelDividerLocation = props.get(prefix + "EditSSTsPanelDividerLocation",
                    editSSTsPanelDividerLocation);
            
            // The sys divider is read only when unattended mode is possible; otherwise it keeps
            // its current value.
            if (IS_UNATTENDED_POSSIBLE) {
                sysSSTsPanelDividerLocation = props.get(prefix + "SysSSTsPanelDividerLocation",
                        sysSSTsPanelDividerLocation);
            }

            sstBuildNumberOfDays = props.get(prefix + "SSTBuildNumberOfDays",
                    sstBuildNumberOfDays);
            
            // backward compatibility
            if (props.isKeyExists(prefix + "TimelineLength_min")
                    && !props.isKeyExists(prefix + "EditTimelineLength_min")) {
                // The single shared key is used only when the split Edit key is absent. Its value
                // goes to the edit field, and is copied to the sys field only when unattended mode
                // is possible.
                editTimelineLength_min = props.get(prefix + "TimelineLength_min",
                        editTimelineLength_min);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysTimelineLength_min = editTimelineLength_min;
                }
            } else {
                // This branch runs when the newer split keys are present or the shared key is
                // absent. Here both the sys and edit values are read independently, without the
                // IS_UNATTENDED_POSSIBLE check.
                sysTimelineLength_min = props.get(prefix + "SysTimelineLength_min",
                        sysTimelineLength_min);
                // Once put has run, EditTimelineLength_min exists, so every later get takes this
                // branch and ignores the old shared key even if it is still stored.
                editTimelineLength_min = props.get(prefix + "EditTimelineLength_min",
                        editTimelineLength_min);
            }
            
            // Has no legacy shared key; the sys flag is read only when unattended mode is
            // possible.
            editRealTimelineEnabled = props.get(prefix + "EditRealTimelineEnabled",
                    editRealTimelineEnabled);
            if (IS_UNATTENDED_POSSIBLE) {
                sysRealTimelineEnabled = props.get(prefix + "SysRealTimelineEnabled",
                        sysRealTimelineEnabled);
            }
        
            // backward compatibility
            if (props.isKeyExists(prefix + "RealTimelineLength_min")
                    && !props.isKeyExists(prefix + "EditRealTimelineLength_min")) {
                // Legacy path with the same rule as the timeline length. With
                // RealTimelineLength_min=15 stored and no EditRealTimelineLength_min, edit becomes
                // 15, and sys becomes 15 only if unattended mode is possible.
                editRealTimelineLength_min = props.get(prefix + "RealTimelineLength_min",
                        editRealTimelineLength_min);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysRealTimelineLength_min = editRealTimelineLength_min;
                }
            } else {
                // Split-key path, taken when the Edit key exists or the shared key is absent; each
                // half is read independently.
                sysRealTimelineLength_min = props.get(prefix + "SysRealTimelineLength_min",
                        sysRealTimelineLength_min);
                editRealTimelineLength_min = props.get(prefix + "EditRealTimelineLength_min",
                        editRealTimelineLength_min);
            }
            
            // Same precedence rule as above: the shared key is used only when the split Edit key is absent.
            if (props.isKeyExists(prefix + "RealTimelineRefreshInterval_ms")
                    && !props.isKeyExists(prefix + "EditRealTimelineRefreshInterval_ms")) {
                editRealTimelineRefreshInterval_ms = props.get(prefix + "RealTimelineRefreshInterval_ms",
                        editRealTimelineRefreshInterval_ms);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysRealTimelineRefreshInterval_ms = editRealTimelineRefreshInterval_ms;
                }
            } else {
                sysRealTimelineRefreshInterval_ms = props.get(prefix + "SysRealTimelineRefreshInterval_ms",
                        sysRealTimelineRefreshInterval_ms);
                editRealTimelineRefreshInterval_ms = props.get(prefix + "EditRealTimelineRefreshInterval_ms",
                        editRealTimelineRefreshInterval_ms);
            }
            
            // Same precedence rule as above: the shared key is used only when the split Edit key is absent.
            if (props.isKeyExists(prefix + "TimelineMaxNumberOfProgramsToDraw")
                    && !props.isKeyExists(prefix + "EditTimelineMaxNumberOfProgramsToDraw")) {
                editTimelineMaxNumberOfProgramsToDraw = props.get(prefix + "TimelineMaxNumberOfProgramsToDraw",
                        editTimelineMaxNumberOfProgramsToDraw);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysTimelineMaxNumberOfProgramsToDraw = editTimelineMaxNumberOfProgramsToDraw;
                }
            } else {
                sysTimelineMaxNumberOfProgramsToDraw = props.get(prefix + "SysTimelineMaxNumberOfProgramsToDraw",
                        sysTimelineMaxNumberOfProgramsToDraw); 
                editTimelineMaxNumberOfProgramsToDraw = props.get(prefix + "EditTimelineMaxNumberOfProgramsToDraw",
                        editTimelineMaxNumberOfProgramsToDraw);                      
            }

            // Same precedence rule as above: the shared key is used only when the split Edit key is absent.
            if (props.isKeyExists(prefix + "TimelineMaxNumberOfSchedulesToDraw")
                    && !props.isKeyExists(prefix + "EditTimelineMaxNumberOfSchedulesToDraw")) {
                editTimelineMaxNumberOfSchedulesToDraw = props.get(prefix + "TimelineMaxNumberOfSchedulesToDraw",
                        editTimelineMaxNumberOfSchedulesToDraw);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysTimelineMaxNumberOfSchedulesToDraw = editTimelineMaxNumberOfSchedulesToDraw;
                }
            } else {
                sysTimelineMaxNumberOfSchedulesToDraw = props.get(prefix + "SysTimelineMaxNumberOfSchedulesToDraw",
                        sysTimelineMaxNumberOfSchedulesToDraw); 
                editTimelineMaxNumberOfSchedulesToDraw = props.get(prefix + "EditTimelineMaxNumberOfSchedulesToDraw",
                        editTimelineMaxNumberOfSchedulesToDraw);                      
            }

            // Same precedence rule as above: the shared key is used only when the split Edit key is absent.
            if (props.isKeyExists(prefix + "TimelineShowTextSSTsEnabled")
                    && !props.isKeyExists(prefix + "EditTimelineShowTextSSTsEnabled")) {
                editTimelineShowTextSSTsEnabled = props.get(prefix + "TimelineShowTextSSTsEnabled",
                        editTimelineShowTextSSTsEnabled);
                if (IS_UNATTENDED_POSSIBLE) {
                    sysTimelineShowTextSSTsEnabled = editTimelineShowTextSSTsEnabled;
                }
            } else {
                sysTimelineShowTextSSTsEnabled = props.get(prefix + "SysTimelineShowTextSSTsEnabled",
                        sysTimelineShowTextSSTsEnabled); 
                editTimelineShowTextSSTsEnabled = props.get(prefix + "EditTimelineShowTextSSTsEnabled",
                        editTimelineShowTextSSTsEnabled);                      
            }
        }
        
        // From here on, the display settings are read in every environment, offline or not.
        ionoImageThreshold_dB = props.get(prefix + "IonoImageThreshold_dB",
                ionoImageThreshold_dB);
        
        ionoImagePrintingColorEnabled = props.get(prefix + "IonoImagePrintingColorEnabled",
                ionoImagePrintingColorEnabled);
        
        lookImageDBScaleEnabled = props.get(prefix + "LookImageDBScaleEnabled",
                lookImageDBScaleEnabled);
        
        lookImageRepresentationMagPhEnabled = props.get(prefix + "LookImageRepresentationMagPhEnabled",
                lookImageRepresentationMagPhEnabled);
        
        lookImageFreqDomainEnabled = props.get(prefix + "LookImageFreqDomainEnabled",
          lookImageFreqDomainEnabled);

        // Minimum and maximum bounds are separate keys with no ordering check, so the stored
        // values alone decide whether min stays below max.
        lookImageZoomMinRange_km = props.get(prefix + "LookImageZoomMinRange_km",
                lookImageZoomMinRange_km);
        
        lookImageZoomMaxRange_km = props.get(prefix + "LookImageZoomMaxRange_km",
                lookImageZoomMaxRange_km);
        
        lookImageZoomMinFreq_kHz = props.get(prefix + "LookImageZoomMinFreq_kHz",
                lookImageZoomMinFreq_kHz);
        
        lookImageZoomMaxFreq_kHz = props.get(prefix + "LookImageZoomMaxFreq_kHz",
                lookImageZoomMaxFreq_kHz);
        
        lookImageZoomMaxAmplitude_lin = props.get(prefix + "LookImageZoomMaxAmplitude_lin",
                lookImageZoomMaxAmplitude_lin);
      
        lookImageShowTrueRxGain = props.get(prefix + "LookImageShowTrueRxGain",
          lookImageShowTrueRxGain);

        dopplerImageShowTrueRxGain = props.get(prefix + "DopplerImageShowTrueRxGain",
          dopplerImageShowTrueRxGain);
        
        echoImageDBScaleEnabled = props.get(prefix + "EchoImageDBScaleEnabled",
                echoImageDBScaleEnabled);

        echoImageShowAmplitudeAsSNREnabled = props.get(prefix + "EchoImageShowAmplitudeAsSNREnabled",
                echoImageShowAmplitudeAsSNREnabled);
                
        echoImageDrawAllAntennasEnabled = props.get(prefix + "EchoImageDrawAllAntennasEnabled",
                echoImageDrawAllAntennasEnabled);
  
        echoImageAggregativePresentationEnabled = props.get(prefix + "EchoImageAggregativePresentationEnabled",
                echoImageAggregativePresentationEnabled);
                
        echoImageShowAntennaDataEnabled = props.get(prefix + "EchoImageShowAntennaDataEnabled",
                echoImageShowAntennaDataEnabled);
        
        echoImageUseGivenPolarizationDataEnabled = props.get(prefix + "EchoImageUseGivenPolarizationDataEnabled",
                 echoImageUseGivenPolarizationDataEnabled);

        // The polarization is stored as a name. The fallback is the name at the current index, and
        // CoreConst.getPolOXIdentByName maps the resulting name back to an index, so the current
        // index must be valid for CoreConst.POL_NAMES before this line runs.
        echoImagePresentationPolarization = CoreConst.getPolOXIdentByName(
                props.get(prefix + "EchoImagePresentationPolarization", 
                        CoreConst.POL_NAMES[echoImagePresentationPolarization]));

        echoImageZoomMinRange_km = props.get(prefix + "EchoImageZoomMinRange_km",
                echoImageZoomMinRange_km);
        
        echoImageZoomMaxRange_km = props.get(prefix + "EchoImageZoomMaxRange_km",
                echoImageZoomMaxRange_km);
        
        echoImageZoomMinFreq_kHz = props.get(prefix + "EchoImageZoomMinFreq_kHz",
                echoImageZoomMinFreq_kHz);
        
        echoImageZoomMaxFreq_kHz = props.get(prefix + "EchoImageZoomMaxFreq_kHz",
                echoImageZoomMaxFreq_kHz);
        
        echoImageZoomMinAmplitude_lin = props.get(prefix + "EchoImageZoomMinAmplitude_lin",
                echoImageZoomMinAmplitude_lin);
        
        echoImageZoomMaxAmplitude_lin = props.get(prefix + "EchoImageZoomMaxAmplitude_lin",
                echoImageZoomMaxAmplitude_lin);
               
        echoImageZoomMinAmplitude_dB = props.get(prefix + "EchoImageZoomMinAmplitude_dB",
                echoImageZoomMinAmplitude_dB);
        
        echoImageZoomMaxAmplitude_dB = props.get(prefix + "EchoImageZoomMaxAmplitude_dB",
                echoImageZoomMaxAmplitude_dB);
               
        // The type is stored by name. ATI_MEDIAN's name is the fallback string, and
        // EchogramAggregativeType.get resolves the read name back to a constant.
        EchogramAggregativeType value = EchogramAggregativeType.get(props.get(prefix + "EchogramAggregativeType",
                EchogramAggregativeType.ATI_MEDIAN.getName()));
       
        // A null lookup result falls back to ATI_MEDIAN, so the field is never null after get.
        echogramAggregativeType = value != null ? value : EchogramAggregativeType.ATI_MEDIAN;                         
      
        echoImagePrintingColorEnabled = props.get(prefix + "EchoImagePrintingColorEnabled",
                echoImagePrintingColorEnabled);
               
        echoImageThreshold_dB = props.get(prefix + "EchoImageThreshold_dB",
                echoImageThreshold_dB);      
        
        // Second offline-gated block: divider positions for the program and schedule panels, then
        // the meta-schedule editor and schedule-entry settings.
        if (!CoreConst.getCP().isOfflineEnv()) {
            
            editProgPanelsDividerLocation = props.get(prefix + "EditProgPanelsDividerLocation",
                    editProgPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                sysProgPanelsDividerLocation = props.get(prefix + "SysProgPanelsDividerLocation",
                        sysProgPanelsDividerLocation);     
            }
            
            editSchedPanelsDividerLocation = props.get(prefix + "EditSchedPanelsDividerLocation",
                    editSchedPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                sysSchedPanelsDividerLocation = props.get(prefix + "SysSchedPanelsDividerLocation",
                        sysSchedPanelsDividerLocation);     
                }
            
            editMetaSchedPanelsDividerLocation = props.get(prefix + "EditMetaSchedPanelsDividerLocation",
                    editMetaSchedPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                sysMetaSchedPanelsDividerLocation = props.get(prefix + "SysMetaSchedPanelsDividerLocation",
                        sysMetaSchedPanelsDividerLocation);     
            }
            
            editSchedEditorPanelsDividerLocation = props.get(prefix + "EditSchedEditorPanelsDividerLocation",
                    editSchedEditorPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                sysSchedEditorPanelsDividerLocation = props.get(prefix + "SysSchedEditorPanelsDividerLocation",
                        sysSchedEditorPanelsDividerLocation);     
            }
    
            // The SST extension set dividers are read only when both extension flags hold. The sys
            // one also needs unattended mode to be possible.
            if (SCHEDULE_SST_EXTENSION_IN_USE) {

                editSSTExtSetPanelsDividerLocation = props.get(prefix + "EditSSTExtSetPanelsDividerLocation",
                        editSSTExtSetPanelsDividerLocation);
                
                if (IS_UNATTENDED_POSSIBLE) {
                    sysSSTExtSetPanelsDividerLocation = props.get(prefix + "SysSSTExtSetPanelsDividerLocation",
                            sysSSTExtSetPanelsDividerLocation);     
                }   
            }
           
            // These meta-schedule and schedule-entry settings have no sys variant and no
            // unattended check, but they are still skipped offline.
            metaSchedEditorPanelAdjustDurationAutomatically = props.get(prefix + "MetaSchedEditorPanelAdjustDurationAutomatically", metaSchedEditorPanelAdjustDurationAutomatically);
            metaSchedEditorPanelDefaultNumberOfSheduleIterations = props.get(prefix + "MetaSchedEditorPanelDefaultNumberOfSheduleIterations", metaSchedEditorPanelDefaultNumberOfSheduleIterations);
            
            schedEntriesAutoMode = props.get(prefix + "SchedEntriesAutoMode",
                    schedEntriesAutoMode);
            
            schedEntriesInitalGap_ms = props.get(prefix + "SchedEntriesInitalGap_ms",
                    schedEntriesInitalGap_ms);
            
            schedEntriesBetweenGap_ms = props.get(prefix + "SchedEntriesBetweenGap_ms",
                    schedEntriesBetweenGap_ms);
            
            schedEntriesLastGap_ms = props.get(prefix + "SchedEntriesLastGap_ms",
                    schedEntriesLastGap_ms);
        }

        // Thread info settings are read in every environment.
        threadInfoRefreshPeriod_sec = props.get(prefix + "ThreadInfoRefreshPeriod_sec", 
                threadInfoRefreshPeriod_sec);
               
        threadInfoShowAccumulative = props.get(prefix + "ThreadInfoShowAccumulative", 
        		threadInfoShowAccumulative);
        
        threadInfoShowCPU = props.get(prefix + "ThreadInfoShowCPU", 
        		threadInfoShowCPU);
        
        // The column is stored by name. The fallback is the name of the current index, and
        // ThreadInfoPanel.getColIndex converts the stored name back to an index.
        threadInfoOrderedColumn = ThreadInfoPanel.getColIndex(props.get(prefix + "ThreadInfoOrderedColumn", 
        		ThreadInfoPanel.getColName(threadInfoOrderedColumn)));
        
        threadInfoDescendingOrder = props.get(prefix + "ThreadInfoDescendingOrder", 
        		threadInfoDescendingOrder);

        // Third offline-gated block: the queue window flag, the frequency report settings and the
        // PCI panel flag.
        if (!CoreConst.getCP().isOfflineEnv()) {
        
            processingQueuesAlwaysOnTop = props.get(prefix + "ProcessingQueuesAlwaysOnTop", 
            		processingQueuesAlwaysOnTop);
        
            freqReportFrequency = props.get(prefix + "FreqReportFrequency",
            		freqReportFrequency);
        
            freqReportHalfBand = props.get(prefix + "FreqReportHalfBand",
            		freqReportHalfBand);
        
            freqReportThresholdMergeInterval = props.get(prefix + "FreqReportThresholdMergeInterval",
            		freqReportThresholdMergeInterval);
        
            freqReportPath = props.get(prefix + "FreqReportPath",
            		freqReportPath);
            pciPanelActive = props.get(prefix + "PCIPanelActive",
                    pciPanelActive);
        }
    }

    /**
     * Writes the fields to the store under prefixed keys, using the same offline-gated grouping as
     * get for most settings. Only the split Edit/Sys timeline keys are written, never the legacy
     * shared ones, and Sys keys only when unattended mode is possible.
     */
    public void put(ApplicationProperties props)
    {
        if (!CoreConst.getCP().isOfflineEnv()) {
            // Each key is the prefix plus the same setting name that get reads, so renaming a key
            // means changing get and put together.
            props.put(prefix + "CentralPanelsDividerLocation", centralPanelsDividerLocation);

            props.put(prefix + "EditSSTsPanelDividerLocation", editSSTsPanelDividerLocation);

            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysSSTsPanelDividerLocation", sysSSTsPanelDividerLocation);
            }
            props.put(prefix + "SSTBuildNumberOfDays", sstBuildNumberOfDays);
            
            // Writing the Edit key here is what makes the next get prefer the split keys over any
            // legacy TimelineLength_min still in the store.
            props.put(prefix + "EditTimelineLength_min", editTimelineLength_min);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysTimelineLength_min", sysTimelineLength_min);
            }

            props.put(prefix + "EditRealTimelineEnabled", editRealTimelineEnabled);

            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysRealTimelineEnabled", sysRealTimelineEnabled);
            }
            
            props.put(prefix + "EditRealTimelineLength_min", editRealTimelineLength_min);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysRealTimelineLength_min", sysRealTimelineLength_min);
            }

            props.put(prefix + "EditRealTimelineRefreshInterval_ms", editRealTimelineRefreshInterval_ms);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysRealTimelineRefreshInterval_ms", sysRealTimelineRefreshInterval_ms);
            }
            
            props.put(prefix + "EditTimelineMaxNumberOfProgramsToDraw", editTimelineMaxNumberOfProgramsToDraw);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysTimelineMaxNumberOfProgramsToDraw", sysTimelineMaxNumberOfProgramsToDraw);
            }
            
            props.put(prefix + "EditTimelineMaxNumberOfSchedulesToDraw", editTimelineMaxNumberOfSchedulesToDraw);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysTimelineMaxNumberOfSchedulesToDraw", sysTimelineMaxNumberOfSchedulesToDraw);
            }

 
            props.put(prefix + "EditTimelineShowTextSSTsEnabled", editTimelineShowTextSSTsEnabled);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysTimelineShowTextSSTsEnabled", sysTimelineShowTextSSTsEnabled);
            }
        }
        
        // The display settings below are written in every environment.
        props.put(prefix + "IonoImageThreshold_dB", ionoImageThreshold_dB);
        
        props.put(prefix + "IonoImagePrintingColorEnabled", ionoImagePrintingColorEnabled);

        props.put(prefix + "LookImageDBScaleEnabled", lookImageDBScaleEnabled);
        
        props.put(prefix + "LookImageRepresentationMagPhEnabled", lookImageRepresentationMagPhEnabled);
        
        props.put(prefix + "LookImageFreqDomainEnabled", lookImageFreqDomainEnabled);
    
        props.put(prefix + "LookImageZoomMinRange_km", lookImageZoomMinRange_km);
        
        props.put(prefix + "LookImageZoomMaxRange_km", lookImageZoomMaxRange_km);
        
        props.put(prefix + "LookImageZoomMinFreq_kHz", lookImageZoomMinFreq_kHz);
        
        props.put(prefix + "LookImageZoomMaxFreq_kHz", lookImageZoomMaxFreq_kHz);
        
        props.put(prefix + "LookImageZoomMaxAmplitude_lin", lookImageZoomMaxAmplitude_lin);
                  
        props.put(prefix + "LookImageShowTrueRxGain", lookImageShowTrueRxGain);

        props.put(prefix + "DopplerImageShowTrueRxGain", dopplerImageShowTrueRxGain);

        props.put(prefix + "EchoImageDBScaleEnabled", echoImageDBScaleEnabled);

        props.put(prefix + "EchoImageShowAmplitudeAsSNREnabled", echoImageShowAmplitudeAsSNREnabled);
        
        props.put(prefix + "EchoImageDrawAllAntennasEnabled", echoImageDrawAllAntennasEnabled);
        
        props.put(prefix + "EchoImageAggregativePresentationEnabled", echoImageAggregativePresentationEnabled);
        
        props.put(prefix + "EchoImageShowAntennaDataEnabled", echoImageShowAntennaDataEnabled);
         
        props.put(prefix + "EchoImageUseGivenPolarizationDataEnabled", echoImageUseGivenPolarizationDataEnabled);

        // Writes the name at the current index, which is the form get reads back.
        props.put(prefix + "EchoImagePresentationPolarization", CoreConst.POL_NAMES[echoImagePresentationPolarization]);

        props.put(prefix + "EchoImageZoomMinRange_km", echoImageZoomMinRange_km);
        
        props.put(prefix + "EchoImageZoomMaxRange_km", echoImageZoomMaxRange_km);
        
        props.put(prefix + "EchoImageZoomMinFreq_kHz", echoImageZoomMinFreq_kHz);
        
        props.put(prefix + "EchoImageZoomMaxFreq_kHz", echoImageZoomMaxFreq_kHz);
        
        props.put(prefix + "EchoImageZoomMinAmplitude_lin", echoImageZoomMinAmplitude_lin);
        
        props.put(prefix + "EchoImageZoomMaxAmplitude_lin", echoImageZoomMaxAmplitude_lin);
        
        props.put(prefix + "EchoImageZoomMinAmplitude_dB", echoImageZoomMinAmplitude_dB);
        
        props.put(prefix + "EchoImageZoomMaxAmplitude_dB", echoImageZoomMaxAmplitude_dB);
        
        // Persisted as getName(), the same string form EchogramAggregativeType.get resolves in
        // get.
        props.put(prefix + "EchogramAggregativeType", echogramAggregativeType.getName()); 
      
        props.put(prefix + "EchoImagePrintingColorEnabled", echoImagePrintingColorEnabled);

        props.put(prefix + "EchoImageThreshold_dB", echoImageThreshold_dB);   
        
        // Counterpart of the second offline-gated block in get.
        if (!CoreConst.getCP().isOfflineEnv()) {

            props.put(prefix + "EditProgPanelsDividerLocation", editProgPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysProgPanelsDividerLocation", sysProgPanelsDividerLocation);
            }

            props.put(prefix + "EditSchedPanelsDividerLocation", editSchedPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysSchedPanelsDividerLocation", sysSchedPanelsDividerLocation);
            }
       
            props.put(prefix + "EditMetaSchedPanelsDividerLocation", editMetaSchedPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysMetaSchedPanelsDividerLocation", sysMetaSchedPanelsDividerLocation);
            }
            
            props.put(prefix + "EditSchedEditorPanelsDividerLocation", editSchedEditorPanelsDividerLocation);
            
            if (IS_UNATTENDED_POSSIBLE) {
                props.put(prefix + "SysSchedEditorPanelsDividerLocation", sysSchedEditorPanelsDividerLocation);
            }
            
            // Written only when both extension flags hold, matching get. The sys key also needs
            // unattended mode.
            if (SCHEDULE_SST_EXTENSION_IN_USE) {
               props.put(prefix + "EditSSTExtSetPanelsDividerLocation", editSSTExtSetPanelsDividerLocation);
          
               if (IS_UNATTENDED_POSSIBLE) {
                   props.put(prefix + "SysSSTExtSetPanelsDividerLocation", sysSSTExtSetPanelsDividerLocation);                   
               }
            }
            
            props.put(prefix + "MetaSchedEditorPanelAdjustDurationAutomatically", metaSchedEditorPanelAdjustDurationAutomatically);
            
            props.put(prefix + "MetaSchedEditorPanelDefaultNumberOfSheduleIterations", metaSchedEditorPanelDefaultNumberOfSheduleIterations);

            props.put(prefix + "SchedEntriesAutoMode", schedEntriesAutoMode);

            props.put(prefix + "SchedEntriesInitalGap_ms", schedEntriesInitalGap_ms);
            
            props.put(prefix + "SchedEntriesBetweenGap_ms", schedEntriesBetweenGap_ms);
            
            props.put(prefix + "SchedEntriesLastGap_ms", schedEntriesLastGap_ms);
        }

        props.put(prefix + "ThreadInfoRefreshPeriod_sec", threadInfoRefreshPeriod_sec);
                
        props.put(prefix + "ThreadInfoShowAccumulative", threadInfoShowAccumulative);
        
        props.put(prefix + "ThreadInfoShowCPU", threadInfoShowCPU);
        
        // The column is saved by name via ThreadInfoPanel.getColName, the form get converts back
        // with getColIndex.
        props.put(prefix + "ThreadInfoOrderedColumn", ThreadInfoPanel.getColName(threadInfoOrderedColumn));
        
        props.put(prefix + "ThreadInfoDescendingOrder", threadInfoDescendingOrder);
              	
        props.put(prefix + "ProcessingQueuesAlwaysOnTop", processingQueuesAlwaysOnTop);

        // The frequency report settings and the PCI flag are written only outside offline mode.
        if (!CoreConst.getCP().isOfflineEnv()) {
        
	        props.put(prefix + "FreqReportFrequency", freqReportFrequency);
	    
	        props.put(prefix + "FreqReportHalfBand", freqReportHalfBand);
	          
	        props.put(prefix + "FreqReportThresholdMergeInterval", freqReportThresholdMergeInterval);
	          
	        props.put(prefix + "FreqReportPath", freqReportPath);
            props.put(prefix + "PCIPanelActive", pciPanelActive);
        }
    }
    
    /**
     * Copies the settings and the prefix from the given instance into this one, field by field,
     * without touching any store. The SST extension set dividers are copied only when the
     * extension is in use; otherwise this instance keeps its own values.
     */
    public void set(GenPersistentStateOptions options)
    {
        this.prefix = options.prefix;
        
        this.centralPanelsDividerLocation = options.centralPanelsDividerLocation;
        
        this.editSSTsPanelDividerLocation = options.editSSTsPanelDividerLocation;
        this.sysSSTsPanelDividerLocation = options.sysSSTsPanelDividerLocation;
        this.sstBuildNumberOfDays = options.sstBuildNumberOfDays;
        
        this.editTimelineLength_min = options.editTimelineLength_min;
        this.sysTimelineLength_min = options.sysTimelineLength_min;
        this.editRealTimelineEnabled = options.editRealTimelineEnabled;
        this.sysRealTimelineEnabled = options.sysRealTimelineEnabled;
        this.editRealTimelineLength_min = options.editRealTimelineLength_min;
        this.sysRealTimelineLength_min = options.sysRealTimelineLength_min;
        this.editRealTimelineRefreshInterval_ms = options.editRealTimelineRefreshInterval_ms;
        this.sysRealTimelineRefreshInterval_ms = options.sysRealTimelineRefreshInterval_ms;
        this.editTimelineMaxNumberOfProgramsToDraw = options.editTimelineMaxNumberOfProgramsToDraw;
        this.sysTimelineMaxNumberOfProgramsToDraw = options.sysTimelineMaxNumberOfProgramsToDraw;   
        this.editTimelineMaxNumberOfSchedulesToDraw = options.editTimelineMaxNumberOfSchedulesToDraw;
        this.sysTimelineMaxNumberOfSchedulesToDraw = options.sysTimelineMaxNumberOfSchedulesToDraw;   
        this.editTimelineShowTextSSTsEnabled = options.editTimelineShowTextSSTsEnabled;
        this.sysTimelineShowTextSSTsEnabled = options.sysTimelineShowTextSSTsEnabled;   
        this.ionoImageThreshold_dB = options.ionoImageThreshold_dB;
               
        this.ionoImagePrintingColorEnabled = options.ionoImagePrintingColorEnabled;
        this.lookImageDBScaleEnabled = options.lookImageDBScaleEnabled;
        
        this.lookImageRepresentationMagPhEnabled = options.lookImageRepresentationMagPhEnabled;      
   
        this.lookImageFreqDomainEnabled = options.lookImageFreqDomainEnabled;
        
        this.lookImageZoomMinRange_km = options.lookImageZoomMinRange_km;
        this.lookImageZoomMaxRange_km = options.lookImageZoomMaxRange_km;
        this.lookImageZoomMinFreq_kHz = options.lookImageZoomMinFreq_kHz;
        this.lookImageZoomMaxFreq_kHz = options.lookImageZoomMaxFreq_kHz;
        this.lookImageZoomMaxAmplitude_lin = options.lookImageZoomMaxAmplitude_lin;

        this.lookImageShowTrueRxGain = options.lookImageShowTrueRxGain;
        this.dopplerImageShowTrueRxGain = options.dopplerImageShowTrueRxGain;
        
        this.echoImageDBScaleEnabled = options.echoImageDBScaleEnabled;
        this.echoImageShowAmplitudeAsSNREnabled = options.echoImageShowAmplitudeAsSNREnabled;
        
        this.echoImageDrawAllAntennasEnabled = options.echoImageDrawAllAntennasEnabled;  
        this.echoImageAggregativePresentationEnabled = options.echoImageAggregativePresentationEnabled;
        
        this.echoImageShowAntennaDataEnabled = options.echoImageShowAntennaDataEnabled;
        this.echoImageUseGivenPolarizationDataEnabled = options.echoImageUseGivenPolarizationDataEnabled;
        
        this.echoImagePresentationPolarization = options.echoImagePresentationPolarization;
        
        this.echoImageZoomMinRange_km = options.echoImageZoomMinRange_km;
        this.echoImageZoomMaxRange_km = options.echoImageZoomMaxRange_km;
        this.echoImageZoomMinFreq_kHz = options.echoImageZoomMinFreq_kHz;
        this.echoImageZoomMaxFreq_kHz = options.echoImageZoomMaxFreq_kHz;
        this.echoImageZoomMinAmplitude_lin = options.echoImageZoomMinAmplitude_lin;
        this.echoImageZoomMaxAmplitude_lin = options.echoImageZoomMaxAmplitude_lin;
        this.echoImageZoomMinAmplitude_dB = options.echoImageZoomMinAmplitude_dB;
        this.echoImageZoomMaxAmplitude_dB = options.echoImageZoomMaxAmplitude_dB;
        
        // The enum constant is copied by reference, and so is the freqReportPath String below.
        this.echogramAggregativeType = options.echogramAggregativeType;
        
        this.echoImagePrintingColorEnabled = options.echoImagePrintingColorEnabled;
        
        this.echoImageThreshold_dB = options.echoImageThreshold_dB;
        
        this.editProgPanelsDividerLocation = options.editProgPanelsDividerLocation;
        this.sysProgPanelsDividerLocation = options.sysProgPanelsDividerLocation;
        
        this.editSchedPanelsDividerLocation = options.editSchedPanelsDividerLocation;
        this.sysSchedPanelsDividerLocation = options.sysSchedPanelsDividerLocation;
        
        this.editMetaSchedPanelsDividerLocation = options.editMetaSchedPanelsDividerLocation;
        this.sysMetaSchedPanelsDividerLocation = options.sysMetaSchedPanelsDividerLocation;
        
        this.editSchedEditorPanelsDividerLocation = options.editSchedEditorPanelsDividerLocation;
        this.sysSchedEditorPanelsDividerLocation = options.sysSchedEditorPanelsDividerLocation;
        
        this.metaSchedEditorPanelAdjustDurationAutomatically = options.metaSchedEditorPanelAdjustDurationAutomatically;
        this.metaSchedEditorPanelDefaultNumberOfSheduleIterations = options.metaSchedEditorPanelDefaultNumberOfSheduleIterations;
       
        // Guarded as in get and put, so the extension divider pair is left unchanged when the
        // extension is not in use.
        if (SCHEDULE_SST_EXTENSION_IN_USE) {

            this.editSSTExtSetPanelsDividerLocation = options.editSSTExtSetPanelsDividerLocation;
            this.sysSSTExtSetPanelsDividerLocation = options.sysSSTExtSetPanelsDividerLocation;
        }
        
        this.schedEntriesAutoMode = options.schedEntriesAutoMode;
        this.schedEntriesInitalGap_ms = options.schedEntriesInitalGap_ms;
        this.schedEntriesBetweenGap_ms = options.schedEntriesBetweenGap_ms;
        this.schedEntriesLastGap_ms = options.schedEntriesLastGap_ms;
        
        this.threadInfoRefreshPeriod_sec = options.threadInfoRefreshPeriod_sec;
        this.threadInfoShowAccumulative = options.threadInfoShowAccumulative;
        this.threadInfoShowCPU = options.threadInfoShowCPU;
        this.threadInfoOrderedColumn = options.threadInfoOrderedColumn;
        this.threadInfoDescendingOrder = options.threadInfoDescendingOrder;
        this.processingQueuesAlwaysOnTop = options.processingQueuesAlwaysOnTop;
        
        this.freqReportFrequency = options.freqReportFrequency;
        this.freqReportHalfBand = options.freqReportHalfBand;
        this.freqReportThresholdMergeInterval = options.freqReportThresholdMergeInterval;
        this.freqReportPath = options.freqReportPath;
        this.pciPanelActive = options.pciPanelActive;
        
        this.prefix = options.prefix;
    }
    
    /**
     * Returns a field-by-field copy from Object.clone, typed as Object, whose reference fields
     * such as the prefix, path and enum are shared with the original. Since the class implements
     * Cloneable, super.clone() does not throw here; the catch wraps the checked exception in a
     * RuntimeException.
     */
    @Override
    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Compares in two stages. Display and thread info fields are always compared; only outside an
     * offline environment are positions, timeline, schedule, queue, frequency report and PCI
     * fields compared too. The prefix is not compared, so instances with different prefixes can be
     * equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj != null) {
            if (obj instanceof GenPersistentStateOptions) {
                GenPersistentStateOptions options = (GenPersistentStateOptions) obj;
                // Doubles are compared with ==, so a zoom bound that differs even in its last bit
                // makes the instances unequal.
                result = 
                    (ionoImageThreshold_dB == options.ionoImageThreshold_dB) &&
                    (ionoImagePrintingColorEnabled == options.ionoImagePrintingColorEnabled) &&
                    (lookImageDBScaleEnabled == options.lookImageDBScaleEnabled) &&
                    (lookImageRepresentationMagPhEnabled == options.lookImageRepresentationMagPhEnabled) &&
                    (lookImageFreqDomainEnabled == options.lookImageFreqDomainEnabled) &&
                    (lookImageZoomMinRange_km == options.lookImageZoomMinRange_km) &&
                    (lookImageZoomMaxRange_km == options.lookImageZoomMaxRange_km) &&
                    (lookImageZoomMinFreq_kHz == options.lookImageZoomMinFreq_kHz) &&
                    (lookImageZoomMaxFreq_kHz == options.lookImageZoomMaxFreq_kHz) &&
                    (lookImageZoomMaxAmplitude_lin == options.lookImageZoomMaxAmplitude_lin) &&
                    (lookImageShowTrueRxGain == options.lookImageShowTrueRxGain) &&
                    (dopplerImageShowTrueRxGain == options.dopplerImageShowTrueRxGain) &&
                    (echoImageDBScaleEnabled == options.echoImageDBScaleEnabled) &&
                    (echoImageShowAmplitudeAsSNREnabled == options.echoImageShowAmplitudeAsSNREnabled) &&
                    (echoImageDrawAllAntennasEnabled == options.echoImageDrawAllAntennasEnabled) &&
                    (echoImageAggregativePresentationEnabled == options.echoImageAggregativePresentationEnabled) &&
                    (echoImageShowAntennaDataEnabled == options.echoImageShowAntennaDataEnabled) &&
                    (echoImageUseGivenPolarizationDataEnabled == options.echoImageUseGivenPolarizationDataEnabled) &&
                    (echoImagePresentationPolarization == options.echoImagePresentationPolarization) &&
                    (echoImageZoomMinRange_km == options.echoImageZoomMinRange_km) &&
                    (echoImageZoomMaxRange_km == options.echoImageZoomMaxRange_km) &&
                    (echoImageZoomMinFreq_kHz == options.echoImageZoomMinFreq_kHz) &&
                    (echoImageZoomMaxFreq_kHz == options.echoImageZoomMaxFreq_kHz) &&
                    (echoImageZoomMinAmplitude_lin == options.echoImageZoomMinAmplitude_lin) &&
                    (echoImageZoomMaxAmplitude_lin == options.echoImageZoomMaxAmplitude_lin) &&
                    (echoImageZoomMinAmplitude_dB == options.echoImageZoomMinAmplitude_dB) &&
                    (echoImageZoomMaxAmplitude_dB == options.echoImageZoomMaxAmplitude_dB) &&
                    (echogramAggregativeType == options.echogramAggregativeType) &&
                    (echoImageThreshold_dB == options.echoImageThreshold_dB) &&
                    (echoImagePrintingColorEnabled == options.echoImagePrintingColorEnabled) &&
                    (threadInfoRefreshPeriod_sec == options.threadInfoRefreshPeriod_sec) &&
                    (threadInfoShowAccumulative == options.threadInfoShowAccumulative) && 
                    (threadInfoShowCPU == options.threadInfoShowCPU) && 
                    (threadInfoOrderedColumn == options.threadInfoOrderedColumn) && 
                    (threadInfoDescendingOrder == options.threadInfoDescendingOrder);
                
                if (result) {
                    // Offline, the first-stage result stands, so two instances that differ only in
                    // positions or timeline settings compare equal.
                    if (!CoreConst.getCP().isOfflineEnv()) {
                        result = 
                            (centralPanelsDividerLocation == options.centralPanelsDividerLocation) &&
                            (editSSTsPanelDividerLocation == options.editSSTsPanelDividerLocation) &&
                            (sysSSTsPanelDividerLocation == options.sysSSTsPanelDividerLocation) &&
                            (sstBuildNumberOfDays == options.sstBuildNumberOfDays) &&
                            (editTimelineLength_min == options.editTimelineLength_min) &&
                            (sysTimelineLength_min == options.sysTimelineLength_min) &&
                            (editRealTimelineEnabled == options.editRealTimelineEnabled) &&
                            (sysRealTimelineEnabled == options.sysRealTimelineEnabled) &&
                            (editRealTimelineLength_min == options.editRealTimelineLength_min) &&
                            (sysRealTimelineLength_min == options.sysRealTimelineLength_min) &&
                            (editRealTimelineRefreshInterval_ms == options.editRealTimelineRefreshInterval_ms) &&
                            (sysRealTimelineRefreshInterval_ms == options.sysRealTimelineRefreshInterval_ms) &&
                            (editTimelineMaxNumberOfProgramsToDraw == options.editTimelineMaxNumberOfProgramsToDraw) &&
                            (sysTimelineMaxNumberOfProgramsToDraw == options.sysTimelineMaxNumberOfProgramsToDraw ) &&
                            (editTimelineMaxNumberOfSchedulesToDraw == options.editTimelineMaxNumberOfSchedulesToDraw) &&
                            (sysTimelineMaxNumberOfSchedulesToDraw == options.sysTimelineMaxNumberOfSchedulesToDraw ) &&
                            (editTimelineShowTextSSTsEnabled == options.editTimelineShowTextSSTsEnabled) &&
                            (sysTimelineShowTextSSTsEnabled == options.sysTimelineShowTextSSTsEnabled) &&
                            (sysProgPanelsDividerLocation == options.sysProgPanelsDividerLocation ) &&
                            (editProgPanelsDividerLocation == options.editProgPanelsDividerLocation) &&
                            (sysSchedPanelsDividerLocation == options.sysSchedPanelsDividerLocation ) &&
                            (editSchedPanelsDividerLocation == options.editSchedPanelsDividerLocation) &&
                            (sysMetaSchedPanelsDividerLocation == options.sysMetaSchedPanelsDividerLocation ) &&
                            (editMetaSchedPanelsDividerLocation == options.editMetaSchedPanelsDividerLocation) &&
                            (sysSchedEditorPanelsDividerLocation == options.sysSchedEditorPanelsDividerLocation ) &&
                            (editSchedEditorPanelsDividerLocation == options.editSchedEditorPanelsDividerLocation) &&
                            (metaSchedEditorPanelAdjustDurationAutomatically == options.metaSchedEditorPanelAdjustDurationAutomatically) &&
                            (metaSchedEditorPanelDefaultNumberOfSheduleIterations == options.metaSchedEditorPanelDefaultNumberOfSheduleIterations) &&
                            (sysSSTExtSetPanelsDividerLocation == options.sysSSTExtSetPanelsDividerLocation ) &&
                            (editSSTExtSetPanelsDividerLocation == options.editSSTExtSetPanelsDividerLocation) &&
                            (schedEntriesAutoMode == options.schedEntriesAutoMode) &&
                            (schedEntriesInitalGap_ms == options.schedEntriesInitalGap_ms) &&
                            (schedEntriesBetweenGap_ms == options.schedEntriesBetweenGap_ms) &&
                            (schedEntriesLastGap_ms == options.schedEntriesLastGap_ms) &&
                            (processingQueuesAlwaysOnTop == options.processingQueuesAlwaysOnTop) &&
                            (freqReportFrequency == options.freqReportFrequency) &&
                            (freqReportHalfBand == options.freqReportHalfBand) &&
                            (freqReportThresholdMergeInterval == options.freqReportThresholdMergeInterval) &&
                            (freqReportPath.equals(options.freqReportPath)) &&
                            (pciPanelActive == options.pciPanelActive);
                    }
                }
            }
        } 
        return result;
    }
    
    public int getCentralPanelsDividerLocation()
    {
        return centralPanelsDividerLocation;
    }
    
    public void setCentralPanelsDividerLocation(int dividerLocation)
    {
        centralPanelsDividerLocation = dividerLocation;
    }
    
    /**
     * A true system argument selects the sys field and false the edit field; every paired accessor
     * below follows the same convention.
     */
    public int getSSTsPanelDividerLocation(boolean system)
    {
        if (system) {
            return sysSSTsPanelDividerLocation;
        } else {
            return editSSTsPanelDividerLocation;
        }     
    }
    
    /**
     * Updates only the selected half; the other half keeps its value.
     */
    public void setSSTsPanelDividerLocation(int dividerLocation, boolean system)
    {
        if (system) {
            sysSSTsPanelDividerLocation = dividerLocation;    
        } else {
            editSSTsPanelDividerLocation = dividerLocation;        
        }
    }
    
    
    public int getSSTBuildNumberOfDays()
    {
        return sstBuildNumberOfDays;
    }
    
    public void setSSTBuildNumberOfDays(int numberOfDays)
    {
        sstBuildNumberOfDays = numberOfDays;
    }

    public int getTimelineLength_min(boolean system)
    {
        if (system) {
            return sysTimelineLength_min;
        } else {
            return editTimelineLength_min;
        }
    }
    
    public void setTimelineLength_min(int length_min, boolean system)
    {
        if (system) {
            sysTimelineLength_min = length_min;
        } else {
            editTimelineLength_min = length_min;
        }
    }
    
    public boolean getRealTimelineEnabled(boolean system)
    {
        if (system) {
            return sysRealTimelineEnabled;
        } else {
            return editRealTimelineEnabled;
        }
    }
    
    public void setRealTimelineEnabled(boolean value, boolean system)
    {
        if (system) {
            sysRealTimelineEnabled = value;
        } else {
            editRealTimelineEnabled = value;
        }
    }

    public int getRealTimelineLength_min(boolean system)
    {
        if (system) { 
            return sysRealTimelineLength_min;
        } else {
            return editRealTimelineLength_min;
        }
    }
    
    public void setRealTimelineLength_min(int length_min, boolean system)
    {
        if (system) { 
            sysRealTimelineLength_min = length_min;
        } else {
            editRealTimelineLength_min = length_min;
        }
    }

    public int getRealTimelineRefreshInterval_ms(boolean system)
    {
        if (system) { 
            return sysRealTimelineRefreshInterval_ms;
        } else {
            return editRealTimelineRefreshInterval_ms;
        }
    }
    
    public void setRealTimelineRefreshInterval_ms(int interval_ms, boolean system)
    {
        if (system) { 
            sysRealTimelineRefreshInterval_ms = interval_ms;
        } else {
            editRealTimelineRefreshInterval_ms = interval_ms;
        }
    }
    
    public int getTimelineMaxNumberOfProgramsToDraw(boolean system)
    {
        if (system) { 
            return sysTimelineMaxNumberOfProgramsToDraw;
        } else {
            return editTimelineMaxNumberOfProgramsToDraw;
        }
    }
 
    public void setTimelineMaxNumberOfProgramsToDraw(int value, boolean system)
    {
        if (system) { 
            sysTimelineMaxNumberOfProgramsToDraw = value;
        } else {
            editTimelineMaxNumberOfProgramsToDraw = value;
        }
    }  

    public int getTimelineMaxNumberOfSchedulesToDraw(boolean system)
    {
        if (system) { 
            return sysTimelineMaxNumberOfSchedulesToDraw;
        } else {
            return editTimelineMaxNumberOfSchedulesToDraw;
        }
    }

    public void setTimelineMaxNumberOfSchedulesToDraw(int value, boolean system)
    {
        if (system) { 
            sysTimelineMaxNumberOfSchedulesToDraw = value;
        } else {
            editTimelineMaxNumberOfSchedulesToDraw = value;
        }
    }  

    public boolean getTimelineShowTextSSTsEnabled(boolean system)
    {
        if (system) {
            return sysTimelineShowTextSSTsEnabled;
        } else {
            return editTimelineShowTextSSTsEnabled;
        }
    }
    
    public void setTimelineShowTextSSTsEnabled(boolean value, boolean system)
    {
        if (system) {
            sysTimelineShowTextSSTsEnabled = value;
        } else {
            editTimelineShowTextSSTsEnabled = value;
        }
    }
    
    /**
     * The iono threshold is an int number of dB, while the echo threshold further down is a
     * double.
     */
    public int getIonoImageThreshold_dB()
    {
        return ionoImageThreshold_dB;
    }
    
    public void setIonoImageThreshold_dB(int threshold_dB)
    {
        ionoImageThreshold_dB = threshold_dB;
    }
    
    
    public boolean getIonoImagePrintingColorEnabled()
    {
        return ionoImagePrintingColorEnabled;
    }
    
    public void setIonoImagePrintingColorEnabled(boolean enabled)
    {
        ionoImagePrintingColorEnabled = enabled;
    }
    
    public boolean getLookImageDBScaleEnabled()
    {
        return lookImageDBScaleEnabled;
    }
    
    public void setLookImageDBScaleEnabled(boolean enabled)
    {
        this.lookImageDBScaleEnabled = enabled;
    }
    
    public boolean getLookImageRepresentationMagPhEnabled()
    {
        return lookImageRepresentationMagPhEnabled;
    }
    
    public void setLookImageRepresentationMagPhEnabled(boolean enabled)
    {
        lookImageRepresentationMagPhEnabled = enabled;
    }
    
    public boolean getLookImageFreqDomainEnabled()
    {
        return lookImageFreqDomainEnabled;
    }
    
    public void setLookImageFreqDomainEnabled(boolean enabled)
    {
        lookImageFreqDomainEnabled = enabled;
    }     
    
    /**
     * The Look zoom accessors store values as given, with no ordering check against the paired
     * bound.
     */
    public double getLookImageZoomMinRange_km()
    {
        return lookImageZoomMinRange_km;
    }
    
    public void setLookImageZoomMinRange_km(double zoomMinRange_km)
    {
        this.lookImageZoomMinRange_km = zoomMinRange_km;
    }
    
    public double getLookImageZoomMaxRange_km()
    {
        return lookImageZoomMaxRange_km;
    }
    
    public void setLookImageZoomMaxRange_km(double zoomMaxRange_km)
    {
        this.lookImageZoomMaxRange_km = zoomMaxRange_km;
    }
    
    public double getLookImageZoomMinFreq_kHz()
    {
        return lookImageZoomMinFreq_kHz;
    }
    
    public void setLookImageZoomMinFreq_kHz(double zoomMinFreq_kHz)
    {
        this.lookImageZoomMinFreq_kHz = zoomMinFreq_kHz;
    }
    
    public double getLookImageZoomMaxFreq_kHz()
    {
        return lookImageZoomMaxFreq_kHz;
    }
    
    public void setLookImageZoomMaxFreq_kHz(double zoomMaxFreq_kHz)
    {
        this.lookImageZoomMaxFreq_kHz = zoomMaxFreq_kHz;
    }
    
    public double getLookImageZoomMaxAmplitude_lin()
    {
        return lookImageZoomMaxAmplitude_lin;
    }
    
    public void setLookImageZoomMaxAmplitude_lin(double zoomMaxAmp_lin)
    {
        this.lookImageZoomMaxAmplitude_lin = zoomMaxAmp_lin;
    }

    /**
     * The accessor name adds Enabled, while the field is lookImageShowTrueRxGain and the key is
     * LookImageShowTrueRxGain.
     */
    public boolean getLookImageShowTrueRxGainEnabled()
    {
        return lookImageShowTrueRxGain;
    }
    
    public void setLookImageShowTrueRxGainEnabled(boolean flag)
    {
       lookImageShowTrueRxGain = flag;
    }
    
    public boolean getDopplerImageShowTrueRxGainEnabled()
    {
        return dopplerImageShowTrueRxGain;
    }
    
    public void setDopplerImageShowTrueRxGainEnabled(boolean flag)
    {
       dopplerImageShowTrueRxGain = flag;
    }
    
    public boolean getEchoImageDBScaleEnabled()
    {
        return echoImageDBScaleEnabled;
    }
    
    public void setEchoImageDBScaleEnabled(boolean flag)
    {
        this.echoImageDBScaleEnabled = flag;
    }
    
    public boolean getEchoImageShowAmplitudeAsSNREnabled()
    {
        return echoImageShowAmplitudeAsSNREnabled;
    }
    
    public void setEchoImageShowAmplitudeAsSNREnabled(boolean flag)
    {
        this.echoImageShowAmplitudeAsSNREnabled = flag;
    }
    
    public boolean getEchoImageDrawAllAntennasEnabled()
    {
        return echoImageDrawAllAntennasEnabled;
    }
    
    public void setEchoImageDrawAllAntennasEnabled(boolean flag)
    {
        echoImageDrawAllAntennasEnabled = flag;
    }
    
    public boolean getEchoImageAggregativePresentationEnabled()
    {
        return echoImageAggregativePresentationEnabled;
    }
    
    public void setEchoImageAggregativePresentationEnabled(boolean flag)
    {
        echoImageAggregativePresentationEnabled = flag;
    }
    
    public boolean getEchoImageShowAntennaDataEnabled()
    {
        return echoImageShowAntennaDataEnabled;
    }
    
    public void setEchoImageShowAntennaDataEnabled(boolean flag)
    {
        this.echoImageShowAntennaDataEnabled = flag;
    }
    
    public boolean getEchoImageUseGivenPolarizationDataEnabled() 
    {
       return echoImageUseGivenPolarizationDataEnabled;
    }
    
    public void setEchoImageUseGivenPolarizationDataEnabled(boolean flag)
    {
        this.echoImageUseGivenPolarizationDataEnabled = flag;
    }
    
    /**
     * Returns the index form; the name is available from CoreConst.POL_NAMES at this index, which
     * is what put writes.
     */
    public int getEchoImagePresentationPolarization()
    {
        return echoImagePresentationPolarization;
    }

    /**
     * Accepts any int, but put and the next get index CoreConst.POL_NAMES with it, so it must be a
     * valid index there.
     */
    public void setEchoImagePresentationPolarization(int value)
    {    
        this.echoImagePresentationPolarization = value;
    }
    
    public double getEchoImageZoomMinRange_km()
    {
        return echoImageZoomMinRange_km;
    }
    
    public void setEchoImageZoomMinRange_km(double value)
    {
        this.echoImageZoomMinRange_km = value;
    }
    
    public double getEchoImageZoomMaxRange_km()
    {
        return echoImageZoomMaxRange_km;
    }
    
    public void setEchoImageZoomMaxRange_km(double value)
    {
        this.echoImageZoomMaxRange_km = value;
    }
    
    public double getEchoImageZoomMinFreq_kHz()
    {
        return echoImageZoomMinFreq_kHz;
    }
    
    public void setEchoImageZoomMinFreq_kHz(double value)
    {
        this.echoImageZoomMinFreq_kHz = value;
    }
    
    public double getEchoImageZoomMaxFreq_kHz()
    {
        return echoImageZoomMaxFreq_kHz;
    }
    
    public void setEchoImageZoomMaxFreq_kHz(double value)
    {
        this.echoImageZoomMaxFreq_kHz = value;
    }
    
    public double getEchoImageZoomMinAmplitude_lin()
    {
        return echoImageZoomMinAmplitude_lin;
    }
    
    public void setEchoImageZoomMinAmplitude_lin(double value)
    {
        this.echoImageZoomMinAmplitude_lin = value;
    }
    
    public double getEchoImageZoomMaxAmplitude_lin()
    {
        return echoImageZoomMaxAmplitude_lin;
    }
    
    /**
     * Setting the linear maximum does not update echoImageZoomMaxAmplitude_dB; the two are stored
     * separately.
     */
    public void setEchoImageZoomMaxAmplitude_lin(double value)
    {
        this.echoImageZoomMaxAmplitude_lin = value;
    }
    
    public double getEchoImageZoomMinAmplitude_dB()
    {
        return echoImageZoomMinAmplitude_dB;
    }
    
    public void setEchoImageZoomMinAmplitude_dB(double value)
    {
        this.echoImageZoomMinAmplitude_dB = value;
    }
    
    public double getEchoImageZoomMaxAmplitude_dB()
    {
        return echoImageZoomMaxAmplitude_dB;
    }
    
    public void setEchoImageZoomMaxAmplitude_dB(double value)
    {
        this.echoImageZoomMaxAmplitude_dB = value;
    }
    
    public EchogramAggregativeType getEchogramAggregativeType()
    {
        return echogramAggregativeType;
    }

    /**
     * put writes this value through getName(), and get replaces an unresolved stored name with
     * ATI_MEDIAN.
     */
    public void setEchogramAggregativeType(EchogramAggregativeType value)
    {
        echogramAggregativeType = value; 
    }
    
    public boolean getEchoImagePrintingColorEnabled()
    {
        return echoImagePrintingColorEnabled;
    } 
    
    public void setEchoImagePrintingColorEnabled(boolean flag)
    {
        this.echoImagePrintingColorEnabled = flag;
    }    
    
    public double getEchoImageThreshold_dB()
    {
        return echoImageThreshold_dB;
    }
    
    public void setEchoImageThreshold_dB(double value)
    {
        this.echoImageThreshold_dB = value;
    }
    
    /**
     * Returns POS_NOT_SET until a stored value or the setter supplies a position.
     */
    public int getProgPanelsDividerLocation(boolean system)
    {
        if (system) {
            return sysProgPanelsDividerLocation;
        } else {
            return editProgPanelsDividerLocation;
        } 
    }

    public void setProgPanelsDividerLocation(int value, boolean system)
    {
        if (system) {
            sysProgPanelsDividerLocation = value;
        } else {
            editProgPanelsDividerLocation = value;
        }
    }


    public int getSchedPanelsDividerLocation(boolean system)
    {
        if (system) {
            return sysSchedPanelsDividerLocation;
        } else {
            return editSchedPanelsDividerLocation;
        } 
    }

    public void setSchedPanelsDividerLocation(int value, boolean system)
    {
        if (system) {
            sysSchedPanelsDividerLocation = value;
        } else {
            editSchedPanelsDividerLocation = value;
        }
    }
    
    
    public int getMetaSchedPanelsDividerLocation(boolean system)
    {
        if (system) {
            return sysMetaSchedPanelsDividerLocation;
        } else {
            return editMetaSchedPanelsDividerLocation;
        } 
    }

    public void setMetaSchedPanelsDividerLocation(int value, boolean system)
    {
        if (system) {
            sysMetaSchedPanelsDividerLocation = value;
        } else {
            editMetaSchedPanelsDividerLocation = value;
        }
    }
    
    public int getSchedEditorPanelsDividerLocation(boolean system)
    {
        if (system) {
            return sysSchedEditorPanelsDividerLocation;
        } else {
            return editSchedEditorPanelsDividerLocation;
        } 
    }

    public void setSchedEditorPanelsDividerLocation(int value, boolean system)
    {
        if (system) {
            sysSchedEditorPanelsDividerLocation = value;
        } else {
            editSchedEditorPanelsDividerLocation = value;
        }
    }   
    
    /**
     * The accessor name adds Enabled, while the field and the key are
     * metaSchedEditorPanelAdjustDurationAutomatically.
     */
    public boolean getMetaSchedEditorPanelAdjustDurationAutomaticallyEnabled()
    {
        return metaSchedEditorPanelAdjustDurationAutomatically;
    }
    
    public void setMetaSchedEditorPanelAdjustDurationAutomaticallyEnabled(boolean flag)
    {
        metaSchedEditorPanelAdjustDurationAutomatically = flag;        
    }
    
    public int  getMetaSchedEditorPanelDefaultNumberOfSheduleIterations()
    {
        return metaSchedEditorPanelDefaultNumberOfSheduleIterations;
    }
    
    public void setMetaSchedEditorPanelDefaultNumberOfSheduleIterations(int value)
    {
        metaSchedEditorPanelDefaultNumberOfSheduleIterations = value;
    }

    /**
     * Unlike the setter, the getter has no extension check. When the extension is not in use, it
     * returns the value left by setDefaults, since get, set and the setter never change it.
     */
    public int getSSTExtSetPanelsDividerLocation(boolean system)
    {
        if (system) {
            return sysSSTExtSetPanelsDividerLocation;
        } else {
            return editSSTExtSetPanelsDividerLocation;
        }        
    }
    
    public void setSSTExtSetPanelsDividerLocation(int value, boolean system)
    {
        // Throws RuntimeException when the SST extension set is not in use, so a caller must check
        // that feature before storing a position.
        if (!SCHEDULE_SST_EXTENSION_IN_USE) { throw new RuntimeException("illegal call"); }
        if (system) {
            sysSSTExtSetPanelsDividerLocation = value;
        } else {
            editSSTExtSetPanelsDividerLocation = value;
        }
    }
    
    
    /**
     * Schedule-entry settings have no edit/sys split, and the gaps are in milliseconds.
     */
    public boolean getSchedEntriesAutoMode()
    {
        return schedEntriesAutoMode;
    }
    
    public void setSchedEntriesAutoMode(boolean value)
    {
        schedEntriesAutoMode = value;
    }

    public int getSchedEntriesInitalGap_ms()
    {
        return schedEntriesInitalGap_ms;
    }

    public void setSchedEntriesInitalGap_ms(int gap_ms)
    {
        this.schedEntriesInitalGap_ms = gap_ms;
    }
    
    public int getSchedEntriesBetweenGap_ms()
    {
        return schedEntriesBetweenGap_ms;
    }
    
    public void setSchedEntriesBetweenGap_ms(int gap_ms)
    {
        this.schedEntriesBetweenGap_ms = gap_ms;
    }
    
    public int getSchedEntriesLastGap_ms()
    {      
        return schedEntriesLastGap_ms;
    }

    public void setSchedEntriesLastGap_ms(int gap_ms)
    {
        this.schedEntriesLastGap_ms = gap_ms;
    }
    
    /**
     * The following overrides implement ThreadInfoPanelOptions_Ix; several of their names add
     * Enabled where the fields do not.
     */
    @Override
    public int getThreadInfoRefreshPeriod_sec()
    {      
        return threadInfoRefreshPeriod_sec;
    }

    @Override
    public void setThreadInfoRefreshPeriod_sec(int value)
    {
        this.threadInfoRefreshPeriod_sec = value;
    }

    @Override
    public boolean getThreadInfoShowAccumulativeEnabled()
    {      
        return threadInfoShowAccumulative;
    }

    @Override
    public void setThreadInfoShowAccumulativeEnabled(boolean value)
    {
        this.threadInfoShowAccumulative = value;
    }

    @Override
    public boolean getThreadInfoShowCPUEnabled()
    {      
        return threadInfoShowCPU;
    }

    @Override
    public void setThreadInfoShowCPUEnabled(boolean value)
    {
        this.threadInfoShowCPU = value;
    }
    
    /**
     * Holds an index into the thread info panel columns; get and put convert it to and from a
     * column name.
     */
    @Override
    public int getThreadInfoOrderedColumn()
    {      
        return threadInfoOrderedColumn;
    }

    @Override
    public void setThreadInfoOrderedColumn(int value)
    {
        this.threadInfoOrderedColumn = value;
    }
    
    @Override
    public boolean getThreadInfoDescendingOrderEnabled()
    {     
        return threadInfoDescendingOrder;
    }

    @Override
    public void setThreadInfoDescendingOrderEnabled(boolean value)
    {
        this.threadInfoDescendingOrder = value;
    }

    
    /**
     * Backs the ProcessingQueuesAlwaysOnTop key, which starts as true.
     */
    public boolean getProcessingQueuesAlwaysOnTopEnabled()
    {
        return processingQueuesAlwaysOnTop;
    }
    
    public void setProcessingQueuesAlwaysOnTopEnabled(boolean value)
    {
        this.processingQueuesAlwaysOnTop = value;
    }
    
    /**
     * The frequency report accessors store values unchanged, with no range check on the frequency,
     * half band or merge interval.
     */
    public int getFreqReportFrequency()
    {
    	return freqReportFrequency;
    }
    
    public void setFreqReportFrequency(int value)
    {
        this.freqReportFrequency = value;
    }
    
   
    public int getFreqReportHalfBand()
    {
    	return freqReportHalfBand;
    }
   
    public void setFreqReportHalfBand(int value)
    {
        this.freqReportHalfBand = value;
    }
        
    public int getFreqReportThresholdMergeInterval()
    {
    	return freqReportThresholdMergeInterval;
    }
    
    public void setFreqReportThresholdMergeInterval(int value)
    {
    	this.freqReportThresholdMergeInterval = value;
    }
    
    public String getFreqReportPath()
    {
    	return freqReportPath;
    }
    
    /**
     * Stores the path as given; get and put persist it under FreqReportPath outside offline mode.
     */
    public void setFreqReportPath(String path)
    {
        this.freqReportPath = path;
    }

    /**
     * Defaults to Java's false for a boolean field until get reads a stored value or the setter
     * changes it.
     */
    public boolean getPCIPanelActive() {
        return pciPanelActive;
    }

    public void setPCIPanelActive(boolean flag) {
        this.pciPanelActive = flag;
    }

}
