/*
 * Paints a two-minute timeline for a progsched with one BIT program at a fixed frequency and two
 * schedules whose SSTs start one minute apart. It then checks the colour at chosen times and at
 * that frequency. The offline CP is built once and reports station 42. After painting, the private
 * frameGraph is read by reflection so its axes can turn a time and a frequency into the same pixel
 * the timeline drew.
 */
package IxreDor.Display;

import static org.junit.Assert.assertEquals;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;

import CyvaVo.Station;

import General.Quantities.U_Hz;
import General.TimeScale;

import Graph.FrameGraph;

import IxreDor.CoreConst;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ProgSched;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.SSTPar;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;
import IxreDor.constants.IxreDorEnv;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The timeline of a progsched whose two schedules follow each other: each schedule fills its time
 * in its own colour, and each of its entries is drawn at its time and frequency in the colour of
 * its program's operation.
 */
public class TimelineImageTest {

    /**
     * Time origin in milliseconds. The SST starts, the period and the sampled times are all
     * offsets from it.
     */
    private static final long T0 = new TimeScale(2024, 3, 1, 12, 0, 0).getTimeInMilliSeconds();
    /**
     * In kHz: it is passed to the program in Hz (times 1000) and used as the y value in pixel().
     */
    private static final double FREQ_KHZ = 5000;

    private static BRIRIRIX_ControlPar cp;

    @BeforeClass
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        final Station station42 = Station.getStationFromUDD(42);
        // An anonymous subclass so that getStation returns station 42 from the UDD table.
        cp = new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask()) {
            @Override
            public Station getStation() {
                return station42;
            }
        };
    }

    @Test
    public void paintsTheEntriesOfTwoSchedulesAtTheirTimes() throws Exception {
        AllPrograms programs = new AllPrograms();
        // The built-in default program of operation 2. Its branch is cast to OpSpec_BuiltInTest so
        // the frequency can be set.
        MeasProgram bit = (MeasProgram) AppSpecificForge.getBuiltInDefaultProgram(2);
        ((OpSpec_BuiltInTest) bit.getBranch()).putFrequency(FREQ_KHZ * 1000, U_Hz.get());
        programs.setProgram(bit, 0);
        // Microseconds divided by 1000 give ms. Each check samples halfway through an entry, so
        // the point lies inside the drawn bar.
        double duration_ms = bit.getDuration_us() / 1000.0;

        AllSchedules schedules = new AllSchedules();
        // Schedule 1 lasts 10 s, with entries at 0 and 5 s. Schedule 2 lasts 8 s, with one entry
        // at 2 s. Every entry uses program 1.
        schedules.getSchedule(0).put(schedulePar(1, 10000, 0, 5000));
        schedules.getSchedule(1).put(schedulePar(2, 8000, 2000));
        AllSSTs ssts = new AllSSTs();
        // SST 0 starts schedule 1 at T0, and SST 1 starts schedule 2 one minute later.
        ssts.setSST(sst(1, T0), 0);
        ssts.setSST(sst(2, T0 + 60000), 1);
        ProgSched progsched = new ProgSched(false, programs, schedules, new AllMetaSchedules(), ssts,
                SchedulingRules.createEmptySchedulingRules(), Campaigns.createEmptyCampaigns(), cp.getSSTBuildOptionsFromIniFile());

        TimelineImage timeline = new TimelineImage(cp, progsched, null);
        timeline.setSize(900, 300);
        // The two-minute period holds runs of both schedules.
        timeline.setTimePeriod(new TimeScale(T0), new TimeScale(T0 + 120000));
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        timeline.paint(image.createGraphics());

        // frameGraph is private and is only set up during paint, so it is read after painting.
        Field field = TimelineImage.class.getDeclaredField("frameGraph");
        field.setAccessible(true);
        FrameGraph frameGraph = (FrameGraph) field.get(timeline);
        Color[] scheduleColors = CoreConst.getScheduleBackgroundColorCodes();
        Color bitColor = CoreConst.getOperationColorCodes()[2];

        // schedule 1 runs from T0 every 10 s: entries at 0 and 5 s of each run
        assertEquals(bitColor, pixel(image, frameGraph, T0 + duration_ms / 2));
        // 25000 ms is the 5 s entry of the third run, which starts at 20 s.
        assertEquals(bitColor, pixel(image, frameGraph, T0 + 25000 + duration_ms / 2));
        // 22.5 s falls between the entries at 20 and 25 s, so only schedule 1's background shows
        // there.
        assertEquals(scheduleColors[0], pixel(image, frameGraph, T0 + 22500));
        // schedule 2 runs from T0 + 60 s every 8 s: its entry at 2 s of each run
        assertEquals(bitColor, pixel(image, frameGraph, T0 + 60000 + 2000 + duration_ms / 2));
        // 68000 ms is the start of schedule 2's second run. Its entry follows 2 s later.
        assertEquals(bitColor, pixel(image, frameGraph, T0 + 68000 + 2000 + duration_ms / 2));
        // 65 s is 3 s into schedule 2's first run, past its entry, so schedule 2's background
        // shows.
        assertEquals(scheduleColors[1], pixel(image, frameGraph, T0 + 65000));
    }

    /** @return the colour painted at the time and at the program frequency */
    private static Color pixel(BufferedImage image, FrameGraph frameGraph, double time_ms) {
        // The x axis is in minutes, so ms are divided by 60000. The y axis is in kHz. Unrestricted
        // offsets are turned into a screen point.
        int x = frameGraph.getXAxis().valueToUnrestrictedOffset(time_ms / 60000.0);
        int y = frameGraph.getYAxis().valueToUnrestrictedOffset(FREQ_KHZ);
        Point p = frameGraph.getScrPoint(x, y);
        return new Color(image.getRGB(p.x, p.y));
    }

    private static SchedulePar schedulePar(int number, long duration_ms, long... offsets_ms) {
        // All entries use program 1 at the given offsets, in the order given.
        SchedulePar par = new SchedulePar();
        par.scheduleNumber = number;
        par.duration_ms = duration_ms;
        par.entries = new ScheduleEntry[offsets_ms.length];
        for (int i = 0; i < offsets_ms.length; i++)
            par.entries[i] = new ScheduleEntry(1, offsets_ms[i]);
        return par;
    }

    private static AbstractSST sst(int scheduleNumber, long start_ms) {
        SSTPar par = new SSTPar();
        par.scheduleNumber = scheduleNumber;
        par.startTime_ms = start_ms;
        // An empty SST from the forge that holds one start of the given schedule.
        AbstractSST sst = AppSpecificForge.getEmptySST();
        sst.put(par);
        return sst;
    }
}
