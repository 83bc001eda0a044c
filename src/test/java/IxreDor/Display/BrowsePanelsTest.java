/*
 * Builds offline control parameters from an ini file that sets a station id, and a client CP on
 * top of them, once for all tests. The first test wires cp, makes a browse panel for every data
 * operation plus a hot panel for operation 2, all over one UMSData. It writes a measurement file
 * and opens it into that data, then checks the panel lists, the selection and the info text. The
 * second test reads a file through a CP built without the ini and lists records by time alone. Its
 * finally block sets CoreConst back to the shared cp.
 */
package IxreDor.Display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.CentralPanel;
import BRIRIRIX.ClnBRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import CyvaVo.Station;

import General.FileRW;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.Control.CommControl;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.Data.ScData.MeasurementFilesTest;
import IxreDor.Data.UMSData;
import IxreDor.Processor;
import IxreDor.constants.IxreDorEnv;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client-side control parameters as the offline programs make them, and the browser's window:
 * CentralPanel with a BrowseControlDataPanel per data operation over the UMS data the client browses.
 */
public class BrowsePanelsTest {
    /**
     * Three times five minutes apart. T1 is used for the sounding preface, T2 and T3 for the bit
     * data.
     */
    private static final TimeScale T1 = new TimeScale(2024, 3, 1, 12, 0, 0);
    private static final TimeScale T2 = new TimeScale(2024, 3, 1, 12, 5, 0);
    private static final TimeScale T3 = new TimeScale(2024, 3, 1, 12, 10, 0);

    private static BRIRIRIX_ControlPar cp;
    private static ClnBRIRIRIX_ControlPar clnCP;

    @BeforeClass
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        new File("target").mkdirs();
        // The station id from this ini gives each listed record its station suffix.
        try (FileWriter w = new FileWriter("target/browse-panels.ini")) {
            w.write("StationID=42\n");
        }
        cp = new BRIRIRIX_ControlPar(new String[] {"-i:target/browse-panels.ini"}, IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
        // The client CP provides the UMSData that all panels in the first test share.
        clnCP = new ClnBRIRIRIX_ControlPar(cp, new String[0]);
    }

    @Test
    public void browsePanelsListTheMeasurementsOfTheirOperation() throws Exception {
        // Gives cp a log keeper, a comm control and an anonymous Processor before any panel is
        // built.
        cp.createLogKeeper();
        cp.setCommControl(new CommControl(cp));
        cp.setProc(new Processor(cp) {});
        UMSData<Station> umsData = clnCP.getUmsFilesDataManager().getUMSData();
        int[] ops = cp.getDataOperations();
        BrowseControlDataPanel[] panels = new BrowseControlDataPanel[ops.length];
        for (int i = 0; i < ops.length; i++)
            panels[i] = new BrowseControlDataPanel(ops[i], umsData);
        // Tabs only the panels that are visible to the operator, as the loop further down checks.
        CentralPanel central = new CentralPanel(null, cp, panels, null);
        // A hot panel for operation 2 over the same data as the browse panels.
        HotControlDataPanel hotBits = new HotControlDataPanel(2, umsData);

        File file = new File("target/browse-panels.ums");
        // Deleted first, so the file holds only what this test writes.
        file.delete();
        MeasWriter writer = new MeasWriter(new MeasWriterParams("target", false, false, false,
                new SharedFileRW(new FileRW(file.getPath(), "rw")), IncompleteMeas.SAVE));
        // Records are written out of time order: bit data at T2, a preface at T1 with an empty
        // data list, then bit data at T3.
        writer.write(MeasurementFilesTest.bitData(T2));
        writer.write(MeasurementFilesTest.preface(T1, new int[] {0}), Collections.emptyList());
        writer.write(MeasurementFilesTest.bitData(T3));
        umsData.openFromFile(file.getPath(), false);
        // Running an empty task with invokeAndWait returns only after the Swing events queued
        // before it have run, so the panels are filled before the checks.
        SwingUtilities.invokeAndWait(() -> {});

        // binarySearch needs ops to be sorted. It finds the panels for operations 1 and 2.
        BrowseControlDataPanel soundings = panels[Arrays.binarySearch(ops, 1)];
        BrowseControlDataPanel bits = panels[Arrays.binarySearch(ops, 2)];
        for (BrowseControlDataPanel panel : panels)
            assertEquals(panel.getVisibleToOperator(), central.getTabbedPane().indexOfComponent(panel) >= 0);
        // Each line is the time, two spaces, then the station name.
        assertEquals(Arrays.asList(T1 + "  MHJ45"), lines(soundings));
        assertEquals(Arrays.asList(T2 + "  MHJ45", T3 + "  MHJ45"), lines(bits));
        // The hot panel selects its last record, index 1 at T3, and shows that record's info.
        assertEquals(1, hotBits.lstRecords.getSelectedIndex());
        assertTrue(hotBits.taInfo.getText().contains("Time (UT):   " + T3));

        soundings.select(0);
        String info = soundings.taInfo.getText();
        // Selecting the only sounding shows its schedule, program and data kind, the file and
        // offset it came from, and, because the preface was written with no data, Incomplete at
        // the end.
        assertTrue(info, info.contains("Schedule:    3\nProgram:     2\nData:        science"));
        assertTrue(info, info.contains("File:        " + file.getPath() + ", offset "));
        assertTrue(info, info.endsWith("Incomplete"));
    }

    @Test
    public void aRecordWithoutStationIsListedByItsTime() throws Exception {
        // Built without the ini, so this CP has no station id.
        BRIRIRIX_ControlPar noStationCP = new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
        try {
            File file = new File("target/browse-panels-no-station.ums");
            file.delete();
            MeasWriter writer = new MeasWriter(new MeasWriterParams("target", false, false, false,
                    new SharedFileRW(new FileRW(file.getPath(), "rw")), IncompleteMeas.SAVE));
            writer.write(MeasurementFilesTest.bitData(T1));
            writer.write(MeasurementFilesTest.bitData(T2));
            UMSData<Station> umsData = new UMSData<>(noStationCP);
            umsData.openFromFile(file.getPath(), false);
            BrowseControlDataPanel bits = new BrowseControlDataPanel(2, umsData);
            // With no station, each line is the time alone.
            assertEquals(Arrays.asList(T1.toString(), T2.toString()), lines(bits));
            bits.select(0);
            assertTrue(bits.taInfo.getText().startsWith("Time (UT):   " + T1));
        }
        finally {
            // Puts the shared cp back into CoreConst for the tests that follow.
            CoreConst.setCP(cp);
        }
    }

    private static List<String> lines(GeneralControlDataPanel panel) {
        // Reads the lines straight from the list model, which must be a DefaultListModel of
        // strings.
        return Collections.list(((DefaultListModel<String>) panel.lstRecords.getModel()).elements());
    }
}
