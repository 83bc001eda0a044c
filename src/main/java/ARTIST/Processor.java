package ARTIST;

import CyvaVo.AutoScaler;
import CyvaVo.BadDigisondeFileException;
import CyvaVo.QueryDialog;
import CyvaVo.SaoXmlFile;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;
import CyvaVo.didb.DIDBConnect;

import General.Util;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * ARTIST processing of the loaded ionograms and the files of its results: the recognizer
 * (IonoRecConveyor, with the trace classification and true heights), then the MUF(D) table.
 */
public class Processor {
    /** ARTIST version of the scalings, yyyymm style: version 5002 build 49 gives 500249. */
    static final int VERSION = ArtistConstants.APPLICATION_VERSION_NUMBER * 100 + ArtistConstants.APPLICATION_BUILD_NUMBER;

    /** The ionogram and scaling being processed. */
    public SourcesList sl;
    /** Index of the record of the open file being processed. */
    int currentSession;
    /**
     * Created once and reused for every ionogram; readSession reconfigures it and calls startOver.
     */
    final IonoRecConveyor conveyor;

    private final Frame owner;
    private final Artist_ControlPar cp;
    /**
     * Set once the MUF(D) table is computed, so nextStep stops until the next readSession.
     */
    private boolean done;

    /** @param owner window of the messages, null on the console */
    public Processor(Frame owner, SourcesList sl, Artist_ControlPar cp) {
        this.owner = owner;
        this.sl = sl;
        this.cp = cp;
        conveyor = new IonoRecConveyor(ArtistConstants.APPLICATION_NAME, cp);
        conveyor.setHostFrame(owner);
        conveyor.setFixThresholder(cp.fixThresholder);
        conveyor.setFixRecognizer(cp.fixRecognizer);
    }

    /**
     * Opens a file of ionograms; one that can not be read is reported and leaves no record, so the
     * next readSession gives no good ionogram.
     * @param allRecords false indexes the first ionogram only
     * @return false when no file is named
     */
    public boolean loadFromFile(String path, boolean allRecords) {
        // Reset even when no file is named.
        currentSession = 0;
        if (path == null || path.isEmpty())
            return false;
        try {
            sl.readFile(path, owner, allRecords);
        } catch (IOException | BadDigisondeFileException ex) {
            // Only reported: the method still returns true, so callers must check sl.II.good after
            // readSession.
            Util.showError("Can not read " + path + ": " + ex.getMessage());
        }
        return true;
    }

    /**
     * Loads record index of the open file and starts its processing, with an empty scaling by this
     * ARTIST version; sl.II.good tells if it can be processed.
     */
    public void readSession(int index) {
        currentSession = index;
        done = false;
        // Cleared before reading so a record that throws stays marked not good instead of keeping
        // the previous ionogram's flag.
        sl.II.good = false;
        try {
            sl.readRecord(index, 1);
        } catch (IOException | BadDigisondeFileException ex) {
            Util.showError("Can not read record " + index + ": " + ex.getMessage());
        }
        if (!sl.II.good)
            return;
        // A fresh scaling, stamped with VERSION, before the conveyor writes into it.
        sl.SC.init();
        sl.SC.version_ARTIST = VERSION;
        sl.SC.scaler = new AutoScaler(sl.SC, "SAO");
        // Options are copied from cp on every session, so changes to cp take effect at the next
        // readSession.
        conveyor.setConsoleMode(cp.isConsoleMode());
        conveyor.setBatchMode(cp.isBatchMode());
        conveyor.setStepMode(cp.stepMode);
        conveyor.setVerboseOption(cp.verboseOption);
        conveyor.setAdjustWithPGHEnabled(cp.isAdjustWithPGH());
        conveyor.setSourcesList(sl);
        // Called after setSourcesList so the run starts on the record just read.
        conveyor.startOver();
    }

    /**
     * One step of the processing of the current ionogram: a recognition or classification step,
     * at the end the MUF(D) table.
     * @return false when the processing is over
     */
    public boolean nextStep() {
        if (done || !sl.II.good)
            return false;
        if (conveyor.nextStep())
            return true;
        // Runs only after the conveyor's last step; done keeps it from running twice.
        sl.SC.mufd();
        done = true;
        return false;
    }

    /**
     * Scales the ionograms of the DIDB measurements that the query of the ini selects (StartTime,
     * EndTime, LastLocationItem, QueryWhereString) and, with SaveInDatabase, stores each scaling
     * in the DIDB, replacing ARTIST's earlier one. Connects cp.db first when it is not connected.
     */
    public void loadAndProcess() throws SQLException, ClassNotFoundException, IOException {
        if (cp.db == null)
            cp.db = cp.getConnectDialog().connect();
        // Connects before the query, because the query runs against cp.db.
        List<DIDBConnect.Measurement> list = getQueryDialog().query(cp.db);
        Util.showMsg(list.size() + " ionograms to process");
        for (DIDBConnect.Measurement m : list) {
            File file = File.createTempFile("didb", "_" + new File(m.fileName).getName());
            try {
                cp.db.readIonogramFromDIDB(m.ident, file.getPath());
                // Its result is ignored: a failed read shows up as sl.II.good being false after
                // readSession.
                loadFromFile(file.getPath(), false);
                readSession(0);
                if (!sl.II.good) {
                    Util.showError("Unable to read the ionogram of measurement " + m.ident + ", " + m.ursiCode + " " + m.timeUT);
                    // The finally block still runs, so the source is closed and the temporary file
                    // deleted.
                    continue;
                }
                while (nextStep()) ;
                if (cp.saveInDatabase) {
                    cp.db.saveScaling(sl, cp.databaseSaoFormat, true, sl.SC.scaler);
                    // Committed per ionogram, so scalings stored before a later exception stay
                    // stored.
                    cp.db.commit();
                }
            } finally {
                // Closed before the delete, because an open file may not be deletable; the result
                // of delete is ignored.
                sl.close();
                file.delete();
            }
        }
    }

    /** The query of the DIDB sessions, made from the ini on first use. */
    QueryDialog getQueryDialog() {
        // Built on first use and kept in cp, so later runs reuse the same query.
        if (cp.queryDialog == null) {
            cp.queryDialog = new QueryDialog(owner, null);
            cp.queryDialog.loadFromProperties(cp.properties);
        }
        return cp.queryDialog;
    }

    /** Writes the scaling of sl as an SAO-XML record with the sections chosen by mask (see SaoXmlFile). */
    public static void saveSaoXmlFile(SourcesList sl, String fileName, long mask) throws IOException {
        SaoXmlFile.write(fileName, sl.SC, mask);
    }

    /** Writes the MUF(D) table of the processed scaling. */
    public void saveMufFile(String fileName) throws IOException {
        saveMufFile(sl, fileName);
    }

    /**
     * Writes the MUF(D) table of the scaling of sl: a title line with the URSI code and time, a
     * header line, then one line per distance, km and MHz (9999 where there is no MUF).
     */
    public static void saveMufFile(SourcesList sl, String fileName) throws IOException {
        Scalings sc = sl.SC;
        // Recomputed here, so this also works for a scaling that never went through nextStep.
        sc.mufd();
        // Locale.ROOT keeps the decimal point whatever the default locale. A missing station or
        // time leaves its field empty.
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "MUF(D) %s %s%n  D [km]  MUF [MHz]%n",
                sc.DP.station == null ? "" : sc.DP.station.getUrsi(), sc.DP.ts == null ? "" : sc.DP.ts.toHumanUT()));
        // muf_frequency needs at least as many entries as muf_distance. For example, 3000 km and
        // 21.456 MHz give "    3000      21.46".
        for (int i = 0; i < sc.muf_distance.length; i++)
            sb.append(String.format(Locale.ROOT, "%8.0f %10.2f%n", sc.muf_distance[i], sc.muf_frequency[i]));
        // Files.write replaces an existing file.
        Files.write(Paths.get(fileName), sb.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
