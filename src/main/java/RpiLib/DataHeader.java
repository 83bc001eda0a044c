package RpiLib;

/**
 * Place of one frequency's data in a program: its step, data bins and time after the preface MET.
 */
public class DataHeader {
    public int freqStepNumber, firstDatabinNumber, totalDatabinsPerFreq;
    public short timeOffset;
    /**
     * readProgram always passes 0 for this through fillDataHeader.
     */
    public byte mxProgNumber;
}
