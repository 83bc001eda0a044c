package CyvaVo;

import General.FileRW;
import General.TimeScale;

import ARTIST.LOIAS.ObliqueScalingMeasurement;

import CyvaVo.didb.DIDBConnect;

import IxreDor.CoreConst;
import IxreDor.Data.ScData.MeasHeader.MeasGenHeader;
import IxreDor.Data.ScData.Preface.UniPreface;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The file being read and its current record: scaling SC (with the data passport SC.DP), ionogram
 * II and its colour table PZAD. readFile indexes the records of a file by its type, readRecord
 * loads one of them.
 */
public class SourcesList {
    public static final String UMS = "UMS";
    public static final String SAO = "SAO";
    public static final String DRG = "DRG";

    public Scalings    SC = new Scalings();
    public Ionogram    II = new Ionogram();
    public PZADtoColor PZAD;
    /** Oblique scaling of the current record; null for vertical soundings. */
    public ObliqueScalingMeasurement OSM;
    public int         currentRecord;
    /** Three-letter type of the file read; empty when none is open. */
    public String      ionogramFileType = "";

    private final String appName;
    private String fileName;
    private final List<TimeScale> recordTimes = new ArrayList<>();
    /** Preface of the current record when it was read from a UMS file; null otherwise. */
    UniPreface uniPreface;
    private SaoFile saoFile;
    /** The open directogram file; null when none. */
    DrgFile drgFile;
    /** The DIDB the list's scalings come from or go to; null when none. */
    private DIDBConnect didbConnect;
    private FileRW umsFile;
    private IngFile ingFile;
    private final List<Long> umsOffsets = new ArrayList<>();

    public SourcesList(String appName) {
        this.appName = appName;
    }

    /**
     * Opens a file and indexes its records; the type is told by the file extension.
     * @param parent window for messages, null on the console
     * @param allRecords false stops after the first record
     * @throws BadDigisondeFileException the file is of no type this list reads
     */
    public void readFile(String fileName, Frame parent, boolean allRecords) throws IOException, BadDigisondeFileException {
        // Without this, the records and offsets of the previous file would mix into the new index,
        // and a previous UMS file would stay open.
        close();
        this.fileName = fileName;
        // A name without '.' is taken whole as its extension.
        ionogramFileType = typeOf(fileName);
        switch (ionogramFileType) {
            case UMS:
                readUmsFile(allRecords);
                break;
            case SAO:
                readSaoFile(allRecords);
                break;
            case DRG:
                drgFile = new DrgFile(fileName, allRecords);
                for (int i = 0; i < drgFile.totalRecords(); i++)
                    recordTimes.add(drgFile.getTime(i));
                break;
            default:
                // A scaling passed on under another name, such as the DIDB tools' tmpScaling.
                if (SaoFile.isSaoFile(fileName)) {
                    ionogramFileType = SAO;
                    readSaoFile(allRecords);
                    break;
                }
                // UMS data under another name, such as ARTIST's online input DPSDATA.
                if (startsWithUmsSignature(fileName)) {
                    ionogramFileType = UMS;
                    readUmsFile(allRecords);
                    break;
                }
                // Leaves the list looking as if no file is open, as close() left it.
                ionogramFileType = "";
                throw new BadDigisondeFileException(appName + ": not an ionogram, scaling or directogram file: " + fileName);
        }
    }

    private void readSaoFile(boolean allRecords) throws IOException, BadDigisondeFileException {
        saoFile = new SaoFile(fileName, allRecords);
        for (int i = 0; i < saoFile.totalRecords(); i++)
            recordTimes.add(saoFile.getTime(i));
    }

    /**
     * Indexes the ionograms of a UMS file by their offsets, skipping its other records; the file
     * stays open for readRecord.
     * @throws BadDigisondeFileException the file holds no ionogram
     */
    private void readUmsFile(boolean allRecords) throws IOException, BadDigisondeFileException {
        umsFile = new FileRW(fileName);
        ingFile = new IngFile();
        try {
            // The scan leaves the file at the record it found, or at the end when there is none.
            for (;;) {
                // A return of 0 means an ionogram was found. Mode 0 reads only its time and
                // station, which is enough to index it.
                boolean ionogram = ingFile.read(this, null, umsFile, 0) == 0;
                long at = umsFile.getFilePointer();
                // The scan stops at the end only when nothing was found, so an ionogram found as
                // the last record is still indexed.
                if (!ionogram && at >= umsFile.length()) break;
                if (ionogram) {
                    umsOffsets.add(at);
                    // SC.DP.ts holds the time the scan just read for this record.
                    recordTimes.add(SC.DP.ts);
                    if (!allRecords) break;
                }
                // Stepping one byte past the found record keeps the next scan from finding the
                // same record again.
                umsFile.seek(at + 1);
            }
            // The scan's reads loaded no ionogram for display; readRecord loads one.
            II.good = false;
            if (totalRecords() == 0)
                throw new BadDigisondeFileException(appName + ": no ionogram in " + fileName);
        } catch (IOException | BadDigisondeFileException e) {
            // A failed read leaves no open file and no partial index; the exception is passed on
            // unchanged.
            close();
            throw e;
        }
    }

    private static boolean startsWithUmsSignature(String fileName) throws IOException {
        byte[] signature = MeasGenHeader.SIGNATURE.getBytes(StandardCharsets.US_ASCII);
        try (InputStream in = new FileInputStream(fileName)) {
            // A file shorter than the signature gives fewer bytes, so the arrays differ and the
            // result is false.
            return Arrays.equals(signature, in.readNBytes(signature.length));
        }
    }

    /** Three-letter type of a file from its extension; UMS for ionogram and mixed UMS files. */
    private static String typeOf(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        String[] mixed = CoreConst.getAllMixedFileExtensions();
        // The ionogram extension is matched ignoring case. The mixed list is matched against the
        // lowercased extension and may be null.
        if (ext.equalsIgnoreCase(CoreConst.getFileExtIonogramData())
                || mixed != null && Arrays.asList(mixed).contains(ext.toLowerCase()))
            return UMS;
        // Other extensions are cut to three letters and upper-cased, so "abcd" gives "ABC".
        return ext.substring(0, Math.min(ext.length(), 3)).toUpperCase();
    }

    /**
     * Loads record index of the open file.
     * @param mode 0 reads the record's time and station only, any other mode reads it whole
     */
    public void readRecord(int index, int mode) throws IOException, BadDigisondeFileException {
        // With no file open there are no records, so every index is refused.
        if (index < 0 || index >= totalRecords())
            throw new IOException("No record " + index + " in " + fileName);
        currentRecord = index;
        switch (ionogramFileType) {
            case UMS:
                // Cleared before the read, so after it the field holds only a preface read for
                // this record.
                uniPreface = null;
                umsFile.seek(umsOffsets.get(index));
                ingFile.read(this, null, umsFile, mode);
                break;
            case SAO:
                // Only mode 0 asks for a partial read; any other mode reads the record whole.
                saoFile.readRecord(index, SC, mode != 0);
                break;
            case DRG:
                // Directogram records ignore mode and fill only the passport.
                drgFile.readRecord(index, SC.DP);
                break;
            default:
                throw new BadDigisondeFileException("No reader for " + ionogramFileType + " records");
        }
    }

    public int totalRecords() {
        return recordTimes.size();
    }

    public TimeScale getTimeScale(int index) {
        return recordTimes.get(index);
    }

    /** Time of a record as shown above an ionogram; the passport's time for an unknown record. */
    public String getTimeElement(int index) {
        // With no time known either, the result is an empty string.
        TimeScale ts = index >= 0 && index < totalRecords() ? getTimeScale(index) : SC.DP.ts;
        return ts == null ? "" : ts.toFormatUT("yyyy MMM dd (DDD) HH:mm:ss");
    }

    public UniPreface getUniPreface() {
        return uniPreface;
    }

    public boolean isUMSData() {
        return UMS.equals(ionogramFileType);
    }

    public boolean isAnyScaling() {
        return SC.isAnyValueExists();
    }

    /** Name of the open ionogram file; null when the open file holds no ionograms. */
    public String getIonogramFileName() {
        return isUMSData() ? fileName : null;
    }

    /** Name of the open scaling file; null when the open file is not a scaling file. */
    public String getScalingFileName() {
        return fileName != null && !isUMSData() ? fileName : null;
    }

    /** Appends the scaling SC to a file as an SAO record of format 43 (SAO 4.3) or 42 (SAO 4.2). */
    public void writeSAORecord(String fileName, int format) throws IOException {
        SaoFile.append(fileName, SC, format);
    }

    public void setDIDBConnect(DIDBConnect didbConnect) {
        this.didbConnect = didbConnect;
    }

    /** Forgets the open file and its records; the loaded ionogram is no longer good. */
    public void close() {
        if (umsFile != null) {
            try {
                umsFile.close();
            } catch (IOException e) {
                // nothing was written to it
            }
        }
        umsFile = null;
        umsOffsets.clear();
        recordTimes.clear();
        fileName = null;
        saoFile = null;
        drgFile = null;
        ionogramFileType = "";
        // The record index is 0 even though no record is open.
        currentRecord = 0;
        II.good = false;
        uniPreface = null;
    }
}
