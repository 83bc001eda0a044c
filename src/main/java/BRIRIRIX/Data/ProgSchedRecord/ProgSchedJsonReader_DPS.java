/*
 * Rebuilds a complete progsched from a JSON file by parsing it into a Gson tree, checking a
 * header, and then turning each section into its domain objects. The data type, project short name
 * and format version are checked in that order, and each mismatch ends in an IOException before
 * any section is read. Programs, schedules and meta schedules are read as arrays of objects
 * holding a parameter block and an author tag, and SSTs as arrays of parameter blocks. Each object
 * is stored at its array index. Rules, campaigns and build options follow, program times are
 * estimated, and all parts go into one ProgSched.
 */
package BRIRIRIX.Data.ProgSchedRecord;

import static BRIRIRIX.Data.ProgSchedRecord.ProgSchedJsonWriter_DPS.*;

import General.IllegalDataFieldException;

import IxreDor.Control.SSTBuildOptions;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.AuthorTag;
import IxreDor.Data.ProgSched;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonReader;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.CampaignsPar;
import IxreDor.Data.SST.MetaSchedule;
import IxreDor.Data.SST.MetaSchedulePar;
import IxreDor.Data.SST.SSTPar;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.Data.SST.SchedulingRulesPar;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a progsched written by ProgSchedJsonWriter_DPS. Any other content (a non-versioned JSON
 * array, a serialized progsched, another project or version) is refused with an exception.
 * The progsched read is readonly as asked.
 */
public class ProgSchedJsonReader_DPS implements IProgSchedJsonReader {

    public ProgSchedJsonReader_DPS() {
    }

    @Override
    public ProgSched read(String filename, boolean readonly) throws Exception {
        // createGson comes from the static import of the writer, so reading uses the writer's
        // createGson.
        Gson gson = createGson();
        JsonObject root;
        try (Reader reader = new InputStreamReader(new FileInputStream(filename), StandardCharsets.UTF_8)) {
            root = gson.fromJson(reader, JsonObject.class);
        }
        // Gson returns null for an empty file, and this check turns that into the same IOException
        // as a wrong data type.
        if (root == null || !root.has(DATA_TYPE) || !DATA_TYPE_PSR.equals(root.get(DATA_TYPE).getAsString()))
            throw new IOException("Progsched file " + filename + ": not a versioned JSON progsched");
        String project = root.get(PROJECT).getAsString();
        if (!project.equals(CoreConst.getProject().getShortName()))
            throw new IOException("Progsched file " + filename + ": illegal project, \"" + project + "\"");
        int version = root.get(VERSION).getAsInt();
        if (version != CURRENT_VERSION)
            throw new IOException("Progsched file " + filename + ": illegal version, " + version);

        AllPrograms allPrograms = new AllPrograms();
        // Gson cannot pick a subclass from an abstract type, so the runtime class of a sample
        // parameter object tells it which concrete class to build.
        Class<? extends AbstractProgramPar> programParClass = AppSpecificForge.getNotVersionedProgramPar().getClass();
        JsonArray programs = root.getAsJsonArray(PROGRAMS);
        for (int i = 0; i < programs.size(); i++) {
            JsonObject item = programs.get(i).getAsJsonObject();
            AbstractProgramPar par = gson.fromJson(item.get(PAR), programParClass);
            // Each program starts from the built-in default for its operation code and is then
            // overwritten with the read parameters.
            AbstractProgram program = AppSpecificForge.getBuiltInDefaultProgram(par.getOperationCode());
            program.put(par);
            // Programs land at the index they had in the array, and the author tag is stored under
            // the same index.
            allPrograms.setProgram(program, i);
            allPrograms.setAuthorTag(authorTag(gson, item), i);
        }

        AllSchedules allSchedules = new AllSchedules();
        JsonArray schedules = root.getAsJsonArray(SCHEDULES);
        for (int i = 0; i < schedules.size(); i++) {
            JsonObject item = schedules.get(i).getAsJsonObject();
            allSchedules.setSchedule(schedule(gson.fromJson(item.get(PAR), SchedulePar.class)), i);
            allSchedules.setAuthorTag(authorTag(gson, item), i);
        }

        AllSSTs allSSTs = new AllSSTs();
        JsonArray ssts = root.getAsJsonArray(SSTS);
        for (int i = 0; i < ssts.size(); i++) {
            // Each SST starts empty from the factory and takes its content from the parameters.
            AbstractSST sst = AppSpecificForge.getEmptySST();
            sst.put(gson.fromJson(ssts.get(i), SSTPar.class));
            allSSTs.setSST(sst, i);
        }

        SchedulingRules schedulingRules = new SchedulingRules();
        schedulingRules.put(gson.fromJson(root.get(SCHEDULING_RULES), SchedulingRulesPar.class));
        Campaigns campaigns = new Campaigns();
        campaigns.put(gson.fromJson(root.get(CAMPAIGNS), CampaignsPar.class));
        SSTBuildOptions sstBuildOptions = gson.fromJson(root.get(SST_BUILD_OPTIONS), SSTBuildOptions.class);

        AllMetaSchedules allMetaSchedules = new AllMetaSchedules();
        JsonArray metaSchedules = root.getAsJsonArray(META_SCHEDULES);
        for (int i = 0; i < metaSchedules.size(); i++) {
            JsonObject item = metaSchedules.get(i).getAsJsonObject();
            MetaSchedule metaSchedule = new MetaSchedule();
            metaSchedule.put(gson.fromJson(item.get(PAR), MetaSchedulePar.class));
            allMetaSchedules.setMetaSchedule(metaSchedule, i);
            allMetaSchedules.setAuthorTag(authorTag(gson, item), i);
        }

        // Times are estimated only after all programs are in place.
        allPrograms.estimateTimes();

        // readonly is passed unchanged to the ProgSched.
        return new ProgSched(readonly, allPrograms, allSchedules, allMetaSchedules, allSSTs,
                schedulingRules, campaigns, sstBuildOptions);
    }

    private static AuthorTag authorTag(Gson gson, JsonObject item) {
        return gson.fromJson(item.get(AUTHOR_TAG), AuthorTag.class);
    }

    private static Schedule schedule(SchedulePar par) throws IllegalDataFieldException {
        // A schedule is created with number 0 and no entries, then filled from the parameters by
        // put.
        Schedule schedule = AppSpecificForge.getSchedule(0, new ScheduleEntry[0]);
        schedule.put(par);
        return schedule;
    }
}
