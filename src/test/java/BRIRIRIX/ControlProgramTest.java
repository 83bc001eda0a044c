/*
 * Starts the control program through BRIRIRIX_Main in two ways and checks what each start built:
 * in planning mode with its window, and online in the console against an InstrumentStandIn on a
 * loopback port. Each run writes its own ini file under target/control-program, and the test
 * reaches the resulting control parameters through CoreConst.getCP. The start class also leaves a
 * command executor, a file channel thread and a timer running. For that reason each test ends
 * through stop in a finally block.
 */
package BRIRIRIX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.Station;

import General.Quantities.U_kHz;
import General.TimeScale;

import IxreDor.Control.ConnectionEvent;
import IxreDor.Control.ProgSchedManager;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ProgSched;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.CampaignsPar;
import IxreDor.Data.SST.SSTPar;
import IxreDor.Data.ScData.MeasurementFilesTest;
import IxreDor.Data.ScData.UMSReader;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;
import IxreDor.Data.UMSData;
import IxreDor.Processor;
import IxreDor.constants.ConnectStatus;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.InstrumentStandIn;

/**
 * The control program as its start class makes it: the planning tools' window, and online in the
 * console against the instrument stand-in on a loopback port.
 */
public class ControlProgramTest {
    private static final File DIR = new File("target/control-program");

    /**
     * Writes the ini file into DIR with station 42 and both outgoing folders set to DIR/out,
     * followed by each extra line. FileWriter opens without append, so a file left by an earlier
     * run is overwritten. Returns the file as the -i: argument the start class takes.
     */
    private static String ini(String name, String... lines) throws Exception {
        DIR.mkdirs();
        File file = new File(DIR, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write("StationID=42\nOutgoingDataFolder=" + DIR + "/out\nSaveMeasOutgoingDataFolder=" + DIR + "/out\n");
            for (String line : lines) w.write(line + "\n");
        }
        return "-i:" + file.getPath();
    }

    /** Ends what the start class started besides the link: the command executor, the file channel and the timer. */
    private static void stop(BRIRIRIX_ControlPar cp) {
        // The interrupt is queued as a command, so the executor thread interrupts itself when it
        // takes it rather than the test thread being interrupted.
        cp.getProc().putToCommandQueue(() -> Thread.currentThread().interrupt());
        // No reference to the file channel thread is held here, so it is found by its name among
        // all live threads.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("FileChannel")).forEach(Thread::interrupt);
        cp.getTimer().cancel();
    }

    @Test
    public void planningToolsOpenTheWindowWithAnEditableProgsched() throws Exception {
        // Skipped rather than failed on a headless machine, where no frame can be shown.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        BRIRIRIX_Main.main(new String[] {"-m:planning", "-sd:share", ini("planning.ini")});
        BRIRIRIX_ControlPar cp = (BRIRIRIX_ControlPar) CoreConst.getCP();
        BRIRIRIX_Frame frame = (BRIRIRIX_Frame) cp.mainFrame;
        try {
            ClnBRIRIRIX_ControlPar clnCP = (ClnBRIRIRIX_ControlPar) cp.getClnCP();
            // Waiting for an empty task on the event thread lets the window-building tasks queued
            // before it finish before the frame is checked.
            SwingUtilities.invokeAndWait(() -> {});
            assertTrue(frame.isShowing());
            assertTrue(frame.getTitle(), frame.getTitle().endsWith("MHJ45  planning tools"));
            assertSame(clnCP.getCentralPanel(), frame.getContentPane());
            assertSame(clnCP.getVisibleProgschedPanels(), clnCP.getCentralPanel().getTabbedPane().getComponentAt(0));
            assertFalse(clnCP.getVisibleProgschedPanels().getProgsched().isReadonly());
        }
        finally {
            // The frame is disposed on the event thread before stop, inside finally, so the window
            // goes away even when an assertion failed.
            SwingUtilities.invokeAndWait(frame::dispose);
            stop(cp);
        }
    }

    /**
     * Builds a campaign for schedule 1 between two times in milliseconds; it is used below to make
     * one past campaign and one running campaign.
     */
    private static CampaignsPar.Campaign campaign(long start_ms, long end_ms) {
        CampaignsPar.Campaign campaign = new CampaignsPar.Campaign();
        campaign.scheduleNumber = 1;
        campaign.startTime_ms = start_ms;
        campaign.endTime_ms = end_ms;
        return campaign;
    }

    @Test
    public void onlineACommandFileUploadsAndMeasurementsOfOneSecondAreSavedAndTheLinkCommandsAreChecked() throws Exception {
        // Sets up the constants, the application forge and the share folder, which the online
        // start needs before main is called.
        SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getCanonicalPath());
        File out = new File(DIR, "out");
        // Clears output from earlier runs. Paths are sorted in reverse so every file comes before
        // its folder, because a folder cannot be deleted while it still has content.
        try (Stream<Path> old = out.exists() ? Files.walk(out.toPath()) : Stream.empty()) {
            old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
        // The port is read back with getPort and written into the ini file, so the program
        // connects to this instance over 127.0.0.1. Try-with-resources closes it when the test
        // ends.
        try (InstrumentStandIn standIn = new InstrumentStandIn(0, Station.getStationFromUDD(42))) {
            BRIRIRIX_Main.main(new String[] {"-m:online", "-c", "-sd:share",
                    ini("online.ini", "IPAddress=127.0.0.1", "Port=" + standIn.getPort())});
            BRIRIRIX_ControlPar cp = (BRIRIRIX_ControlPar) CoreConst.getCP();
            BRIRIRIX_Processor proc = (BRIRIRIX_Processor) cp.getProc();
            // The list is copy-on-write because connection events may be added from another thread
            // while the test reads them.
            List<ConnectionEvent> events = new CopyOnWriteArrayList<>();
            try {
                assertTrue(cp.getCommControl().isConnected());
                assertNotNull(cp.getESCConfiguration());
                cp.getCommControl().addConnectionListener(events::add);

                // the hourly removal of obsolete campaigns keeps the running one, in the saved system progsched too
                long now = System.currentTimeMillis();
                CampaignsPar campaigns = new CampaignsPar();
                // The first campaign ended an hour ago; the second runs from an hour ago to an
                // hour from now, so only the second must remain.
                campaigns.campaigns = new CampaignsPar.Campaign[] {campaign(now - 7200000, now - 3600000), campaign(now - 3600000, now + 3600000)};
                proc.getActiveProgsched().getCampaigns().put(campaigns);
                // removeObsoleteCampaigns is private in Processor, so it is reached by reflection
                // instead of waiting for the timer to run it.
                Method removeObsoleteCampaigns = Processor.class.getDeclaredMethod("removeObsoleteCampaigns");
                removeObsoleteCampaigns.setAccessible(true);
                removeObsoleteCampaigns.invoke(proc);
                CampaignsPar.Campaign[] running = {campaigns.campaigns[1]};
                assertArrayEquals(running, ((CampaignsPar) proc.getActiveProgsched().getCampaigns().readResolve()).campaigns);
                // The system progsched file BRIRIRIX.psr in the user folder is read back to check
                // that the removal was saved as well. The finally block deletes this file.
                ProgSched system = ProgSchedManager.read(new File(CoreConst.getUserDir(), "BRIRIRIX.psr").getPath(), true);
                assertArrayEquals(running, ((CampaignsPar) system.getCampaigns().readResolve()).campaigns);

                ProgSched progsched = proc.createEmptyProgsched(false);
                progsched.getPrograms().setProgram(MeasurementFilesTest.preface(new TimeScale(), new int[] {0}).getProgram(), 0);
                SchedulePar schedule = new SchedulePar();
                schedule.scheduleNumber = 1;
                schedule.duration_ms = 10000;
                schedule.entries = new ScheduleEntry[] {new ScheduleEntry(1, 0), new ScheduleEntry(1, 300)};
                progsched.getSchedules().getSchedule(0).put(schedule);
                SSTPar sstPar = new SSTPar();
                sstPar.scheduleNumber = 1;
                // The start time is rounded down to a whole second, moved 4 s ahead and given 100
                // ms. For example, a clock reading of 1000700 ms gives 1004100 ms. The preface of
                // the saved record must carry exactly this time.
                sstPar.startTime_ms = (System.currentTimeMillis() / 1000 + 4) * 1000 + 100;
                AbstractSST sst = AppSpecificForge.getEmptySST();
                sst.put(sstPar);
                progsched.getSSTs().setSST(sst, 0);
                File psr = new File(DIR, "upload.psr");
                assertTrue(ProgSchedManager.write(progsched, psr.getPath()));
                File command = new File(cp.getFileChannelFolder(), "command.txt");
                // The command file is written outside the channel folder and then moved in, so the
                // channel never sees it half written. Its first line is not a command; the upload
                // line after it still has to run.
                Path written = Files.write(new File(DIR, "command.txt").toPath(), ("bogus\nupload " + psr + "\n").getBytes());
                Files.move(written, command.toPath());

                // Waits for the two measurement files, then polls for up to 10 s more until the
                // files counter reaches 3.
                List<String> saved = waitForFiles(out, 2);
                for (int i = 0; i < 100 && cp.getFilesCounter() < 3; i++) Thread.sleep(100);
                // The channel removes the command file once it has read it.
                assertFalse(command.exists());
                String raw = saved.stream().filter(f -> f.endsWith(".raw")).findFirst().get();
                // The sorted list holds a .bit file and a .raw file, in either order.
                assertTrue(saved.toString(), saved.get(0).endsWith(".bit") || saved.get(1).endsWith(".bit"));
                assertTrue(raw.startsWith(cp.getMeasWriterParams().getOutgoingDataFolder()));
                try (UMSReader reader = new UMSReader(raw)) {
                    Preface preface = (Preface) reader.getPreface();
                    assertEquals("MHJ45", preface.getURSI());
                    assertEquals(1, preface.getSchedNumber());
                    assertEquals(1, preface.getProgNumber());
                    assertEquals(sstPar.startTime_ms, preface.getStartTime().getTimeInMilliSeconds());
                    // Four data groups whose applied frequency alternates: g = 0 gives 4000 kHz, g
                    // = 1 gives 4005 kHz, and so on.
                    assertEquals(4, reader.getNumberOfDataGroups());
                    for (int g = 0; g < 4; g++) {
                        Look look = (Look) reader.readNext();
                        assertEquals(4000 + 5 * (g % 2), look.getAppliedFreq(U_kHz.get()), 1e-9);
                    }
                }
                UMSData<Station> data = new UMSData<>(cp);
                data.openFromFile(raw, false);
                // The four groups open as two records, and exactly one housekeeping packet was
                // counted.
                assertEquals(2, data.getNumberOfRecords());
                assertEquals(1, cp.getHkPktCounter());

                proc.disconnect();
                // The listener was added after connecting, so the first event it saw must be this
                // disconnect.
                assertEquals(ConnectStatus.DISCONNECTED, events.get(0).getConnectStatus());
                proc.rebootESC();
                proc.connect();
                assertTrue(cp.getCommControl().isConnected());
                int boot = AppSpecificForge.getPayloadBootEmbedded().getType();
                // After a reboot and reconnect, the InstrumentStandIn must not have received the
                // embedded boot payload type.
                assertFalse(standIn.getReceivedTypes().contains(boot));
                proc.disconnect();
            }
            finally {
                // Disconnects again in case an assertion ended the try early. stop then ends the
                // remaining threads, and the saved system progsched is deleted so later runs start
                // without it.
                proc.disconnect();
                stop(cp);
                new File(CoreConst.getUserDir(), "BRIRIRIX.psr").delete();
            }
        }
    }

    /** @return the files under dir once there are n of them, sorted; fails after 20 s */
    private static List<String> waitForFiles(File dir, int n) throws Exception {
        // The folder may not exist yet, so it is walked only once it does. Each walk's stream is
        // closed every round so its directory handles are released.
        for (int i = 0; i < 200; i++) {
            if (dir.exists()) {
                try (Stream<Path> files = Files.walk(dir.toPath())) {
                    List<String> found = files.filter(Files::isRegularFile).map(Path::toString).sorted()
                            .collect(Collectors.toList());
                    // At least n files ends the wait, so extra files do not keep it polling.
                    if (found.size() >= n) return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + n + " files in " + dir);
    }
}
