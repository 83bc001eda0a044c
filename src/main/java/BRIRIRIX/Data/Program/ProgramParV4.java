/*
 * Holds one set of sounding-program parameters as public fields, saved with Java default
 * serialization. Values arrive in one of two ways: upgradeFromPreviousVersion copies them from a
 * ProgramParV3, and fillFrom copies them from a ProgramPar. Until then, numeric fields keep their
 * MIN_VALUE or NaN defaults and most arrays stay null. Both copy methods assign array and String
 * references directly, so the source object and this one end up sharing those arrays. A static
 * check ties the class to CoreConst's program subversion, and writeObject stamps that subversion
 * into each serialized form.
 */
package BRIRIRIX.Data.Program;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.Upgradeable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.ProgramParJson;

/** 
  Program parameters, version 4; can be upgraded from ProgramParV3
 and filled from ProgramPar.
*/

public class ProgramParV4 extends AbstractProgramPar implements Serializable {
    
    /** Serialization ID */
    private static final long serialVersionUID = 1L;
    
    /** Version only used internally */
    private final static int SUBVERSION = 0;
    static {
        // Runs once when the class is initialized. On a mismatch the RuntimeException surfaces as
        // ExceptionInInitializerError, so the class cannot load at all while CoreConst reports a
        // subversion other than 0.
        if (CoreConst.getProgramSubversion() != SUBVERSION)
            throw new RuntimeException("Design error: SUBVERSION != Const.getProgramSubversion()");
    }
    /**
     * Serialized with the object: writeObject resets it to SUBVERSION before writing, while
     * readObject keeps whatever value the stream carried.
     */
    private int subVersion = SUBVERSION;
    
    /** Program code */
    private int operationCode = Integer.MIN_VALUE;

    /**
     * Option code for current operation.  
     */
    public int opOption = Integer.MIN_VALUE;
    
    /**
     * These four processing fields can also be reached through the
     * getAllDPIndex/getDESCOptionalProc accessor pairs below, which read and write these same
     * fields.
     */
    public int allChainedProc = Integer.MIN_VALUE;
    public int allUnchainedProc = Integer.MIN_VALUE;
    public int descChainedProc = Integer.MIN_VALUE;
    public int descUnchainedProc = Integer.MIN_VALUE;
    /** File format code */
    public int fileFormat = Integer.MIN_VALUE;
    public long lowerFreqLimit_Hz = Long.MIN_VALUE;
    public long upperFreqLimit_Hz = Long.MIN_VALUE;
    public long fixedFreq_Hz = Long.MIN_VALUE;
    public int fixedFreqRep = Integer.MIN_VALUE;
    public int freqSteppingLaw = Integer.MIN_VALUE;
    public long coarseFreqStep_Hz = Long.MIN_VALUE;
    public long fineFreqStep_Hz = Long.MIN_VALUE;
    public int numberOfFineSteps = Integer.MIN_VALUE;
    public int fineStepMultiplexing = Integer.MIN_VALUE;
    public int interpulsePhaseSwitching = Integer.MIN_VALUE;
    public int transmitterMode = Integer.MIN_VALUE;
    public int numberOfIntegReps = Integer.MIN_VALUE;
    public int interPulsePeriod = Integer.MIN_VALUE;
    /**
     * ProgramParV3 names these three range fields startRange, endRange and rangeStep;
     * upgradeFromPreviousVersion copies those values into the _km fields unchanged.
     */
    public double startRange_km = Double.NaN;
    public double endRange_km = Double.NaN;
    public double rangeStep_km = Double.NaN;
    public int multipleFreqOperation = Integer.MIN_VALUE;
    public int waveForm = Integer.MIN_VALUE;
    public int antennaOptions = Integer.MIN_VALUE;
    public int polarizations = Integer.MIN_VALUE;
    public int constantRxAttenuation = Integer.MIN_VALUE;
    public int constantAttenuation = Integer.MIN_VALUE;
    public int baseRxAttenuation = Integer.MIN_VALUE;
    public int rxAttenuation = Integer.MIN_VALUE;
    
    /**
     * Automatic gain control: 0=OFF, 1=ON 
     */
    public int autoGainControl = Integer.MIN_VALUE;
    
    /** Frequencies in Hz of frequency list used only in a FlexRun.
      For other operations, this field is null */
    public long flexListFrequencies_Hz[] = null;
    
    /** Whether automatic drift analysis is ON (1) or OFF (0). */
    public int autoDrift = Integer.MIN_VALUE;
    
    /** Whether raw datafiles are saved to disk */
    public int makeRawFile = Integer.MIN_VALUE;
    
    /** top of range window, km */
    public double topOfRangeWindow_km = Double.NaN;
    
    /** bottom of range window, km */
    public double bottomOfRangeWindow_km = Double.NaN;
    
    /** number of ranges to record in products */
    public int  numberOfRangesToOutput = Integer.MIN_VALUE;
    
    /**
     * Doppler lines to output, mHz.
     */
    public int dopplerLinesToOutput_mHz = Integer.MIN_VALUE;
    
    /** order of pulse sequencing */
    public int[] orderOfPulseSequencing = new int[FD_PulseOrderingCode.getNumberOfOrderings()]; 
    
    /** delay in sampling start, encoded */
    public int delayInSamplingStartEncoded = Integer.MIN_VALUE;
    
    /** transmitting station model */
    public int txStationModel = Integer.MIN_VALUE;
    
    /** transmitting station ID */
    public String transmitterID = null;
    
    public int dontSaveProduct = Integer.MIN_VALUE;
    
    /** format for binary files */
    public int binFormat = Integer.MIN_VALUE;
    
    /** iono_h correction (1) or no correction (0) */
    public int ionoReduction = Integer.MIN_VALUE;
    
    /** mode for ionospheric model usage in PGHM calculations */
    public int ionoPGHMode = Integer.MIN_VALUE;
    
    /**
     * Set to 0 when upgrading from V3 but copied from the source by fillFrom, so every upgraded
     * object carries 0 here.
     */
    public int freqsSelectedCode = Integer.MIN_VALUE;
    
    /** single freq used in this mode, Hz */
    public long frequency_Hz = Long.MIN_VALUE;
    
    /** 
     * Frequency bands [i][j], j=0..1.
     * If a single frequency is selected then <code>bands[0][0]</code> = <code>bands[0][1]</code>.    
    */ 
    public long[][] bands_Hz;
    
    /** Editor parameters.
     * Each row is a key-value pair.
     * If this field is <code>null</code> or there's no key-value pair for editor then
     * editor is not used. */
    public String editorParams[][];

	/**
	 * operationCode is private, so outside code reaches it only through this getter and
	 * putOperationCode.
	 */
	@Override
	public int getOperationCode() { return operationCode; }

	@Override
	public void putOperationCode(int v) { operationCode = v; }

	private void writeObject(ObjectOutputStream oos) throws IOException, ClassNotFoundException {
	    // Stamping before defaultWriteObject means an instance read from a stream with a different
	    // subVersion is written back with the current one.
	    subVersion = SUBVERSION;
	    oos.defaultWriteObject();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
	    // Restores every non-transient field, subVersion included, exactly as stored; no upgrade
	    // or check is done at this point.
	    ois.defaultReadObject();
	}

	/**
	 * @return size of flex frequencies list, 0 if there is none.
	 */
	public int getFlexListSize() { 
	   // A null list, as on a fresh object, counts as empty; for example {3000000, 5000000} gives
	   // 2.
	   return flexListFrequencies_Hz == null ? 0 : flexListFrequencies_Hz.length; 
	}

	/**
	 * In these accessor pairs, DPIndex maps to the chained field and OptionalProc to the unchained
	 * one, for the ALL and DESC groups alike.
	 */
	public int getAllDPIndex() {
		return allChainedProc;
	}

	public void setAllDPIndex(int v) {
		allChainedProc = v;
	}

	public int getAllOptionalProc() {
		return allUnchainedProc;
	}

	public void setAllOptionalProc(int v) {
		allUnchainedProc = v;		
	}

	public int getDESCDPIndex() {
		return descChainedProc;
	}

	public void setDESCDPIndex(int v) {
		descChainedProc = v;
	}

	public int getDESCOptionalProc() {
		return descUnchainedProc;
	}

	public void setDESCOptionalProc(int v) {
		descUnchainedProc = v;		
	}
	
	@Override
	public ProgramParJson getAsProgramParJson() {
		throw new Error("Unresolved compilation problems: \n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n\tProgramParJson cannot be resolved to a type\n");
	}

	@Override
	public Upgradeable upgradeFromPreviousVersion(Upgradeable previousData) {
	    // A null argument fails instanceof and reaches the else branch, where
	    // previousData.getClass() throws NullPointerException instead of the RuntimeException.
	    if (previousData instanceof ProgramParV3) {
	        ProgramParV3 pp3 = (ProgramParV3)previousData;
	        
	        // operationCode is private in V3 as well, so its value comes through the getter while
	        // every other field is read directly.
	        this.operationCode = pp3.getOperationCode();
	        opOption = pp3.opOption;
	        allChainedProc = pp3.allChainedProc;
	        allUnchainedProc = pp3.allUnchainedProc;
			descChainedProc = pp3.descChainedProc;
	        descUnchainedProc = pp3.descUnchainedProc;
	        fileFormat = pp3.fileFormat;
	        lowerFreqLimit_Hz = pp3.lowerFreqLimit_Hz;
	        upperFreqLimit_Hz = pp3.upperFreqLimit_Hz;
	        fixedFreq_Hz = pp3.fixedFreq_Hz;
	        fixedFreqRep = pp3.fixedFreqRep;
	        freqSteppingLaw = pp3.freqSteppingLaw;
	        coarseFreqStep_Hz = pp3.coarseFreqStep_Hz;
	        fineFreqStep_Hz = pp3.fineFreqStep_Hz;
	        numberOfFineSteps = pp3.numberOfFineSteps;
	        fineStepMultiplexing = pp3.fineStepMultiplexing;
	        interpulsePhaseSwitching = pp3.interpulsePhaseSwitching;
	        transmitterMode = pp3.transmitterMode;
	        numberOfIntegReps = pp3.numberOfIntegReps;
	        interPulsePeriod = pp3.interPulsePeriod;
	        startRange_km = pp3.startRange;
	        endRange_km = pp3.endRange;
	        rangeStep_km = pp3.rangeStep;
	        multipleFreqOperation = pp3.multipleFreqOperation;
	        waveForm = pp3.waveForm;
	        antennaOptions = pp3.antennaOptions;
	        polarizations = pp3.polarizations;
	        constantRxAttenuation = pp3.constantRxAttenuation;
	        constantAttenuation = pp3.constantAttenuation;
	        baseRxAttenuation = pp3.baseRxAttenuation;
	        rxAttenuation = pp3.rxAttenuation;
	        autoGainControl = pp3.autoGainControl;
	        // The V3 object's array is shared rather than copied, so later edits through either
	        // object are seen by both; the same holds for orderOfPulseSequencing, bands_Hz and
	        // editorParams.
	        flexListFrequencies_Hz = pp3.flexListFrequencies_Hz;
	        autoDrift = pp3.autoDrift;
	        makeRawFile = pp3.makeRawFile;
	        topOfRangeWindow_km = pp3.topOfRangeWindow_km;
	        bottomOfRangeWindow_km = pp3.bottomOfRangeWindow_km;
	        numberOfRangesToOutput = pp3.numberOfRangesToOutput;
	        // Unlike fillFrom, which copies the source's value, the upgrade forces 0 here.
	        dopplerLinesToOutput_mHz = 0; //not set, so unused
	        orderOfPulseSequencing = pp3.orderOfPulseSequencing;
	        delayInSamplingStartEncoded = pp3.delayInSamplingStartEncoded;
	        txStationModel = pp3.txStationModel;
	        transmitterID = pp3.transmitterID;
	        dontSaveProduct = pp3.dontSaveProduct;
	        binFormat = pp3.binFormat;
	        ionoReduction = pp3.ionoReduction;
	        ionoPGHMode = pp3.ionoPGHMode;
	    	freqsSelectedCode = 0; //not set, so disable
	        frequency_Hz = pp3.frequency_Hz;
	        bands_Hz = pp3.bands_Hz;
	        editorParams = pp3.editorParams;        
	    } else {
	        throw new RuntimeException("attempt to upgrade from "+previousData.getClass().getName()
	                +" which is not previous version, "+ProgramParV3.class.getName()); 
	    }
	    
	    // Returns this same, now mutated, instance, so the caller's reference and the result are
	    // one object.
	    return this;
	}

	@Override
	public void fillFrom(AbstractProgramPar abstractProgramPar) {
	    // Any argument that is not a ProgramPar goes to the RuntimeException below; a null one
	    // throws NullPointerException from getClass() instead.
	    if (abstractProgramPar instanceof ProgramPar) {
	        ProgramPar pp = (ProgramPar)abstractProgramPar;
	        
	        
	        operationCode = pp.getOperationCode();
	        opOption = pp.opOption;
	        allChainedProc = pp.allChainedProc;
	        allUnchainedProc = pp.allUnchainedProc;
			descChainedProc = pp.descChainedProc;
	        descUnchainedProc = pp.descUnchainedProc;
	        fileFormat = pp.fileFormat;
	        lowerFreqLimit_Hz = pp.lowerFreqLimit_Hz;
	        upperFreqLimit_Hz = pp.upperFreqLimit_Hz;
	        fixedFreq_Hz = pp.fixedFreq_Hz;
	        fixedFreqRep = pp.fixedFreqRep;
	        freqSteppingLaw = pp.freqSteppingLaw;
	        coarseFreqStep_Hz = pp.coarseFreqStep_Hz;
	        fineFreqStep_Hz = pp.fineFreqStep_Hz;
	        numberOfFineSteps = pp.numberOfFineSteps;
	        fineStepMultiplexing = pp.fineStepMultiplexing;
	        interpulsePhaseSwitching = pp.interpulsePhaseSwitching;
	        transmitterMode = pp.transmitterMode;
	        numberOfIntegReps = pp.numberOfIntegReps;
	        interPulsePeriod = pp.interPulsePeriod;
	        startRange_km = pp.startRange_km;
	        endRange_km = pp.endRange_km;
	        rangeStep_km = pp.rangeStep_km;
	        multipleFreqOperation = pp.multipleFreqOperation;
	        waveForm = pp.waveForm;
	        antennaOptions = pp.antennaOptions;
	        polarizations = pp.polarizations;
	        // constantRxAttenuation and baseRxAttenuation are not in this list, so on a fresh
	        // object they stay Integer.MIN_VALUE after filling, whereas the V3 upgrade copies all
	        // four attenuation fields.
	        constantAttenuation = pp.constantAttenuation;
	        rxAttenuation = pp.rxAttenuation;
	        autoGainControl = pp.autoGainControl;
	        // As in the upgrade, this and the other arrays below are shared with pp, not copied.
	        flexListFrequencies_Hz = pp.flexListFrequencies_Hz;
	        autoDrift = pp.autoDrift;
	        makeRawFile = pp.makeRawFile;
	        topOfRangeWindow_km = pp.topOfRangeWindow_km;
	        bottomOfRangeWindow_km = pp.bottomOfRangeWindow_km;
	        numberOfRangesToOutput = pp.numberOfRangesToOutput;
	        dopplerLinesToOutput_mHz = pp.dopplerLinesToOutput_mHz;
	        orderOfPulseSequencing = pp.orderOfPulseSequencing;
	        delayInSamplingStartEncoded = pp.delayInSamplingStartEncoded;
	        txStationModel = pp.txStationModel;
	        transmitterID = pp.transmitterID;
	        dontSaveProduct = pp.dontSaveProduct;
	        binFormat = pp.binFormat;
	        ionoReduction = pp.ionoReduction;
	        ionoPGHMode = pp.ionoPGHMode;
	    	freqsSelectedCode = pp.freqsSelectedCode;
	        frequency_Hz = pp.frequency_Hz;
	        bands_Hz = pp.bands_Hz;
	        editorParams = pp.editorParams;
	    } else {
	        // The message names both the rejected class and ProgramPar.
	        throw new RuntimeException("attempt to fill from "+abstractProgramPar.getClass().getName()
	                +", only allowed to fill from "+ProgramPar.class.getName()); 
	    }
	}
}
