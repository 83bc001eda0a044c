package BRIRIRIX.Data.Program;

import BRIRIRIX.Comm.PayloadBIT;
import BRIRIRIX.Data.HkData.BITData;

import General.IllegalDataFieldException;
import General.Quantities.U_Hz;
import General.Quantities.U_us;
import General.Quantities.Units;
import General.StrParams;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Program.AbstractWaveform;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.Program.FD_Frequency;
import IxreDor.Data.Program.F_Frequency;
import IxreDor.Data.Program.OpSpec_AbstractProgram;
import IxreDor.Data.Upgradeable;

/**
 * The built-in test operation required in commanding only.
 * 
 */
public class OpSpec_BuiltInTest extends OpSpec_AbstractProgram {
  /** The mnemonic */
  public static final String MNEMONIC = "BUILT_IN_TEST_OP";
  /** The full name of the field. */
  public static final String NAME = "Buil-in test operation";

  /** This program description. */
  private static OpSpec_BuiltInTest op = new OpSpec_BuiltInTest();

  /**
   * The additional data that used only by GUI to show some per-program information.
   */
  private StrParams editorParams = new StrParams();

  /**
   * Constructs an empty specification.
   */
  public OpSpec_BuiltInTest() {
    super(MNEMONIC, NAME);
  }

  /**
   * Extracts the spec from a buffer
   * @param buffer the byte buffer
   * @throws IllegalDataFieldException if data can't be extracted.
   */
  public OpSpec_BuiltInTest(final byte[] buffer) throws IllegalDataFieldException {
    this(buffer, 0);
  }

  /**
   * Constructor.
   * @param buffer the byte buffer
   * @param offset the offset in the buffer to the spec.
   * @throws IllegalDataFieldException if the data can't be extracted.
   */
  public OpSpec_BuiltInTest(final byte[] buffer, final int offset) throws IllegalDataFieldException {
    super(MNEMONIC, NAME);
    // Fields must be extracted before calcOffset, which depends on their sizes.
    extract(buffer, offset);
    calcOffset();
  }

  /**
   * Sets the fields.
   */
  protected void setFields() {
    // Field names here must match the keys "OP_OPTION_BIT" and "FR" used by the accessors.
    add(new F_OpOption(2)); // TBD: try to get rid of this parameter at all
    add(new F_Frequency());
  }

  /**
   * Copies data to the class used for the calculations
   * @param ppar the object to hold the parameters.
   */
  public void copy2Par(AbstractProgramPar ppar) {
    // Callers must pass a ProgramPar; any other subclass throws ClassCastException.
    ProgramPar par = (ProgramPar) ppar;
    par.opOption = getOperationOption();
    // Frequency is converted to Hz from the frequency field's own units, then truncated to a whole
    // number.
    par.frequency_Hz = (long) getFrequency(General.Quantities.U_Hz.get());
  }

  /**
   * Copy active data from the ProgramPar object.
   * @param ppar the object holding the parameters.
   *          Method won't add any data to the record.
   */
  public void put(final AbstractProgramPar ppar) {
    ProgramPar par = (ProgramPar) ppar;
    putOperationOption(par.opOption);
    putFrequency(par.frequency_Hz, General.Quantities.U_Hz.get());
  }

  /**
   * Protects editorParams.
   * @return cloned structure
   */
  public FieldStruct clone() {
    AbstractProgram newStruct = (AbstractProgram) super.clone();
    // The editor parameters get their own copy so GUI edits on the clone do not change this
    // instance.
    newStruct.setEditorParams((StrParams) getEditorParams().clone());
    return (FieldStruct) newStruct;
  }

  /***************************** start of 'abstract' methods *************************************/
  /**
   *  returns operation code
   */
  public int getOperationCode() {
    // Fixed code for this operation; putOperationCode ignores any value to keep it so.
    return 2;
  }

  /** 
   * Set operation code.
   * Do nothing since operation code is constant for this program operation
   * @param code operation code
   */
  public void putOperationCode(final int code) {
    // do nothing
  }

  /**
   * Is always returns this.
   * @return this
   */
  public FieldStruct getOperation() {
    return this;
  }

  /**
   * Puts the data through the superclass.
   * @param data payload
   */
  public void putOperation(final Object data) {
    super.put(data);
  }

  /**
   * Puts the program data through the superclass.
   * @param data payload
   */
  public void put(final AbstractProgram data) {
    super.put((Object) data);
  }

  /**
   * Illegal call fo this method.
   * @param oldData the old data to be upgraded
   * @return Upgraded data
   */
  public Upgradeable upgradeFromPreviousVersion(final Upgradeable oldData) {
    throw new RuntimeException("illegal call");
  }

  /**
   * gets the operation option field.
   * @return Operation Option
   */
  public int getOperationOption() {
    return (int) longValue("OP_OPTION_BIT");
  }

  /**
   * puts the operation option
   * @param v = value
   */
  public void putOperationOption(final int v) {
    put("OP_OPTION_BIT", v);
  }

  /**
   * Gets the number of pulses in an operation.
   * @return Number of pulses.
   */
  public int getNumberOfPulses() {
    return 1;
  }

  /**
   * Gets the number of channels (or antennas) for this type of measurement.
   * @return Number of channels.
   */
  public int getNumberOfAntennas() {
    // Built-in test covers every antenna, so this always reports the maximum count.
    return CoreConst.getMaxNumberOfAntennas();
  }

  /**
   * This valued doesn't have any meening for the BuiltInTest.
   *
   * @return -1.
   */
  public int getNumberOfPolarizations() {
    return -1;
  }

  /**
   * This should never be called for the BuiltInTest.
   *
   * @return null
   */
  public AbstractWaveform getWaveform() {
    return null;
  }

  /**
   * Such program doesn't use Waveforms.
   *
   * @return false
   */
  public boolean isSignalCoded() {
    return false;
  }

  /**
   * This valued doesn't have any meening for the BuiltInTest.
   *
   * @return -1.
   */
  public int getNumberOfCodes() {
    return -1;
  }

  public void estimateTimes() {
  }

  /**
   *  gets the measurement duration in microseconds
   *
   * @return Duration in microseconds
   */
  public long getDuration_us() {
    // 1000 ms gives 1,000,000 us.
    return (long) (getDuration_ms() * 1000);
  }

  /**
   * Gets operation duration in ms.
   *
   * @return Duration in ms.
   */
  public double getDuration_ms() {
    // Fixed one-second duration, independent of any field value.
    return 1000;
  }

  /**
   * Gets the measurement duration for a given units.
   *
   * @param units The desired units.
   * @return Measurement duration.
   */
  public double getDuration(final Units units) {
    // Goes through microseconds, so any sub-microsecond part of the duration is lost.
    return U_us.get().qy(getDuration_us()).get(units);
  }

  /**
   * Illegal for this operation, always throws.
   * @return never returns
   */
  public long getGroupDuration_us() {
    throw new RuntimeException("OpSpec_BuiltInTest.getGroupDuration_us(): is illegal");
  }

  /**
   * Gets the top frequency for an operation.
   *
   * @return UpperFreqLimit in the units of the frequency field.
   */
  public int getUpperFreqLimit() {
    // A single frequency is used, so the upper and lower limits are both that value.
    return getFrequency();
  }

  /**
   * Gets the top frequency for an operation.
   *
   * @param units The desired frequency units.
   * @return UpperFreqLimit in units.
   */
  public double getUpperFreqLimit(final Units units) {
    return getFrequency(units);
  }

  /**
   * Gets the bottom frequency for an operation.
   *
   * @return LowerFreqLimit in the units of the frequency field.
   */
  public int getLowerFreqLimit() {
    return getFrequency();
  }

  /**
   * Gets the bottom frequency for an operation.
   *
   * @param units The desired frequency units.
   * @return LowerFreqLimit in units.
   */
  public double getLowerFreqLimit(final Units units) {
    return getFrequency(units);
  }

  /**
   *
   * @return The frequency in Hz.
   */
  public double[] getUniqueFrequencyList_Hz() {
    // Always exactly one entry, matching getTotalUniqueFrequencies.
    return new double[]{getFrequency(U_Hz.get())};
  }

  /**
   * Illegal call fo this method.
   *
   * @return
   */
  public DataProcessing getAllDataProcessing() {
    throw new RuntimeException("illegal call");
  }

  /**
   * Illegal call fo this method.
   *
   * @param dp
   */
  public void putAllDataProcessing(final DataProcessing dp) {
    throw new RuntimeException("illegal call");
  }

  /**
   * Illegal call fo this method.
   *
   * @return
   */
  public DataProcessing getESCDataProcessing() {
    throw new RuntimeException("illegal call");
  }

  /**
   * Illegal call fo this method.
   *
   * @param dp
   */
  public void putESCDataProcessing(final DataProcessing dp) {
    throw new RuntimeException("illegal call");
  }

  /**
   * Illegal call fo this method.
   *
   * @return
   */
  public DataProcessing getFPGADataProcessing() {
    throw new RuntimeException("illegal call");
  }

  /**
   * Illegal call fo this method.
   *
   * @param dp
   */
  public void putFPGADataProcessing(final DataProcessing dp) {
    throw new RuntimeException("illegal call");
  }

  /**
   * Returns the output format for a given program operation.
   * BuiltInTest doesn't fit into such concept, so always returns -1.
   * 
   * @return Output format (0 Full, 1 Time Ordered, or 2 Frequency Ordered).
   */
  public int getOutputFormat() {
    return -1;
  }

  /**
   * Gets the size of each raw data group. <br>
   * Method always 0, since BIT has now raw data block.
   * 
   * @return size
   */
  public int getSizeOfRawDataGroup() {
    return 0;
  }

  /**
   * Gets a list of the data volume to be downloaded.
   * 
   * @return first element is total number of packets,
   *         second is total number of bytes in all data packets.
   *
   */
  public long[] getTelemetryDataVolume() {
    // One packet holding the largest possible BIT record plus the per-packet overhead.
    return new long[]{1, BITData.getMaxLength() + CoreConst.getCP().getPacketAuxLength()};
  }

  /**
   * Return of resulting bin(s) after formation.
   *
   * @return bin format.
   */
  public int getBinFormat() {
    return 0;
  }

  /**
   * Returns the additional data aimed for GUI.
   *
   * @return The additional data for GUI.
   */
  public StrParams getEditorParams() {
    return editorParams;
  }

  /**
   * Sets the additional data aimed for GUI.
   *
   * @param editorParams the new parameters of the program.
   */
  public void setEditorParams(final StrParams editorParams) {
    // Null is refused so getEditorParams and clone can dereference it without checks.
    if (editorParams == null) {
      throw new IllegalArgumentException("editorParams is null");
    }
    this.editorParams = editorParams;
  }

  /**
   * Gets number data processing steps defined.
   *
   * @param step is ignored for this program, since there is no different processing for any particular steps.
   * 
   * @return always equals to RAW_IDENT, which means no processing.
   */
  public int[] getProcessingSteps(final String step) {
    return RAW_IDENT;
  }

  /** 
   * Answers if the program could be edited in Prerequisite page<br>
   * Answer is always false.
   * 
   * @return always false.
   */
  public boolean isEditableInPreface() {
    return false;
  }

  public boolean needToRecalcUniqueFrequencyList(final AbstractProgram oldDesc) {
    return false;
  }

  /******************************** abstract methods end here *************************************/

  /**
   * Gets the minimum length of the operation in whole bytes.
   * @return Length in bytes.
   */
  public static int getMinLength() {
    // Uses the static instance, so the answer does not depend on any extracted buffer.
    return op.getMinWholeBytesLength();
  }

  /**
   * Gets the maximum length of the operation in whole bytes.
   * @return Length in bytes.
   */
  public static int getMaxLength() {
    return op.getMaxWholeBytesLength();
  }

  /**
   * Gets the requested operational frequency.
   * @return frequency in the units of the frequency field.
   */
  public int getFrequency() {
    return (int) longValue("FR");
  }

  public int getTotalUniqueFrequencies() {
    return 1;
  }

  /**
   * Gets the requested operational frequency.
   * @param units The desired frequency units
   * @return frequency in units.
   */
  public double getFrequency(final Units units) {
    // Stored integer is in the frequency field's external units; the result is converted to the
    // requested units.
    return FD_Frequency.desc.getExtUnits().qy(getFrequency()).get(units);
  }

  /**
   * Puts the requested operational frequency.
   * @param f = frequency in the units of the frequency field.
   */
  public void putFrequency(final int f) {
    put("FR", f);
  }

  /**
   * Puts a new requested operational frequency.
   * @param f The frequency value
   * @param units The units for frequency.
   */
  public void putFrequency(final double f, final Units units) {
    // Converted into the field's units and truncated, e.g. 2.7 in field units is stored as 2.
    putFrequency((int) units.qy(f).get(FD_Frequency.desc.getExtUnits()));
  }

  public boolean isVariableSizeRawMeasurment() {
    return false;
  }

  public long getExpectedSizeOfRawMeasurement() {
    return 0;
  }

  public boolean isVariableSizeMeasurment() {
    return false;
  }

  public long getExpectedSizeOfMeasurement() {
    // A measurement size is expected only with data-product selection 1 and no test pattern;
    // otherwise 0.
    if (CoreConst.getCP().getDataProductsSelection() == 1 && !isTestPattern()) {
      return PayloadBIT.getLengthOfMeasurement();
    } else {
      return 0;
    }
  }

}
