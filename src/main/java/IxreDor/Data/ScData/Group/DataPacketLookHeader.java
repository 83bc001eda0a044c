/*
 * Header for one look group of a data packet. It lays out a start-offset field plus optional
 * restricted-frequency, gain-code and saturation fields, chosen by the subclass's
 * isListenOnlyOperation answer and by two configuration flags read once at class load. A linked
 * DataPacketHeader supplies the reception operation, which fixes the group's raw data size.
 * Constructors add the fields first and then fill them through put methods keyed by mnemonic.
 * Getters for absent optional fields throw, while putters for them do nothing.
 */
package IxreDor.Data.ScData.Group;

import General.IllegalDataFieldException;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractReceptionProgram;
import IxreDor.Data.Program.FD_RxGain;
import IxreDor.Data.Program.OpSpec_AbstractGeneralReception;
import IxreDor.Data.ScData.DataPacketHeader;

/**
 * Main functionality of LookHeader.
 */
public abstract class DataPacketLookHeader extends DataPacketGroupHeader
{
    /**
     * Fixed for the life of the class, so every instance has the same optional gain-code field
     * layout.
     */
    private static final boolean AUTOGAIN_TECHNIQUE_ENABLED=CoreConst.getAutogainTechniqueEnabled();

    private static final boolean ESC_CALCULATE_SATURATION=CoreConst.getESCCalculateSaturationEnabled();

    /**
     * No consistency checks are defined, so the message array is empty.
     */
    public static final int NUMBER_OF_CONSISTENCY_ERRORS=0;
    public static final String[] errConsistencies=new String[NUMBER_OF_CONSISTENCY_ERRORS];

    /**
     * Null until setDataPacketHeader runs, and getDataSize dereferences it, so a header must be
     * set before the data size is asked for.
     */
    private DataPacketHeader dph;

    /**
     * Usable only when both configuration flags are false; otherwise it throws RuntimeException,
     * after the fields have already been filled.
     */
    public DataPacketLookHeader(String mnemonic, String name,DataPacketHeader dph,int groupStartOffset,boolean restFreqFlag)
            throws IllegalDataFieldException
    {
        super(mnemonic, name);
        // With this.dph still null here, only the new header's operation type is checked, not
        // listen-to-emissions consistency.
        setDataPacketHeader(dph);
        // setFields calls the abstract isListenOnlyOperation during construction, so subclass
        // implementations must not rely on their own instance fields, which are not yet
        // initialised.
        setFields();
        putStartOffset_ms(groupStartOffset);
        // the following field is only for listen-to-emissions programs
        if(!isListenOnlyOperation())
            putRestrictedFreqFlag(restFreqFlag);
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            throw new RuntimeException("Constructor is illegal for AUTOGAIN_TECHNIQUE_ENABLED == true");
        if(ESC_CALCULATE_SATURATION)
            throw new RuntimeException("Constructor is illegal for ESC_CALCULATE_SATURATION == true");
    }

    /**
     * gainCode and saturation are stored only when their flags are enabled and are silently
     * dropped otherwise.
     */
    public DataPacketLookHeader(String mnemonic, String name,DataPacketHeader dph,int groupStartOffset,boolean restFreqFlag,
                                int gainCode,int saturation)
            throws IllegalDataFieldException
    {
        super(mnemonic, name);
        setDataPacketHeader(dph);
        setFields();
        putStartOffset_ms(groupStartOffset);
        // the following field is only for listen-to-emissions programs
        if(!isListenOnlyOperation())
            putRestrictedFreqFlag(restFreqFlag);
        // the following field is only when AUTOGAIN_TECHNIQUE_ENABLED == true
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            putRxGainCode(gainCode);
        if(ESC_CALCULATE_SATURATION)
            putSaturation(saturation);
    }

    /** Constructor in which it is assumed that DataPacketHeader preface is already filled */
    public DataPacketLookHeader(String mnemonic, String name,DataPacketHeader dph)
    {
        super(mnemonic, name);
        setDataPacketHeader(dph);
        setFields();
    }

    /**
     * No header is linked, so setDataPacketHeader must be called before getDataSize.
     */
    public DataPacketLookHeader(String mnemonic, String name) {
        super(mnemonic, name);
        setFields();
    }

    public abstract boolean isListenOnlyOperation();

    /**
     * Field order is LOOK_START_OFFSET, RFF, GAIN_CODE, SAT, each optional field present only
     * under its condition; a listen-only subclass with both flags off gets one field.
     */
    private void setFields()
    {
        add(new F_LookStartOffset());
        // the following field is only for listen-to-emissions programs
        if(!isListenOnlyOperation())
            add(new F_RestFreqFlag());
        // the following field is only when AUTOGAIN_TECHNIQUE_ENABLED == true
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            add(new F_DataPacketRxGain());
        // the following field is only when ESC_CALCULATE_SATURATION == true
        if(ESC_CALCULATE_SATURATION)
            add(new F_DataPacketSaturation());
    }

    @Override
    public void setDataPacketHeader(DataPacketHeader dph) {
        // Validation runs before assignment, so a rejected header leaves the previous one in
        // place.
        checkDataPacketHeader(this.dph,dph);
        this.dph = dph;
    }

    @Override
    public int getDataSize()
    {
        // The cast relies on checkDataPacketHeader having required an
        // OpSpec_AbstractGeneralReception operation.
        OpSpec_AbstractGeneralReception op=(OpSpec_AbstractGeneralReception)dph.getPreface().getProgram().getOperation();
        return op.getSizeOfRawDataGroup();
    }

    @Override
    public long getStartOffset_ms() {
        return longValue("LOOK_START_OFFSET");
    }

    /**
     * The flag is stored as a number; any nonzero value reads as true, and listen-only instances
     * throw because the field was never added.
     */
    public boolean getRestrictedFreqFlag()
    {
        // the following field is only for listen-to-emissions programs
        if(!isListenOnlyOperation())
            return (longValue("RFF")!=0);
        else throw new RuntimeException("illegal call");
    }

    public int getRxGainCode()
    {
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            return (int)longValue("GAIN_CODE");
        else throw new RuntimeException("illegal call");
    }

    /**
     * Both dB values are derived from the stored gain code through FD_RxGain, so they carry the
     * same flag precondition.
     */
    public int getRxAttenuation_dB()
    {
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            return FD_RxGain.getAtten_dB(getRxGainCode());
        else throw new RuntimeException("illegal call");
    }

    public int getRxGain_dB(boolean withoutNonProgrammablePart)
    {
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            return FD_RxGain.getGain_dB(getRxGainCode(),withoutNonProgrammablePart);
        else throw new RuntimeException("illegal call");
    }

    public int getSaturation()
    {
        if(ESC_CALCULATE_SATURATION)
            return (int)longValue("SAT");
        else throw new RuntimeException("illegal call");
    }

    /**
     * @return - suggested frequency, in Hz
     */
    public abstract long getSuggestedFrequency_Hz();

    /**
     * Returns -1 in this class; subclasses may override it.
     */
    public int getPolarization() {
        return -1;
    }

    public int getCode() {
        return -1;
    }




    /**
     * Throws IllegalArgumentException on a null header, a non-reception operation, or a
     * listen-to-emissions mismatch with the old header; an operation that is not an
     * AbstractReceptionProgram fails the cast with ClassCastException instead.
     */
    private static void checkDataPacketHeader(DataPacketHeader oldDPH, DataPacketHeader newDPH)
    {
        // check functionality
        if(newDPH==null) throw new IllegalArgumentException("newDPH should not be null");
        AbstractReceptionProgram newOper=(AbstractReceptionProgram)newDPH.getPreface().getProgram().getOperation();
        if(!(newOper instanceof OpSpec_AbstractGeneralReception))
            throw new IllegalArgumentException("newDPH operation should be of OpSpec_GeneralReception type, but is "
                    +newOper.getClass().getName());

        if(oldDPH!=null)
        {
            AbstractReceptionProgram oldOper=(AbstractReceptionProgram)oldDPH.getPreface().getProgram().getOperation();
            if(newOper.isListen2EmissionsOperation()!=oldOper.isListen2EmissionsOperation())
                throw new IllegalArgumentException("newDPH and oldDPH operations have different listen-to-emissions value");
        }
    }

    @Override
    public void putStartOffset_ms(long offset) {
        put("LOOK_START_OFFSET", offset);
    }

    /**
     * Unlike the getter, this silently ignores the value for listen-only instances.
     */
    public void putRestrictedFreqFlag(int value)
    {
        // the following field is only for listen-to-emissions programs
        if(!isListenOnlyOperation())
            put("RFF", value);
    }

    /**
     * true is stored as 1 and false as 0.
     */
    public void putRestrictedFreqFlag(boolean value) {
        putRestrictedFreqFlag(value?1:0);
    }

    /** Records receiver gain code */
    public void putRxGainCode(int value)
    {
        if(AUTOGAIN_TECHNIQUE_ENABLED)
            put("GAIN_CODE", value);
    }

    public void putSaturation(int value)
    {
        if(ESC_CALCULATE_SATURATION)
            put("SAT", value);
    }

    public abstract void putSuggestedFrequency_Hz(long value);

    /**
     * Both this and putCode ignore their argument in this class.
     */
    public void putPolarization(int value) {
    }

    public void putCode(int value) {
    }





    /**
     * Returns null if no errors, otherwise error messages. Calls check from super.
     */
    @Override
    public String check() {
        // Adds no checks of its own, matching the empty consistency-error list.
        return super.check();
    }
}
