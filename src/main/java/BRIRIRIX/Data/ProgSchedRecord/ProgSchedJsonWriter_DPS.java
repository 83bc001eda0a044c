/*
 * Builds the whole progsched as one in-memory JsonObject and only then opens the named file and
 * writes it as pretty-printed UTF-8. A single Gson from createGson handles every conversion, so
 * NaN values in parameter sets are written rather than rejected. Each program is first copied into
 * a fresh unversioned parameter set from AppSpecificForge. Schedules, SSTs, META schedules and
 * scheduling rules hand over their parameter objects, which Gson reflects directly. An exception
 * while the tree is built leaves any existing file untouched, because the FileOutputStream is
 * created only after the last part has been added.
 */
package BRIRIRIX.Data.ProgSchedRecord;

import BRIRIRIX.Data.Schedule.Schedule_DPS;

import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.AllMetaSchedules;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ProgSched;
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonWriter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a progsched as versioned JSON: one object whose header members (project, data type, version,
 * time written) come first, then the parts. Programs, schedules and META schedules are arrays of
 * {"AuthorTag": ..., "Par": ...} in index order; SSTs an array of SST parameter sets.
 */
public class ProgSchedJsonWriter_DPS implements IProgSchedJsonWriter {

    /**
     * Package-visible member names of the root object and of each item; CURRENT_VERSION is the
     * number written under Version.
     */
    static final String PROJECT = "Project";
    static final String DATA_TYPE = "DataType";
    static final String DATA_TYPE_PSR = "PSR";
    static final String VERSION = "Version";
    static final int CURRENT_VERSION = 1;
    static final String TIME = "Time";
    static final String PROGRAMS = "Programs";
    static final String SCHEDULES = "Schedules";
    static final String SSTS = "SSTs";
    static final String SCHEDULING_RULES = "SchedulingRules";
    static final String CAMPAIGNS = "Campaigns";
    static final String SST_BUILD_OPTIONS = "SSTBuildOptions";
    static final String META_SCHEDULES = "MetaSchedules";
    static final String AUTHOR_TAG = "AuthorTag";
    static final String PAR = "Par";

    /** Parameter sets hold NaN for values not set. */
    static Gson createGson() {
        // Without serializeSpecialFloatingPointValues, Gson throws IllegalArgumentException on NaN
        // or Infinity, so any unset value would abort the save.
        return new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();
    }

    public ProgSchedJsonWriter_DPS() {
    }

    @Override
    public void saveProgschedToFile(ProgSched progsched, String filename) throws Exception {
        Gson gson = createGson();
        JsonObject root = new JsonObject();
        // Header members are added before any part, and JsonObject keeps insertion order, so they
        // lead the file.
        root.addProperty(PROJECT, CoreConst.getProject().getShortName());
        root.addProperty(DATA_TYPE, DATA_TYPE_PSR);
        root.addProperty(VERSION, CURRENT_VERSION);
        root.addProperty(TIME, new TimeScale().toString());

        JsonArray programs = new JsonArray();
        AllPrograms allPrograms = progsched.getPrograms();
        for (int i = 0; i < allPrograms.getNumOfPrograms(); i++) {
            // A new par per program, so nothing carries over between items; for a sounding program
            // copy2Par casts it to ProgramPar, so the forge must return that type here.
            AbstractProgramPar par = AppSpecificForge.getNotVersionedProgramPar();
            allPrograms.getProgram(i).copy2Par(par);
            programs.add(item(gson, allPrograms.getAuthorTag(i), par));
        }
        root.add(PROGRAMS, programs);

        JsonArray schedules = new JsonArray();
        AllSchedules allSchedules = progsched.getSchedules();
        for (int i = 0; i < allSchedules.getNumOfSchedules(); i++) {
            // The cast throws ClassCastException for a schedule of another type, and that ends the
            // save before the file is opened.
            Schedule_DPS schedule = (Schedule_DPS) allSchedules.getSchedule(i);
            schedules.add(item(gson, allSchedules.getAuthorTag(i), schedule.getPar()));
        }
        root.add(SCHEDULES, schedules);

        JsonArray ssts = new JsonArray();
        AllSSTs allSSTs = progsched.getSSTs();
        for (int i = 0; i < allSSTs.getNumOfSSTs(); i++) {
            // SSTs carry no author tag, so each is a bare parameter object rather than an item.
            ssts.add(gson.toJsonTree(allSSTs.getSST(i).getPar()));
        }
        root.add(SSTS, ssts);

        root.add(SCHEDULING_RULES, gson.toJsonTree(progsched.getSchedulingRules().getPar()));
        root.add(CAMPAIGNS, gson.toJsonTree(progsched.getCampaigns().readResolve()));
        root.add(SST_BUILD_OPTIONS, gson.toJsonTree(progsched.getSSTBuildOptions()));

        JsonArray metaSchedules = new JsonArray();
        AllMetaSchedules allMetaSchedules = progsched.getMetaSchedules();
        for (int i = 0; i < allMetaSchedules.getNumOfMetaSchedules(); i++) {
            metaSchedules.add(item(gson, allMetaSchedules.getAuthorTag(i), allMetaSchedules.getMetaSchedule(i).getPar()));
        }
        root.add(META_SCHEDULES, metaSchedules);

        // FileOutputStream truncates an existing file; try-with-resources closes the writer, which
        // flushes the buffered JSON, even when toJson throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filename), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        }
    }

    /**
     * Both members go through toJsonTree, so a null author tag or par becomes JSON null instead of
     * being left out; AuthorTag is always added first.
     */
    private static JsonElement item(Gson gson, Object authorTag, Object par) {
        JsonObject item = new JsonObject();
        item.add(AUTHOR_TAG, gson.toJsonTree(authorTag));
        item.add(PAR, gson.toJsonTree(par));
        return item;
    }
}
