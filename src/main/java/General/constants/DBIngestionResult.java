package General.constants;

/**
 * What storing one record in a database did.
 */
public enum DBIngestionResult {
    /**
     * Declaration order fixes ordinal() and values(); keep it wherever either is stored.
     */
    INGESTION_RESULT_ERROR,
    INGESTION_RESULT_INSERT,
    INGESTION_RESULT_UPDATE,
    INGESTION_RESULT_NONE
}
