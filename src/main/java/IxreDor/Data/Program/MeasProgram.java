/*
 * Holds a measurement program as an operation code plus one operation-specific branch, which is
 * chosen from the set of program operations that AppSpecificForge supplies. Almost every
 * AbstractProgram query checks whether a branch is set, casts it and forwards the call. If no
 * branch is set, it returns a fixed fallback such as 0, -1, false, true or null. Serialization
 * writes the parameter object built by getPar in place of this instance. Deserialization resolves
 * to a fresh object from AppSpecificForge.getProgramPar(). The static length queries use one
 * shared default instance.
 */
package IxreDor.Data.Program;

import General.IllegalDataFieldException;
import General.Quantities.U_us;
import General.Quantities.Units;
import General.StrParams;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.OrigVerKeeper;
import IxreDor.Data.ProField;
import IxreDor.Data.SEBranchedStruct;
import IxreDor.Data.Upgradeable;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Measurement program: an operation code with the operation-specific
 * program as its branch. Most queries are delegated to the branch.
 */
public class MeasProgram extends SEBranchedStruct
    implements AbstractProgram, Serializable, OrigVerKeeper {
    public static final double DIST_EPS = 1e-03;

    /**
     * Converts the core sampling period from microseconds to milliseconds by dividing by 1000, so
     * a 250 µs period gives 0.25.
     */
    public static final double SAMPLING_PERIOD_MS = CoreConst.getSamplingPeriod_us() / 1000.0;
    public static final int SAMPLES_IN_SHORTEST_INTER_PULSE_PERIOD = CoreConst.
        getSamplesInShortestInterpulsePeriod();

    ///////////////////////////////////////////////////////////////////////////
    // Class members
    ///////////////////////////////////////////////////////////////////////////
    public static final String MNEMONIC = "PR";
    public static final String NAME = "MeasProgram";

    public static final int NUMBER_OF_CONSISTENCY_ERRORS = 0; // 0 means that there is no class consistency checking
    /**
     * Because the consistency error count is zero, this array is always empty.
     */
    public static final String[] errConsistencies = new String[NUMBER_OF_CONSISTENCY_ERRORS];

    // instance used for the static length queries
    static private MeasProgram prog = new MeasProgram();

    private static final long serialVersionUID = -773043545173466001L;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    public MeasProgram() {
        // The operation-code field is the switch, and the current set of program operations
        // supplies the possible branches.
        super(MNEMONIC, NAME, new F_OperationCode(),
              AppSpecificForge.getProgramOperations());

    }

    public MeasProgram(int version) {
        // Same as the default constructor, except that the branch set comes from the program
        // operations of the given version.
        super(MNEMONIC, NAME, new F_OperationCode(),
              AppSpecificForge.getProgramOperations(version));

    }

    public MeasProgram(byte[] data, int from) throws IllegalDataFieldException {
        // Decodes the switch code and branch from data, starting at byte offset from; malformed
        // content surfaces as IllegalDataFieldException.
        super(MNEMONIC, NAME, new F_OperationCode(),
              AppSpecificForge.getProgramOperations(), data, from);

    }

    public Object writeReplace() throws ObjectStreamException {
       // The serialized stream carries a filled AbstractProgramPar rather than this struct, so a
       // MeasProgram is never written to the stream directly.
       return getPar();
    }

    public Object readResolve() throws ObjectStreamException {
        return AppSpecificForge.getProgramPar();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface AbstractProgram
    ///////////////////////////////////////////////////////////////////////////

    public AbstractProgramPar getPar() {
       // A new parameter object is requested on every call, and copy2Par then fills it, so each
       // caller gets its own copy.
       AbstractProgramPar par = AppSpecificForge.getProgramPar();
       copy2Par(par);
       return par;
    }

    public void copy2Par(AbstractProgramPar par) {
       // The operation code is written first, then the branch adds its own fields; with no branch,
       // only the code is copied.
       par.putOperationCode(getOperationCode());
       if (getBranch() != null) {
          AbstractProgram op = (AbstractProgram)getBranch();
          op.copy2Par(par);
       }
    }

    public void put(AbstractProgramPar par) {
       // The code is set before the branch is read, so the branch that receives par is whatever
       // the struct holds after the new code is applied.
       putOperationCode(par.getOperationCode());
       if (getBranch() != null) {
          AbstractProgram op = (AbstractProgram)getBranch();
          op.put(par);
       }
    }

    public Upgradeable upgradeFromPreviousVersion(Upgradeable prevData) {
        // Always throws, so upgrading is not possible through this class.
        throw new RuntimeException("illegal call");
    }

    public int getOperationOption() {
        int ret = -1;
        // getOperation returns the same branch object as getBranch, cast to FieldStruct; the
        // option is -1 when no branch exists.
        AbstractProgram op = (AbstractProgram)getOperation();
        if (op != null) {
           ret = op.getOperationOption();
        }
        return ret;
    }

    public void putOperationOption(int option) {
        AbstractProgram op = (AbstractProgram)getOperation();
        if (op != null) {
           op.putOperationOption(option);
        }
    }

    public void put(AbstractProgram prog) {
        // The other program's operation is passed to this branch's put; if the other program has
        // no branch, null is passed on.
        putOperationCode(prog.getOperationCode());
        if (getBranch() != null) {
           AbstractProgram op = (AbstractProgram)getBranch();
           op.put((AbstractProgram)prog.getOperation());
        }
    }

    public int getNumberOfPulses() {
        if (getBranch() != null) {
           AbstractProgram op = (AbstractProgram)getBranch();
           return op.getNumberOfPulses();
        }
        // No branch counts as zero pulses, whereas the antenna, polarization and code counts below
        // fall back to -1.
        return 0;
    }

    public Units getDurationUnits() {
        // Always microseconds, whatever the branch, which matches getDuration_us.
        return U_us.get();
    }

    public int getOriginalVersion() {
        if (getBranch() != null) {
           // Unlike the other delegators, this casts to OpSpec_AbstractProgram, so a branch that
           // is only an AbstractProgram raises ClassCastException here and in setOriginalVersion.
           OpSpec_AbstractProgram op = (OpSpec_AbstractProgram)getBranch();
           return op.getOriginalVersion();
        }
        return -1;
    }

    public void setOriginalVersion(int originalVersion) {
        if (getBranch() != null) {
           OpSpec_AbstractProgram op = (OpSpec_AbstractProgram)getBranch();
           op.setOriginalVersion(originalVersion);
        }
    }

    public int getNumberOfAntennas() {
        if (getBranch() != null) {
           AbstractProgram op = (AbstractProgram)getBranch();
           return op.getNumberOfAntennas();
        }
        return -1;
    }

    public int getNumberOfPolarizations() {
        if (getBranch() != null) {
           AbstractProgram op = (AbstractProgram)getBranch();
           return op.getNumberOfPolarizations();
        }
        return -1;
    }

    public AbstractWaveform getWaveform() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getWaveform();
       }
       return null;
    }

    public boolean isSignalCoded() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isSignalCoded();
       }
       return false;
    }

    public int getNumberOfCodes() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getNumberOfCodes();
       }
       return -1;
    }

    public void estimateTimes() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.estimateTimes();
       }
    }

    public long getDuration_us() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getDuration_us();
       }
       return 0l;
    }

    public double getDuration(Units finalUnits) {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getDuration(finalUnits);
        }
        return 0;
     }

    public long getGroupDuration_us() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getGroupDuration_us();
       }
       return 0l;
    }

    public int getLowerFreqLimit() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getLowerFreqLimit();
       }
       return 0;
    }

    public double getLowerFreqLimit(Units units) {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getLowerFreqLimit(units);
        }
        return 0.0;
     }

    public int getUpperFreqLimit() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getUpperFreqLimit();
       }
       return 0;
    }

    public double getUpperFreqLimit(Units units) {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getUpperFreqLimit(units);
        }
        return 0.0;
     }

    public boolean isMeasurement() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isMeasurement();
       }
       return false;
    }

    public boolean isEngineering() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isEngineering();
       }
       return false;
    }

    public boolean isInternalLoopback() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isInternalLoopback();
       }
       return false;
    }

    public boolean isTestPattern() {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.isTestPattern();
        }
        return false;
     }

    public double[] getUniqueFrequencyList_Hz() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getUniqueFrequencyList_Hz();
       }
       return null;
    }

    public boolean needToRecalcUniqueFrequencyList(AbstractProgram scProg) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.needToRecalcUniqueFrequencyList(scProg);
       }
       // Without a branch, a recalculation is always reported as needed.
       return true;
    }

    public void recalcUniqueFrequencyList() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.recalcUniqueFrequencyList();
       }
    }

    public int getTotalUniqueFrequencies() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getTotalUniqueFrequencies();
       }
       // Without a branch, one unique frequency is reported rather than zero.
       return 1;
    }

    public String[] getMnemsOfMutableFields() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getMnemsOfMutableFields();
       }
       return null;
    }

    public DataProcessing getAllDataProcessing() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getAllDataProcessing();
       }
       return null;
    }

    public void putAllDataProcessing(DataProcessing dp) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.putAllDataProcessing(dp);
       }
    }

   public DataProcessing getESCDataProcessing() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getESCDataProcessing();
       }
       return null;
    }

    public void putESCDataProcessing(DataProcessing dp) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.putESCDataProcessing(dp);
       }
    }

    public DataProcessing getFPGADataProcessing() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getFPGADataProcessing();
       }
       return null;
    }

    public void putFPGADataProcessing(DataProcessing dp) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.putFPGADataProcessing(dp);
       }
    }

    public double getDutyCycle() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getDutyCycle();
       }
       return 0.0;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrided methods
    ///////////////////////////////////////////////////////////////////////////

    public boolean equals(Object o) {
        boolean ret = false;
        // Two programs are equal when their operation codes match and their branches are either
        // both null or equal; any non-MeasProgram argument gives false.
        if (o != null && o instanceof MeasProgram) {
            MeasProgram cmdProg = (MeasProgram)o;
            if (cmdProg.getOperationCode() == getOperationCode()) {
               ProField par_op = cmdProg.getOperation();
               Object this_op = getBranch();
               if (par_op != null && this_op != null) {
                  // Equality is decided by the other program's branch, so the comparison follows
                  // that operation's own equals.
                  ret = par_op.equals(this_op);
               } else if (par_op == null && this_op == null) {
                  ret = true;
               }
            }
        }
        return ret;
    }

    public int getOutputFormat() {
       // A fixed 0, independent of the branch.
       return 0;
    }

    public int getSizeOfRawDataGroup() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getSizeOfRawDataGroup();
       }
       return  0;
    }

    public long[] getTelemetryDataVolume() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getTelemetryDataVolume();
       }
       return null;
    }

    public double getConsumedEnergy_J() {
    	// The capability check runs before the branch is consulted, so the call fails even when a
    	// branch is set.
    	if (!CoreConst.getEnergyAwarenessSupported()) {
            throw new RuntimeException("illegal call");
        }
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getConsumedEnergy_J();
        }
        return 0;
     }

     public double getVariablePartOfIdleConsumedEnergy_J() {
    	// The same capability gate as for getConsumedEnergy_J applies before delegation.
    	if (!CoreConst.getEnergyAwarenessSupported()) {
            throw new RuntimeException("illegal call");
        }
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getVariablePartOfIdleConsumedEnergy_J();
        }
        return 0;
     }

    public int getBinFormat() {
        return 0;
    }

    public StrParams getEditorParams() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getEditorParams();
       }
       return null;
    }

    public void setEditorParams(StrParams editorParams) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          lop.setEditorParams(editorParams);
       }
    }

    public int[] getProcessingSteps(String mnem) {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.getProcessingSteps(mnem);
       }
       // When no branch is set, the RAW_IDENT steps inherited from the interface are returned for
       // every mnemonic.
       return RAW_IDENT;
    }

    public boolean isEditableInPreface() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isEditableInPreface();
       }
       return false;
    }

    public boolean isVariableSizeMeasurment() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isVariableSizeMeasurment();
       }
       return false;
    }

    public long getExpectedSizeOfMeasurement() {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getExpectedSizeOfMeasurement();
        }
        return 0;
     }

    public boolean isVariableSizeRawMeasurment() {
       if (getBranch() != null) {
          AbstractProgram lop = (AbstractProgram)getBranch();
          return lop.isVariableSizeRawMeasurment();
       }
       return false;
    }

    public long getExpectedSizeOfRawMeasurement() {
        if (getBranch() != null) {
           AbstractProgram lop = (AbstractProgram)getBranch();
           return lop.getExpectedSizeOfRawMeasurement();
        }
        return 0;
     }

    ///////////////////////////////////////////////////////////////////////////
    // Class members (single)
    ///////////////////////////////////////////////////////////////////////////
    public static int getMinLength() {
        // Answers from the shared default instance, so the result does not depend on any caller's
        // program.
        return prog.getMinWholeBytesLength();
    }

    public static int getMaxLength() {
        return prog.getMaxWholeBytesLength();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Class members (multiple)
    ///////////////////////////////////////////////////////////////////////////
    public int getLength() {
        // The struct's bit length, rounded up to whole bytes.
        return getRoundUpBytesLength();
    }

    public int getOperationCode() {
        // The operation code is stored as the switch code of the branched struct.
        return getSwitchCode();
    }

   public FieldStruct getOperation() {
        return (FieldStruct)getBranch();
    }

    public void putOperationCode(int i) {
        // Only the switch code is written here; any change to the branch is left to the branched
        // struct.
        putSwitchCode(i);
    }

    public void putOperation(Object op) {
        putBranch(op);
    }

    ///////////////////////////////////////////////////////////////////////////
    // "check()" method implementation
    ///////////////////////////////////////////////////////////////////////////
    public String check() {
        // Only the inherited checks run, which fits NUMBER_OF_CONSISTENCY_ERRORS being zero.
        String errMsg = super.check();
        if (errMsg != null) {
            return errMsg;
        }
        return null;
    }

    public boolean isEmpty() {
       MeasProgram p = this;
       // Whether the program counts as empty is decided entirely by AppSpecificForge.
       return AppSpecificForge.isEmptyProgram(p);
    }


}
