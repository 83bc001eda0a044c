/*
 * Specialises a clustered record list for drift data: every record is a DriftCluster sharing one
 * DriftClusterDesc, and each station's records are held in a DriftRecordList. Names come in three
 * forms, for one record, for a range of records ind1..ind2, or for an entry's whole span found
 * with getFirstIndex and getLastIndex. The span form narrows to the range form, which falls back
 * to the single-record form when both ends are equal. Temp variants return the same names as the
 * plain ones, and full-path variants place the name under CoreConst.getTempDir(). A missing record
 * or entry yields null, which every caller passes back unchanged.
 */
package CyvaVo;

import General.BasicRecordList;
import General.ClusteredDataList;
import General.TimeOrderedMetric;
import General.TimeScale;

import IxreDor.CoreConst;

import java.io.File;

/**
* The list of data records for Drift analysis.
*
*/
public class DriftDataList extends ClusteredDataList {

    /**
     * One descriptor shared by every cluster built in createRecord; the range-naming methods also
     * use it to look up file extensions.
     */
    private DriftClusterDesc dsc;

    public DriftDataList() {
        dsc = new DriftClusterDesc();
    }

    /**
     * Builds each record as a DriftCluster tied to the shared descriptor at the given time in
     * minutes.
     */
    public TimeOrderedMetric createRecord(double timeInMinutes) {
        return new DriftCluster(dsc, timeInMinutes);
    }

    public BasicRecordList createRecordList() {
        return new DriftRecordList();
    }

    public String createName(int stInd, int recInd,
        int entryInd) {
        return create_Name(stInd, recInd,
            entryInd);
    }

    /**
     * Returns exactly what createName returns for the same indices.
     */
    public String createTempName(int stInd, int recInd,
        int entryInd) {
        return create_Name(stInd, recInd,
            entryInd);
    }

    public String createFileName(int stInd, int recInd,
        int entryInd) {
        return create_FileName(stInd, recInd,
            entryInd);
    }

    public String createTempFileName(int stInd, int recInd,
        int entryInd) {
        return create_FileName(stInd, recInd,
            entryInd);
    }


    /**
     * Null when the record or entry is missing; otherwise a name such as "x.dft" becomes the path
     * tempDir/x.dft.
     */
    public String createFullFileName(int stInd, int recInd,
        int entryInd) {
        String fname = createFileName(stInd, recInd, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }

    /**
     * The temp and non-temp full names resolve against the same temp directory.
     */
    public String createTempFullFileName(int stInd, int recInd,
        int entryInd) {
        String fname = createTempFileName(stInd, recInd, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }

    private String create_Name(int stInd, int recInd,
        int entryInd) {
        String rslt = null;
        // The cast relies on every record having been made by createRecord.
        DriftCluster dc = (DriftCluster)
            getRecord(stInd, recInd);
        if(dc != null
           && dc.isEntryPresent(entryInd))
            rslt = dc.getEntry(entryInd).createName();
        return rslt;
    }

    private String create_FileName(int stInd, int recInd,
        int entryInd) {
        String rslt = null;
        DriftCluster dc =
            (DriftCluster)getRecord(stInd, recInd);
        if(dc != null
           && dc.isEntryPresent(entryInd))
            rslt = dc.getEntry(entryInd).createFileName();
        return rslt;
    }


    public String createName(int stInd, int ind1, int ind2,
        int entryInd) {
        return create_Name(stInd, ind1, ind2, entryInd);
    }

    public String createTempName(int stInd, int ind1, int ind2,
        int entryInd) {
        return create_Name(stInd, ind1, ind2, entryInd);
    }

    public String createFileName(int stInd, int ind1, int ind2,
        int entryInd) {
        return create_FileName(stInd, ind1, ind2, entryInd);
    }

    public String createTempFileName(int stInd, int ind1, int ind2,
        int entryInd) {
        return create_FileName(stInd, ind1, ind2, entryInd);
    }


    public String createFullFileName(int stInd, int ind1, int ind2,
        int entryInd) {
        String fname = createFileName(stInd, ind1, ind2, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }

    public String createTempFullFileName(int stInd, int ind1, int ind2,
        int entryInd) {
        String fname = createTempFileName(stInd, ind1, ind2, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }


    private String create_Name(int stInd, int ind1, int ind2,
        int entryInd) {
        // Equal ends reuse single-record naming, so a one-record range gets the entry's own name
        // rather than a range name.
        if(ind1 == ind2)
            return createName(stInd, ind1, entryInd);
        String rslt = null;
        DriftCluster dc1 = (DriftCluster)
            getRecord(stInd, ind1);
        DriftCluster dc2 = (DriftCluster)
            getRecord(stInd, ind2);
        // Only the two end records are checked for the entry; records between them are not.
        if((dc1 != null) && (dc2 != null)
            && dc1.isEntryPresent(entryInd)
            && dc2.isEntryPresent(entryInd))
            rslt = super.createName(stInd, ind1, ind2)
                + "_" + dsc.getGroupedDataFileExtensions(entryInd)[0];
        return rslt;
    }

    private String create_FileName(int stInd, int ind1, int ind2,
        int entryInd) {
        if(ind1 == ind2)
            return createFileName(stInd, ind1, entryInd);
        String rslt = null;
        DriftCluster dc1 = (DriftCluster)
            getRecord(stInd, ind1);
        DriftCluster dc2 = (DriftCluster)
            getRecord(stInd, ind2);
        if((dc1 != null) && (dc2 != null)
            && dc1.isEntryPresent(entryInd)
            && dc2.isEntryPresent(entryInd))
            rslt = super.createFileName(stInd, ind1, ind2)
                + "." + dsc.getGroupedDataFileExtensions(entryInd)[0];
        return rslt;
    }

    public String createName(int stInd, int entryInd) {
        return create_Name(stInd, entryInd);
    }

    public String createTempName(int stInd, int entryInd) {
        return create_Name(stInd, entryInd);
    }

    public String createFileName(int stInd, int entryInd) {
        return create_FileName(stInd, entryInd);
    }

    public String createTempFileName(int stInd, int entryInd) {
        return create_FileName(stInd, entryInd);
    }


    public String createFullFileName(int stInd, int entryInd) {
        String fname = createFileName(stInd, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }

    public String createTempFullFileName(int stInd, int entryInd) {
        String fname = createTempFileName(stInd, entryInd);
        if(fname != null)
            fname = new File(CoreConst.getTempDir(), fname).getPath();
        return fname;
    }

    private String create_Name(int stInd, int entryInd) {
        // First and last record indices that hold the entry; a negative first index means the
        // entry occurs nowhere for this station.
        int ind1 = getFirstIndex(stInd, entryInd);
        int ind2 = getLastIndex(stInd, entryInd);
        String rslt = null;
        // Only ind1 is tested, so ind2 is trusted to be valid whenever ind1 is.
        if(ind1 >= 0)
            rslt = create_Name(stInd, ind1, ind2, entryInd);
        return rslt;
    }

    private String create_FileName(int stInd, int entryInd) {
        int ind1 = getFirstIndex(stInd, entryInd);
        int ind2 = getLastIndex(stInd, entryInd);
        String rslt = null;
        if(ind1 >= 0)
            rslt = create_FileName(stInd, ind1, ind2, entryInd);
        return rslt;
    }

    public void close() {
        // Each call removes a station, so the stations are closed from the last one on.
        for(int stInd=getStationsQty()-1; stInd >= 0; stInd--) {
            close(stInd);
        }
    }

    public void close(int stInd) {
        // Out-of-range station indices are ignored without error.
        if(stInd >= 0 && stInd < getStationsQty()) {
            ((DriftRecordList)getRecordList(stInd)).close();
            deleteStation(stInd);
        }
    }

    public void leaveElements(int stInd, TimeScale start, TimeScale end,int offsetInSeconds, int stepInSeconds, int windowInSeconds) {
        if(stInd >= 0 && stInd < getStationsQty()) {
            DriftRecordList drl = (DriftRecordList)getRecordList(stInd);
            // Trims this station's records to the given start, end, offset, step and window
            // settings.
            drl.leaveElements(start, end,offsetInSeconds,stepInSeconds,windowInSeconds);
            // A station left with no records is removed rather than kept empty.
            if(drl.totalRecords() == 0)
                deleteStation(stInd);
            }
    }

}
