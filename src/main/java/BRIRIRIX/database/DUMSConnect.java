/*
 * Stores UMS records as rows of the D2D Measurement table. saveRecord first looks a record up by
 * its key columns and stops when it exists and replace is off. Otherwise it works out the
 * transmission mode and transmitter from the sounding operation, reads the record's bytes from its
 * source file, and then inserts a new row or rewrites the one found. getLocationId maps URSI codes
 * to Location rows, creating them when needed, for both the receiving station and the transmitter;
 * getDPName names the stored product indexes.
 */
package BRIRIRIX.database;

import BRIRIRIX.Data.Program.OpSpec_Sounding;

import CyvaVo.Station;

import General.Quantities.U_Hz;
import General.constants.DBIngestionResult;
import General.constants.TxMode;

import IxreDor.AllProcSteps;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.UMSRecord;
import IxreDor.database.UMSConnect;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A connection to the D2D database of BRIRIRIX UMS measurements (schema db/d2d.sql).
 */
public class DUMSConnect extends UMSConnect {
    /**
     * The order here fixes the parameter numbers of both SQL_INSERT and SQL_UPDATE: LocationID is
     * 1 and Data is 17, and saveRecord sets the values by these numbers.
     */
    private static final String[] COLUMNS = {"LocationID", "TimeUT", "OpModeID", "OpModeName", "isHK", "DPIndex",
            "DPName", "ProgramNo", "ScheduleNo", "LowerFreqHz", "UpperFreqHz", "TxModeID", "TxStationID", "DPIndexApp",
            "DPNameApp", "Length", "Data"};
    /**
     * Selects by the six values of the record's key; saveRecord takes the Ident of the first row
     * returned.
     */
    private static final String SQL_FIND = "SELECT Ident FROM Measurement WHERE LocationID=? AND TimeUT=?"
            + " AND OpModeID=? AND isHK=? AND DPIndex=? AND DPIndexApp=?";
    /**
     * With 17 columns this is 16 copies of "?," and a final "?", so there is one placeholder per
     * column.
     */
    private static final String SQL_INSERT = "INSERT INTO Measurement (" + String.join(",", COLUMNS) + ") VALUES ("
            + "?,".repeat(COLUMNS.length - 1) + "?)";
    /**
     * Joining with "=?," and appending "=?" gives LocationID=?,...,Data=?, so the column values
     * keep numbers 1 to 17 and Ident becomes parameter 18.
     */
    private static final String SQL_UPDATE = "UPDATE Measurement SET " + String.join("=?,", COLUMNS)
            + "=? WHERE Ident=?";

    /**
     * @param url  a "jdbc:firebirdsql:" URL
     * @param role LOADER to store measurements, COMMON to browse them
     */
    public DUMSConnect(String user, String password, String url, String role) throws SQLException {
        super(user, password, url, role);
    }

    /**
     * A record is known by its station, UT, operation, kind (housekeeping or not) and products
     * (DPIndex, DPIndexApp). Its station and transmitter go to Location; the transmitter is the
     * station itself for a transmitting vertical sounding, the remote one when the sounding listens
     * to it, none otherwise. A record without a station (housekeeping data read where no station is
     * configured) is an ERROR.
     */
    @Override
    public DBIngestionResult saveRecord(Statement statement, UMSRecord record, boolean replace)
            throws SQLException, IOException {
        if (record.getStation() == null) {
            return DBIngestionResult.INGESTION_RESULT_ERROR;
        }
        Connection con = statement.getConnection();
        AbstractProgram op = record.getOperation();
        int opCode = op.getOperationCode();
        // With a UTC calendar the driver writes and matches TimeUT in UTC whatever the JVM's
        // default zone; the find and the write use the same calendar, so an updated row still
        // matches.
        Calendar ut = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Timestamp time = new Timestamp(record.getTime().getTimeInMilliSeconds());
        // The station's Location row is made here, before the duplicate check, so it exists even
        // when the record is then skipped.
        int locationId = getLocationId(con, record.getStation().getUrsi());
        // Housekeeping flag as stored: 0 for scientific data, 1 for anything else.
        int isHK = record.isScientificData() ? 0 : 1;
        Integer ident = null;
        try (PreparedStatement find = con.prepareStatement(SQL_FIND)) {
            find.setInt(1, locationId);
            find.setTimestamp(2, time, ut);
            find.setInt(3, opCode);
            find.setInt(4, isHK);
            find.setInt(5, record.getDpIndex());
            find.setInt(6, record.getDpIndexApplied());
            try (ResultSet rs = find.executeQuery()) {
                if (rs.next()) {
                    ident = rs.getInt(1);
                }
            }
        }
        // An existing row without replace is left alone, and no bytes are read from the data file.
        if (ident != null && !replace) {
            return DBIngestionResult.INGESTION_RESULT_NONE;
        }

        TxMode txMode = TxMode.NOT_SOUNDING_OPER;
        String txUrsi = null;
        if (op instanceof OpSpec_Sounding) {
            OpSpec_Sounding sounding = (OpSpec_Sounding) op;
            if (sounding.isObliqueCompatibleListeningMode()) {
                txMode = sounding.isRadioSilent() ? TxMode.TX_DSABLED_SYNCED_TO_REMOTE_DIGI
                        : TxMode.TX_ENABLED_SYNCED_TO_REMOTE_DIGI;
                Station tx = new Station();
                // The characters at indexes 3 to 5 of the remote transmitter ID become the station
                // number; an ID shorter than six characters, or non-digits there, throw an
                // unchecked exception out of saveRecord.
                tx.setStation(Integer.parseInt(sounding.getRemoteTransmitterID().substring(3, 6)));
                txUrsi = tx.getUrsi();
            }
            else if (sounding.isRadioSilent()) {
                txMode = TxMode.TX_DISABLED_CW_LISTEN;
            }
            else {
                txMode = TxMode.TX_ENABLED_VERTICAL;
                txUrsi = record.getStation().getUrsi();
            }
        }
        // readFully throws EOFException when the file ends before this many bytes past the offset.
        byte[] data = new byte[(int) record.getLength()];
        try (RandomAccessFile file = new RandomAccessFile(record.getFileName(), "r")) {
            file.seek(record.getOffset());
            file.readFully(data);
        }

        // The same 17 parameter numbers serve both statements; only the update takes Ident as
        // parameter 18.
        try (PreparedStatement write = con.prepareStatement(ident == null ? SQL_INSERT : SQL_UPDATE)) {
            write.setInt(1, locationId);
            write.setTimestamp(2, time, ut);
            write.setInt(3, opCode);
            write.setString(4, AllProcSteps.getOpName(opCode));
            write.setInt(5, isHK);
            write.setInt(6, record.getDpIndex());
            write.setString(7, getDPName(opCode, record.getDpIndex()));
            write.setInt(8, record.getProgNumber());
            write.setInt(9, record.getSchedNumber());
            // The limits are asked for in Hz and rounded to whole hertz, e.g. 2000000.6 Hz is
            // stored as 2000001.
            write.setInt(10, (int) Math.round(op.getLowerFreqLimit(U_Hz.get())));
            write.setInt(11, (int) Math.round(op.getUpperFreqLimit(U_Hz.get())));
            write.setInt(12, txMode.getId());
            if (txUrsi == null) {
                write.setNull(13, Types.INTEGER);
            }
            else {
                // A transmitter seen for the first time also gets its own Location row.
                write.setInt(13, getLocationId(con, txUrsi));
            }
            write.setInt(14, record.getDpIndexApplied());
            write.setString(15, getDPName(opCode, record.getDpIndexApplied()));
            write.setLong(16, data.length);
            write.setBytes(17, data);
            if (ident != null) {
                write.setInt(18, ident);
            }
            // A write count other than one row is reported as ERROR; statement failures still
            // propagate as SQLException.
            if (write.executeUpdate() != 1) {
                return DBIngestionResult.INGESTION_RESULT_ERROR;
            }
        }
        return ident == null ? DBIngestionResult.INGESTION_RESULT_INSERT : DBIngestionResult.INGESTION_RESULT_UPDATE;
    }

    /**
     * The Ident of the station in Location, which gets a row for a new one.
     */
    private static int getLocationId(Connection con, String ursiCode) throws SQLException {
        // The lookup runs first so that a known URSI code gets no second row from this method.
        try (PreparedStatement find = con.prepareStatement("SELECT Ident FROM Location WHERE UrsiCode=?")) {
            find.setString(1, ursiCode);
            try (ResultSet rs = find.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        }
        // RETURNING lets the insert run as a query that hands back the new Ident in the same call.
        try (PreparedStatement insert = con.prepareStatement(
                "INSERT INTO Location (UrsiCode) VALUES (?) RETURNING Ident")) {
            insert.setString(1, ursiCode);
            try (ResultSet rs = insert.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /**
     * The name of the operation's data product, empty for an index it has no product of.
     */
    private static String getDPName(int opCode, int dpIndex) {
        // Example: with three product names, index 2 gives the third name, and index 3 or -1 gives
        // an empty string.
        String[] names = AllProcSteps.getOperationDPs(opCode).getNames();
        return dpIndex >= 0 && dpIndex < names.length ? names[dpIndex] : "";
    }
}
