/*
 * Adds two selection criteria to UMSQueryFilter, set after construction through plain setters.
 * Both stay null until set, and setTxUrsiCodes stores the given set itself, so later changes to
 * that set show through the filter.
 */
package BRIRIRIX.database;

import General.TimeScale;
import General.constants.TxMode;

import IxreDor.database.UMSQueryFilter;

import java.util.Set;

/**
 * A query filter that also selects by transmission mode and by transmitter station (null: any).
 */
public class DUMSQueryFilter extends UMSQueryFilter {
    private TxMode txMode;
    private Set<String> txUrsiCodes;

    public DUMSQueryFilter(TimeScale minTime, boolean minTimeIncluded, TimeScale maxTime, boolean maxTimeIncluded) {
        super(minTime, minTimeIncluded, maxTime, maxTimeIncluded);
    }

    public TxMode getTxMode() {
        return txMode;
    }

    public void setTxMode(TxMode value) {
        txMode = value;
    }

    public Set<String> getTxUrsiCodes() {
        return txUrsiCodes;
    }

    public void setTxUrsiCodes(Set<String> value) {
        txUrsiCodes = value;
    }
}
