/*
 * Defines two confidence kinds, each with an algorithm label, a range string and a display name.
 * Confidence copies all three, and the name is the key getConfidence uses to find an entry.
 */
package ARTIST.LOIAS.OSM1Format.confidence;

/**
 * Confidence algorithm type. NOT to be confused with the attribute "Confidence" itself.
 */
public enum ConfidenceType {

    CLEVEL("ARTIST-4","55..11", "Confidence Level (C-Level)"),
    CSCORE("ARTIST-5","0..100", "Confidence Score (CS)");


    private final String algorithm;
    private final String range;
    private final String name;

    ConfidenceType(String algorithm, String range, String name){
        this.algorithm = algorithm;
        this.range = range;
        this.name = name;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getRange() {
        return range;
    }

    public String getName() {
        return name;
    }
}
