/*
 * Round-trips a ProgSched through each of the three file forms that ProgSchedManager reads,
 * comparing every part after reading. The ProgSched holds programs, schedules, SSTs, a
 * metaschedule, scheduling rules, campaigns and SST build options. Missing, plain-text, truncated
 * and inconsistent files must read as null, and the read-only flag must come from the read call.
 * Static setup builds an offline control parameter object whose station is loaded from the share
 * folder.
 */
package IxreDor.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;

import CyvaVo.Station;

import General.Quantities.U_Hz;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.AuthorTag;
import IxreDor.Data.ProgSched;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.CampaignsPar;
import IxreDor.Data.SST.MetaSchedule;
import IxreDor.Data.SST.MetaScheduleEntry;
import IxreDor.Data.SST.MetaScheduleEntryPar;
import IxreDor.Data.SST.MetaSchedulePar;
import IxreDor.Data.SST.SSTPar;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.Data.SST.SchedulingRulesPar;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;
import IxreDor.constants.IxreDorEnv;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Writes a progsched in each of its three file forms with ProgSchedManager and reads it back.
 * Only the versioned JSON form has a public writer; the two others are written by its private
 * methods.
 */
public class ProgSchedFilesTest {

    /**
     * Base time in ms for every time set in the built progsched: the author tag is one second
     * before it, and the SSTs and the campaign start from it.
     */
    private static final long T0 = new TimeScale(2024, 3, 1, 12, 0, 0).getTimeInMilliSeconds();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The legacy header names the station: the one of share/UDD/042.UDD. */
    @BeforeClass
    public static void startOffline() throws Exception {
        // SetConst and the forge are set once for the class, before buildProgSched calls the
        // AppSpecificForge factories.
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        // The share folder is resolved against the working directory and stored as an absolute
        // path, and the station of UDD 42 is then read from it.
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        final Station station42 = Station.getStationFromUDD(42);
        // The object is not stored, so the tests depend only on what constructing it sets up.
        // getStation is overridden to return the station just loaded, for use in the legacy
        // header.
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask()) {
            @Override
            public Station getStation() {
                return station42;
            }
        };
    }

    @Test
    public void versionedJsonIsReadBackEqual() throws Exception {
        ProgSched written = buildProgSched();
        String filename = new File(folder.getRoot(), "versioned.psr").getPath();
        // write returns true on success. The file is then read back with read-only false and
        // compared part by part.
        assertTrue(ProgSchedManager.write(written, filename));
        assertReadBackEqual(written, filename);
    }

    @Test
    public void nonVersionedJsonIsReadBackEqual() throws Exception {
        ProgSched written = buildProgSched();
        String filename = new File(folder.getRoot(), "json.psr").getPath();
        // read takes no form argument and all three files end in .psr, so it must tell the form
        // from the file content.
        assertTrue(writeWithPrivateMethod("writeJsonProgSched", written, filename));
        assertReadBackEqual(written, filename);
    }

    @Test
    public void legacySerializedIsReadBackEqual() throws Exception {
        ProgSched written = buildProgSched();
        String filename = new File(folder.getRoot(), "legacy.psr").getPath();
        assertTrue(writeWithPrivateMethod("writeLegacyProgSched", written, filename));
        assertReadBackEqual(written, filename);
    }

    /** A file holding no progsched is read as null, at once, and no file is made. */
    @Test(timeout = 20000)
    public void filesHoldingNoProgschedAreRefused() throws Exception {
        // The timeout makes a read that waits or loops on a bad file fail the test instead of
        // hanging.
        File missing = new File(folder.getRoot(), "missing.psr");
        // Read-only true here shows that even the read-only path does not create the missing file.
        assertNull(ProgSchedManager.read(missing.getPath(), true));
        assertFalse(missing.exists());

        File text = folder.newFile("text.psr");
        Files.write(text.toPath(), "Programs, schedules and SSTs\n".getBytes(StandardCharsets.US_ASCII));
        // Plain text is neither JSON nor the legacy form and must give null, not an exception.
        assertNull(ProgSchedManager.read(text.getPath(), false));

        File cut = new File(folder.getRoot(), "cut.psr");
        assertTrue(ProgSchedManager.write(buildProgSched(), cut.getPath()));
        String json = new String(Files.readAllBytes(cut.toPath()), StandardCharsets.UTF_8);
        // Index just past the opening quote of the author value, plus 2, so the cut keeps two
        // characters of that string and leaves it unterminated.
        int inString = json.indexOf("\"author\": \"") + "\"author\": \"".length() + 2;
        Files.write(cut.toPath(), json.substring(0, inString).getBytes(StandardCharsets.UTF_8));
        assertNull(ProgSchedManager.read(cut.getPath(), false));
    }

    /** A non-versioned JSON file whose schedule fails its check is refused, not read without it. */
    @Test
    public void nonVersionedJsonWithAnIllegalScheduleIsRefused() throws Exception {
        File file = new File(folder.getRoot(), "badsched.psr");
        assertTrue(writeWithPrivateMethod("writeJsonProgSched", buildProgSched(), file.getPath()));
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Changes the first progNumber of 1 in the text to 0, so the schedule check fails and the
        // whole read must give null.
        Files.write(file.toPath(), json.replaceFirst("\"progNumber\": 1", "\"progNumber\": 0")
                .getBytes(StandardCharsets.UTF_8));
        assertNull(ProgSchedManager.read(file.getPath(), false));
    }

    @Test
    public void aProgschedReadReadOnlyIsReadOnlyInEveryForm() throws Exception {
        ProgSched written = buildProgSched();
        // null stands for the public versioned writer, and string concatenation also turns it into
        // the file name null.psr.
        String[] writers = {null, "writeJsonProgSched", "writeLegacyProgSched"};
        for (String writer : writers) {
            String filename = new File(folder.getRoot(), writer + ".psr").getPath();
            assertTrue(writer == null ? ProgSchedManager.write(written, filename) : writeWithPrivateMethod(writer, written, filename));
            // For each form, the read-only flag follows the second argument of read, whatever was
            // written.
            assertTrue(writer, ProgSchedManager.read(filename, true).isReadonly());
            assertFalse(writer, ProgSchedManager.read(filename, false).isReadonly());
        }
    }

    private static boolean writeWithPrivateMethod(String name, ProgSched progsched, String filename) throws Exception {
        // The private writers are looked up by name with the signature (ProgSched, String), and
        // setAccessible is needed to call them. invoke with a null target works only because they
        // are static.
        Method method = ProgSchedManager.class.getDeclaredMethod(name, ProgSched.class, String.class);
        method.setAccessible(true);
        // The Boolean result is unboxed. An exception thrown inside the writer arrives wrapped in
        // InvocationTargetException and fails the test.
        return (Boolean) method.invoke(null, progsched, filename);
    }

    private static void assertReadBackEqual(ProgSched written, String filename) {
        // Each part read must equal the written one, which relies on the equals methods of these
        // collection classes.
        ProgSched read = ProgSchedManager.read(filename, false);
        assertNotNull(read);
        assertEquals(written.getPrograms(), read.getPrograms());
        assertEquals(written.getSchedules(), read.getSchedules());
        assertEquals(written.getSSTs(), read.getSSTs());
        assertEquals(written.getMetaSchedules(), read.getMetaSchedules());
        assertEquals(written.getSchedulingRules(), read.getSchedulingRules());
        assertEquals(written.getCampaigns(), read.getCampaigns());
        assertEquals(written.getSSTBuildOptions(), read.getSSTBuildOptions());
        // the content compared is not the default one
        assertNotEquals(new AllPrograms(), read.getPrograms());
        // Because the read parts equal the written ones, these checks also show that
        // buildProgSched filled the parts with non-default content.
        assertNotEquals(new AllSchedules(), read.getSchedules());
        assertNotEquals(new AllMetaSchedules(), read.getMetaSchedules());
    }

    /** A progsched with one BIT program, a schedule running it twice, an idle schedule, 3 SSTs, ... */
    private static ProgSched buildProgSched() throws Exception {
        AuthorTag tag = new AuthorTag();
        tag.author = "alice";
        tag.time_ms = T0 - 1000;

        AllPrograms programs = new AllPrograms();
        // Built-in program 2 is cast to MeasProgram with a built-in test branch, and its frequency
        // is set here to 5 MHz.
        MeasProgram bit = (MeasProgram) AppSpecificForge.getBuiltInDefaultProgram(2);
        ((OpSpec_BuiltInTest) bit.getBranch()).putFrequency(5.0e6, U_Hz.get());
        programs.setProgram(bit, 0);
        programs.setAuthorTag(tag, 0);

        AllSchedules schedules = new AllSchedules();
        SchedulePar par = new SchedulePar();
        par.scheduleNumber = 1;
        par.duration_ms = 10000;
        // Schedule 1 lasts 10 s and runs program 1 twice, first with no offset set and then 2000
        // ms in.
        par.entries = new ScheduleEntry[] {new ScheduleEntry(1, ScheduleEntry.OFFSET_NOT_SET), new ScheduleEntry(1, 2000)};
        schedules.getSchedule(0).put(par);
        schedules.setAuthorTag(tag, 0);
        SchedulePar idle = new SchedulePar();
        idle.scheduleNumber = 2;
        idle.duration_ms = 5000;
        schedules.getSchedule(1).put(idle);

        AllSSTs ssts = new AllSSTs();
        // The three SSTs use schedules 2, 1 and 0, and their starts are not in time order: T0 + 60
        // s, T0, T0 + 120 s. Slot i gets pair i.
        int[] numbers = {2, 1, 0};
        long[] starts = {T0 + 60000, T0, T0 + 120000};
        for (int i = 0; i < numbers.length; i++) {
            SSTPar sstPar = new SSTPar();
            sstPar.scheduleNumber = numbers[i];
            sstPar.startTime_ms = starts[i];
            AbstractSST sst = AppSpecificForge.getEmptySST();
            sst.put(sstPar);
            ssts.setSST(sst, i);
        }

        SchedulingRulesPar.Rule rule = new SchedulingRulesPar.Rule();
        rule.scheduleNumber = 1;
        rule.priority = 3;
        // The rule for schedule 1 has priority 3 and an end offset of 3600000 ms, which is one
        // hour.
        rule.endOffset_ms = 3600000;
        SchedulingRulesPar rulesPar = new SchedulingRulesPar();
        rulesPar.rules = new SchedulingRulesPar.Rule[] {rule};
        SchedulingRules rules = new SchedulingRules();
        rules.put(rulesPar);

        CampaignsPar.Campaign campaign = new CampaignsPar.Campaign();
        campaign.scheduleNumber = 2;
        campaign.startTime_ms = T0;
        campaign.endTime_ms = T0 + 3600000;
        CampaignsPar campaignsPar = new CampaignsPar();
        campaignsPar.campaigns = new CampaignsPar.Campaign[] {campaign};
        Campaigns campaigns = new Campaigns();
        campaigns.put(campaignsPar);

        SSTBuildOptions options = new SSTBuildOptions();
        // Build options: a snap offset of 1.5 s from the hour and a default altitude of 250 km.
        options.setSnapOffsetFromHour_ms(1500);
        options.setDefaultAltitude_km(250);

        AllMetaSchedules metaSchedules = new AllMetaSchedules();
        MetaSchedulePar metaPar = new MetaSchedulePar();
        // The two entries name schedules 1 and 2 with 10000 ms and 5000 ms, the durations those
        // schedules were given above.
        metaPar.entries = new MetaScheduleEntryPar[] {
                new MetaScheduleEntry(1, 10000).getPar(), new MetaScheduleEntry(2, 5000).getPar()};
        MetaSchedule metaSchedule = new MetaSchedule();
        metaSchedule.put(metaPar);
        metaSchedules.setMetaSchedule(metaSchedule, 0);
        metaSchedules.setAuthorTag(tag, 0);

        return new ProgSched(false, programs, schedules, metaSchedules, ssts, rules, campaigns, options);
    }
}
