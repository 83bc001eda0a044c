package IxreDor.Data;

/**
 * What a scan of a UMS file finds: where the entry is, and the preface that identifies it (null for
 * housekeeping data).
 */
public class UMSEntryLocAndIdent {

    /**
     * Always set in what UMSScanner.scan returns; only the preface may be null.
     */
    public UMSEntryLocation location;

    public AbstractScPreface preface;
}
