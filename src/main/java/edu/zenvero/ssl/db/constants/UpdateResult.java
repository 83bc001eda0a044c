package edu.zenvero.ssl.db.constants;

/**
 * What saving one item in a database did.
 */
public enum UpdateResult {
    /**
     * The three outcomes have the ordinal values 0, 1 and 2, in this order.
     */
    UPD_RESULT_INSERT,
    UPD_RESULT_UPDATE,
    UPD_RESULT_NONE
}
