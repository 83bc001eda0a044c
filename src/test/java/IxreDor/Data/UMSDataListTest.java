/*
 * Checks that UMSDataList groups records into time-ordered clusters for each station and entry
 * type, reads them back by index, names them, trims them to a time window, and counts as database
 * once a record carries a location. The offline setup runs once and picks the operation code that
 * all tests share. Each test then starts from a fresh list, so clusters never carry over from one
 * test to the next. The helpers place records at whole-minute offsets from T0.
 */
package IxreDor.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.Station;

import General.PersistentEntry;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.constants.IxreDorEnv;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The per-station, time-ordered cluster lists of one operation, as ingestion and the database query
 * fill them, with UMSRecords as the database query makes them.
 */
public class UMSDataListTest {

    /**
     * Base time in minutes. The record times in the tests are whole-minute offsets from it, so T0
     * + 20 appears in names as 122000.
     */
    private static final double T0 = new TimeScale(2024, 3, 1, 12, 0, 0).getTimeInMinutes();

    /**
     * Set once in startOffline. It stays 0 if no operation has at least two product idents.
     */
    private static int opCode;

    private final Station a = new Station("AA001");
    private final Station b = new Station("BB002");
    private UMSDataList<Station> list;

    @BeforeClass
    public static void startOffline() {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        BRIRIRIX_ControlPar cp = new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
        // The tests add entries of types 0 and 1 and ask for extensions of group 1. The loop keeps
        // the first operation with two or more product idents and stops there.
        for (int op : cp.getDataOperations()) {
            if (cp.getCharIdentsForProducts(op).length >= 2) {
                opCode = op;
                break;
            }
        }
    }

    @Before
    public void newList() {
        // A new list per test, so sizes and indices start from empty.
        list = new UMSDataList<>(opCode);
    }

    /**
     * Builds a record with no location, which isList treats as not from the database (see
     * databaseEntriesAndClose). Only the station and the time vary.
     */
    private static UMSRecord record(Station station, double timeInMinutes) {
        return new UMSRecord(new UMSScanner(), new TimeScale(timeInMinutes), 1, 1, station, true, 0, 0);
    }

    /**
     * Returns what list.add returns: true when the entry is taken, false for a repeat of the same
     * station, time and type.
     */
    private boolean add(Station station, int minutes, int entryType) {
        return list.add(record(station, T0 + minutes), entryType, station);
    }

    @Test
    public void readsBackPerStationInTimeOrder() {
        // Records are added out of time order. Station a gets records at 0, 10, 20 (twice, types 0
        // and 1) and 30, so it ends with four clusters, not five. Station b becomes station index
        // 1.
        add(a, 20, 0);
        add(b, 10, 1);
        add(a, 0, 1);
        add(a, 10, 0);
        add(a, 20, 1);
        add(a, 30, 0);
        assertEquals(2, list.getStationsQty());
        assertSame(b, list.getStations().get(1));
        assertEquals(4, list.getSize(0));
        for (int i = 0; i < 4; i++) {
            UMSCluster cluster = list.getRecord(0, i);
            assertEquals(T0 + 10 * i, cluster.getTimeInMinutes(), 0);
        }
        // Type 0 sits in a's clusters at 10, 20 and 30, so its first and last indices are 1 and 3.
        // Type 1 sits at 0 and 20, giving indices 0 and 2. Station b has no type 0, so it gets -1.
        assertEquals(1, list.getFirstIndex(0, 0));
        assertEquals(3, list.getLastIndex(0, 0));
        assertEquals(0, list.getFirstIndex(0, 1));
        assertEquals(2, list.getLastIndex(0, 1));
        assertEquals(-1, list.getFirstIndex(1, 0));
        // An index past the last cluster gives null.
        assertNull(list.getRecord(0, 4));
        String ext = list.getUMSClusterDesc().getGroupedDataFileExtensions(1)[0];
        // The two-argument form spans a's first to last type-1 cluster, T0 to T0 + 20, so two
        // stamps appear. The three-argument form names the single cluster 0 of b.
        assertEquals("AA001_20240301_120000_20240301_122000_" + ext, list.createName(0, 1));
        assertEquals("BB002_20240301_121000_" + ext, list.createName(1, 0, 1));
        // Station b has no type-0 entry, so there is no name.
        assertNull(list.createName(1, 0));
    }

    /** The file name of an entry is its own, and there is none for an entry absent. */
    @Test
    public void fileNameIsThatOfTheEntryAsked() {
        add(a, 0, 0);
        add(a, 0, 1);
        add(b, 0, 0);
        String ext = list.getUMSClusterDesc().getGroupedDataFileExtensions(1)[0];
        // Unlike createName, the extension follows a dot. Station b has no type-1 entry, so the
        // result is null.
        assertEquals("AA001_20240301_120000." + ext, list.createFileName(0, 0, 1));
        assertNull(list.createFileName(1, 0, 1));
    }

    @Test
    public void refusesASecondEntryOfTheSameStationTimeAndType() {
        assertTrue(add(a, 0, 0));
        assertTrue(add(a, 0, 1));
        assertTrue(add(b, 0, 0));
        // Keeps the stored entry so the test can check that a refused repeat leaves it in place.
        PersistentEntry first = ((UMSCluster) list.getRecord(0, 0)).getEntry(0);
        assertFalse(add(a, 0, 0));
        // Types 0 and 1 at the same time share one cluster, so the size stays 1.
        assertEquals(1, list.getSize(0));
        assertSame(first, ((UMSCluster) list.getRecord(0, 0)).getEntry(0));
    }

    @Test
    public void leaveElementsKeepsExactlyTheWindow() {
        // Station a gets seven records, at 0 to 60 minutes in steps of 10.
        for (int m = 0; m <= 60; m += 10)
            add(a, m, 0);
        add(b, 0, 0);
        // The window includes both ends: 10, 20, 30, 40 and 50 stay. With the last three arguments
        // at zero, nothing inside the window is dropped.
        list.leaveElements(0, new TimeScale(T0 + 10), new TimeScale(T0 + 50), 0, 0, 0);
        assertEquals(5, list.getSize(0));
        assertEquals(T0 + 10, list.getRecord(0, 0).getTimeInMinutes(), 0);
        assertEquals(T0 + 50, list.getRecord(0, 4).getTimeInMinutes(), 0);
        // from 00:20 on, the first minute of every 20 minutes
        list.leaveElements(0, new TimeScale(T0 + 10), new TimeScale(T0 + 50), 600, 1200, 60);
        // Of 10, 20, 30, 40 and 50, only 20 and 40 pass the thinning.
        assertEquals(2, list.getSize(0));
        assertEquals(T0 + 20, list.getRecord(0, 0).getTimeInMinutes(), 0);
        assertEquals(T0 + 40, list.getRecord(0, 1).getTimeInMinutes(), 0);
        // a station left without records goes
        list.leaveElements(1, new TimeScale(T0 + 10), new TimeScale(T0 + 50), 0, 0, 0);
        // Station b's only record, at 0, lies outside the window, so the station itself is
        // removed.
        assertEquals(1, list.getStationsQty());
    }

    @Test
    public void databaseEntriesAndClose() {
        add(a, 0, 0);
        add(b, 0, 0);
        // Records from record() have no location, so the list is not a database list yet.
        assertFalse(list.isDatabase());
        Station c = new Station("CC003");
        UMSRecord fromDatabase = record(c, T0);
        UMSEntryLocation location = new UMSEntryLocation();
        location.setMeasurementId(7);
        fromDatabase.setLocation(location);
        // A record whose location holds a measurement id turns the list into a database list.
        list.add(fromDatabase, 0, c);
        assertTrue(list.isDatabase());
        list.close();
        // close empties the list of stations.
        assertEquals(0, list.getStationsQty());
    }
}
