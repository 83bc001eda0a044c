package IxreDor;

import General.Search;

/** Set of all possible operations and processing steps (PS),
 *  all possible Ixredor sequences, and the data point associated with them.
 * @see OperationDPs
 * @see OperationDPManager
 * @see ProcessingSequence
 * @see ProcessingStep
 * @see ProcessingStepFactory
 * @see CoreConst
 */
public class AllProcSteps {
    
    /** the total number of all possible operations */
    private static final 
    int    NUMBER_OF_OPERATIONS = CoreConst.getNumberOfOperations();
    
    /**
     * Both counts are fixed once at class load; every array setter checks against them.
     */
    private static final
    int    NUMBER_OF_ALL_PROC_STEPS = CoreConst.getNumberOfAllProcessSteps();
    
    private static final String   MUST_BE_NUMBER_OF_OPERATIONS =
        ", but must be " + NUMBER_OF_OPERATIONS;

    private static final String   MUST_BE_NUMBER_OF_ALL_PROC_STEPS =
        ", but must be " + NUMBER_OF_ALL_PROC_STEPS;
    
    /** all operation strings  indexed by operation code */
    private static String[] opNames;
    
    /** all operation description strings  indexed by operation code */
    private static String[] opDescs;

    /** all operation mnemonics strings  indexed by operation code */
    private static String[] opMnems;
    
    /** flags indicating whether operation is under debugging,
        do not include this operation into build by default,
        indexed by operation code */
    private static boolean[] opUnderDebugging;
    
    /** flags indicating whether operation produces data,
        indexed by operation code */
    private static boolean[] opProduceData;
    
    /** flags indicating whether operation produces data for
        housekeeping purposes, indexed by operation code */
    private static boolean[] opHousekeepingData;
    
    /** flags indicating whether operation is built-in the instrument,
        indexed by operation code */
    private static boolean[] opBuiltIn;

    /** flags indicating whether this operation has the unique
        sequence of processing steps that is different from sequences
        of other operations, indexed by operation code.
        The sequence is unique if any two adjacent steps have data
        points which are different from each another and from the
        data points of other operations. This unique difference is
        determined by the operation data points created by the
        OperationDPManager from ProcessingStepFactory data and is not
        taken into account here during the sequence uniqueness check.
        Unique sequences are important, because they allow to reuse
        displays.
    */
    private static boolean[] opUniqueDataProcessingStepSequence;
    
    /** operation packet types indexed by operation code */
    private static   int[] opPacketTypes;
    
    /** operation packet names indexed by operation code */
    private static String[] opPacketNames;
    
    /** operation packet minimum sizes in bytes indexed
     * by operation code */
    private static   int[] opPacketMinSizes;
    
    /** operation packet maximum sizes in bytes indexed
     * by operation code */
    private static   int[] opPacketMaxSizes;
    
    /** flags indicating whether Critical Event Quicklook(CEQ) subframe
        possible for operation, and, therefore, CEQ parameters for this
        operation exist in data points; indexed by operation code */
    private static boolean[] opCEQDataPossible;
    
    /** operation indexes of not program controllable optional processing steps
        used for this operation; each optional processing step for the operation
        is indicated either by 1 (used) or by 0 (not used), but only those steps
        which are not program controllable; because for programcontrollable and
        therefore concrete now operation those steps can be considered as used
        or not used depending on the program control status;
        first array index is operation code
        second array index is operation index
     */
    private static int[][]  opNotProgramControllableOptionalSteps;

    
    /** all possible processing sequence steps full(verbose) names */
    private static  String[]  pNames;
    
    /** all possible processing sequence steps short(quick) descriptions */
    private static  String[]  pDescs;
    
    /** all possible processing sequence steps short mnemonic strings */
    private static  String[]  pMnems;

    /** flags indicating whether this GROUP processing step is
     * display legible, indexed by process step index */
    private static boolean[]  groupDisplayable;
    

     /** the parameters of all possible operations */
    private static OperationDPs[]  operationDPs;
    
    
    /** set operation strings
        @param opNames operation names, indexed by operation code
        @throws IllegalArgumentException if opNames is null
                                         or if the length of opNames
                                         is not equal to the total number
                                         of operations
    */
    public static void  setOpNames(String[] opNames) {
        
        // Each setter keeps the caller's array, not a copy, so later changes by the caller show up
        // here.
        if (opNames == null)  throw new IllegalArgumentException(
        "opNames is null");
    
        if (opNames.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opNames is " + opNames.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        // Getters read the arrays directly, so calling one before its setter throws
        // NullPointerException.
        AllProcSteps.opNames = opNames;
    }
    
    
    /** set operation descriptions
        @param opDescs operation descriptions, indexed by operation code
        @throws IllegalArgumentException if opDescs is null
                                         or if the length of opDescs
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpDescs(String[] opDescs) {
 
        if (opDescs == null)  throw new IllegalArgumentException(
        "opDescs is null");
    
        if (opDescs.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opDescs is " + opDescs.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opDescs = opDescs;
    }


    /** set operation mnemonics
        @param opMnems operation mnemonics, indexed by operation code
        @throws IllegalArgumentException if opMnems is null
                                         or if the length of opMnems
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpMnems(String[] opMnems) {
 
        if (opMnems == null)  throw new IllegalArgumentException(
        "opMnems is null");
    
        if (opMnems.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opMnems is " + opMnems.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opMnems = opMnems;
    }

    
    /** set flags each indicating whether operation is under debugging
     *  and build should not include this operation by default
     *  index for the flags is operation code
       @param opUnderDebugging array of flags each indexed by operation code
       @throws IllegalArgumentException if opUnderDebugging is null
                                        or if the length of opUnderDebugging
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpUnderDebugging(boolean[] opUnderDebugging) {
        
        if (opUnderDebugging == null)  throw new IllegalArgumentException(
        "opUnderDebugging is null");
    
        if (opUnderDebugging.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opUnderDebugging is " + opUnderDebugging.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opUnderDebugging = opUnderDebugging;
    }
    
    
    /** set flags each indicating whether operation produces science data
       @param opProduceData array of flags each indexed by operation code
       @throws IllegalArgumentException if opProduceData is null
                                        or if the length of opProduceData
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpDataProduce(boolean[] opProduceData) {
        
        if (opProduceData == null)  throw new IllegalArgumentException(
        "opProduceData is null");
    
        if (opProduceData.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opProduceData is " + opProduceData.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opProduceData = opProduceData;
    }
    
    
    /** set flags each indicating whether operation produces housekeeping data
       @param opHousekeepingData array of flags each indexed by operation code
       @throws IllegalArgumentException if opHousekeepingData is null
                                        or if the length of opHousekeepingData
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpHousekeepingData(boolean[] opHousekeepingData) {
        
        if (opHousekeepingData == null)  throw new IllegalArgumentException(
        "opHousekeepingData is null");
    
        if (opHousekeepingData.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opHousekeepingData is " + opHousekeepingData.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opHousekeepingData = opHousekeepingData;
    }
    
    
    /** set flags each indicating whether operation is a built-in operation
        of the instrument.
        @param opBuiltIn array of flags each indexed by operation code
        @throws IllegalArgumentException if opBuiltIn is null
                                        or if the length of opBuiltIn
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpBuiltIn(boolean[] opBuiltIn) {
        
        if (opBuiltIn == null)  throw new IllegalArgumentException(
        "opBuiltIn is null");
    
        if (opBuiltIn.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opBuiltIn is " + opBuiltIn.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opBuiltIn = opBuiltIn;
    }
    
    
    /** set flags each indicating whether has the unique
        sequence of processing steps that is different from sequences
        of other operations, indexed by operation code.
        The sequence is unique if any two adjacent steps have data
        points which are different from each another and from the
        data points of other operations. This unique difference is
        determined by the operation data points created by the
        OperationDPManager from ProcessingStepFactory data and is not
        taken into account here during the sequence uniqueness check.
        Unique sequences are important, because they allow to reuse
        displays.
        
       @param opUniqueDataProcessingStepSequence array of flags each indexed by operation code
       @throws IllegalArgumentException if opUniqueDataProcessingStepSequence is null
                                        or if the length of opUniqueDataProcessingStepSequence
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpUniqueDataProcessingStepSequence(boolean[] opUniqueDataProcessingStepSequence) {
        
        if (opUniqueDataProcessingStepSequence == null)  throw new IllegalArgumentException(
        "opUniqueDataProcessingStepSequence is null");
    
        if (opUniqueDataProcessingStepSequence.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opUniqueDataProcessingStepSequence is " + opUniqueDataProcessingStepSequence.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opUniqueDataProcessingStepSequence = opUniqueDataProcessingStepSequence;
    }    
    
    
    /** set operation packet types
        @param opPacketTypes operation packet types, indexed by operation code
        @throws IllegalArgumentException if opPacketTypes is null
                                         or if the length of opPacketTypes
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpPacketTypes(int[] opPacketTypes) {
 
        if (opPacketTypes == null)  throw new IllegalArgumentException(
        "opPacketTypes is null");
    
        if (opPacketTypes.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opPacketTypes is " + opPacketTypes.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opPacketTypes = opPacketTypes;
    }
    
        
    /** set operation packet names
        @param opPacketNames operation packet names, indexed by operation code
        @throws IllegalArgumentException if opPacketNames is null
                                         or if the length of opPacketNames
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpPacketNames(String[] opPacketNames) {
 
        if (opPacketNames == null)  throw new IllegalArgumentException(
        "opPacketNames is null");
    
        if (opPacketNames.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opPacketNames is " + opPacketNames.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opPacketNames = opPacketNames;
    }
    
        
    /** set operation packet minimum sizes in bytes
        @param opPacketMinSizes operation packet minimum sizes in bytes
        @throws IllegalArgumentException if opPacketMinSizes is null
                                         or if the length of opPacketMinSizes
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpPacketMinSizes(int[] opPacketMinSizes) {
 
        if (opPacketMinSizes == null)  throw new IllegalArgumentException(
        "opPacketMinSizes is null");
    
        if (opPacketMinSizes.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opPacketMinSizes is " + opPacketMinSizes.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opPacketMinSizes = opPacketMinSizes;
    }

    
    /** set operation packet maximum sizes in bytes
        @param opPacketMaxSizes operation packet maximum sizes in bytes
        @throws IllegalArgumentException if opPacketMaxSizes is null
                                         or if the length of opPacketMaxSizes
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOpPacketMaxSizes(int[] opPacketMaxSizes) {
 
        if (opPacketMaxSizes == null)  throw new IllegalArgumentException(
        "opPacketMaxSizes is null");
    
        if (opPacketMaxSizes.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opPacketMaxSizes is " + opPacketMaxSizes.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opPacketMaxSizes = opPacketMaxSizes;
    }
    
    
    /** set flags each indicating whether Critical Event Quicklook subframe(CEQ)
        possible in operation data, and, therefore, CEQ parameters for this
        operation exist in data points.
        
       @param opCEQDataPossible array of flags each indexed by operation code
       @throws IllegalArgumentException if opCEQDataPossible is null
                                        or if the length of opCEQDataPossible
                                        not equal to the total number
                                        of operations
    */    
    public static void  setOpCEQDataPossible(boolean[] opCEQDataPossible) {
        
        if (opCEQDataPossible == null)  throw new IllegalArgumentException(
        "opCEQDataPossible is null");
    
        if (opCEQDataPossible.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opCEQDataPossible is " + opCEQDataPossible.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.opCEQDataPossible = opCEQDataPossible;
    }
    
    
    /** set operation indexes of not program controllable optional processing steps used for
        each operation; each optional processing step for the operation
        is indicated either by 0 (not used) or by 1 (used);
        but only those steps which are not program controllable may be included;
        program controllable steps cannot be included because they have status
        not used or used depending on the program control status
     * @param opNotProgramControllableOptionalSteps each first array index is operation code
     *                                              each second array index is operation index
     * @throws IllegalArgumentException if opNotProgramControllableOptionalSteps is null
     *                                  or if the length of opNotProgramControllableOptionalSteps
     *                                  not equal to the total number of operations
     */    
    public static void  setOpNotProgramControllableOptionalSteps(int[][] opNotProgramControllableOptionalSteps) {
            
        if (opNotProgramControllableOptionalSteps == null)  throw new IllegalArgumentException(
        "opNotProgramControllableOptionalSteps is null");
    
        // Only the outer length is checked; inner arrays may be null or of any length.
        if (opNotProgramControllableOptionalSteps.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of opNotProgramControllableOptionalSteps is " + opNotProgramControllableOptionalSteps.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        // operation indexes are not verified
        
        AllProcSteps.opNotProgramControllableOptionalSteps = opNotProgramControllableOptionalSteps;
    }
    
   
    /** set the parameters of all operations
        @param operationDPs array containig all operation parameters,
                            indexed by operation code
        @throws IllegalArgumentException if operationDPs is null
                                         or if the length of operationDPs
                                         not equal to the total number
                                         of operations
    */    
    public static void  setOperationDPs(OperationDPs[] operationDPs) {
 
        if (operationDPs == null)  throw new IllegalArgumentException(
        "operationDPs is null");
    
        if (operationDPs.length != NUMBER_OF_OPERATIONS)
            throw new IllegalArgumentException(
                  "length of operationDPs is " + operationDPs.length +
                   MUST_BE_NUMBER_OF_OPERATIONS);
        
        AllProcSteps.operationDPs = operationDPs;
    }
    
    
    /** set all possible processing sequence steps full(verbose) names
        @param pNames all possible processing sequence steps names */    
    public static void  setProcStepNames(String[] pNames) {
        
        if (pNames == null)  throw new IllegalArgumentException(
        "pNames is null");
    
        if (pNames.length != NUMBER_OF_ALL_PROC_STEPS)
            throw new IllegalArgumentException(
                  "length of pNames is " + pNames.length +
                   MUST_BE_NUMBER_OF_ALL_PROC_STEPS);
        
        AllProcSteps.pNames = pNames;
    }
    
    
    /** set all possible processing sequence steps short(quick) descriptions
        @param pDescs all possible processing sequence steps descriptions */    
    public static void  setProcStepDescs(String[] pDescs) {

        if (pDescs == null)  throw new IllegalArgumentException(
        "pDescs is null");
    
        if (pDescs.length != NUMBER_OF_ALL_PROC_STEPS)
            throw new IllegalArgumentException(
                  "length of pDescs is " + pDescs.length +
                   MUST_BE_NUMBER_OF_ALL_PROC_STEPS);
        
        AllProcSteps.pDescs = pDescs;
    }
    
    
    /** set all possible processing sequence steps short mnemonic strings
        @param pMnems all possible processing sequence steps mnemonic strings */    
    public static void  setProcStepMnems(String[] pMnems) {

        if (pMnems == null)  throw new IllegalArgumentException(
        "pMnems is null");
    
        if (pMnems.length != NUMBER_OF_ALL_PROC_STEPS)
            throw new IllegalArgumentException(
                  "length of pNames is " + pMnems.length +
                   MUST_BE_NUMBER_OF_ALL_PROC_STEPS);
        
        AllProcSteps.pMnems = pMnems;
    }
    
    /** set array of flags indicating whether 
     *  group processing step is display-legible
        @param flags display-legible flags, indexed by process step index */    
    public static void  setGroupDisplayable(boolean[] flags) {

        if (flags == null)  throw new IllegalArgumentException(
        "flags is null");
    
        if (flags.length != NUMBER_OF_ALL_PROC_STEPS)
            throw new IllegalArgumentException(
                  "length of flags is " + flags.length +
                   MUST_BE_NUMBER_OF_ALL_PROC_STEPS);
        
        // Indexed by process step index, not operation code.
        groupDisplayable = flags;
    }


    /** get the number of data producing operations
        @return number of data prdocuing operations */
    public static int getNumberOfDataProducingOperations() {

        int  qty = 0;

        // Walks opNames.length but reads opProduceData, so both must be set first; the setters
        // force both to NUMBER_OF_OPERATIONS.
        for (int i = 0; i < opNames.length; i++) {
	    if (opProduceData[i])   qty++;
        }
	
	return qty;
    }
    
    
    /** get the list of data producing operations used as indexes for 
        all possible operations.
        @return array of operation codes with data-producing operations
                at the indexed which themselves contain op codes */
    public static int[] getDataProducingOperations() {

        // Counting first sizes the result exactly; the second pass fills it in ascending code
        // order.
        int dataOp[] = new int[ getNumberOfDataProducingOperations() ];

	int k = 0;
        for (int i = 0; i < opNames.length; i++) {
	    if (opProduceData[i])   dataOp[k++] = i;
        }
	
	return  dataOp;

    }
    
    
    /** get the number of normal operations
        @return number of normal operations,
        which are neither built in nor under debugging */
    public static int getNumberOfNormalOperations() {

        int  qty = 0;

        // Starts at 1, so operation code 0 is never counted as normal.
        for (int i = 1; i < opNames.length; i++) {
	    if (! opUnderDebugging[i] && ! opBuiltIn[i] )   qty++;
        }
	
	return qty;
    }    
    
    
    /** get the list of normal operations used as indexes for 
        all possible operations.
        @return array of operation codes with normal operations
                at the indexes which themselves contain op codes */
    public static int[] getNormalOperations() {

        // Normal means neither under debugging nor built in; both flag arrays must be set.
        int dataOp[] = new int[ getNumberOfNormalOperations() ];

	int k = 0;
        // Must start at the same index as the count above, or the array is sized wrong or
        // overflows.
        for (int i = 1; i < opNames.length; i++) {
	    if (! opUnderDebugging[i] && ! opBuiltIn[i]  )
                                     dataOp[k++] = i;
        }
	
	return  dataOp;

    }
    
    
    /** get the number of housekeepng data producing operations
        @return number of hosekeeping data producing operations */
    public static int getNumberOfHousekeepingOperations() {

        int  qty = 0;

        for (int i = 0; i < opNames.length; i++) {
	    if (opHousekeepingData[i])   qty++;
        }
	
	return qty;
    }
    
    
    /** get list of housekeepng data producing operations
        @return array of housekeepng data producing operation codes */
    public static int[] getHousekeepingOperations() {

        // Result lists housekeeping operation codes in ascending order; empty if none.
        int hkOp[] = new int[ getNumberOfHousekeepingOperations() ];

	int k = 0;
        for (int i = 0; i < opNames.length; i++) {
	    if (opHousekeepingData[i])   hkOp[k++] = i;
        }
	
	return  hkOp;

    }

  
    /** get operation name by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return string representing operation name */
    public static String  getOpName(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opNames[opCode]; 
    }


    /** get operation description by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return string representing operation description */
    public static String  getOpDesc(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opDescs[opCode]; 
    }

  
    /** get operation mnemonics by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return string representing operation mnemonics */
    public static String  getOpMnem(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opMnems[opCode]; 
    }
    

    /** does operation produce science data
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return boolean indicating whether operation produces
                science data */

    public static boolean getOpProduceData(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opProduceData[opCode];
    }
    
    
    /** does operation produce housekeeping science data
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return boolean indicating whether operation produces housekeeping
                science data */

    public static boolean getOpHousekeepingData(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opHousekeepingData[opCode];
    }

    
    /** is operation built-in the instrument
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return boolean indicating whether operation is built-in the instrument */

    public static boolean getOpBuiltIn(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opBuiltIn[opCode];
    }
    
    
    /** uniqueness of operation processing step sequence.
        The sequence is unique if any two adjacent steps have data
        points which are different from each another and from the
        data points of other operations. This unique difference is
        determined by the operation data points created by the
        OperationDPManager from ProcessingStepFactory data and is not
        taken into account here during the sequence uniqueness check.
        Unique sequences are important, because they allow to reuse
        displays.

        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return boolean indicating whether operation processing step
        sequence is unique */

    public static boolean
    getOpUniqueDataProcessingStepSequence(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opUniqueDataProcessingStepSequence[opCode];
    }
    
    
    /** get operation packet type by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return integer representing operation packet type */
    public static int  getOpPacketType(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opPacketTypes[opCode];
    }    


    /** get operation packet name by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return string representing operation packet name */
    public static String  getOpPacketName(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opPacketNames[opCode];
    }        
    
    
    /** get operation packet minimum size in bytes by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return int representing operation packet minimum size in bytes */
    public static int  getOpPacketMinSize(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opPacketMinSizes[opCode];
    }           


    /** get operation packet maximum size in bytes by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return int representing operation packet maximum size in bytes */
    public static int  getOpPacketMaxSize(int opCode) {

        checkOpCode(opCode);

        return AllProcSteps.opPacketMaxSizes[opCode];
    }
    

    /** has operation  CEQ  parameters, that is
        whether CEQ possible for this operation,
        and, therefore, CEQ parameters for this operation
        exist in data points.

        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return boolean indicating whether this operation has CEQ parameters */

    public static boolean getOpCEQDataPossible(int opCode) {

        // Code range is checked first, so a bad code still throws when the flags are unset.
        checkOpCode(opCode);

        // the flags array may not have been set

        if(opCEQDataPossible == null)    return false;

        return AllProcSteps.opCEQDataPossible[opCode];
    }
    
    
    /** get operation indexes of not program controllable optional
        processing steps used by operation; each not program controllable
        optional processing step is indicated by 1;
        program controllable steps are not included because they may
        be either used or not used depending on the program control status
       @param  opCode operation code
       @exception IllegalArgumentException
                  if opCode is < 0 or >= operations count
       @return operation indexes (array) of not program controllable
               optional processing steps
    */
    public static int[] getOpNotProgramControllableOptionalSteps(int opCode) {
    	
        checkOpCode(opCode);
        
        // Returns the caller's own inner array, or null when nothing has been set.
        if (opNotProgramControllableOptionalSteps == null) return null;

        return opNotProgramControllableOptionalSteps[opCode];
    }
    

    /** get the operation object by operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return   operation object from operationDPs array */
    public static OperationDPs
    getOperationDPs(int opCode) {
        
        checkOpCode(opCode);

        return AllProcSteps.operationDPs[opCode];
    }
    
    
    /** get  the number of optional processing steps for the operation
        @param  opCode operation code

        @exception IllegalArgumentException
                   if opCode is < 0 or >= NUMBER_OF_OPERATIONS)

        @return number of optional processing steps */

    public static int getNumberOfOptionalProcSteps(int opCode) {

        // Throws NullPointerException if no OperationDPs is set for this code.
        return  getOperationDPs(opCode).
                getNumberOfOptionalSteps();
    }
    
    
    /** get  a full(verbose) process sequence step name
        @param  index process seqence index

        @exception IllegalArgumentException
                   if index is < 0 or >= NUMBER_OF_ALL_PROC_STEPS)

        @return string representing full(verbose) process sequence step name */
    public static String  getPsName(int index) {

        checkIndex(index);

        return AllProcSteps.pNames[index]; 
    }

    
    /** get  a short(quick) process sequence step description
        @param  index process seqence index

        @exception IllegalArgumentException
                   if index is < 0 or >= NUMBER_OF_ALL_PROC_STEPS)

        @return string representing short(quick) process sequence step description */
    public static String  getPsDesc(int index) {

        checkIndex(index);
        return AllProcSteps.pDescs[index]; 
    }
    

    /** get  short mnemonic process sequence step string
        @param  index process seqence index

        @exception IllegalArgumentException
                   if index is < 0 or >= NUMBER_OF_ALL_PROC_STEPS)

        @return string representing short mnemonic process sequence step string */
    public static String  getPsMnem(int index) {

        checkIndex(index);

        return AllProcSteps.pMnems[index]; 
    }

    
    /** get whether group processing step is display-legible
        @param  index process seqence index

        @exception IllegalArgumentException
                   if index is < 0 or >= NUMBER_OF_ALL_PROC_STEPS)

        @return boolean indicating whether group processing step
         is display-legible */
    public static boolean  getPsGroupDisplayable(int index) {

        checkIndex(index);

        return AllProcSteps.groupDisplayable[index]; 
    }
    

   /** find the operation by its data type, which is a packet type here
     * @param dataType operation data type
     * @return operation code, -1 if not found
     */  
    public static int  getOpCodeByDataType(int dataType) {
    	
        // Zero and negative types are never looked up and always give -1.
        if(dataType <= 0)  return -1;

        // Returns the first code whose packet type matches, so duplicate types resolve to the
        // lowest code.
        return Search.scan(opPacketTypes, dataType);
    }

    
    /** check operation code
        @param  opCode operation code

        @exception IllegalArgumentException
                       if opCode is < 0 or >= NUMBER_OF_OPERATIONS)
    */ 
   private static void  checkOpCode(int opCode) {
      // Checks against a fresh CoreConst call while the message shows the value cached at class
      // load.
      if ((opCode < 0)
        || (opCode >= CoreConst.getNumberOfOperations()))
        throw new IllegalArgumentException(
             "illegal operation code, " + opCode +
             ", must be >= 0 and < " + NUMBER_OF_OPERATIONS);
        
   }  


    /** check process sequence index
        @param  index process seqence index

        @exception IllegalArgumentException
                       if index is < 0 or >= NUMBER_OF_ALL_PROC_STEPS)
    */ 
   private static void  checkIndex(int index) {
      // Process step indexes have their own range, separate from operation codes.
      if ((index < 0)
        || (index >= NUMBER_OF_ALL_PROC_STEPS))
        throw new IllegalArgumentException(
             "illegal process step index, " + index +
             ", but must be >= 0 and < "
              + NUMBER_OF_ALL_PROC_STEPS);
        
   }
   
   
}
