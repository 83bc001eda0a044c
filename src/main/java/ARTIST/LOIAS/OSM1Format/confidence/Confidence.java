/*
 * Stores one confidence entry as four text fields: the algorithm, range and name copied from a
 * ConfidenceType, and the integer value turned into its decimal string. Only name and value can be
 * read back; getConfidence in the characteristics classes matches on the name and parses the
 * value.
 */
package ARTIST.LOIAS.OSM1Format.confidence;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

/**
 * Confidence class descriptor. Used in CS (ARTIST-5 algorithm) and C-Level (ARTIST-4 algorithm)
 */
public class Confidence {

    private StringFixedLen algorithm;
    private StringFixedLen range;
    private StringFixedLen name;
    private StringFixedLen value;

    public Confidence(ConfidenceType confidenceType, int value){
        this.algorithm = new StringFixedLen(confidenceType.getAlgorithm(), StringLen.ALGORITHM);
        this.range = new StringFixedLen(confidenceType.getRange(), StringLen.RANGE);
        this.name = new StringFixedLen(confidenceType.getName(), StringLen.NAME);
        this.value = new StringFixedLen(Integer.toString(value), StringLen.VALUE);
    }

    public String getName() {
        return name.getString();
    }

    public String getValue() {
        return value.getString();
    }
}
