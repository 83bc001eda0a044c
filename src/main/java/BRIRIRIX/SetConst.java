/*
 * Sets up the program-wide configuration for one instrument by calling static setters on shared
 * registries. The core registry gets names, date patterns, communication and packet settings,
 * limits, units, and operation and processing-step codes. The processing-step registry then gets
 * operation and step metadata plus one data-product table per operation code. The sensor registry
 * gets housekeeping names, group mnemonics, group types and sensor enums. Most values come from
 * constant classes in this package and the rest are inline literals; the method holds no state of
 * its own, so code that reads these registries depends on it having run first.
 */
package BRIRIRIX;

import BRIRIRIX.Comm.InstrumentPacketConstants;
import BRIRIRIX.Data.HkData.HkEnumsDPS;
import BRIRIRIX.Data.HkData.SensorConstants;
import BRIRIRIX.Data.HkData.SensorConstantsBase;

import General.Quantities.U_kHz;
import General.Quantities.U_km;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;
import IxreDor.Data.HkData.SensorConst;
import IxreDor.OperationDPs;

/**
 * Holds no state; its only member is set(), which pushes every program-wide setting for this
 * instrument into the shared IxreDor registries (CoreConst, AllProcSteps, SensorConst).
 */
public final class SetConst
{
 
  /**
   * Runs top to bottom with no branching until the closing consistency check, which reads back a
   * flag that this method sets itself, so the order of the setters matters for that check.
   */
  public static
  void set()
  {

  /////////////////////////////////////////////////////////////////////////////
  //                                                                         //
  //                                                                         //
  //  COMMON CONSTANTS                                                       //
  //                                                                         //
  //                                                                         //
  /////////////////////////////////////////////////////////////////////////////

  CoreConst.setProjectName(BRIRIRIX_Constants.PROJECT_NAME);                     
  CoreConst.setApplicationName(BRIRIRIX_Constants.APPLICATION_NAME); 
  // The embedded major and minor numbers set just below match the first two parts of this version
  // string. They are separate settings, so changing one does not update the other.
  CoreConst.setApplicationVersion("1.6.21");
  CoreConst.setApplicationCopyright("Copyright (c) Sample Labs 2006-2018");   
  CoreConst.setApplicationFullName("Digisonde Commanding and Acquisition Remote Tool");  
  CoreConst.setEmbeddedApplicationName("DESC");                 
  CoreConst.setEmbeddedMajorVersionNumber(1);                   
  CoreConst.setEmbeddedMinorVersionNumber(6);    
  // The pattern letters follow Java date formatting: a four-digit year, month and day, an
  // underscore, then hours, minutes and seconds, used to stamp file names.
  CoreConst.setFileTimeFormat("yyyyMMdd_HHmmss");   
  // DDD is the day of the year, so a one-day key is the year plus a three-digit day number. The
  // individual pattern below appends the time, and the look pattern adds an underscore and
  // milliseconds.
  CoreConst.setDateFormatOneDayPattern("yyyyDDD");
  CoreConst.setDateFormatIndividualPattern("yyyyDDDHHmmss");
  CoreConst.setDateFormatLookPattern("yyyyDDD_HHmmssSSS");

  CoreConst.setGroupedFileExtensions(BRIRIRIX_Constants.GROUPED_FILE_EXTENSIONS);
  CoreConst.setCharIdentsForProducts(BRIRIRIX_Constants.CHAR_IDENTS_FOR_PRODUCTS);
  CoreConst.setNamesForProducts(BRIRIRIX_Constants.NAMES_FOR_PRODUCTS);
  CoreConst.setFinalStepsForProducts(BRIRIRIX_Constants.FINAL_PROC_STEPS_FOR_PRODUCTS);
  CoreConst.setParentIndexesForProducts(BRIRIRIX_Constants.PARENT_INDEXES_FOR_PRODUCTS);
  CoreConst.setAllMixedFileExtensions(BRIRIRIX_Constants.ALL_FILE_EXT_MIXED_DATA);

  // The raw, time-domain, Doppler and ionogram extensions are given without a leading dot, unlike
  // the station file extension further down, which includes one.
  CoreConst.setFileExtRawData("raw");
  CoreConst.setFileExtTimeDomainData("tdd");
  CoreConst.setFileExtDopplerData("dop");
  CoreConst.setFileExtIonogramData("ing");

  // ACCEPTABLE COMMUNICATION MEDIA
  CoreConst.setTCPIPEnabled(true);       // TCP_IP
  CoreConst.setSerialEnabled(false);     // RS232
  CoreConst.setUDPEnabled(false);        // UDP_IP

  CoreConst.setListenOnlyEnabled(false);
  CoreConst.setPacketLogSupported(false);

  // IP
  CoreConst.setDefaultConnectionType(0);            
  // With the port below, this is the default network endpoint for a TCP/IP connection, which is
  // the only one of the three media enabled above.
  CoreConst.setIPAddresss("10.0.0.2");          
  CoreConst.setPort(4100);                

  // RS232   
  CoreConst.setSerialPortName("COM1");           
  // 115200 is the line rate in bits per second for the named serial port.
  CoreConst.setSerialPortRate(115200);    
  
  CoreConst.setCommTimeout(1000);               // 1000 milliseconds timeout for read and write commands
  CoreConst.setHandshakeAtConnect(0);

  // configuration retrieval
  CoreConst.setAskForConfigurationAtConnect(true);
  // Goes with the flag above: after connecting, the program asks for the instrument configuration
  // and waits this many milliseconds, five seconds, for it.
  CoreConst.setWaitForConfiguration_ms(5000); 

  // PACKET SIZES
  
  CoreConst.setPacketMaxLength(9007); 
  // The 9007-byte maximum packet set above is the 9000-byte maximum payload plus this 7-byte
  // wrapper, so these three values must change together.
  CoreConst.setPacketWrapperLength(7);
  CoreConst.setPayloadMaxLength(9000);
  // A zero minimum lets a packet carry an empty payload.
  CoreConst.setPayloadMinLength(0);
        
  CoreConst.setESCCountdownPacketPossible(true);

  // Channel equalizing, CEQ data in the preface and twin frequencies are all switched on together,
  // and up to four antennas are allowed.
  CoreConst.setMaintainChannelEqualizing(true);
  CoreConst.setAppendCEQDataToPreface(true);   // be consistent with CoreConst.maintainChannelEqualizing
  CoreConst.setMaintainTwinFreqs(true);
  CoreConst.setMaxNumberOfAntennas(4);

  CoreConst.setAmpSwFreqsSupported(true);
  CoreConst.setAmpSwFreqsUnits(BRIRIRIX_Constants.AMPLIFIER_SWITCHING_FREQS_UNITS);

  CoreConst.setEnergyAwarenessSupported(false);

  CoreConst.setMeasurementSignature(BRIRIRIX_Constants.MEASUREMENT_SIGNATURE);
  CoreConst.setHKSignature(BRIRIRIX_Constants.HK_SIGNATURE);
   
  CoreConst.setUMSSVersions(BRIRIRIX_Constants.UMSS_VERSIONS);
  CoreConst.setUMSHVersions(BRIRIRIX_Constants.UMSH_VERSIONS);

  CoreConst.setPrefaceVersions(BRIRIRIX_Constants.PREFACE_VERSIONS);

  CoreConst.setProgramVersions(BRIRIRIX_Constants.PROGRAM_VERSIONS);
  // The subversion is computed by the constants class from its last program version rather than
  // given as a literal, so adding a version there also moves this value.
  CoreConst.setProgramSubversion(BRIRIRIX_Constants.getSubversionOfLastVersion());

  // file options                                                    
  CoreConst.setMaintainProcParamsInPreface(true);
  CoreConst.setGlobalProcParamsForOfflineProcessingEnabled(true);
  
  CoreConst.setControlOverSaveMeasOptionsPossible(false);
  CoreConst.setSSTExtensionExists(false); 
  CoreConst.setScheduleSSTExtensionSetExists(false); 
  // Packet lengths travel in a 2-byte field. Even read as signed, it reaches 32767, which is above
  // the 9007-byte packet maximum set earlier.
  CoreConst.setNumberOfBytesForPacketLengthField(2);                

  CoreConst.setMaxNumberOfPacketsInSequence(BRIRIRIX_Constants.MAX_NUMBER_OF_PACKETS_IN_SEQUENCE);
  CoreConst.setMaxNumberOfGroupsInPacket(BRIRIRIX_Constants.MAX_NUMBER_OF_GROUPS_IN_PACKET);
  CoreConst.setMaxNumberOfGroupsInMeasurement(BRIRIRIX_Constants.MAX_NUMBER_OF_GROUPS_IN_MEASUREMENT);
  CoreConst.setMaxNumberOfDatabinsInGroup(BRIRIRIX_Constants.MAX_NUMBER_OF_DATABINS_IN_GROUP); 
  CoreConst.setMaxNumberOfDatabinsInPacket(BRIRIRIX_Constants.MAX_NUMBER_OF_DATABINS_IN_PACKET); 

  CoreConst.setTerminateOnFatalErrorsIsPossible(true);     // if program is ever terminated on fatal errors, condider using handleNormally flag from FatalError                                                             
  
  // RECEIVER GAIN HANDLING PARAMETERS
  CoreConst.setAutogainTechniqueEnabled(true); 
  // Eight gain codes run from 0 to 7. Code 0 stands for 30 dB and the increment is 6 dB, so if
  // each code adds one increment, code 7 gives 30 + 7 × 6 = 72 dB.
  CoreConst.setNumberOfReceiverGainCodes(8);
  CoreConst.setZeroCodeReceiverGain_dB(30);
  CoreConst.setIncrementReceieverGain_dB(6);

  // METARDATA
  CoreConst.setESCCalculateSaturationEnabled(true);
  CoreConst.setDirectionCalculatorEnabled(true);
  
  //
  // FREQUENCIES
  //

  CoreConst.setBuiltinFreqsEnabled(false);
  // The built-in frequency table is supplied whether or not the feature flag on the line above is
  // on; the two settings are independent here.
  CoreConst.setBuiltinFreqs_kHz(BRIRIRIX_Constants.BUILTIN_FREQS_KHZ);

  CoreConst.setDebugFrequency(true);
  CoreConst.setDebugFrequencyUnits(BRIRIRIX_Constants.DEBUG_FREQUENCY_UNITS);
  CoreConst.setDebugFrequencyNOfBytes(2);

  CoreConst.setMinPossibleTime(BRIRIRIX_Constants.MIN_POSSIBLE_TIME);
  CoreConst.setMaxPossibleTime(BRIRIRIX_Constants.MAX_POSSIBLE_TIME);
  CoreConst.setDebugPolarization(true);                                                                                                                                
  CoreConst.setDebugCode(true);

  // PACKET HEADERS

  CoreConst.setUDPMaxSize(4000);                                                                                                                                 
  // The preamble is taken from the packet constants class, so the communication code and this
  // registry share one definition of it.
  CoreConst.setPreamble(InstrumentPacketConstants.PREAMBLE);

  // EMBEDDED SOFTWARE

  CoreConst.setEmbeddedSoftwareMaxSize(512000);
  // Payload type 0 marks an unknown payload; periodic measurements below get their own nonzero
  // type code.
  CoreConst.setPayloadTypeUnknown(0);                                    
  
  // PERIODIC MEASUREMENTS
  CoreConst.setPayloadTypePM(0x70);                    
  CoreConst.setPMExpired_ms(50);

  //  communication with client
  CoreConst.setOutputSyncNeeded(false);
  CoreConst.setWaitPeriodThreshold_ms(4000);  
  // Bus scripts use 1-byte addresses and 1-byte data, while the PCI path set just below uses 4
  // bytes for each.
  CoreConst.setBytesPerBusAddress(1);
  CoreConst.setBytesPerBusData(1);

  // PCI development is switched from the constants class, but the PCI address and data widths that
  // follow are fixed at 4 bytes.
  CoreConst.setPCIDevelopmentEnabled(BRIRIRIX_Constants.PCI_DEVELOPMENT_ENABLED);                              
  CoreConst.setBytesPerPCIAddress(4);
  CoreConst.setBytesPerPCIData(4);
  // This text marks a file as a bus script; it begins with a semicolon.
  CoreConst.setBusScriptSignature(";COM BUS SCRIPT");

  CoreConst.setReadBusAddr(BRIRIRIX_Constants.BUS_READ_ADDR);                 
  CoreConst.setReadBusAddrNames(BRIRIRIX_Constants.BUS_READ_ADDR_NAMES);     
  CoreConst.setWriteBusAddr(BRIRIRIX_Constants.BUS_WRITE_ADDR);                
  CoreConst.setWriteBusAddrNames(BRIRIRIX_Constants.BUS_WRITE_ADDR_NAMES);    

  // MEMORY LIMITS
  CoreConst.setMinMaxHeap_MB(700);                

  CoreConst.setMaxProcessingAccumulativeNumber(4096);
  CoreConst.setProcessingQueueMaxSize(2048);
  // The alert threshold is 75% of the 2048-entry queue: (int)(0.75 × 2048) = 1536. The cast
  // truncates, which only matters if the size becomes one that does not divide evenly.
  CoreConst.setProcessingQueueAlertSize((int) (0.75*2048));   
  // The danger threshold is 87.5%: (int)(0.875 × 2048) = 1792, which lies between the 1536 alert
  // level and the 2048 maximum. The size literal is repeated in both expressions, so a new queue
  // size must be written in all three places.
  CoreConst.setProcessingQueueDangerousSize((int)(0.875*2048));  

  CoreConst.setMaxNumberOfEchoBins(1024000);
  CoreConst.setMaxNumberOfPrograms(128);                           

  CoreConst.setMaxNumberOfSchedules(128);                           
  CoreConst.setMaxEntriesInSchedule(255);               
  CoreConst.setMaxNumberOfMetaSchedules(64);                           
  CoreConst.setMaxEntriesInMetaSchedule(64);                    

  // Zero SST extensions per set agrees with both SST-extension flags being off earlier in this
  // method.
  CoreConst.setMaxNumberOfSSTExtensionsInSet(0);                     
  CoreConst.setMaxNumberOfSSTs(256);               
  CoreConst.setMaxNumberOfSchedulingRules(128);              
  CoreConst.setMaxNumberOfCampaigns(256);     
  CoreConst.setMaxVersionOfPROGSCHD(255);
  CoreConst.setMaxSizeOfFreqFlexTable(32);

  CoreConst.setMaxNumberOfRFIntervals(255);                          
  CoreConst.setMaxLogNumberOfRepeats(13);     
  CoreConst.setTwoRFILSupportEnabled(true);
  CoreConst.setAntennaDamageSupportEnabled(true); 
  CoreConst.setDataVersioningSupportEnabled(true); 
  // Digitizing at 120 kHz fixes the sampling period set below: 1 / 120 kHz = 8.333...
  // microseconds. Changing one means recomputing the other by hand.
  CoreConst.setDigitizingFrequency(120, U_kHz.get());                      
  // The 5000-microsecond tick equals the shortest interpulse period set below, so the shortest
  // period is exactly one tick.
  CoreConst.setTickLength_us(5000);                                       
  CoreConst.setShortestInterpulsePeriodUnits(BRIRIRIX_Constants.SHORTEST_INTER_PULSE_PERIOD_UNITS);
                                                                     
  CoreConst.setMaxInterpulsePeriod(35);                              
  CoreConst.setShortestInterpulsePeriod_us(5000); 

  CoreConst.setSamplingPeriod_us(8.333333333333334);

  CoreConst.setRepresentativeRange_km(300.0);              

  // The default zoom window is 500 to 12000 kHz in frequency and 80 to 900 km in range. It sits
  // inside the 100 to 30000 kHz and 0 to 10000 km limits set further down.
  CoreConst.setRepresentativeZoomMinFreq_kHz(500.0);
  CoreConst.setRepresentativeZoomMaxFreq_kHz(12000.0);
  CoreConst.setRepresentativeZoomMinRange_km(80.0);
  CoreConst.setRepresentativeZoomMaxRange_km(900.0);
  CoreConst.setRepresentativeZoomMaxAmp(BRIRIRIX_Constants.REPRESENTATIVE_ZOOM_MAX_AMP);

  // PROGRAMMER'S KEYBOARD
  CoreConst.setESCProtocolVersionMaintained(true);
  CoreConst.setESCMinorVersionMaintained(true);
  CoreConst.setProgschedVersionMaintained(false);
  CoreConst.setRFILVersionMaintained(false);
  CoreConst.setBatteryStatusMaintained(false); 
  
  // File-channel commanding is on, and the file names it uses come from the constants class.
  CoreConst.setFileChannelCommandingEnabled(true);
  CoreConst.setFileChannelFileNames(BRIRIRIX_Constants.FILE_CHANNEL_FILE_NAMES);
  CoreConst.setOperationalStateName("Automatic");                       
  
  // SCHEDULING
  CoreConst.setAutoSSTBuildingIsPossible(true);      
  CoreConst.setSnapToTimeGridIsPossible(BRIRIRIX_Constants.SNAP_TO_TIME_GRID_IS_POSSIBLE);
  CoreConst.setSnapToTimeGridDefault(BRIRIRIX_Constants.SNAP_TO_TIME_GRID_DEFAULT);
  CoreConst.setSnapCampaignsToTimeGridDefault(BRIRIRIX_Constants.SNAP_CAMPAIGNS_TO_TIME_GRID_DEFAULT);
  // day-or-night model
  CoreConst.setDefaultAltitudeForDayNightModelIsPossible(BRIRIRIX_Constants.DEFAULT_ALTITUDE_FOR_DAYNIGHT_MODEL_IS_POSSIBLE);
  CoreConst.setInitialDefaultAltitudeForDayNightModel_km(BRIRIRIX_Constants.INITIAL_DEFAULT_ALTITUDE_FOR_DAYNIGHT_MODEL_KM);
  //
  CoreConst.setSSTManualEditorExtensionExists(BRIRIRIX_Constants.SST_MANUAL_EDITOR_EXTENSION_EXISTS);

  // FILES
  CoreConst.setGroupDataByDayFoldersEnabled(false);
  CoreConst.setGroupDataByTypeFoldersEnabled(false); 
  CoreConst.setGroupDataByDayFirstEnabled(true);

  // messages warning elements
  CoreConst.setStationIsNotSetMsg("Station is not set:\nGo to Options->Station menu item to set it");

  // units
  CoreConst.setFreqCoarseUnits(BRIRIRIX_Constants.FREQ_COARSE_UNITS);
  CoreConst.setFreqFineUnits(BRIRIRIX_Constants.FREQ_FINE_UNITS);
  CoreConst.setFreqHumanCoarseUnits(BRIRIRIX_Constants.FREQ_HUMAN_COARSE_UNITS);
  CoreConst.setFreqHumanFineUnits(BRIRIRIX_Constants.FREQ_HUMAN_FINE_UNITS);
  CoreConst.setFreqForIonoPresentationUnits(BRIRIRIX_Constants.FREQ_FOR_IONO_PRESENTATION_UNITS);
  CoreConst.setFreqOffsetUnits(BRIRIRIX_Constants.FREQ_OFFSET_UNITS);

  CoreConst.setDistanceUnits(BRIRIRIX_Constants.DISTANCE_UNITS);
  CoreConst.setMinimalDistanceUnits(BRIRIRIX_Constants.MINIMAL_DISTANCE_UNITS);
  CoreConst.setDistanceHumanUnits(BRIRIRIX_Constants.DISTANCE_HUMAN_UNITS);
  CoreConst.setDistanceForIonoPresentationUnits(BRIRIRIX_Constants.DISTANCE_FOR_IONO_PRESENTATION_UNITS);

  // Frequency Report start
  CoreConst.setFreqReportFrequencyUnits(BRIRIRIX_Constants.FREQ_REPORT_FREQUENCY_UNITS);
  CoreConst.setFreqReportHalfBandUnits(BRIRIRIX_Constants.FREQ_REPORT_HALF_BAND_UNITS);
  CoreConst.setFreqReportThresholdMergeIntervalUnits(BRIRIRIX_Constants.FREQ_REPORT_THRESHOLD_MERGE_INTERVAL_UNITS);
  // Frequency Report end

  // external data
  CoreConst.setMinFreq(100, U_kHz.get());
  CoreConst.setMaxFreq(30000, U_kHz.get());   
 
  CoreConst.setMinLinCoarseFreqStep(1, U_kHz.get());   
  // The largest linear coarse step equals the 30000 kHz maximum frequency, while the smallest step
  // is 1 kHz.
  CoreConst.setMaxLinCoarseFreqStep(30000, U_kHz.get());
  //
  CoreConst.setMinDistance(0.0, U_km.get());
  CoreConst.setMaxDistance(10000.0, U_km.get()); 

  //
  CoreConst.setPolarizationEnabled(true);                                                                                                                                  
  
  // other data
  CoreConst.setUniqueStationProject(false);                                                                                                                                  
  
  // station data
  CoreConst.setMinStationID(1);                                                                                                                                    
  // Station IDs run from 1 to 999, which fits in three decimal digits.
  CoreConst.setMaxStationID(999);                                                                                                                                  
  CoreConst.setStationsDir("UDD");                                                                                                                                    
  // Unlike the data extensions set earlier, this extension includes its leading dot; the folder
  // name set above uses the same letters without it.
  CoreConst.setStationFileExt(".UDD");                                                                                                                                         

  // operations
  CoreConst.setOpCodeSounding(1);                                                                                                                                                        
  CoreConst.setSaveOnlyRawData(false);                         
  CoreConst.setDataProcessingDrivenByProgram(true);                    
  // There are five operations. The data-product array built near the end also has five slots,
  // indexed by operation code. The sounding code 1 set above is the same code passed when building
  // sndDPs.
  CoreConst.setNumberOfOperations(5);                                                                                                                                                
  CoreConst.setOperationMnems(BRIRIRIX_Constants.OP_MNEMS);                                                                                                                 
  CoreConst.setOperationNames(BRIRIRIX_Constants.OP_NAMES);                                                                                                                                                      
  CoreConst.setOperationDescs(BRIRIRIX_Constants.OP_DESCS);
  CoreConst.setOperationVisibleToOperator(BRIRIRIX_Constants.OP_VISIBLE_TO_OPERATOR);

  CoreConst.setOperationColorCodes(BRIRIRIX_Constants.OP_COLOR_CODES);
  CoreConst.setOptionalColorCode(BRIRIRIX_Constants.OPTIONAL_COLOR);
  CoreConst.setScheduleBackgroundColorCodes(BRIRIRIX_Constants.SCH_BKG_COLOR_CODES);

  // processing steps
  CoreConst.setNumberOfAllProcessSteps(12);                                                                                                                                           
  // The step codes assigned below run from 0 to 9, each within the count of twelve set above.
  CoreConst.setPsNames(BRIRIRIX_Constants.PS_NAMES);   
  CoreConst.setPsCodeRaw(0);                                                                                                                                                                                     
  CoreConst.setPsCodeRFIM(1);                                                                                                                                                                                      
  CoreConst.setPsCodeCompression(2);  
  CoreConst.setPsCodeSumComplementary(3);
  CoreConst.setPsCodeDopplerCalc(4);                                                                                                                                                                             
  CoreConst.setPsCodeIonogramCalc(5);  
  CoreConst.setPsCodeChannelEqCalc(6);                                                                                                                                                                           
  CoreConst.setPsCodeChannelEqAppl(7);    
  CoreConst.setPsCodeAvgOverTime(8);                   
  CoreConst.setPsCodeTwinFreqs(9);
  
  // Data Products Indexes
  CoreConst.setDPIndexRaw(0);
  // Data-product indexes are numbered on their own: Doppler is 3 here but 4 as a step code above,
  // and ionogram is 4 here but 5 as a step code. The two numberings must not be mixed.
  CoreConst.setDPIndexDopplerCalc(3);
  CoreConst.setDPIndexIonogramCalc(4);

  CoreConst.setAngleOfArrivalProcessingPossible(true);
  CoreConst.setAngleOfArrivalUsePhaseAnalysis(true);

  CoreConst.setNumberOfHKTypes(2);

  CoreConst.setBulkSSTUploadPossible(false);
  CoreConst.setTempDir(BRIRIRIX_Constants.TEMP_DIR);
  // This is a relative path, so it resolves against the working directory at run time.
  CoreConst.setDefaultOutgoingDataFolder("../dpsmain/dps2aux");

  CoreConst.setFileFormatNames(BRIRIRIX_Constants.FILE_FORMAT_NAMES);
  CoreConst.setFileFormatExtensions(BRIRIRIX_Constants.FILE_FORMAT_EXTENSIONS);

  CoreConst.setMinFrameWidth(80);
  CoreConst.setMinFrameHeight(80);

  CoreConst.setMsgErrPrefix("*** ERROR: ");

  CoreConst.setAdvancedBrowsingSupported(true);
  CoreConst.setAdvancedBrowsingOnlyInPureDataAnalysis(false); 

  // view of programmer's keyboard
  CoreConst.setSSTBuildNumberOfDays(365);
  // The planned timeline spans 180 minutes, while the real-time timeline spans 30 minutes and
  // redraws every 4000 ms.
  CoreConst.setTimelineLength_min(180);
  CoreConst.setRealTimelineLength_min(30);
  CoreConst.setRealTimelineRefreshInterval_ms(4000);
  CoreConst.setTimelineMaxNumberOfProgramsToDraw(50);
  CoreConst.setTimelineMaxNumberOfSchedulesToDraw(50);

  CoreConst.setSchedEntriesAutoMode(true);

  // In auto mode, schedule entries start with no gap, are spaced 1000 ms apart, and leave 2000 ms
  // after the last entry.
  CoreConst.setSchedEntriesInitalGap_ms(0); 
  CoreConst.setSchedEntriesBetweenGap_ms(1000);
  CoreConst.setSchedEntriesLastGap_ms(2000);

  CoreConst.setUnattendedModePossible(true);
  CoreConst.setRocketInterfacePossible(true);
  CoreConst.setUploadSSTTimeoutPossible(false);
  // A zero default timeout goes with the upload-timeout option being off on the line above.
  CoreConst.setUploadSSTDefaultTimeout_ms(0);

  CoreConst.setRFIMFrequencyUnits(BRIRIRIX_Constants.RFIM_FREQUENCY_UNITS);
  CoreConst.setRFIMDecimalsForFreq(1);
  CoreConst.setMaxNumberOfRFIMIterations(BRIRIRIX_Constants.MAX_NUMBER_OF_RFIM_ITERATIONS);
  CoreConst.setThresholdInterferenceForRFIM(BRIRIRIX_Constants.THRESHOLD_INTERFERENCE_FOR_RFIM);
  CoreConst.setWindowLengthForRFIM_Hz(BRIRIRIX_Constants.WINDOW_LENGTH_FOR_RFIM_HZ);
  
  CoreConst.setSaveMeasAsIndividualFilesEnabled(BRIRIRIX_Constants.SAVE_MEAS_AS_INDIVIDUAL_FILES);
  CoreConst.setSaveMeasAsDayfilesEnabled(BRIRIRIX_Constants.SAVE_MEAS_AS_DAYFILES);
  CoreConst.setSharedOutputFile(BRIRIRIX_Constants.SHARED_OUTPUT_FILE);
  CoreConst.setSaveIncompleteMeasurementMode(BRIRIRIX_Constants.SAVE_INCOMPLETE_MEASUREMENT);

  CoreConst.setDefaultLongTermDbCacheEnabled(true);

  // These default frequency-report numbers take their units from the FREQ_REPORT_* constants set
  // earlier, so they are read in those units.
  CoreConst.setDefaultFreqReportFrequency(3700);
  CoreConst.setDefaultFreqReportHalfBand(60);
  CoreConst.setDefaultFreqReportThresholdMergeInterval(120);


  // set operations meta data
  AllProcSteps.setOpNames(BRIRIRIX_Constants.OP_NAMES);
  // Operation names, descriptions and mnemonics are given to both registries from the same
  // constant arrays, so both see identical tables.
  AllProcSteps.setOpDescs(BRIRIRIX_Constants.OP_DESCS);
  AllProcSteps.setOpMnems(BRIRIRIX_Constants.OP_MNEMS);
  AllProcSteps.setOpUnderDebugging(BRIRIRIX_Constants.OP_UNDER_DEBUGGING_FLAGS);
  AllProcSteps.setOpDataProduce(BRIRIRIX_Constants.OP_DATA_PRODUCTION_FLAGS);
  AllProcSteps.setOpHousekeepingData(BRIRIRIX_Constants.OP_DATA_HOUSEKEEPING_FLAGS);
  AllProcSteps.setOpBuiltIn(BRIRIRIX_Constants.OP_DATA_BUILTIN_PROGRAM_FLAGS);
  AllProcSteps.setOpUniqueDataProcessingStepSequence(BRIRIRIX_Constants.OP_UNIQUE_DATA_PROCESSING_STEP_SEQUENCE);
  AllProcSteps.setOpPacketTypes(BRIRIRIX_Constants.OP_DATA_PACKET_TYPES);
  AllProcSteps.setOpPacketNames(BRIRIRIX_Constants.OP_DATA_PACKET_NAMES);
  AllProcSteps.setOpPacketMinSizes(BRIRIRIX_Constants.OP_DATA_PACKET_MIN_SIZES);
  AllProcSteps.setOpPacketMaxSizes(BRIRIRIX_Constants.OP_DATA_PACKET_MAX_SIZES);
  AllProcSteps.setOpCEQDataPossible(BRIRIRIX_Constants.OP_CEQ_DATA_POSSIBLE);
  AllProcSteps.setOpNotProgramControllableOptionalSteps(BRIRIRIX_Constants.OP_NOT_PROGRAM_CONTROLLABLE_OPTIONAL_STEPS);

  // set process steps meta data
  AllProcSteps.setProcStepNames(BRIRIRIX_Constants.PS_NAMES);
  AllProcSteps.setProcStepDescs(BRIRIRIX_Constants.PS_DESCS);
  AllProcSteps.setProcStepMnems(BRIRIRIX_Constants.PS_MNEMS);
  AllProcSteps.setGroupDisplayable(BRIRIRIX_Constants.PS_GROUP_DISPLAYABLE);

  // set operation - data process meta data
  // create local DP infos

  OperationDPs sndDPs = new OperationDPs(1
                                       , BRIRIRIX_Constants.SND_DP_NAMES
                                       , BRIRIRIX_Constants.SND_DP_MNEMS
                                       , BRIRIRIX_Constants.SND_DP_STEPS
                                       , BRIRIRIX_Constants.SND_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.SND_REAPPLICABLE_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.SND_CONDITIONAL_OPTIONAL_STEPS);
  // Each data-product table takes its operation code first, then names, mnemonics, step lists, and
  // three kinds of optional steps, all from that operation's constants.
  OperationDPs  bitDPs = new OperationDPs(2
                                       , BRIRIRIX_Constants.BIT_DP_NAMES
                                       , BRIRIRIX_Constants.BIT_DP_MNEMS
                                       , BRIRIRIX_Constants.BIT_DP_STEPS
                                       , BRIRIRIX_Constants.BIT_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.BIT_REAPPLICABLE_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.BIT_CONDITIONAL_OPTIONAL_STEPS);

  OperationDPs ceqDPs = new OperationDPs(3
                                       , BRIRIRIX_Constants.CEQ_DP_NAMES
                                       , BRIRIRIX_Constants.CEQ_DP_MNEMS
                                       , BRIRIRIX_Constants.CEQ_DP_STEPS
                                       , BRIRIRIX_Constants.CEQ_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.CEQ_REAPPLICABLE_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.CEQ_CONDITIONAL_OPTIONAL_STEPS);

  OperationDPs trkCalDPs = new OperationDPs(4
                                       , BRIRIRIX_Constants.TRK_CAL_DP_NAMES
                                       , BRIRIRIX_Constants.TRK_CAL_DP_MNEMS
                                       , BRIRIRIX_Constants.TRK_CAL_DP_STEPS
                                       , BRIRIRIX_Constants.TRK_CAL_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.TRK_REAPPLICABLE_OPTIONAL_STEPS
                                       , BRIRIRIX_Constants.TRK_CONDITIONAL_OPTIONAL_STEPS);

  // The array is indexed by operation code, so it needs one slot more than the highest code, 4.
  // Slot 0 is never filled and stays null, so a loop over the whole array meets a null first.
  final OperationDPs[] pss = new OperationDPs[5];
  pss[1] = sndDPs; 
  pss[2] = bitDPs;
  pss[3] = ceqDPs; 
  pss[4] = trkCalDPs; 
  AllProcSteps.setOperationDPs(pss);


  // set instrument sensors meta data
  SensorConst.setNamesOfDigitalCases(SensorConstantsBase.NAMES_OF_DIGITAL_CASES);
  SensorConst.setNamesOfDigitalMultiValueCases(SensorConstantsBase.NAMES_OF_DIGITAL_MULTI_VALUE_CASES);
  SensorConst.setNamesOfAnalogCases(SensorConstantsBase.NAMES_OF_ANALOG_CASES);

  // Group mnemonics are held in a collection; copyInto fills an array sized to it, so the array
  // and the collection end up the same length.
  String[] stringArrayForGroupMnemonics = new String[HkEnumsDPS.groupMnemonics.size()];
   
  HkEnumsDPS.groupMnemonics.copyInto(stringArrayForGroupMnemonics);
                                        
  SensorConst.setGroupMnemonics(stringArrayForGroupMnemonics);
    
  int[] intArrayForGroupTypes = new int[HkEnumsDPS.groupTypes.size()]; 
  // Write index for the loop below; after the loop it equals the array length.
  int i = 0;
  // Each element is unboxed to int as it is read, so a null entry in groupTypes would throw
  // NullPointerException here.
  for (int x : HkEnumsDPS.groupTypes) intArrayForGroupTypes[i++] = x;
  SensorConst.setGroupTypes(intArrayForGroupTypes);  

  // Sensor enums come in static and dynamic pairs for each of three kinds, digital, multi-value
  // digital and analog, matching the three name lists set above.
  SensorConst.setStaticDigitalSensorsEnums(SensorConstants.STATIC_DIGITAL_SENSORS_ENUMS);
  SensorConst.setDynamicDigitalSensorsEnums(SensorConstants.DYNAMIC_DIGITAL_SENSORS_ENUMS);

  SensorConst.setStaticDigitalMultiValueSensorsEnums(SensorConstants.STATIC_DIGITAL_MULTI_VALUE_SENSORS_ENUMS);
  SensorConst.setDynamicDigitalMultiValueSensorsEnums(SensorConstants.DYNAMIC_DIGITAL_MULTI_VALUE_SENSORS_ENUMS);

  SensorConst.setStaticAnalogSensorsEnums(SensorConstants.STATIC_ANALOG_SENSORS_ENUMS);
  SensorConst.setDynamicAnalogSensorsEnums(SensorConstants.DYNAMIC_ANALOG_SENSORS_ENUMS);  

  // This final check reads values back from the registry: automatic SST addition requires
  // unattended mode. Unattended mode is set possible earlier in this method, so the check only
  // throws if that setting changes.
  if(!CoreConst.getUnattendedModePossible() && CoreConst.getAutoSSTAdditionIsPossible())
  {throw new RuntimeException("Auto SST Addition is possible but Unattended Mode is not possible");}

  } // set

} // SetConst
