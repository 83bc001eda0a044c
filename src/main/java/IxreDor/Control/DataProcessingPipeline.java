package IxreDor.Control;

import General.ApplicationProperties;
import General.Search;
import General.StrUtil;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.OperationDPs;

/**
 * This class specifies instrument-specific data processing pipeline.
 */
public class DataProcessingPipeline {
    
    /** A unique code of this operation in the instrument set of operations. */
    private int operationCode;
    
    /** A unique mnemonic of this operation in the instrument set of operations. */
    private String operationMnemonic;
    
    /** A unique name of this operation in the instrument set of operations. */
    private String operationName;
    
    /** Data processing. */
    private DataProcessing dataProcessing;
    
    /** Prefix to the option name, which specifies current setup of the program. */
    private String prefix="";
    
    /** 
     * A class constructor.
     * @param opCode operation code in the instrument setup that will have data processing options attached.
     */
    public DataProcessingPipeline(int opCode) {
        this("", opCode);
    }

    /** 
     * A class constructor.
     * @param prefix a string identifying the options set.
     * @param opCode operation code in the instrument setup that will have data processing options attached.
     */
    public DataProcessingPipeline(String prefix, int opCode) {
        // Same validation and defaults as DataProcessingOptions; both are rejected for
        // out-of-range or non-data operations.
        if (opCode<0 || opCode>=CoreConst.getNumberOfOperations())
            throw new IllegalArgumentException("operation code "+opCode+" is illegal");
        operationCode=opCode;
        operationMnemonic=CoreConst.getOperationMnems()[operationCode];
        operationName=CoreConst.getOperationNames()[operationCode];
        if (!IxreDor.AllProcSteps.getOpProduceData(opCode))
            throw new IllegalArgumentException(operationName+" does not produce any data");
        this.prefix=prefix;
        setDefaults();
    }
    
    /** Provides access to operation code. */
    public int getOperationCode() {return operationCode;}
    
    /** Provides access to operation mnemonic. */
    public String getOperationMnemonic() {return operationMnemonic;}
    
    /** Provides access to operation name. */
    public String getOperationName() {return operationName;}
    
    /** Provides access to prefix. */
    public String getPrefix() {return prefix;}
    
    /** Sets new value of prefix. */
    public void setPrefix(String newPrefix) {
        prefix= newPrefix;
    }
    
    /** Releases current data processing options and substitutes them by built-in defaults. */
    public void setDefaults() {
        dataProcessing=DataProcessing.getOneOfTheGreatestDataProcessing(operationCode, false);
    }
    
    /** Retrieves current options from the application properties. */
    public void get(ApplicationProperties appProps) {
        // Keys are "<prefix>DPName_<op mnemonic>" and "<prefix>DPOptional_<op mnemonic>", with
        // current values as defaults.
        OperationDPs opDPs=IxreDor.AllProcSteps.getOperationDPs(dataProcessing.getOperationCode());
        String[] optionalProcStepMnems=opDPs.getOptionalStepMnems();
        String str=appProps.get(prefix+"DPName_"+
                		IxreDor.AllProcSteps.getOpMnem(dataProcessing.getOperationCode()),
                		opDPs.getNameByDPIndex(dataProcessing.getDPIndex()));
        int index=Search.scanStrIgnoreCase(opDPs.getNames(), str);
        // An unknown stored name falls back to processing index 0.
        if (index<0) index=0;
        dataProcessing.putDPIndex(index);

        str=appProps.get(prefix+"DPOptional_"+
                IxreDor.AllProcSteps.getOpMnem(dataProcessing.getOperationCode()),
                	buildUnchainedStrValue(dataProcessing));
        boolean[] DPStepSwitches=new boolean[optionalProcStepMnems.length];
        // Unknown step names are skipped; steps not listed end up switched off.
        String[] strs=StrUtil.listToArray(str, ", ", true);
        for (int i=0; i<strs.length; i++) {
            int pos=Search.scanStrIgnoreCase(optionalProcStepMnems, strs[i]);
            if (pos>=0) DPStepSwitches[pos]=true;
        }
        dataProcessing.putOptionalProcStepSwitches(DPStepSwitches);
    }
    
    /** Saves current options into the application properties. */
    public void put(ApplicationProperties appProps) {
        OperationDPs opDPs=IxreDor.AllProcSteps.getOperationDPs(dataProcessing.getOperationCode());
        appProps.put(prefix+"DPName_"+
                		IxreDor.AllProcSteps.getOpMnem(dataProcessing.getOperationCode()),
                		opDPs.getNameByDPIndex(dataProcessing.getDPIndex()));
        appProps.put(prefix+"DPOptional_"+
                IxreDor.AllProcSteps.getOpMnem(dataProcessing.getOperationCode()),
                	buildUnchainedStrValue(dataProcessing));
    }
    
    /** Sets the current options equal to a given options set. */
    public void set(DataProcessingPipeline srcDPOpts) {
        // Copies values into this object's own dataProcessing rather than sharing the source
        // instance.
        prefix=srcDPOpts.prefix;
        dataProcessing.putDPIndex(srcDPOpts.dataProcessing.getDPIndex());
        dataProcessing.putOptionalProcStepSwitches(srcDPOpts.dataProcessing.getOptionalProcStepSwitches());
    }
    
    /** Creates the identical copy of the original object. */
    @Override
    public Object clone() {
        // The copy gets its own dataProcessing from setDefaults, then takes this state.
        DataProcessingPipeline dpo=new DataProcessingPipeline(operationCode);
        dpo.set(this);
        return dpo;
    }

    /** Compares the original and substituted objects. */
    @Override
    public boolean equals(Object obj) {
        boolean equalState=false;
        if (obj!=null && obj instanceof DataProcessingPipeline) {
            DataProcessingPipeline dpo=(DataProcessingPipeline)obj;
            // Equality depends only on the processing; prefix is ignored.
            equalState=dataProcessing.equals(dpo.dataProcessing);
        }
        return equalState;
    }
    
    /** Returns current internal data processing object. */
    public DataProcessing getDataProcessing() {return dataProcessing;}
    
    /** Sets current internal data processing object. */
    public void setDataProcessing(DataProcessing dp) {
        // Throws when dp belongs to another operation, keeping property keys consistent.
        checkDataProcessingSimilarity(dataProcessing, dp);
        dataProcessing=dp;
    }
    
    /** Returns a string of comma-divided substeps based on the data processing step switches. */
    public static String buildUnchainedStrValue(DataProcessing dp) {
        OperationDPs opDPs=IxreDor.AllProcSteps.getOperationDPs(dp.getOperationCode());
        // discover what addition steps to turn on for the operation
        String str="";
        boolean[] DPStepSwitches=dp.getOptionalProcStepSwitches();
        String[] optionalProcStepMnems=opDPs.getOptionalStepMnems();
        // Example: switches {false,true,true} over steps {A,B,C} yield "B, C"; all off yields "".
        for (int i=0; i<DPStepSwitches.length; i++)
            if (DPStepSwitches[i])
                if (str.length()==0) str=optionalProcStepMnems[i];
                else str+=", "+optionalProcStepMnems[i];
        return str;
    }
    
    /** Checks if data processing objects are similar. */
    private static void checkDataProcessingSimilarity(DataProcessing dp1, DataProcessing dp2) {
        if (dp1.getOperationCode()!=dp2.getOperationCode())
            throw new IllegalArgumentException("Data Processing have different operation codes");
    }
}
