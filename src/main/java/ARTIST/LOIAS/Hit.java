package ARTIST.LOIAS;

/**
 * Single point on a trace identified during signal analysis
 */
public class Hit {

    /**
     * Indices are bytes, so only values from -128 to 127 can be held.
     */
    private byte segmentIndex;                              //index of this hit's segment
    private byte layerIndex;                                //index of this hit's layer

    /**
     * Segment and layer indices are fixed at construction; the class has no setters.
     */
    public Hit(byte segmentIndex, byte layerIndex) {
        this.segmentIndex = segmentIndex;
        this.layerIndex = layerIndex;
    }

    public byte segmentIndex() {
        return segmentIndex;
    }

    public byte layerIndex() {return layerIndex; }

}
