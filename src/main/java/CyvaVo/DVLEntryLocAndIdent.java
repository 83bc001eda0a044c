package CyvaVo;

/**
 * What a scan of a DVL file finds: where the record is, and the version of its form.
 */
public class DVLEntryLocAndIdent {

    /**
     * Set by DVLEntryData.readForReference once the header and values lines are read.
     */
    public DVLEntryLocation location;

    public int version;
}
