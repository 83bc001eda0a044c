/*
 * Abstract base for operation-specific program branches, the kind MeasProgram casts its branch to.
 * Its constructor has the subclass declare its fields and then computes offsets. The measurement,
 * engineering, loopback and test-pattern queries look up an option descriptor by operation code
 * and ask it about the current option. Size estimates build a faked preface, by wrapping this
 * operation in a null program with a chosen data processing, and add fixed extras for processing
 * parameters and channel-equalizing data. Which extras are added depends on CoreConst flags that
 * are read once, when the class loads.
 */
package IxreDor.Data.Program;

import General.Quantities.U_s;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.HkData.CEQData;
import IxreDor.Data.OrigVerKeeper;
import IxreDor.Data.ScData.Preface.UniPreface;
import IxreDor.IxreDor_ControlPar;

public abstract class OpSpec_AbstractProgram extends FieldStruct
   implements AbstractProgram, OrigVerKeeper {
   private static final boolean MAINTAIN_PROC_PARAMS_IN_PREFACE = CoreConst.getMaintainProcParamsInPreface();
   private static final boolean MAINTAIN_CHANNEL_EQUALIZING = CoreConst.getMaintainChannelEqualizing();
   private static final boolean APPEND_CEQ_DATA_TO_PREFACE = CoreConst.getAppendCEQDataToPreface();
   private static final boolean DATA_VERSIONING_SUPPORT = CoreConst.getDataVersioningSupportEnabled();

   private int originalVersion;

   public OpSpec_AbstractProgram(String fs_mnem, String fs_name) {
      super(fs_mnem, fs_name);
      // Runs before any subclass field initializers, so setFields must not rely on initialized
      // subclass fields.
      setFields();
      // Offsets are computed only after every field has been declared.
      calcOffset();
   }

   abstract protected void setFields();

   public boolean isMeasurement() {
      return AppSpecificForge.getOperationOptionDesc(getOperationCode()).isMeasurement(getOperationOption());
   }

   public boolean isEngineering() {
      return AppSpecificForge.getOperationOptionDesc(getOperationCode()).isEngineering(getOperationOption());
   }

   public boolean isInternalLoopback() {
      return AppSpecificForge.getOperationOptionDesc(getOperationCode()).isInternalLoopback(getOperationOption());
   }

   public boolean isTestPattern() {
      return AppSpecificForge.getOperationOptionDesc(getOperationCode()).isTestPattern(getOperationOption());
   }

   public AbstractScPreface getFakedRawPreface() {
       // The raw variant sizes the preface with one of the smallest data processings for this
       // operation code.
       return getFakedPreface(DataProcessing.getOneOfTheSmallestDataProcessing(getOperationCode()));
   }

    public AbstractScPreface getFakedPreface() {
        DataProcessing dp;
        // The preface uses either the program's own data processing or one of the greatest for the
        // code, with the second argument set to true.
        if (CoreConst.getDataProcessingDrivenByProgram()) {
            dp = getAllDataProcessing();
        } else {
            dp = DataProcessing.getOneOfTheGreatestDataProcessing(getOperationCode(), true);
        }
        return getFakedPreface(dp);
    }

    private AbstractScPreface getFakedPreface(DataProcessing dp) {
        AbstractProgram prog = AppSpecificForge.getNullProgram();
        prog.putOperationCode(getOperationCode());
        // Gives the faked preface a full program whose code matches this operation and whose
        // branch is this instance.
        prog.putOperation(this);
        return AppSpecificForge.getFakedPreface(prog, dp.getOperatorIdentsWithoutNoOp());
     }

    public double getConsumedEnergy_J() {
    	if (!CoreConst.getEnergyAwarenessSupported()) {
            throw new RuntimeException("illegal call");
        }
        // Throws in both cases; subclasses must override to get a value.
        throw new RuntimeException("method getEnergyConsumed_J() is not implemented");
    }

    public double getVariablePartOfIdleConsumedEnergy_J() {
    	if (!CoreConst.getEnergyAwarenessSupported()) {
            throw new RuntimeException("illegal call");
        }
        // Energy is the idle-power surplus times the duration in seconds; for example, 2.5 W
        // over-estimated minus 2.0 W idle over 10 s gives 5 J.
        return (CoreConst.getOverEstimatedIdlePower_W()-CoreConst.getIdlePower_W()) * getDuration(U_s.get());
    }

    public boolean isVariableSizeMeasurment() {
        return isVariableSizeMeasurment(getFakedPreface());
    }

    public long getExpectedSizeOfMeasurement() {
        return getExpectedSizeOfMeasurement(getFakedPreface());
    }

    public boolean isVariableSizeRawMeasurment() {
        return isVariableSizeMeasurment(getFakedRawPreface());
    }

    public long getExpectedSizeOfRawMeasurement() {
        return getExpectedSizeOfMeasurement(getFakedRawPreface());
    }

    private boolean isVariableSizeMeasurment(AbstractScPreface prefaceTemplate) {
        // Size is fixed only when the data group is fixed, processing parameters stay out of the
        // preface, and CEQ data is not appended.
        if  (!prefaceTemplate.isVariableSizeDataGroup() && !MAINTAIN_PROC_PARAMS_IN_PREFACE &&
            (!MAINTAIN_CHANNEL_EQUALIZING || !APPEND_CEQ_DATA_TO_PREFACE)) {
            return false;
        } else {
            return true;
        }
    }

    private long getExpectedSizeOfMeasurement(AbstractScPreface prefaceTemplate) {
        UniPreface prefaceTemplateA = prefaceTemplate.getUniPreface();
        long length = prefaceTemplate.getExpectedSizeOfMeasurement();
        IxreDor_ControlPar cp = CoreConst.getCP();

        if (MAINTAIN_PROC_PARAMS_IN_PREFACE) {
            // The flag is true when raw saving is globally enabled, or when per-program saving is
            // enabled and this is a general reception with its own flag set.
            boolean saveESCData = cp.getSaveRawDataEnabled() || (cp.getSaveRawDataPerProgramEnabled() &&
               ((this instanceof OpSpec_AbstractGeneralReception) && ((OpSpec_AbstractGeneralReception)this).getSaveRawDataEnabled()));
            // "saveESCData" has 11 characters and the value text has 4 or 5, so this adds 17 bytes
            // for true and 18 for false.
            length += 1 + "saveESCData".length() + 1 + String.valueOf(saveESCData).length(); // name length + name + value length + value
        }

        if (MAINTAIN_CHANNEL_EQUALIZING && APPEND_CEQ_DATA_TO_PREFACE) {
            int numberOfGroups = prefaceTemplateA.getNumberOfGroups();
            // The CEQ block length grows with the number of groups in the preface template.
            length += CEQData.getLength(numberOfGroups);
        }

        return length;
    }

    public String[] getMnemsOfMutableFields() {
        return null;
     }

    public int hashCode() {
        // Passes the mutable-field mnemonics, which are null in this base class, to FieldStruct's
        // hash.
        return super.hashCode(getMnemsOfMutableFields());
    }

    public boolean needToRecalcUniqueFrequencyList(AbstractProgram scProg) {
       return true;
    }

    public void recalcUniqueFrequencyList() {
    }

    public double getDutyCycle() {
        return 0;
    }

    public int getOriginalVersion() {
        // Returns 0 until setOriginalVersion succeeds.
        return originalVersion;
    }

    public void setOriginalVersion(int originalVersion) {
        // When data versioning is disabled, the call throws and leaves the stored version
        // unchanged.
        if (DATA_VERSIONING_SUPPORT) {
            this.originalVersion = originalVersion;
        } else {
            throw new RuntimeException("illegal call");
        }
    }
}
