package CyvaVo;

import CyvaVo.didb.DIDBConnect;

import General.ApplicationProperties;
import General.IllegalDateTimeStringException;
import General.TimeScale;

import java.awt.Font;
import java.awt.Frame;
import java.sql.SQLException;
import java.util.List;

/**
 * Chooses the ionograms of the DIDB that a session loads: a time span (UT, yyyy.MM.dd HH:mm:ss,
 * both ends included), a station (URSI code, empty for all) and a further SQL condition on m
 * (Measurement) and l (Location). It keeps them in the ini under the keys ARTIST reads them from:
 * StartTime, EndTime, LastLocationItem and QueryWhereString. The window is built only when shown.
 */
public class QueryDialog {
    private final Frame owner;
    private final Font font;
    private TimeScale startTime = new TimeScale().startOfDay();
    private TimeScale endTime = new TimeScale();
    private String location = "";
    private String where = "";

    public QueryDialog(Frame owner, Font font) {
        this.owner = owner;
        this.font = font;
    }

    /**
     * Shows the fields; OK keeps what was typed, a time that does not parse keeps its old value.
     * @return true for OK
     */
    public boolean showDialog() {
        String[] v = DIDBConnectDialog.ask(owner, font, "Query", new String[] {"Start time (UT):", "End time (UT):", "Station (URSI code):", "Condition (SQL):"},
                new String[] {startTime.toString(), endTime.toString(), location, where});
        if (v == null)
            return false;
        try {
            TimeScale start = new TimeScale(v[0]);
            endTime = new TimeScale(v[1]);
            startTime = start;
        } catch (IllegalDateTimeStringException e) {
            // the old times stay
        }
        location = v[2].toUpperCase();
        where = v[3];
        return true;
    }

    /** The measurements with ionograms that the query selects, in time order. */
    public List<DIDBConnect.Measurement> query(DIDBConnect db) throws SQLException {
        return db.getMeasurements(startTime, endTime, location, where);
    }

    public void loadFromProperties(ApplicationProperties properties) {
        startTime = properties.get("StartTime", startTime);
        endTime = properties.get("EndTime", endTime);
        location = properties.get("LastLocationItem", location);
        where = properties.get("QueryWhereString", where);
    }

    public void saveToProperties(ApplicationProperties properties) {
        properties.put("StartTime", startTime);
        properties.put("EndTime", endTime);
        properties.put("LastLocationItem", location);
        properties.put("QueryWhereString", where);
    }
}
