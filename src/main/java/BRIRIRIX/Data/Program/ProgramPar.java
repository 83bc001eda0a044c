package BRIRIRIX.Data.Program;

import IxreDor.Data.AbstractProgramPar;

import unnamed.ProgramParJson;

/**
 * Class for keeping values of all fields in measurement protocol.
 */
public class ProgramPar extends AbstractProgramPar {
    /**
     * Every number field starts at its type's minimum value and every double at NaN, marking it as
     * not yet set; a real value must never equal these markers.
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

    /** Start of range. In kilometers. */
    public double startRange_km = Double.NaN;
    /** End of range. In kilometers. */
    public double endRange_km = Double.NaN;
    /** Range step. In kilometers. */
    public double rangeStep_km = Double.NaN;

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
    /** Doppler Lines To Output. In miliHertz. */
    public int dopplerLinesToOutput_mHz = Integer.MIN_VALUE;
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

    /** Selected frequencies bands code. */
    public int freqsSelectedCode = Integer.MIN_VALUE;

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
     * Returns size of flexlist frequencies array.
     * 
     * @return size of array. zero if it is null.
     * 
     */
    public int getFlexListSize() {
        // A null flexlist counts as empty, so callers need not test for null.
        return flexListFrequencies_Hz == null ? 0 : flexListFrequencies_Hz.length;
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

    /**
     * Copies every field from a ProgramParV4 and rejects any other source type with a
     * RuntimeException.
     */
    @Override
    public void fillFrom(AbstractProgramPar parent) {
        // A null parent falls into the else branch and throws NullPointerException from getClass
        // rather than the message below.
        if (parent instanceof ProgramParV4) {
            ProgramParV4 par = (ProgramParV4) parent;

            operationCode = par.getOperationCode();
            opOption = par.opOption;
            allChainedProc = par.allChainedProc;
            allUnchainedProc = par.allUnchainedProc;
            descChainedProc = par.descChainedProc;
            descUnchainedProc = par.descUnchainedProc;
            fileFormat = par.fileFormat;
            lowerFreqLimit_Hz = par.lowerFreqLimit_Hz;
            upperFreqLimit_Hz = par.upperFreqLimit_Hz;
            fixedFreq_Hz = par.fixedFreq_Hz;
            fixedFreqRep = par.fixedFreqRep;
            freqSteppingLaw = par.freqSteppingLaw;
            coarseFreqStep_Hz = par.coarseFreqStep_Hz;
            fineFreqStep_Hz = par.fineFreqStep_Hz;
            numberOfFineSteps = par.numberOfFineSteps;
            fineStepMultiplexing = par.fineStepMultiplexing;
            interpulsePhaseSwitching = par.interpulsePhaseSwitching;
            transmitterMode = par.transmitterMode;
            numberOfIntegReps = par.numberOfIntegReps;
            interPulsePeriod = par.interPulsePeriod;
            startRange_km = par.startRange_km;
            endRange_km = par.endRange_km;
            rangeStep_km = par.rangeStep_km;
            multipleFreqOperation = par.multipleFreqOperation;
            waveForm = par.waveForm;
            antennaOptions = par.antennaOptions;
            polarizations = par.polarizations;
            // constantRxAttenuation and baseRxAttenuation are not copied and keep their unset
            // markers.
            constantAttenuation = par.constantAttenuation;
            rxAttenuation = par.rxAttenuation;
            autoGainControl = par.autoGainControl;
            // Arrays are assigned by reference, so this object and the source share
            // flexListFrequencies_Hz, orderOfPulseSequencing, bands_Hz and editorParams; changing
            // an element in one changes it in the other.
            flexListFrequencies_Hz = par.flexListFrequencies_Hz;
            autoDrift = par.autoDrift;
            makeRawFile = par.makeRawFile;
            topOfRangeWindow_km = par.topOfRangeWindow_km;
            bottomOfRangeWindow_km = par.bottomOfRangeWindow_km;
            numberOfRangesToOutput = par.numberOfRangesToOutput;
            dopplerLinesToOutput_mHz = par.dopplerLinesToOutput_mHz;
            orderOfPulseSequencing = par.orderOfPulseSequencing;
            delayInSamplingStartEncoded = par.delayInSamplingStartEncoded;
            txStationModel = par.txStationModel;
            transmitterID = par.transmitterID;
            dontSaveProduct = par.dontSaveProduct;
            binFormat = par.binFormat;
            ionoReduction = par.ionoReduction;
            ionoPGHMode = par.ionoPGHMode;
            freqsSelectedCode = par.freqsSelectedCode;
            frequency_Hz = par.frequency_Hz;
            bands_Hz = par.bands_Hz;
            // Copying all fields before returning means a caller sees either a full copy or, on a
            // wrong type, an unchanged object.
            editorParams = par.editorParams;
        } else
            throw new RuntimeException("attempt to fill from " + parent.getClass().getName()
                + ", only allowed to fill from " + ProgramParV4.class.getName());
    }

    @Override
    public ProgramParJson getAsProgramParJson() {
        throw new Error("Unresolved compilation problems: \n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n");
    }

}
