package IxreDor.Control;

import General.Search;

import IxreDor.CoreConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines names for global processing parameters.
 */
public class GenGlobalProcessingParamNames {

  // Preprocessing parameters
  static final String NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES           = "NumberOfFirstZeroFilledSamples";
  static final String NUMBER_OF_LAST_ZERO_FILLED_SAMPLES            = "NumberOfLastZeroFilledSamples";
  // RFIM parameters.
  static final String MAX_NUMBER_OF_RFIM_ITERATIONS                 = "MaxNumberOfRFIMIterations";
  static final String REF_ANTENNA_FOR_RFIM                          = "RefAntennaForRFIM";
  static final String THRESHOLD_INTERFERENCE_FOR_RFIM               = "ThresholdInterferenceForRFIM";
  static final String WINDOW_LENGTH_FOR_RFIM_HZ                     = "WindowLengthForRFIM_Hz";
  // Doppler parameters.
  static final String APPLY_DOPPLER_SHIFT                           = "ApplyDopplerShift";
  static final String APPLY_DOPPLER_CONVOLUTION                     = "ApplyDopplerConvolution";
  static final String THRESHOLD_ANTENNAS_DIFFERENCE_FOR_DOPPLER_DATA_DB  = "ThresholdAntennasDifferenceForDopplerData_dB";
  // Ionogram analysis parameters.
  static final String ANTENNAS_GO_STATUS    = "AntennasGoStatus";

  /** Map of processing steps indexed with parameter names. */
  private static Map<String, int[]> mapName2Steps = new HashMap<String, int[]>(128, 0.50f);
  /** Map of parameter names indexed with processing steps. */
  private static Map<Integer, String[]> mapStep2Names = new HashMap<Integer, String[]>(128, 0.50f);

  static {
    // Define map of parameter names to (associated) processing steps.
    add(NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES,      CoreConst.getPsCodeRaw());
    add(NUMBER_OF_LAST_ZERO_FILLED_SAMPLES,       CoreConst.getPsCodeRaw());
    add(MAX_NUMBER_OF_RFIM_ITERATIONS,            CoreConst.getPsCodeRFIM());
    add(REF_ANTENNA_FOR_RFIM,                     CoreConst.getPsCodeRFIM());
    add(THRESHOLD_INTERFERENCE_FOR_RFIM,          CoreConst.getPsCodeRFIM());
    add(WINDOW_LENGTH_FOR_RFIM_HZ,                CoreConst.getPsCodeRFIM());
    add(APPLY_DOPPLER_SHIFT,                      CoreConst.getPsCodeDopplerCalc());
    add(APPLY_DOPPLER_CONVOLUTION,                CoreConst.getPsCodeDopplerCalc());
    add(THRESHOLD_ANTENNAS_DIFFERENCE_FOR_DOPPLER_DATA_DB,  CoreConst.getPsCodeDopplerCalc());
    add(ANTENNAS_GO_STATUS,                       CoreConst.getPsCodeIonogramCalc());
  } // static


  /////////////////////////////////////////////////////////////////////////////
  // Initialization
  /////////////////////////////////////////////////////////////////////////////
  protected static void add(String paramName, int step) {
    // A single step is wrapped in a one-element array so that every entry has the same form.
    add(paramName, new int[]{step});
  } // add

  /**
   * Null or empty step arrays are rejected, because a parameter with no step would never be found
   * by getParameterNames.
   */
  protected static void add(String paramName, int[] steps) {
    if(steps == null) {
      throw new IllegalArgumentException("steps is null");
    }
    if(steps.length == 0) {
      throw new IllegalArgumentException("steps.length is zero");
    }

    // A repeated name replaces the previous entry before the exception is thrown, so a duplicate
    // fails class initialization rather than being silently ignored.
    if(mapName2Steps.put(paramName, steps) != null) {
      throw new RuntimeException("duplication of parameter, " + paramName);
    }
  } // add


  // Finds processing steps which are associated with parameter
  // with the given parameter name.
  public static int[] getProcessingSteps(String paramName) {
    // The stored array itself is returned, so changing it changes the table for every caller.
    int[] steps = mapName2Steps.get(paramName);
    if(steps != null) return steps;
    throw new IllegalArgumentException(paramName + " is unknown");
  } // getProcessingSteps

  
  // Find parameters which are associated with the given processing step.
  public static String[] getParameterNames(int procStepIdent) {
    //
    // Since searching for parameters associated with given step is
    // time consuming, parameter names are cached in map mapStep2Names.
    //
    String[] paramsArray = mapStep2Names.get(procStepIdent);
    // Cached arrays are shared with callers, so changing one changes later results for the same
    // step.
    if(paramsArray != null) return paramsArray;

    // Build paramArray from scratch.
    List<String> params = new ArrayList<String>();
    for(Map.Entry<String, int[]> entry: mapName2Steps.entrySet()) {
      int[] steps = entry.getValue();
      // Search.scan is taken to return a negative value when the step is not in the array.
      if(Search.scan(steps, procStepIdent) >= 0) {
        params.add(entry.getKey());
      }
    } // for entry

    paramsArray = params.toArray(new String[params.size()]);
    // Two threads may both build the array before either caches it. The unsynchronized HashMap
    // offers no protection here.
    mapStep2Names.put(procStepIdent, paramsArray);

    return(paramsArray);
  } // getParameterNames

} // end
