/*
 * Maximum lengths in characters for OSM1 text fields. They are read through Len() and enforced by
 * the StringFixedLen constructor that takes a StringLen, which throws on longer input instead of
 * truncating it.
 */
package ARTIST.LOIAS.OSM1Format.stringfixedlength;

// Enum to define preset string lengths
public enum StringLen {
    ID(36),
    CLASSIFICATION(128),
    IDSENSOR(36),
    ORIGSENSORID(64),
    SYSTEM(64),
    STATIONID(64),
    SYSTEMINFO(1024),
    SYSTEMNOTES(1024),
    TRANSMITTERSENSORTYPE(16),
    RECEIVERSENSORTYPE(16),
    RESTRICTEDFREQNOTES(512),
    PLATFORMNAME(512),
    CREATEDBY(64),
    SOURCE(64),
    ORIGIN(64),
    DATAMODE(32), 
    ORIGNETWORK(32),
    ALGORITHM(512),
    RANGE(512),
    NAME(512),
    VALUE(512),
    URSIID(512),
    VALSTRING(512),
    UNIT(512),
    QUALITY(512),
    DESCRIPTION(512),
    UNCERTAINTY(512),
    UNCERTAINTY_BOUND_TYPE(512),
    FNAME(512),
    LNAME(512),
    ONAME(512),
    MODEL(512),
    LAYER(512),
    NOTES(512),
    CLIMATE_MODEL_NAME(64),
    CLIMATE_MODEL_OPTIONS(20),
    CLIMATE_MODEL_INPUT_PARAMS(20),
    URSI_ID(2),
    URSI_NAME(512),
    Q(1),
    D(1),
    /**
     * Nine characters is exactly the length of "AUTOMATIC", the longest type string OSM1Scaler
     * stores.
     */
    SCALER_TYPE(9),
    TYPE_ES(25);
    



    private final int length;

    StringLen(int length) {
        this.length = length;
    }

    /**
     * StringFixedLen rejects a limit of zero or less; every constant here is positive.
     */
    public int Len() {
        return length;
    }
}
