/*
 * Loads measurement index rows that match a query filter from the GetMeas source, turns each row
 * into a record and adds it to the per-operation-mode data list held by umsData. openFromDatabase
 * builds a single SELECT from the filter's time range and its station, mode, program, schedule and
 * transmitter conditions, runs it ordered by time, and maps each row by column position. Each
 * record carries an entry location pointing back to its measurement id and connection container
 * for later reading. Outside console mode a wait window shows progress, and a change event is
 * fired when any list changed.
 */
package BRIRIRIX.database;

import BRIRIRIX.Data.TxStations;

import CyvaVo.Station;

import General.ConnectContainer;
import General.DBUtil;
import General.FirebirdUtil;
import General.ReadOptions;
import General.TimeScale;
import General.Util;
import General.WaitWindow;
import General.constants.TxMode;

import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.UMSClusterDesc;
import IxreDor.Data.UMSData;
import IxreDor.Data.UMSDataList;
import IxreDor.Data.UMSEntryLocation;
import IxreDor.Data.UMSRecord;
import IxreDor.IxreDor_ControlPar;
import IxreDor.database.UMSBaseQuery;
import IxreDor.database.UMSConnect;
import IxreDor.database.UMSQueryFilter;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;
import java.util.Set;

public class DUMSBaseQuery implements UMSBaseQuery {
    /**
     * The column order here must match the 1-based IND_ constants below, since rows are read by
     * column position.
     */
    private final static String FIELD_LIST =
        "Ident," +
        "LocationId," +
        "UrsiCode," +
        "TimeUT," +
        "OpModeId," +
        "OpModeName," +
        "isHK," +
        "DPIndex," +
        "DPName," +
        "ProgramNo," +
        "ScheduleNo," +
        "LowerFreqHz," +
        "UpperFreqHz," +
        "TxModeId," +
        "TxStationId," +
        "TxUrsiCode," +
        "DPIndexApp," +
        "DPNameApp," +
        "Length";
    private final static String SQL_START = "SELECT " + FIELD_LIST + " FROM GetMeas WHERE ";
    private final static int IND_MEAS_IDENT =  1;
    private final static int IND_LOCATION_ID =  2;
    private final static int IND_URSICODE =  3;
    private final static int IND_TIMEUT = 4;
    private final static int IND_OPMODE_ID = 5;
    private final static int IND_OPMODE_NAME = 6;
    private final static int IND_IS_HK = 7;
    private final static int IND_DPINDEX = 8;
    private final static int IND_DPNAME = 9;
    private final static int IND_PROGRAM_NO = 10;
    private final static int IND_SCHEDULE_NO = 11;
    private final static int IND_LOWER_FREQ_HZ = 12;
    private final static int IND_UPPER_FREQ_HZ = 13;
    private final static int IND_TXMODE_ID = 14;
    private final static int IND_TXSTATION_ID = 15;
    private final static int IND_TX_URSICODE = 16;
    private final static int IND_DPINDEX_APP = 17;
    private final static int IND_DPNAME_APP = 18;
    private final static int IND_MEAS_LENGTH = 19;

    /**
     * cp serves both as the default connection container and as the container stored in every
     * entry location.
     */
    private final IxreDor_ControlPar <Station> cp;
    private final UMSData <Station> umsData;

    public DUMSBaseQuery(UMSData <Station> umsData) {
        cp = umsData.getCP();
        this.umsData = umsData;
    }

    @Override
    public boolean openFromDatabase(UMSQueryFilter umsQueryFilter, boolean addSessions) {
        // Uses the control parameters as the connection container.
        return openFromDatabase(umsQueryFilter, addSessions, cp);
    }

    @Override
    public boolean openFromDatabase(UMSQueryFilter umsQueryFilter, boolean addSessions,
                                    ConnectContainer connectContainer)
    {
        // A null container raises NullPointerException; the filter must be a DUMSQueryFilter,
        // since the cast below reads its transmitter mode and codes.
        UMSConnect connect = (UMSConnect) Objects.requireNonNull(connectContainer).getDbConnect();
        ResultSet rs = null;
        Statement statement = null;
        DUMSQueryFilter dumsQueryFilter = (DUMSQueryFilter) umsQueryFilter;
        TimeScale start = umsQueryFilter.getMinTime();
        boolean startTimeIncluded = umsQueryFilter.isMinTimeIncluded();
        TimeScale end = umsQueryFilter.getMaxTime();
        boolean endTimeIncluded = umsQueryFilter.isMaxTimeIncluded();
        Set <String> ursiSet = umsQueryFilter.getStationUniqueCodes();
        Set <Integer> opModeIds = umsQueryFilter.getOpModes();
        Set <Integer> progNumbers = umsQueryFilter.getProgNumbers();
        Set <Integer> schedNumbers = umsQueryFilter.getSchedNumbers();
        TxMode txModeFilter = dumsQueryFilter.getTxMode();
        Set <String> txUrsiCodesFilter = dumsQueryFilter.getTxUrsiCodes();
        ReadOptions readOptions = new ReadOptions();
        WaitWindow ww = null;

        // The wait window exists only outside console mode, and every later use of ww is guarded
        // by the same check.
        if (!cp.isConsoleMode()) {
            ww = new WaitWindow(null, "Loading from database...", true);
            ww.setAutomode(20);
            ww.setVisible(true);
        }
        // umsData is prepared for the load before any rows are read; addSessions is passed on
        // unchanged.
        umsData.initLoad(addSessions);
        try {
            StringBuilder strB = new StringBuilder(512).append(SQL_START);
            // Each bound uses >= or <= when it is included and a strict comparison otherwise; an
            // included start with an excluded end gives TimeUT>='start' AND TimeUT<'end'.
            strB.append("TimeUT>").append(startTimeIncluded ? "=" : "")
                    .append("'").append(start.toTimestamp());
            strB.append("' AND TimeUT<").append(endTimeIncluded ? "=" : "")
                    .append("'").append(end.toTimestamp()).append("'");
            // A null set leaves that column unrestricted; a non-null set adds a clause built by
            // DBUtil.asInList.
            if (ursiSet != null) {
                strB.append(" AND UrsiCode ").append(DBUtil.asInList(ursiSet));
            }
            if (opModeIds != null) {
                strB.append(" AND OpModeId ").append(DBUtil.asInList(opModeIds));
            }
            if (progNumbers != null) {
                strB.append(" AND ProgramNo ").append(DBUtil.asInList(progNumbers));
            }
            if (schedNumbers != null) {
                strB.append(" AND ScheduleNo ").append(DBUtil.asInList(schedNumbers));
            }
            if (txModeFilter != null) {
                strB.append(" AND TxModeId=").append(txModeFilter.getId());
            }
            // if no special TxModeId we have 2 sub cases
            if (txModeFilter == null) {
                // mode does not required - if some particular codes
                // are required, they should be added as alternative.
                if (txUrsiCodesFilter != null) {
                    // With no mode and codes given, a row matches if its mode is any
                    // transmitter-enabled mode or its transmitter code is one of the listed codes.
                    strB.append(" AND ((TxModeId ").append(
                            DBUtil.asInList(TxMode.getTxEnabledModeIds())
                    ).append(") OR (TxUrsiCode ").append(DBUtil.asInList(txUrsiCodesFilter)).append("))");
                }
            }
            // mode exists. It can be of 2 types (with transmitter enabled and disabled),
            // but we covered the case above, when both optional mode is off and
            // required codes exists.
            // But if txMode is of type 'transmitter disabled', then code check is added
            // to our SQL query, otherwise code filter will be ignored.
            else {
                if (!txModeFilter.isTxEnabled() && txUrsiCodesFilter != null) {
                    strB.append(" AND TxUrsiCode ").append(DBUtil.asInList(txUrsiCodesFilter));
                }
            }

            // The filter appends its own further conditions on the UrsiCode and TimeUT columns
            // before the ordering clause.
            umsQueryFilter.appendNotIncludedStationTimes(strB, "UrsiCode", "TimeUT");
            // Ordering by time makes the records reach the data lists in chronological order.
            strB.append(" ORDER BY TimeUT");
            statement = connect.createStatement();
            rs = statement.executeQuery(strB.toString());
            while (rs.next()) {
                // measurement part
                int measurementID = rs.getInt(IND_MEAS_IDENT);
                // Columns are read in FIELD_LIST order; values that are read but not stored, such
                // as the names, are not used further.
                rs.getInt(IND_LOCATION_ID);  // we ignore it for a while
                String ursiCode = rs.getString(IND_URSICODE).trim();
                TimeScale time = FirebirdUtil.getTime(rs, IND_TIMEUT);
                // operation part
                int opModeId = rs.getInt(IND_OPMODE_ID);
                rs.getString(IND_OPMODE_NAME).trim();
                boolean isHK = rs.getInt(IND_IS_HK) != 0;    // 1 = hk, 0 = processing
                int dpIndex = rs.getInt(IND_DPINDEX);
                rs.getString(IND_DPNAME).trim();
                int progNumber = rs.getInt(IND_PROGRAM_NO);
                int schedNumber = rs.getInt(IND_SCHEDULE_NO);
                // sounding part
                int lowerFreqHz = rs.getInt(IND_LOWER_FREQ_HZ);
                // A NULL frequency is recorded as -1, because getInt itself returns 0 for NULL.
                if (rs.wasNull()) {
                    lowerFreqHz = -1;
                }
                int upperFreqHz = rs.getInt(IND_UPPER_FREQ_HZ);
                if (rs.wasNull()) {
                    upperFreqHz = -1;
                }
                // txmode part.
                TxMode.get(rs.getInt(IND_TXMODE_ID));
                rs.getInt(IND_TXSTATION_ID); // we ignore it for a while
                String txUrsiCode = rs.getString(IND_TX_URSICODE);
                // A NULL transmitter code stays null; any other code is trimmed.
                if (rs.wasNull()) {
                    txUrsiCode = null;
                } // was null
                else {
                    if (txUrsiCode != null) {
                        txUrsiCode = txUrsiCode.trim();
                    }
                }
                int dpIndexApplied = rs.getInt(IND_DPINDEX_APP);
                rs.getString(IND_DPNAME_APP).trim();
                rs.getLong(IND_MEAS_LENGTH);    // we ignore it for a while

                // The entry location records how to read the measurement later: the container, the
                // measurement id and one ReadOptions instance shared by every entry of this load.
                UMSEntryLocation umsEntryLocation = new UMSEntryLocation();
                umsEntryLocation.setConnectContainter(cp);
                umsEntryLocation.setMeasurementId(measurementID);
                umsEntryLocation.setReadOptions(readOptions);

                // retrieve station
                Station station = TxStations.getTransmitterStations().getStation(ursiCode);
                // An unknown station code throws RuntimeException, which the SQLException handler
                // does not catch; it leaves the method after the finally block has closed the
                // result set, the statement and the window.
                if (station == null) {
                    throw new RuntimeException(
                            "Station " + ursiCode + " not found.\n" +
                                    "  May be you don't have UDD directory in your share directory, or may be you didn't specify share directory in command-line: --share-dir=..."
                    );
                }
                // The record receives !isHK, so a row with IS_HK = 1 is passed as false.
                UMSRecord umsRecord = new UMSRecord(
                        umsData.getScanner(), time, schedNumber, progNumber, station,
                        !isHK, dpIndex, dpIndexApplied);
                umsRecord.setLocation(umsEntryLocation);

                UMSDataList <Station> dataList = umsData.getUMSDataList(opModeId);
                UMSClusterDesc desc = dataList.getUMSClusterDesc();
                // The temporary DataProcessing only supplies the ident of the last step for the
                // applied processing index, which the cluster description maps to an entry type.
                DataProcessing dp = new DataProcessing("tmp", "tmp", opModeId, dpIndexApplied);
                int entryType = desc.getEntryType(dp.getIdentOfTheLastStep());
                // add reports whether the list changed; only then is the mode flagged, and that
                // flag decides the event and the return value after the loop.
                if (dataList.add(umsRecord, entryType, station)) {
                    umsData.setDataChanged(opModeId); // list changed.
                }
            }
            if (!cp.isConsoleMode()) {
                ww.setProgressBarValue(1.0);
            }
        }
        catch (SQLException e) {
            // SQL errors are printed and loading stops; rows already added stay in umsData.
            System.out.println(e.toString());
        }
        finally {
            // Cleanup runs on success and on failure: result set, then statement, then the wait
            // window.
            if (rs != null) {
                DBConnect.close(rs);
            }
            if (statement != null) {
                try {
                    statement.close();
                }
                catch (SQLException ex) {
                    Util.printThreadStackTrace(ex);
                }
            }
            if (!cp.isConsoleMode()) {
                ww.dispose();
                ww = null;
            }
        }
        // Fires the change event and returns true only when umsData reports changed data.
        if (umsData.isDataChanged()) {
            umsData.fireUMSDataChangedEvent();
            return true;
        }
        return false;
    }
}
