package BRIRIRIX.Data.Program;

import BRIRIRIX.BRIRIRIX_Constants;

import IxreDor.Data.AbstractProgramPar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.ProgramParJson;

/**
 * Class for keeping values of all fields in measurement protocol.
 */
public class ProgramParV3 extends AbstractProgramPar implements Serializable {
    /**
     * Fixed so objects serialized earlier still deserialize; changing it makes stored objects
     * unreadable.
     */
    private static final long serialVersionUID = 7899043522251346601L;

    private static final int SUBVERSION = 3;
    static {
        // SUBVERSION must match the value the constants class reports for version 3; a mismatch
        // stops class loading.
        if (SUBVERSION != BRIRIRIX_Constants.getSubversion(3))
            throw new RuntimeException("Design error: SUBVERSION != BRIRIRIX_Constants.getSubversion(3)");
    }

    /**
     * Encoded subversion of class.
     */
    private int subVersion = 0;

    /**
     * Fields keep their unset markers when a stream lacks them, and readObject uses those markers
     * to supply defaults.
     */
    private int operationCode = Integer.MIN_VALUE;

    /** Auxiliary code. See {@link ProgramParV4#opOption} for more details. */
    public int opOption = Integer.MIN_VALUE;

    /** Index in data processing chain for ALL data element. */
    public int allChainedProc = Integer.MIN_VALUE;

    /** ALL optional processing code. */
    public int allUnchainedProc = Integer.MIN_VALUE;

    /** Index in data processing chain for the DESC data element. */
    public int descChainedProc = Integer.MIN_VALUE;

    /** DESC optional processing code. */
    public int descUnchainedProc = Integer.MIN_VALUE;

    public int fileFormat = Integer.MIN_VALUE;

    /** Lower frequency boundary. */
    public long lowerFreqLimit_Hz = Long.MIN_VALUE;
    /** Upper frequency boundary. */
    public long upperFreqLimit_Hz = Long.MIN_VALUE;
    /** Fixed frequency. In Hz. */
    public long fixedFreq_Hz = Long.MIN_VALUE;
    /** Fixed frequency repeatability. */
    public int fixedFreqRep = Integer.MIN_VALUE;
    /** Frequency Stepping Law. */
    public int freqSteppingLaw = Integer.MIN_VALUE;

    /** Coarse frequency step. In Hz. */
    public long coarseFreqStep_Hz = Long.MIN_VALUE;
    /** Fine frequency step. In Hz. */
    public long fineFreqStep_Hz = Long.MIN_VALUE;
    /** Number of fine steps. */
    public int numberOfFineSteps = Integer.MIN_VALUE;
    /** Fine step multiplexing. */
    public int fineStepMultiplexing = Integer.MIN_VALUE;
    /** Code of interpulse phase shift switching. */
    public int interpulsePhaseSwitching = Integer.MIN_VALUE;
    /** Transmitter Mode. */
    public int transmitterMode = Integer.MIN_VALUE;
    /** Number Of Integration Reps. */
    public int numberOfIntegReps = Integer.MIN_VALUE;
    /** Interpulse period. */
    public int interPulsePeriod = Integer.MIN_VALUE;

    /** Start of range. */
    public double startRange = Double.NaN;
    /** End of range. */
    public double endRange = Double.NaN;
    /** Range step. */
    public double rangeStep = Double.NaN;

    /** Multiple Frequency Operation. */
    public int multipleFreqOperation = Integer.MIN_VALUE;
    /** Waveform. */
    public int waveForm = Integer.MIN_VALUE;
    /** Antenna Options. */
    public int antennaOptions = Integer.MIN_VALUE;
    /** Polarizations. */
    public int polarizations = Integer.MIN_VALUE;
    /** Constant rx attenuation. */
    public int constantRxAttenuation = Integer.MIN_VALUE;
    /** Constant calibration attenuation. */
    public int constantAttenuation = Integer.MIN_VALUE;
    /** Base Rx attenuation. */
    public int baseRxAttenuation = Integer.MIN_VALUE;
    /** Rx attenuation. */
    public int rxAttenuation = Integer.MIN_VALUE;
    /** Automatic Gain Control. */
    public int autoGainControl = Integer.MIN_VALUE;
    /** Flexlist frequencies. In Hz. */
    public long[] flexListFrequencies_Hz = null;
    public int autoDrift = Integer.MIN_VALUE;
    /** Make RAW File. */
    public int makeRawFile = Integer.MIN_VALUE;
    /** Top of windows to output of range-Doppler data. In kilometers. */
    public double topOfRangeWindow_km = Double.NaN;
    /** Bottom of windows to output of range-Doppler data. In kilometers. */
    public double bottomOfRangeWindow_km = Double.NaN;
    /** Number Of Ranges To Output. */
    public int numberOfRangesToOutput = Integer.MIN_VALUE;
    /** Order Of Pulse Sequencing. */
    public int[] orderOfPulseSequencing = new int[FD_PulseOrderingCode.getNumberOfOrderings()];
    /** Delay in sampling start, encoded. */
    public int delayInSamplingStartEncoded = Integer.MIN_VALUE;
    /** Transmitter Station Model. */
    public int txStationModel = Integer.MIN_VALUE;

    public String transmitterID = null;

    public int dontSaveProduct = Integer.MIN_VALUE;

    /** BIN file format. */
    public int binFormat = Integer.MIN_VALUE;

    /** Ionogram reduction. */
    public int ionoReduction = Integer.MIN_VALUE;

    /** Ionogram PGH mode. */
    public int ionoPGHMode = Integer.MIN_VALUE;

    /** Frequency. In Hz. */
    public long frequency_Hz = Long.MIN_VALUE;

    public long[][] bands_Hz;

    public String[][] editorParams;

    /** Returns operation code. */
    @Override
    public int getOperationCode() {
        return operationCode;
    }

    @Override
    public void putOperationCode(int operationCode) {
        this.operationCode = operationCode;
    }

    /**
     * Objects of this class may only be read from a stream, never written; serializing one throws.
     */
    private void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException {
        throw new RuntimeException("illegal call");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // After the default read, a field that an older stream lacked still holds its initializer
        // marker, which is what the checks below test.
        in.defaultReadObject();

        // defaults for fields absent in older serialized objects
        if (this.constantAttenuation == Integer.MIN_VALUE)
            this.constantAttenuation = Math.max(this.constantRxAttenuation, 0);
        // Older streams held only the base and constant attenuations; the newer fields are taken
        // from them, with an unset (negative) source clamped to 0.
        if (this.rxAttenuation == Integer.MIN_VALUE)
            this.rxAttenuation = Math.max(this.baseRxAttenuation, 0);
        if (this.delayInSamplingStartEncoded == Integer.MIN_VALUE)
            this.delayInSamplingStartEncoded = 0;
        // A stream without a station model gets the default model's code.
        if (this.txStationModel == Integer.MIN_VALUE)
            this.txStationModel = FD_TxStationModel.DEFAULT_MODEL.getCode();

        // Below subversion 2 the optional processing flags sat in bits 7 and 6; they move to bits
        // 0 and 1. Example: 0xC0 becomes 0x03, 0x40 becomes 0x02.
        if (subVersion < 2) {
            this.allUnchainedProc = (this.allUnchainedProc & 0x80) >>> 7 | (this.allUnchainedProc & 0x40) >>> 5;
            this.descUnchainedProc = (this.descUnchainedProc & 0x80) >>> 7 | (this.descUnchainedProc & 0x40) >>> 5;
        }

        // Below subversion 3, an editor parameter list of any length other than three gets an
        // "obliquePath_km" entry with "0" put in front. A null list is left null.
        if (subVersion < 3) {
            if (editorParams != null && editorParams.length != 3) {
                String[][] newEditoParams = new String[editorParams.length + 1][];
                newEditoParams[0] = new String[] {"obliquePath_km", "0"};
                // Existing entries shift one place back behind the new first entry; the inner
                // arrays are shared, not copied.
                System.arraycopy(editorParams, 0, newEditoParams, 1, editorParams.length);
                editorParams = newEditoParams;
            }
        } else if (subVersion == 3) {
            // At subversion 3 only a two-entry list is extended this way, giving three entries;
            // other lengths stay as read.
            if (editorParams != null && editorParams.length == 2) {
                String[][] newEditoParams = new String[editorParams.length + 1][];
                newEditoParams[0] = new String[] {"obliquePath_km", "0"};
                System.arraycopy(editorParams, 0, newEditoParams, 1, editorParams.length);
                editorParams = newEditoParams;
            }
        }
    }

    public int getAllDPIndex() {
        return allChainedProc;
    }

    public void setAllDPIndex(int allProcessingIndex) {
        allChainedProc = allProcessingIndex;
    }

    public int getAllOptionalProc() {
        return allUnchainedProc;
    }

    public void setAllOptionalProc(int allOptionalProcessingCode) {
        allUnchainedProc = allOptionalProcessingCode;
    }

    public int getDESCDPIndex() {
        return descChainedProc;
    }

    public void setDESCDPIndex(int descProcessingIndex) {
        descChainedProc = descProcessingIndex;
    }

    public int getDESCOptionalProc() {
        return descUnchainedProc;
    }

    public void setDESCOptionalProc(int descOptionalProcessingCode) {
        descUnchainedProc = descOptionalProcessingCode;
    }

    @Override
    public ProgramParJson getAsProgramParJson() {
        throw new Error("Unresolved compilation problems: \n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n");
    }

}
