package IxreDor.Control;

import General.ApplicationProperties;
import General.Quantities.U_Hz;
import General.Quantities.Units;
import General.Util;

import IxreDor.CoreConst;

import java.util.Arrays;

/**
 * Represent commonly used generic parameters for data preprocessing,
 * assembling and processing.
 * Generic means that they are not related to specific method. Methods
 * use variety of parameter sets which are to some extend related to
 * their requirements.
 *
 */
public class GenGlobalProcessingParameters {
  // The number of antennas is not known here, so MAX_NUMBER_OF_ANTENNAS
  // is used for the size of the antenna status array.
  protected static final int MAX_NUMBER_OF_ANTENNAS = CoreConst.getMaxNumberOfAntennas();

  // --------------------------------------------------------------------
  private int numberOfFirstZeroFilledSamples = 0;
  /** Number of samples to be zero-filled from the end of received data */
  private int numberOfLastZeroFilledSamples    = 0;

  /** Reference antenna for RFIM */
  private int refAntennaForRFIM = 1;
  /** Maximum number of RFIM iterations */
  private int maxNumberOfRFIMIterations = CoreConst.getMaxNumberOfRFIMIterations();
  /**
   * Interference threshold for RFIM.<br>
   * This parameter is relevant to interference mitigation techniques.
   */
  private int thresholdInterferenceForRFIM = CoreConst.getThresholdInterferenceForRFIM();
  /**
   * Length of the window (Hz) to scan for interference.<br>
   * Machinery is expected to calculate number of samples in the window properly.<br>
   * This parameter is relevant to interference mitigation techniques.
   */
  private double windowLengthForRFIM_Hz = CoreConst.getWindowLengthForRFIM_Hz();

  /** Is calculated Doppler shift applied ? */
  private boolean applyDopplerShift = false;
  /** Is convolution applied ? */
  private boolean applyDopplerConvolution = true;
  /** Threshold level of difference 'amplitude(Antenna_1) - amplitude(Antenna_2)' */
  private int thresholdAntDifferenceForDopplerData_dB = 30;

  /**
   * Entry j holds the go status of antenna j+1. isAntennasDamaged and getAntennasDamagedStrList
   * read the first MAX_NUMBER_OF_ANTENNAS entries.
   */
  private boolean[] antennasGoStatus;

  /** Prefix string to prefix property keys with. */
  protected String pref = "";


  public GenGlobalProcessingParameters() {
    this("");
  }

  public GenGlobalProcessingParameters(String pref) {
    this.pref = pref;
    // setDefaults overrides the field initializers. For example, applyDopplerShift starts as false
    // but becomes true here.
    setDefaults();
  }

  protected void setDefaults() {
    numberOfFirstZeroFilledSamples = 0;
    numberOfLastZeroFilledSamples = 0;
    refAntennaForRFIM = 1;
    maxNumberOfRFIMIterations = CoreConst.getMaxNumberOfRFIMIterations();
    thresholdInterferenceForRFIM = CoreConst.getThresholdInterferenceForRFIM();
    windowLengthForRFIM_Hz = CoreConst.getWindowLengthForRFIM_Hz();
    applyDopplerShift = true;
    applyDopplerConvolution = true;
    thresholdAntDifferenceForDopplerData_dB = 30;
    // A fresh array is allocated on every reset, so any array passed earlier to
    // setAntennasGoStatus is no longer referenced.
    antennasGoStatus = new boolean[MAX_NUMBER_OF_ANTENNAS];
    for(int j = 0; j < MAX_NUMBER_OF_ANTENNAS; ++j) {
      antennasGoStatus[j] = true; // All antennas ok.
    }
  } // setDefaults

  /** Get values from application properties. */
  public void get(ApplicationProperties pr) {
    // Every value is read with the current field as its fallback, so a missing key keeps the
    // default or the previously loaded value.
    numberOfFirstZeroFilledSamples = pr.get(pref + GenGlobalProcessingParamNames.NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES, numberOfFirstZeroFilledSamples);
    numberOfLastZeroFilledSamples  = pr.get(pref + GenGlobalProcessingParamNames.NUMBER_OF_LAST_ZERO_FILLED_SAMPLES, numberOfLastZeroFilledSamples);
    maxNumberOfRFIMIterations      = pr.get(pref + GenGlobalProcessingParamNames.MAX_NUMBER_OF_RFIM_ITERATIONS, maxNumberOfRFIMIterations);
    refAntennaForRFIM              = pr.get(pref + GenGlobalProcessingParamNames.REF_ANTENNA_FOR_RFIM, refAntennaForRFIM);
    thresholdInterferenceForRFIM   = pr.get(pref + GenGlobalProcessingParamNames.THRESHOLD_INTERFERENCE_FOR_RFIM, thresholdInterferenceForRFIM);
    windowLengthForRFIM_Hz         = pr.get(pref + GenGlobalProcessingParamNames.WINDOW_LENGTH_FOR_RFIM_HZ, windowLengthForRFIM_Hz);
    applyDopplerShift              = pr.get(pref + GenGlobalProcessingParamNames.APPLY_DOPPLER_SHIFT, applyDopplerShift);
    applyDopplerConvolution        = pr.get(pref + GenGlobalProcessingParamNames.APPLY_DOPPLER_CONVOLUTION, applyDopplerConvolution);
    thresholdAntDifferenceForDopplerData_dB = pr.get(pref + GenGlobalProcessingParamNames.THRESHOLD_ANTENNAS_DIFFERENCE_FOR_DOPPLER_DATA_DB, thresholdAntDifferenceForDopplerData_dB);

    // The loaded array is stored as it is. If it is shorter than MAX_NUMBER_OF_ANTENNAS, the
    // antenna loops throw an index exception.
    setAntennasGoStatus(pr.get(pref + GenGlobalProcessingParamNames.ANTENNAS_GO_STATUS, antennasGoStatus));
  } // get

  /** Put values to application properties. */
  public void put(ApplicationProperties pr) {
    pr.put(pref + GenGlobalProcessingParamNames.NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES, numberOfFirstZeroFilledSamples);
    pr.put(pref + GenGlobalProcessingParamNames.NUMBER_OF_LAST_ZERO_FILLED_SAMPLES, numberOfLastZeroFilledSamples);
    pr.put(pref + GenGlobalProcessingParamNames.MAX_NUMBER_OF_RFIM_ITERATIONS, maxNumberOfRFIMIterations);
    pr.put(pref + GenGlobalProcessingParamNames.REF_ANTENNA_FOR_RFIM, refAntennaForRFIM);
    pr.put(pref + GenGlobalProcessingParamNames.THRESHOLD_INTERFERENCE_FOR_RFIM, thresholdInterferenceForRFIM);
    pr.put(pref + GenGlobalProcessingParamNames.WINDOW_LENGTH_FOR_RFIM_HZ, windowLengthForRFIM_Hz);
    pr.put(pref + GenGlobalProcessingParamNames.APPLY_DOPPLER_SHIFT, applyDopplerShift);
    pr.put(pref + GenGlobalProcessingParamNames.APPLY_DOPPLER_CONVOLUTION, applyDopplerConvolution);
    pr.put(pref + GenGlobalProcessingParamNames.THRESHOLD_ANTENNAS_DIFFERENCE_FOR_DOPPLER_DATA_DB, thresholdAntDifferenceForDopplerData_dB);
    pr.put(pref + GenGlobalProcessingParamNames.ANTENNAS_GO_STATUS, antennasGoStatus);
  } // put

  /**
   * Every field is copied, but the prefix is not, so the property keys stay those of this object.
   */
  public void set(GenGlobalProcessingParameters v) {
    this.numberOfFirstZeroFilledSamples = v.numberOfFirstZeroFilledSamples;
    this.numberOfLastZeroFilledSamples = v.numberOfLastZeroFilledSamples;
    this.maxNumberOfRFIMIterations = v.maxNumberOfRFIMIterations;
    this.refAntennaForRFIM = v.refAntennaForRFIM;
    this.thresholdInterferenceForRFIM = v.thresholdInterferenceForRFIM;
    this.windowLengthForRFIM_Hz = v.windowLengthForRFIM_Hz;
    this.applyDopplerShift = v.applyDopplerShift;
    this.applyDopplerConvolution = v.applyDopplerConvolution;
    this.thresholdAntDifferenceForDopplerData_dB = v.thresholdAntDifferenceForDopplerData_dB;
    // The status array is cloned so the two objects do not share antenna state.
    setAntennasGoStatus(v.antennasGoStatus.clone());
  } // set

  @Override
  public Object clone() {
    // The new object uses the empty prefix, whatever the prefix of the source.
    GenGlobalProcessingParameters v = new GenGlobalProcessingParameters();
    v.set(this);
    return v;
  } // clone

  /**
   * All parameters are compared except the prefix. The window length is compared as an exact
   * double.
   */
  @Override
  public boolean equals(Object obj) {
    boolean res = false;
    if(obj != null && obj instanceof GenGlobalProcessingParameters) {
      GenGlobalProcessingParameters v = (GenGlobalProcessingParameters)obj;

      res = this.numberOfFirstZeroFilledSamples == v.numberOfFirstZeroFilledSamples &&
            this.numberOfLastZeroFilledSamples == v.numberOfLastZeroFilledSamples &&
            this.maxNumberOfRFIMIterations == v.maxNumberOfRFIMIterations &&
            this.refAntennaForRFIM == v.refAntennaForRFIM &&
            this.thresholdInterferenceForRFIM == v.thresholdInterferenceForRFIM &&
            this.windowLengthForRFIM_Hz == v.windowLengthForRFIM_Hz &&
            this.applyDopplerShift == v.applyDopplerShift &&
            this.applyDopplerConvolution == v.applyDopplerConvolution &&
            this.thresholdAntDifferenceForDopplerData_dB == v.thresholdAntDifferenceForDopplerData_dB &&
            Arrays.equals(this.antennasGoStatus, v.antennasGoStatus);
    }
    return res;
  } // equals

  /**
   * Returns name and value pairs for display. The window length is converted from Hz to the RFIM
   * frequency units with the RFIM number of decimals.
   */
  public String[][] getParameters() {
    String strWindowLengthForRFIM_Hz = Util.getValInOtherUnitsAsStr(CoreConst.getRFIMFrequencyUnits(), CoreConst.getRFIMDecimalsForFreq(), U_Hz.get(), windowLengthForRFIM_Hz);
    String[][] params = {
      {GenGlobalProcessingParamNames.NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES, new StringBuilder().append(numberOfFirstZeroFilledSamples).toString()},
      {GenGlobalProcessingParamNames.NUMBER_OF_LAST_ZERO_FILLED_SAMPLES, new StringBuilder().append(numberOfLastZeroFilledSamples).toString()},
      {GenGlobalProcessingParamNames.MAX_NUMBER_OF_RFIM_ITERATIONS, new StringBuilder().append(maxNumberOfRFIMIterations).toString()},
      {GenGlobalProcessingParamNames.REF_ANTENNA_FOR_RFIM, new StringBuilder().append(refAntennaForRFIM).toString()},
      {GenGlobalProcessingParamNames.THRESHOLD_INTERFERENCE_FOR_RFIM, new StringBuilder().append(thresholdInterferenceForRFIM).toString()},
      {GenGlobalProcessingParamNames.WINDOW_LENGTH_FOR_RFIM_HZ, strWindowLengthForRFIM_Hz},
      {GenGlobalProcessingParamNames.APPLY_DOPPLER_SHIFT, new StringBuilder().append(applyDopplerShift).toString()},
      {GenGlobalProcessingParamNames.APPLY_DOPPLER_CONVOLUTION, new StringBuilder().append(applyDopplerConvolution).toString()},
      {GenGlobalProcessingParamNames.THRESHOLD_ANTENNAS_DIFFERENCE_FOR_DOPPLER_DATA_DB, new StringBuilder().append(thresholdAntDifferenceForDopplerData_dB).toString()},
    };
    // A "DamagedAntennas" row is appended only when at least one antenna is disabled.
    return addDisabledAntennas(params);
  } // getParameters

  
  /**
   * Covers only the two zero-fill parameters, which belong to the raw preprocessing step.
   */
  public String[][] getPreprocessingParameters() {
    String[][] params = {
      {GenGlobalProcessingParamNames.NUMBER_OF_FIRST_ZERO_FILLED_SAMPLES, new StringBuilder().append(numberOfFirstZeroFilledSamples).toString()},
      {GenGlobalProcessingParamNames.NUMBER_OF_LAST_ZERO_FILLED_SAMPLES, new StringBuilder().append(numberOfLastZeroFilledSamples).toString()},
    };
    return params;
  } // getPreprocessingParameters


  // ------------------------ access to fields ------------------------
  /**
   * Get number of samples to be zero-filled in the beginning of data
   * record right after offline data record has been loaded/read.
   */
  public int getNumberOfFirstZeroFilledSamples() {
    return numberOfFirstZeroFilledSamples;
  } // getNumberOfFirstZeroFilledSamples
  /**
   * Set number of samples to be zero-filled in the beginning of data
   * record right after offline data record has been loaded/read.
   */
  public void setNumberOfFirstZeroFilledSamples(int value) {
    this.numberOfFirstZeroFilledSamples = value;
  } // setNumberOfFirstZeroFilledSamples
  
  /**
   * Number of samples to be zero-filled from the end of received data
   * immediately after record has been loaded/read.
   */
  public int getNumberOfLastZeroFilledSamples() {
    return numberOfLastZeroFilledSamples;
  } // getNumberOfLastZeroFilledSamples
  /**
   * Set Number of samples to be zero-filled from the end of received data
   * immediately after record has been loaded/read.
   */
  public void setNumberOfLastZeroFilledSamples(int value) {
    this.numberOfLastZeroFilledSamples = value;
  } // setNumberOfLastZeroFilledSamples

  public int getMaxNumberOfRFIMIterations() {
    return maxNumberOfRFIMIterations;
  }
  public void setMaxNumberOfRFIMIterations(int value) {
    this.maxNumberOfRFIMIterations = value;
  }

  public int getRefAntennaForRFIM() {
    return refAntennaForRFIM;
  }
  public void setRefAntennaForRFIM(int value) {
    this.refAntennaForRFIM = value;
  }

  public int getThresholdInterferenceForRFIM() {
    return thresholdInterferenceForRFIM;
  }
  public void setThresholdInterferenceForRFIM(int value) {
    this.thresholdInterferenceForRFIM = value;
  }

  /**
   * Window length for interference mitigation (Hz).<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public double getWindowLengthForRFIM_Hz() {
    return windowLengthForRFIM_Hz;
  }
  /**
   * Window length for interference mitigation in RFIM frequency units.<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public double getWindowLengthForRFIM() {
    // The value is converted from stored Hz to the RFIM frequency units. The field itself always
    // stays in Hz.
    return getWindowLengthForRFIM(CoreConst.getRFIMFrequencyUnits());
  }
  /**
   * Window length for interference mitigation in the given units.<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public double getWindowLengthForRFIM(Units units) {
    return U_Hz.get().qy(windowLengthForRFIM_Hz).get(units);
  }
  /**
   * Window length for interference mitigation (Hz).<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public void setWindowLengthForRFIM_Hz(double value) {
    this.windowLengthForRFIM_Hz = value;
  }
  /**
   * Window length for interference mitigation in RFIM frequency units.<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public void setWindowLengthForRFIM(double value) {
    setWindowLengthForRFIM(value, CoreConst.getRFIMFrequencyUnits());
  }
  /**
   * Window length for interference mitigation in the given units.<br>
   * Machinery is expected to calculate number of samples in the window
   * according to sampling frequency.
   */
  public void setWindowLengthForRFIM(double value, Units units) {
    // The value is converted from the given units back to Hz before it is stored.
    this.windowLengthForRFIM_Hz = units.qy(value).get(U_Hz.get());
  }

  /**
   * Is calculated Doppler shift applied ?
   */
  public boolean getApplyDopplerShiftEnabled() {
    return applyDopplerShift;
  }

  /**
   * Is calculated Doppler shift applied ?
   */
  public void setApplyDopplerShiftEnabled(boolean value) {
    this.applyDopplerShift = value;
  }

  /**
   * Is convolution applied ?
   */
  public boolean getApplyDopplerConvolutionEnabled() {
    return applyDopplerConvolution;
  }
  /**
   * Is convolution applied ?
   */
  public void setApplyDopplerConvolutionEnabled(boolean value) {
    this.applyDopplerConvolution = value;
  }

  /**
   * Threshold level of difference 'amplitude(Antenna_1) - amplitude(Antenna_2)'
   * or 'amplitude(Antenna_2) - amplitude(Antenna_1)' respectively
   */
  public int getThresholdAntDifferenceForDopplerData_dB() {
    return thresholdAntDifferenceForDopplerData_dB;
  }

  /**
   * Threshold level of difference 'amplitude(Antenna_1) - amplitude(Antenna_2)'
   * or 'amplitude(Antenna_2) - amplitude(Antenna_1)' respectively
   */
  public void setThresholdAntDifferenceForDopplerData_dB(int v) {
    this.thresholdAntDifferenceForDopplerData_dB = v;
  }

  /**
   * Get array of antenna go statuses.
   * Antenna status can be in one of two values:
   * <br>false - not go (disabled), damaged;
   * <br>true - go (normal).
   *
   * @return An array of boolean values in which indexes of array are assigned to antennas. 
   */
  public boolean[] getAntennasGoStatus() {
    // The internal array itself is returned, so writes to it change this object and what equals
    // compares.
    return this.antennasGoStatus;
  }

  /**
   * Set the antenna go statuses.
   * Antenna status can be in one of two values:
   * <br>false - not go (disabled), damaged;
   * <br>true - go (normal).
   *
   * @param antennasGoStatus An array of boolean values in which indexes of array are assigned to antennas. 
   */
  public void setAntennasGoStatus(boolean[] antennasGoStatus){
    // The caller's array is kept by reference, not copied. Its length should be at least
    // MAX_NUMBER_OF_ANTENNAS.
    this.antennasGoStatus = antennasGoStatus;
  }

  /**
   * Returns true when any of the first MAX_NUMBER_OF_ANTENNAS antennas has status false.
   */
  public boolean isAntennasDamaged() {
    for(int j=0; j < GenGlobalProcessingParameters.MAX_NUMBER_OF_ANTENNAS; ++j) {
      if(! antennasGoStatus[j]) return true;
    }
    return false; // No damaged antennas
  } // isAntennasDamaged

  private String[][] addDisabledAntennas(String[][] params) {
    if(! isAntennasDamaged()) return params;
    // A copy one row longer is made, so the array passed in is left unchanged.
    String[][] ext = Arrays.copyOf(params, params.length + 1);
    ext[params.length] = new String[]{"DamagedAntennas", getAntennasDamagedStrList()};
    return ext;
  } // addDisabledAntennas


  /**
   * Prepare string representation of damged antennas. For instance, in the case
   * when second and fourth antennas are damaged, method will return '2,4'.
   */
  public String getAntennasDamagedStrList() {
    StringBuilder sb = new StringBuilder(64);

    // The list is 1-based: index j is reported as antenna j+1. With nothing damaged the result is
    // an empty string.
    for(int j=0; j < GenGlobalProcessingParameters.MAX_NUMBER_OF_ANTENNAS; ++j) {
      if(! antennasGoStatus[j]) {
        if(sb.length() > 0) sb.append(',');
        sb.append(j+1);
      }
    } // for j

    return(sb.toString());
  } // getAntennasDamagedStrList
  
} // end
