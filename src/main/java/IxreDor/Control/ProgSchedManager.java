package IxreDor.Control;

import BRIRIRIX.Data.Schedule.Schedule_DPS;

import General.AbstractStation;
import General.FileRW;
import General.IllegalDataFieldException;
import General.IllegalDateTimeStringException;
import General.PartOfFileInputStream;
import General.StrUtil;
import General.TimeScale;
import General.Util;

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
import IxreDor.Data.ProgSchedRecord.IProgSchedJsonWriter;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.SST.Campaigns;
import IxreDor.Data.SST.CampaignsPar;
import IxreDor.Data.SST.MetaSchedule;
import IxreDor.Data.SST.MetaSchedulePar;
import IxreDor.Data.SST.SSTPar;
import IxreDor.Data.SST.SchedulingRules;
import IxreDor.Data.SST.SchedulingRulesPar;
import IxreDor.Data.SSTExtSet;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Data.Schedule.SchedulePar;
import IxreDor.IxreDor_ControlPar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The class manages file I/O with progsched files, both the JSON format and the legacy
 * serialized format with a text header.
 */
public class ProgSchedManager {
    private static final String NAME = "ProgSchedManager";
    
    private static final String HISTORY_PROGSCHEDS_PREFIX = CoreConst.getHistoryProgSchedPrefix();
    
    public final static String HISTORY_FILE_TIME_FORMAT = CoreConst.getHistoryFileTimeFormat();
    
    private static final boolean SST_EXTENSION_EXISTS = CoreConst.getSSTExtensionExists();
    
    private static final boolean SCHEDULE_SST_EXTENSION_SET_EXISTS = CoreConst.getScheduleSSTExtensionSetExists();
    
    private static final int MAX_NUMBER_OF_SCHEDULES = CoreConst.getMaxNumberOfSchedules();
    
    /**
     * Header lines as writeHeader puts them, each ending in "\n". readHeader expects them in this
     * order, trailing space included.
     */
    private static final String PROJECT_LINE = "Project ";
    private static final String DATA_TYPE_LINE = "DataType ";
    private static final String VERSION_LINE = "Version ";
    
    private static final String TIME_LINE = "Time ";
    
    private static final String STATION_UNIQUE_NAME_LINE = "StationUniqueName ";
    
    /**
     * Last header line; the serialized data starts right after its "\n".
     */
    private static final String DATA_SEPARATION_LINE = "Data";
    
    
    private static final int MAX_HEADER_LINE_LENGTH = 200;
    
    /**
     * Created anew by readNonVersionedJsonProgSched, which is the only caller chain of the JSON
     * helpers that add to it. Being static, two reads at once would share one list.
     */
    private static List<String> errors;
    
    
    /** Read file contents as progsched.
     * @param filename name of file.
     * @param readonly Boolean to set readonly of progsched.
     * @return the progsched read from the file.
     */
    public static ProgSched read(String filename, boolean readonly) {
        
        Object[] result= null;
        ProgSched progsched = null;
        
        // readHeader picks the format. An array means a legacy serialized file, and null means
        // there is no header, so JSON. An IOException (bad or short header, unreadable file) also
        // leads to the JSON readers.
        try {            
            result = ProgSchedManager.readHeader(filename);
        } catch (IOException e) {
            
            IProgSchedJsonReader reader = AppSpecificForge.getProgSchedJsonReader();
            try {
                progsched = reader.read(filename, readonly);
            } catch (Exception f) {
                result = ProgSchedManager.readNonVersionedJsonProgSched(filename,readonly);
                progsched = (ProgSched) result[2];
            }
        }
        
        // result is still null when there was no header, or when the JSON reader succeeded in the
        // catch above. Either way the versioned JSON reader runs here, with the non-versioned
        // reader as fallback.
        if ( result == null ) {
            
            IProgSchedJsonReader reader = AppSpecificForge.getProgSchedJsonReader();
            try {
                progsched = reader.read(filename, readonly);
            } catch (Exception e) {
                result = readNonVersionedJsonProgSched(filename,readonly);
                progsched = (ProgSched) result[2];
                
                
            }
        } else {
            // Legacy file with a header: the header is read again there to find the data offset.
            result = readWithErrorInfo(filename, readonly);
            
        }

        
        // A progsched from the JSON reader wins. Otherwise element 2 of the info array is
        // returned, which is null when that read met errors.
        if ( progsched != null)
            
            return progsched;
        else
             return (ProgSched) result[2];
        
    }
    
    
    /**
     * Saving always goes through the application's JSON writer. Any exception gives false with the
     * stack trace printed.
     */
    public static boolean write(ProgSched progsched, String filename) {
        try {
            IProgSchedJsonWriter writer = AppSpecificForge.getProgSchedJsonWriter();
            writer.saveProgschedToFile(progsched, filename);
            
            return true;
        } catch (Exception e) {
            
            Util.printThreadStackTrace(e);
            return false;
        }        
    }
    
    /**
     * Writes to filename.tmp first and swaps it in only on success, so a failed write leaves the
     * existing file as it was.
     */
    private static boolean writeLegacyProgSched(ProgSched progsched, String filename) {
        boolean result = false;
        ObjectOutputStream oos = null;
        
        // Name of temperory file:
        String tmpFilename = filename + ".tmp";
        
        // If already exists, try to delete:
        new File(tmpFilename).delete();
        
        boolean sstExtensionSetExists = SST_EXTENSION_EXISTS && SCHEDULE_SST_EXTENSION_SET_EXISTS;
        
        TimeScale ts = new TimeScale();
        
        // The header is written and closed first. The object stream then opens the same file in
        // append mode, so the objects follow the Data line.
        try {
            
            // Write header:
            writeHeader(tmpFilename, ts);
            
            // Create output stream:
            oos = new ObjectOutputStream(
                    new FileOutputStream(tmpFilename, true));
            
            // Write data objects:
            oos.writeObject(progsched.getPrograms());
            // The object order must match readLegacyProgsched: programs, schedules, SSTs,
            // scheduling rules, campaigns, build options, the optional extension sets,
            // metaschedules.
            oos.writeObject(progsched.getSchedules());
            oos.writeObject(progsched.getSSTs());
            oos.writeObject(progsched.getSchedulingRules());
            oos.writeObject(progsched.getCampaigns());
            oos.writeObject(progsched.getSSTBuildOptions());
            if (sstExtensionSetExists) {
                
                // Extract SST extension sets from all schedules ...
                AllSchedules allSchedules = progsched.getSchedules();
                // One extension set per schedule slot, MAX_NUMBER_OF_SCHEDULES in all; the reader
                // indexes the array the same way.
                SSTExtSet[] sstExtSets = new SSTExtSet[MAX_NUMBER_OF_SCHEDULES];
                for (int i = 0; i < MAX_NUMBER_OF_SCHEDULES; i++) {
                    sstExtSets[i] = allSchedules.getSchedule(i).getSSTExtSet();
                }
                // ... and write them:
                oos.writeObject(sstExtSets);
                
            }
            oos.writeObject(progsched.getMetaSchedules());
            
            oos.flush();
            
            result = true;
            
        } catch (IOException io) {
            
            Util.showError(io.toString());
            
        } finally {
            
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ex) {
                    Util.printThreadStackTrace(ex);
                } // End of try-catch block
            } // End of if (oos != null)
        } // End of try-finally block
        
        // For a readonly progsched, the current file is first moved to history and the new one
        // copied to the outgoing folder. Both happen before the rename.
        if (result) {
            File file = new File(filename);
            if (progsched.isReadonly()) {
                
                saveForHistory(file, ts);
                
                copyNewProgschedToOutgoing(tmpFilename, ts);
                
            } // End of if (progsched.isReadonly())
            // After saveForHistory the file no longer exists, so the delete applies only to the
            // other cases. A failed delete leaves the .tmp file and returns false.
            if (file.exists() && !file.delete()) {
                Util.showError("ProgSchedManager.write(): can not delete file " + filename);
                result = false;
            } else { // File deleted or do not exist
                result = Util.fileRename(tmpFilename, filename, "");
            } // End of if-else block about delete
        } // End of if (result)
        
        return result;
    } // End of private static boolean writeLegacyProgSched()


    

    /**
     * Top-level array with, in this order, programs, schedules, SSTs, scheduling rules, campaigns,
     * build options and metaschedules. The JSON readers find sections by name, not position.
     */
    private static boolean writeJsonProgSched(ProgSched progsched, String filename) {
        try (JsonWriter writer = new JsonWriter(new FileWriter(filename))) {
            writer.setIndent(" ");
            writer.beginArray();
            
            writeAllProgramsToJsonObj(progsched, writer);
            writeAllSchedulesToJsonObj(progsched, writer);
            writeAllSSTsToJsonObj(progsched, writer);
            writeJavaObjToJsonObj(progsched.getSchedulingRules().getPar(), writer);
            writeJavaObjToJsonObj(progsched.getCampaigns().readResolve(), writer);
            writeJavaObjToJsonObj(progsched.getSSTBuildOptions(), writer);
            writeAllMetaSchedulesToJsonObj(progsched, writer);
            
            writer.endArray();
 
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * Each program is written as [ {"Program": i}, {"AuthorTag": ...}, {"<par class name>": ...}
     * ]. The reader finds the "Program" name and takes the number after it as the index.
     */
    private static void writeAllProgramsToJsonObj(ProgSched progsched, JsonWriter writer) throws IOException {
        AllPrograms allPrograms;
        int numOfPrograms;
        AbstractProgram program;
        AbstractProgramPar programPar;
        AuthorTag authorTag;
        
        allPrograms = progsched.getPrograms();
        numOfPrograms = allPrograms.getNumOfPrograms();
        writer.beginArray();
        
        for (int i = 0; i < numOfPrograms; i++) {
            program = allPrograms.getProgram(i);
            // The par class written here must be the one the reader gets from
            // getNotVersionedProgramPar, since it searches by that class's simple name.
            programPar = AppSpecificForge.getNotVersionedProgramPar();
            program.copy2Par(programPar);
            authorTag = allPrograms.getAuthorTag(i);
            writer.beginArray();
            writer.beginObject();
            writer.name("Program");
            writer.value(i);
            writer.endObject();
            
            writeJavaObjToJsonObj(authorTag, writer);
            writeJavaObjToJsonObj(programPar, writer);
            writer.endArray();
        }
        writer.endArray();
    }
    
    private static void writeAllSchedulesToJsonObj(ProgSched progsched, JsonWriter writer) throws IOException {
        AllSchedules allSchedules;
        int numOfSchedules;
        Schedule_DPS schedule;
        SchedulePar schedulePar;
        AuthorTag authorTag;
        
        allSchedules = progsched.getSchedules();
        numOfSchedules = allSchedules.getNumOfSchedules();
        writer.beginArray();
        
        for (int i = 0; i < numOfSchedules; i++) {
            // Every schedule must be a Schedule_DPS here, or the cast throws.
            schedule = (Schedule_DPS) allSchedules.getSchedule(i);
            schedulePar = schedule.getPar();
            authorTag = allSchedules.getAuthorTag(i);
            writer.beginArray();
            writer.beginObject();
            writer.name("Schedule");
            writer.value(i);
            writer.endObject();
            
            writeJavaObjToJsonObj(authorTag, writer);
            writeJavaObjToJsonObj(schedulePar, writer);
            writer.endArray();
        }
        writer.endArray();
    }
    
    private static void writeAllSSTsToJsonObj(ProgSched progsched, JsonWriter writer) throws IOException {
        AllSSTs allSSTs;
        int numOfSSTs;
        AbstractSST abstractSST;
        SSTPar sstPar;
        
        allSSTs = progsched.getSSTs();
        numOfSSTs = allSSTs.getNumOfSSTs();
        writer.beginArray();
        
        for (int i = 0; i < numOfSSTs; i++) {
            abstractSST = allSSTs.getSST(i);
            sstPar = abstractSST.getPar();
            // SST entries carry no AuthorTag, matching readAllSSTs, which reads none.
            writer.beginArray();
            writer.beginObject();
            writer.name("SST");
            writer.value(i);
            writer.endObject();
            writeJavaObjToJsonObj(sstPar, writer);
            writer.endArray();
        }
        writer.endArray();
    }
    
    private static void writeAllMetaSchedulesToJsonObj(ProgSched progsched, JsonWriter writer) throws IOException {
        AllMetaSchedules allMetaSchedules;
        int numOfMetaSchedules;
        MetaSchedulePar metaSchedulePar;
        AuthorTag authorTag;
        
        allMetaSchedules = progsched.getMetaSchedules();
        numOfMetaSchedules = allMetaSchedules.getNumOfMetaSchedules();
        writer.beginArray();
        for (int i = 0; i < numOfMetaSchedules; i++) {
            metaSchedulePar = allMetaSchedules.getMetaSchedule(i).getPar();
            authorTag = allMetaSchedules.getAuthorTag(i);
            writer.beginArray();
            writer.beginObject();
            // This literal must stay equal to MetaSchedule.class.getSimpleName(), the name
            // readAllMetaSchedules searches for.
            writer.name("MetaSchedule");
            writer.value(i);
            writer.endObject();
            
            writeJavaObjToJsonObj(authorTag, writer);
            writeJavaObjToJsonObj(metaSchedulePar, writer);
            writer.endArray();
        }
        writer.endArray();
    }
    
    /**
     * Wraps obj as {"<simple class name>": value}. The readers locate values by that name, so
     * renaming a class breaks reading files written before.
     */
    private static void writeJavaObjToJsonObj(Object obj, JsonWriter writer) {
        
        // Special floating point values are allowed so NaN or infinite fields do not throw.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .serializeSpecialFloatingPointValues()
                .create();
        
        JsonElement jsonElement = gson.toJsonTree(obj);
        
        try {
            writer.beginObject();
            writer.name(obj.getClass().getSimpleName());
            gson.toJson(jsonElement, writer);
            writer.endObject();
        } catch (IOException e) {
            // The error is only printed: the caller carries on and still reports success.
            e.printStackTrace();
        }
        

    }
    
    
    /** Move file to history folder.
     * @param file with <code>File</code> object
     * @param ts with <code>TimeScale</code>
     */
    private static void saveForHistory(File file, TimeScale ts) {
        
        // Renames the old file into the history folder of ts's period, named by the prefix and ts.
        // Nothing happens when the file does not exist yet.
        if (file.exists()) {
            File dir = CoreConst.getHistoryPeriodPath(ts);
            Util.fileRename(
                    file.getPath(),
                    new File(dir, HISTORY_PROGSCHEDS_PREFIX + ts.toFormatUT(HISTORY_FILE_TIME_FORMAT)).getPath(),
                    "");
        } // End of if (file.exists())
        
    }

    
    
    /** Copy progsched to outgoing folder.
     * @param filename filename.
     * @param ts TimeScale.
     */
    private static void copyNewProgschedToOutgoing(String filename, TimeScale ts) {
        
        @SuppressWarnings("rawtypes")
        IxreDor_ControlPar<AbstractStation> cp = CoreConst.getCP();
        
        // The copy gets the standard individual name with a .psr extension in the outgoing folder.
        // It is taken from the .tmp file before the rename, and a failed copy is only printed.
        String psrFilename = cp.getUtil().standardIndividualDataFileName(ts, ".psr");
        
        psrFilename = new File(cp.getOutgoingDataFolder(), psrFilename).getPath();
        
        try {
            FileRW.safeFileCopy(filename, psrFilename);
        } catch (IOException ex) {
            Util.printThreadStackTrace(ex);
        }
        
    }
    
    
    /** Read file contents using old version reader as progsched and also pass error info.
     * @param filename filename.
     * @param readonly boolean for readonly
     * @return array of error message, flag of failure to open exclusively, and ProgSched object
     * (null if problem occures).
     */
    public static Object[] readWithErrorInfo(String filename, boolean readonly) {
        
        String errMsg = null; 
        Boolean cannotOpenExclusively = false;
        ProgSched progsched = null;
        
        // Starts with no error message, the flag false and no progsched.
        return readLegacyProgsched(filename, readonly, errMsg, cannotOpenExclusively, progsched);
        
    }
    
    /** Reads a legacy (serialized) progsched file, optionally preceded by a text header.
     * @param filename name of progsched file
     * @param readonly readonly flag of the created progsched
     * @param errMsg initial error message
     * @param cannotOpenExclusively initial flag of failure to open exclusively
     * @param progsched initial progsched
     * @return array of error message, flag of failure to open exclusively, and ProgSched object
     */
    private static Object[] readLegacyProgsched(String filename, boolean readonly, String errMsg,
            Boolean cannotOpenExclusively, ProgSched progsched) {
        
        ObjectInputStream ois = null;
        
        // Defaults kept for objects that an older, shorter file does not hold.
        SchedulingRules schedulingRules = SchedulingRules.createEmptySchedulingRules();
        
        Campaigns campaigns = Campaigns.createEmptyCampaigns();
        
        // Build options come from the ini file unless the progsched file has its own.
        SSTBuildOptions sstBuildOptions = CoreConst.getCP().getSSTBuildOptionsFromIniFile();
        
        AllMetaSchedules allMetaSchedules = new AllMetaSchedules();
        
        FileRW fileRW = null;
        
        try {
            
            // Holds the file during the read. When this throws, fileRW stays null, and the finally
            // block reports it as failing to open exclusively.
            fileRW = new FileRW(filename);
            long filelength = fileRW.length();
            // With no header the object stream covers the whole file. Otherwise it starts
            // headerLength bytes in, at the first byte after "Data\n".
            Object[] result = readHeader(filename);
            if (result == null) {
                ois = new ObjectInputStream(
                        new BufferedInputStream(
                                new FileInputStream(filename)));
            } else {
                int offset = ((Integer) result[2]).intValue();
                ois = new ObjectInputStream(
                        new BufferedInputStream(
                                new PartOfFileInputStream(filename, offset, filelength - offset)));
            }
            AllPrograms allPrograms = (AllPrograms) ois.readObject();
            AllSchedules allSchedules = (AllSchedules) ois.readObject();
            AllSSTs allSSTs = (AllSSTs) ois.readObject();
            
            SSTExtSet[] sstExtSets = null;
            boolean sstExtensionSetExists = SST_EXTENSION_EXISTS &&
                    SCHEDULE_SST_EXTENSION_SET_EXISTS;
            
            // A file may end after the SSTs or after any later object. EOFException stops reading
            // there; what was read is kept, and the defaults stand for the rest.
            try {
                
                schedulingRules.put((SchedulingRulesPar)ois.readObject());
                
                schedulingRules.check();
                
                campaigns.put((CampaignsPar) ois.readObject());
                
                sstBuildOptions = (SSTBuildOptions) ois.readObject();
                if (sstExtensionSetExists) {
                    sstExtSets = (SSTExtSet[]) ois.readObject();
                }
                allMetaSchedules = (AllMetaSchedules) ois.readObject();
                // Files may hold fewer metaschedules than the maximum; padding fills the rest.
                allMetaSchedules.padToMaximumItems();
                
            } catch (EOFException e) { } // Old file without Scheduling Rules
            
            // Inject all SST extension sets into all schedules as default values
            if (sstExtensionSetExists) {
                // When the file has no extension sets, every schedule gets a new empty one. A
                // file's array must have MAX_NUMBER_OF_SCHEDULES items.
                for (int i = 0; i < MAX_NUMBER_OF_SCHEDULES; i++) {
                    // Use non-defualt values if they are in the file:
                    allSchedules.getSchedule(i).setSSTExtSet(
                            sstExtSets != null ? sstExtSets[i] : new SSTExtSet());
                    
                }
            }
            
            progsched = new ProgSched(readonly, allPrograms, allSchedules,
                    allMetaSchedules, allSSTs,
                    schedulingRules, campaigns, sstBuildOptions);
            
            allPrograms.estimateTimes();
            
            ois.close();
            // Cleared so the finally block does not close it again.
            ois = null;
            
        } catch (IOException | ClassNotFoundException ex) {
            
            Util.printThreadStackTrace(ex);
            errMsg = ex.toString();
            
        } finally {
            
            if (fileRW != null) {
                try {
                    fileRW.close();
                } catch (IOException ex) {
                    Util.printThreadStackTrace(ex);
                }
            } else { // Cannot open exclusively
                cannotOpenExclusively = true;
            } // End of if-else (fileRW != null)
            
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    Util.printThreadStackTrace(ex);
                } // End of try-catch
            } // End of if (ois != null)
            
        }
        // Reassigning the parameters does not reach the caller, so this array is the only way the
        // results come back.
        return new Object[] {errMsg, cannotOpenExclusively, progsched};
    }
    
    
    
    
    /** Creates a lenient JsonReader on the given reader.
     * @param in the reader to parse
     * @return the created JsonReader
     */
    private static JsonReader createJsonReader(Reader in) {
        JsonReader jsonReader = new JsonReader(in);
        // Lenient, so non-strict JSON is accepted instead of throwing.
        jsonReader.setLenient(true);
        
        return jsonReader;
    }
    
    /** The method is used for reading non-versioned json progsched file. It uses JsonReader to read allPrograms part.
     * @param filename name of progsched file
     * @return the AllPrograms object read from the progsched file
     */ 
    private static AllPrograms readAllPrograms(String filename) {
        AllPrograms allPrograms;
        String sectionName;
        int progIndex;
        
        allPrograms = new AllPrograms();
        sectionName = "Program";
        progIndex = -1;
        
        // Each section reader opens the file anew and scans from the start, so sections are found
        // by name in any order.
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))){
            
            // Per program: the "Program" name, then the next number as the index, then the
            // AuthorTag and the par, each found by name after it.
            while (findSection(sectionName, jsonReader)) {
                progIndex = readNextNumber(jsonReader);
                readAuthorTag(jsonReader, allPrograms, progIndex);
                readProgramPar(jsonReader, allPrograms, progIndex);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Still -1 means no "Program" name was found. A file without programs is reported as an
        // error, not read as an empty list.
        if (progIndex == -1) {
            reportMissingSection(sectionName);
        }
        return allPrograms;
    }
    
    /** The method is used for reading non-versioned json progsched file. It uses JsonReader to read allSchedules part.
     * @param filename name of progsched file
     * @return the AllSchedules object read from the porgsched file
     */
    private static AllSchedules readAllSchedules(String filename) {
        
        AllSchedules allSchedules;
        String sectionName;
        int schedIndex;
        
        allSchedules = new AllSchedules();
        sectionName = "Schedule";
        schedIndex = -1;

        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            
            while (findSection(sectionName, jsonReader)) {
                
                schedIndex = readNextNumber(jsonReader);
                readAuthorTag(jsonReader, allSchedules, schedIndex);
                readSchedule(jsonReader, allSchedules, schedIndex);
                
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (schedIndex == -1) {
            reportMissingSection(sectionName);
        }
        return allSchedules;
    }
    
    /** The method is used for reading non-versioned json progsched file. It uses JsonReader to read allSSTs part.
     * @param filename name of progsched file
     * @return the AllSSTs object read from the porgsched file
     */
    private static AllSSTs readAllSSTs(String filename) {
        
        AllSSTs allSSTs;
        int sstIndex;
        
        allSSTs = new AllSSTs();
        sstIndex = -1;
        
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            while (findSection("SST", jsonReader)) {
                sstIndex = readNextNumber(jsonReader);
                readSST(jsonReader, allSSTs, sstIndex);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (sstIndex == -1) {
            reportMissingSection("SST");
        }
        return allSSTs;
    }
    
    /** Reads program parameters from json reader, creates an instance the from the parameters, and adds 
     * the program to all programs passed.
     * @param jsonReader the reader to use in parsing program parameters.
     * @param allPrograms all programs object to add the read program.
     * @param progIndex index number of the program in allPrograms.
     */
    private static void readProgramPar(JsonReader jsonReader, AllPrograms allPrograms, int progIndex) {
        AbstractProgram program;
        
        AbstractProgramPar programPar;
        Gson gson = createGson();
        programPar = AppSpecificForge.getNotVersionedProgramPar();
        // Moves the reader to the value of the par class's name, so the JSON must have been
        // written from the same par class.
        findSection(programPar.getClass().getSimpleName(), jsonReader);
        programPar = gson.fromJson(jsonReader, programPar.getClass());
        // The program starts as the built-in default for the par's operation code, and the par is
        // then put over it.
        program = AppSpecificForge.getBuiltInDefaultProgram(programPar.getOperationCode());
        program.put(programPar);
        allPrograms.setProgram(program, progIndex);
    }
    
    /** Reads SchedulePar from json reader, creates an instance of Schedule class from SchedulePar and
     * adds the created schedule to all schedules in the appropriate index.
     * @param jsonReader The reader used to parse the data.
     * @param allSchedules The all schedules object schedules to be added.
     * @param schedIndex The index number in all schedules.
     */
    private static void readSchedule(JsonReader jsonReader, AllSchedules allSchedules, int schedIndex) {
        SchedulePar schedulePar;
        
        Gson gson = createGson();
        
        findSection(SchedulePar.class.getSimpleName(), jsonReader);
        schedulePar = gson.fromJson(jsonReader, SchedulePar.class);
        // A schedule that does not accept its par is left out, and its error is collected. Any
        // collected error makes the whole read return no progsched.
        try {
            Schedule schedule = creatSchedFromSchedPar(schedulePar);
            allSchedules.setSchedule(schedule, schedIndex);
        } catch (IllegalDataFieldException e) {
            e.printStackTrace();
            addMessageToErrors(e.toString());
        }
    }
    
    /** Creates metaschedule parameter, creates metaschedule object and puts metsachedule par to it.
     * @param jsonReader
     * @param allMetaSchedules
     * @param schedIndex
     */
    private static void readMetaSchedule(JsonReader jsonReader, AllMetaSchedules allMetaSchedules, int schedIndex) {
        MetaSchedulePar metaSchedulePar;
        MetaSchedule metaSchedule;
        
        Gson gson = createGson();
        
        findSection(MetaSchedulePar.class.getSimpleName(), jsonReader);
        metaSchedulePar = gson.fromJson(jsonReader, MetaSchedulePar.class);
        metaSchedule = new MetaSchedule();
        metaSchedule.put(metaSchedulePar);
        allMetaSchedules.setMetaSchedule(metaSchedule, schedIndex);
    }
    
    /** Creates SST parameter object, then creates empty SST and puts parameter to the empty SST.
     * The SST then added to allSSTs in the sstIndex.
     * @param jsonReader
     * @param allSSTs
     * @param sstIndex
     */
    private static void readSST(JsonReader jsonReader, AllSSTs allSSTs, int sstIndex) {
        SSTPar sstPar;
        
        Gson gson = createGson();

        findSection(SSTPar.class.getSimpleName(), jsonReader);
        sstPar = gson.fromJson(jsonReader, SSTPar.class);
        AbstractSST sst = createSSTFromSSTPar(sstPar);
        allSSTs.setSST(sst, sstIndex);
    }
    
    /** Creates an empty schedule object, puts the given SchedulePar object to created schedule and returns the created schedule
     * object.
     * @param schedulePar
     * @return Schedule object loaded with schedulePar parameters.
     * @throws IllegalDataFieldException
     */
    private static Schedule creatSchedFromSchedPar(SchedulePar schedulePar) throws IllegalDataFieldException {
        Schedule schedule;
        
        // Starts from an empty schedule with no entries; put fills it from schedulePar.
        schedule = AppSpecificForge.getSchedule(0, new ScheduleEntry[0]);
        schedule.put(schedulePar);
        return schedule;
    }
    
    /** Creates an empty sst object, puts the given sstPar object and returns the sst object.
     * @param sstPar
     * @return sstobject.
     */
    private static AbstractSST createSSTFromSSTPar(SSTPar sstPar) {
        AbstractSST sst;
        
        sst = AppSpecificForge.getEmptySST();
        sst.put(sstPar);
        
        return sst;
    }
    
    /** Skips jsonReader contents until a name token is reached.
     * @param jsonReader the reader to skip
     * @return Returns true if jsonReader is successfully reached to the needed token, and returns
     * false if the file terminates while seeking the token, or an IOException is thrown while operating.
     */
    private static boolean findNextName (JsonReader jsonReader) {
        
        return findToken(JsonToken.NAME, jsonReader);
    }
    
    /**
     * Consumes tokens until soughtToken is next, leaving it unread. At the end of the document the
     * reader is closed and false is returned, as on an IOException.
     */
    private static boolean findToken (JsonToken soughtToken, JsonReader jsonReader) {
        
        try {
            while (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                JsonToken nextToken = jsonReader.peek();
                if (nextToken == soughtToken) {
                    return true;
                }
                consumeNextToken (jsonReader);
            }
            jsonReader.close();
            return false;
        } catch (IOException e) {
            addMessageToErrors(e.toString());
        }
        
        return false;
    }
    
    /**
     * Steps into arrays and objects rather than skipping them, so findToken reaches names and
     * numbers at any depth.
     */
    private static void consumeNextToken (JsonReader jsonReader) throws IOException {
        
        try {
            
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                JsonToken nextToken = jsonReader.peek();
                
                switch (nextToken) {
                
                case BEGIN_ARRAY:
                    jsonReader.beginArray();
                    break;
                case END_ARRAY:
                    jsonReader.endArray();
                    break;
                case BEGIN_OBJECT:
                    jsonReader.beginObject();
                    break;
                case END_OBJECT:
                    jsonReader.endObject();
                    break;
                case NAME:
                    jsonReader.nextName();
                    break;
                case STRING:
                    jsonReader.nextString();
                    break;
                case NUMBER:
                    // Read as a string so numbers of any size or form are passed over without
                    // conversion.
                    jsonReader.nextString();
                    break;
                case BOOLEAN:
                    jsonReader.nextBoolean();
                    break;
                case NULL:
                    jsonReader.skipValue();
                    break;
                default:
                    String message = "ProgSchedManager:ConsumeNextToken: Unidentified token! Action to take is unknown.";
                    Util.showMsg(message);
                    addMessageToErrors(message);
                    jsonReader.skipValue();
                }
            }
        } catch (IOException e) {
            throw e;
        }
    }
    
    
    /** Reads and creates SchedulingRules object from the content of the file.
     * @param filename The filename in which SchedulingRules object is found.
     * @return Returns the new schedulingRules object.
     */
    private static SchedulingRules readSchedulingRules(String filename) {
        
        SchedulingRulesPar schedulingRulesPar = new SchedulingRulesPar();
        SchedulingRules schedulingRules = new SchedulingRules();
        
        String sectionName = schedulingRulesPar.getClass().getSimpleName();
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            
            // Only the first occurrence of the name is used. When it is missing, empty rules are
            // returned and the error is collected.
            if (findSection(sectionName, jsonReader)) {
                
                Gson gson = createGson();
                schedulingRulesPar = gson.fromJson(jsonReader, SchedulingRulesPar.class);
                
                schedulingRules.put(schedulingRulesPar);
                
            } else {
                reportMissingSection(sectionName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return schedulingRules;
    }
    
    /** Reads and creates Campaigns object from the content of the file.
     * @param filename The filename in which Campaigns object is found.
     * @return Returns the new campaigns object.
     */
    private static Campaigns readCampaigns(String filename) {
        
        CampaignsPar campaignsPar = new CampaignsPar();
        Campaigns campaigns = new Campaigns();
        
        String sectionName = campaignsPar.getClass().getSimpleName();
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            
            if (findSection(sectionName, jsonReader)) {
                
                Gson gson = new Gson();
                campaignsPar = gson.fromJson(jsonReader, CampaignsPar.class);
                campaigns.put(campaignsPar);
                
            } else {
                reportMissingSection(sectionName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return campaigns;
    }
    
    /** Reads and creates SSTBuildOptions object from the content of the file.
     * @param filename The filename in which SSTBuildOptions object is found.
     * @return Returns the new sstBuildOptions object.
     */
    private static SSTBuildOptions readSSTBuildOptions(String filename) {
        
        SSTBuildOptions sstBuildOptions = new SSTBuildOptions();
        
        String sectionName = sstBuildOptions.getClass().getSimpleName();
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            
            if (findSection(sectionName, jsonReader)) {
                
                Gson gson = new Gson();
                sstBuildOptions = gson.fromJson(jsonReader, SSTBuildOptions.class);
                
            } else { // SSTBuildOptions not found, try UniCntl settings
                
                // Falls back to the planning settings section when the file has no
                // SSTBuildOptions.
                sstBuildOptions = readUniCntlMissionPlanningSettings(filename);
                
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return sstBuildOptions;
    }

    /** Reads UniCntl mission planning settings from the file and converts them to SSTBuildOptions.
     * @param filename progsched to be read
     * @return the settings as SSTBuildOptions
     */
    private static SSTBuildOptions readUniCntlMissionPlanningSettings(String filename) {
        UniCntl_MissionPlanningSettings planningSettings = new UniCntl_MissionPlanningSettings();

        String sectionName = planningSettings.getClass().getSimpleName();
        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            if (findSection(sectionName, jsonReader)) {
                Gson gson = new Gson();
                planningSettings = gson.fromJson(jsonReader, UniCntl_MissionPlanningSettings.class);
            } else {
                reportMissingSection(sectionName + " or SSTBuildOptions");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When neither section exists, the defaults of a new settings object are converted.
        return planningSettings.getAsSstBuildOptions();
    }
    
    /** Tries to reach the next number token in jsonReader.
     * @param jsonReader The reader that tries attempt to find the number token.
     * @return Returns in the reader found as number token. Returns -1 if no number token found.
     * @throws IOException
     */
    private static int readNextNumber (JsonReader jsonReader) throws IOException {
        // Takes the next number anywhere after the current position, nested or not. Right after a
        // "Program", "Schedule", "SST" or "MetaSchedule" name this is its index.
        if (findToken(JsonToken.NUMBER, jsonReader)) {
            return jsonReader.nextInt();
        }
        return -1;
    }
    
    /** Finds the next given section in the jsonreader provided.
     * @param section the section name to find.
     * @param jsonReader the reader to search in.
     * @return Returns true if the jsonReader is reached to the given section. False if the section cannot be found
     * or any error happen while operating.
     */
    private static boolean findSection (String section, JsonReader jsonReader) {
        
        // Names are checked in document order, and the ones that do not match are consumed. On a
        // match the reader stands at that name's value, which Gson then reads.
        while (findNextName(jsonReader)) {
            try {
                if (doesNameMatchString(jsonReader, section)) {
                    return true;
                }
            } catch (IOException e) {
                addMessageToErrors(e.toString());
                return false;
            }
        }
        return false;
    }
    
    /** Compares the next name in jsonReader to the string section.
     * @param jsonReader Reader which is been inquired.
     * @param section String to compare.
     * @return Returns true if matched, returns false if not.
     * @throws IOException
     */
    private static boolean doesNameMatchString (JsonReader jsonReader, String section) throws IOException {
        String tokenName;
        JsonToken nextToken = jsonReader.peek();
        
        // The name is consumed whether it matches or not.
        if (nextToken == JsonToken.NAME) {
            tokenName = jsonReader.nextName();
            if (tokenName.equals(section)) {
                return true;
            }
        }
        return false;
    }
    
    /** Creates AuthorTag object from the data in jsonReader.
     * @param jsonReader The reader to read from.
     * @return Returns the new AuthorTag object.
     */
    private static AuthorTag readAuthorTag (JsonReader jsonReader) {
        Gson gson = createGson();
        
        // Gson reads the AuthorTag value right after its name.
        findSection(AuthorTag.class.getSimpleName(), jsonReader);
        return gson.fromJson(jsonReader, AuthorTag.class);
    }
    
    /** Creates AuthorTag object from the data in jsonReader and then adds the authortag to the AllPrograms object
     * in the given index.
     * @param jsonReader The reader to read from.
     * @param allPrograms The AllPrograms object which is to be equipped with new AuthorTag.
     * @param progIndex The index number to differentiate which authortag this object represents.
     */
    private static void readAuthorTag(JsonReader jsonReader, AllPrograms allPrograms, int progIndex) {
        AuthorTag authorTag;
        
        authorTag = readAuthorTag(jsonReader);
        allPrograms.setAuthorTag(authorTag, progIndex);
    }
    
    /** Creates AuthorTag object from the data in jsonReader and then adds the authortag to the AllSchedules object
     * in the 
     * given index.
     * @param jsonReader The reader to read from.
     * @param allSchedules The AllSchedules object which is to be equipped with new AuthorTag.
     * @param progIndex The index number to differentiate which authortag this object represents.
     */
    private static void readAuthorTag(JsonReader jsonReader, AllSchedules allSchedules, int progIndex) {
        AuthorTag authorTag;
        
        authorTag = readAuthorTag(jsonReader);
        allSchedules.setAuthorTag(authorTag, progIndex);
    }
    
    /** Creates AuthorTag object from the data in jsonReader and then adds the authortag to the AllMetaSchedules object
     * in the given index.
     * @param jsonReader The reader to read from.
     * @param allMetaSchedules The AllMetaSchedules object which is to be equipped with new AuthorTag.
     * @param progIndex The index number to differentiate which authortag this object represents.
     */
    private static void readAuthorTag(JsonReader jsonReader, AllMetaSchedules allMetaSchedules, int progIndex) {
        AuthorTag authorTag;
        
        authorTag = readAuthorTag(jsonReader);
        allMetaSchedules.setAuthorTag(authorTag, progIndex);
    }
    
    private static void reportMissingSection (String sectionName) {
        String message;

        message = "ProgSchedManager cannot find " + sectionName + " section while reading progsched file";
        // Shown at once and also collected, which makes readNonVersionedJsonProgSched return no
        // progsched.
        Util.showError(message);
        
        addMessageToErrors(message);
    }
    
    /** Adds the given message to errors list for GUI response.
     * @param message message to be added
     */
    private static void addMessageToErrors(String message) {
        // errors must already have been created by readNonVersionedJsonProgSched.
        errors.add(Util.getMsgAsString(StrUtil.textToLines(message)));
    }
    
    /** Creates and adjusts GSON object to desired settings.
     * @return Newly created and adjusted GSON object.
     */
    private static Gson createGson() {
        
        Gson gson;
        GsonBuilder gsonBuilder;
        
        gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        gsonBuilder.serializeSpecialFloatingPointValues();
        // Gson gets TimeZone instances from TimeZoneCreator, which gives the default zone, and
        // does not construct them itself.
        gsonBuilder.registerTypeAdapter(TimeZone.class, new TimeZoneCreator());
        gson = gsonBuilder.create();
        return gson;
    }
    
    
    /** Reads the given json progSched file, and returns the ProSched object read from file,
     * if possible.
     * @param filename the progsched file to be read.
     * @param readonly the parameter for creation of programsched.
     * @return returns the error information, the flag of failure to open exclusively, and the progsched created
     * from progsched file (null if an error occures).
     */
    public static Object[] readNonVersionedJsonProgSched(String filename, boolean readonly) {
        
        Object[] info = new Object[3];
        // Reset for each read. Each of the seven sections below reads the file anew from the
        // start.
        errors = new ArrayList<String>();
        
        Boolean cannotOpenExclusively = false;
        ProgSched progsched = null;
        
        AllPrograms allPrograms;
        AllSchedules allSchedules;
        AllSSTs allSSTs;
        SchedulingRules schedulingRules;
        Campaigns campaigns;
        SSTBuildOptions planningSettings;
        AllMetaSchedules allMetaSchedules;
        
        try {
            allPrograms = readAllPrograms(filename);
            allSchedules = readAllSchedules(filename);
            allSSTs = readAllSSTs(filename);
            schedulingRules = readSchedulingRules(filename);
            campaigns = readCampaigns(filename);
            planningSettings = readSSTBuildOptions(filename);
            allMetaSchedules = readAllMetaSchedules(filename);
            progsched = new ProgSched(readonly, allPrograms, allSchedules, allMetaSchedules, allSSTs, schedulingRules,
                    campaigns, planningSettings);
        } catch (RuntimeException e) { // a section cut or not of its form
            addMessageToErrors(e.toString());
        }
        
        // Any collected error, even from a section that was still read, leaves info[2] null.
        // info[0] then holds the messages, one per line.
        if (errors.size() > 0) {
            String allErrorMessages = "";
            for (String error : errors) {
                allErrorMessages += error + "\n";
            }
            info[0] = allErrorMessages;
            info[1] = cannotOpenExclusively;
        } else {
            info[1] = cannotOpenExclusively;
            info[2] = progsched;            
        }
        
        return info;
    }
    
    
    /** Read AllmetaSchedules from the file using jsonReader.
     * @param filename the chosen file.
     * @return returns the newly read AllMetaSchedules objcet.
     */
    private static AllMetaSchedules readAllMetaSchedules(String filename) {
        AllMetaSchedules allMetaSchedules;
        String sectionName;
        int mSchedIndex;
        
        allMetaSchedules = new AllMetaSchedules();
        // Must equal the literal "MetaSchedule" that writeAllMetaSchedulesToJsonObj writes.
        sectionName = MetaSchedule.class.getSimpleName();
        mSchedIndex = -1;

        try (JsonReader jsonReader = createJsonReader(new FileReader(filename))) {
            
            while (findSection(sectionName, jsonReader)) {
                
                mSchedIndex = readNextNumber(jsonReader);
                readAuthorTag(jsonReader, allMetaSchedules, mSchedIndex);
                readMetaSchedule(jsonReader, allMetaSchedules, mSchedIndex);
                
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (mSchedIndex == -1) {
            reportMissingSection(sectionName);
        }
        return allMetaSchedules;
    }    
    
    /** Writes the header of the provided filename to use as progsched file.
     * @param filename The name of the file to write the header.
     * @param ts The time scale of the header.
     * @throws IOException
     */
    private static void writeHeader(String filename, TimeScale ts)
            throws IOException {
        
        // Writes "Project <name>", "DataType PSR", "Version 1", "Time <ts>", "StationUniqueName
        // <name>" and "Data", each ending in "\n". writeBytes keeps only the low byte of each
        // char.
        try (DataOutputStream dout = new DataOutputStream(
                new FileOutputStream(filename))) {
            
            // Write a project line:
            dout.writeBytes(PROJECT_LINE);
            dout.writeBytes(CoreConst.getProject().getShortName());
            dout.writeBytes("\n");
            
            // Write a data type line:
            dout.writeBytes(DATA_TYPE_LINE);
            dout.writeBytes("PSR"); // ProgSchedRequest
            dout.writeBytes("\n");
            
            // Write a version line:
            dout.writeBytes(VERSION_LINE);
            dout.writeBytes("1");
            dout.writeBytes("\n");
            
            // Write the time line, with one WHITE space:
            dout.writeBytes(TIME_LINE + ts);  // defalut ts format
            dout.writeBytes("\n");
            
            dout.writeBytes(STATION_UNIQUE_NAME_LINE);
            // readHeader takes this line and the Data line from one 60-byte read. With "\n"
            // endings, 18 + name + 1 + 5 must fit in 60, so the name has at most 36 characters.
            dout.writeBytes(CoreConst.getCP().getStation().getUniqueName());
            dout.writeBytes("\n");
            
            // Write the termination line of the header:
            dout.writeBytes(DATA_SEPARATION_LINE);
            dout.writeBytes("\n");
            
        } // End of try-finally
    } // End of private static void writeHeader()
    
    /** Reads the header of the provided filename.
     * @param filename Name of the file that's header will be read.
     * @return Returns an object array for output structure. [0] is TimeScale in read file, [1] is station unique name, and [2] is the read
     * offset of the file. Returns null if the file has no such header.
     * @throws IOException
     */
    private static Object[] readHeader(String filename)
    throws IOException {
        String expectedLine;
        byte b[];
        String str;
        String[] result;
        String line;
        int headerLength;
        String stationUniqueName;
        
        try (DataInputStream din = new DataInputStream(
                new FileInputStream(filename))) {
            
            // Each fixed line is read as exactly its expected length plus one byte for the
            // terminator. A file shorter than that throws EOFException, which read() takes as not
            // legacy.
            headerLength = 0;
            
            // Read project line and test it:
            expectedLine = PROJECT_LINE + CoreConst.getProject().getShortName();
            headerLength += expectedLine.length() + 1;
            b = new byte[expectedLine.length() + 1];
            din.readFully(b);
            str = new String(b, "ISO_8859_1");
            result = StrUtil.cutLine(str);
            // No terminator within the first chunk means no header: null, and the caller reads
            // JSON.
            if (result[2].isEmpty()) return null;
            
            line = result[0];
            // A file not starting with "Project " has no header. One with another project name is
            // rejected.
            if (!line.startsWith(PROJECT_LINE)) {
                return null;
            }
            if (!line.equals(expectedLine)) {
                throw new IOException(
                        "Progsched file: illegal project, \"" + line + "\"");
            } // End of if (!line.equals(expectedLine))
            
            // Read data type line and test it:
            expectedLine = DATA_TYPE_LINE + "PSR";
            headerLength += expectedLine.length() + 1;
            b = new byte[expectedLine.length() + 1];
            din.readFully(b);
            str = new String(b, "ISO_8859_1");
            result = StrUtil.cutLine(str);
            line = result[0];
            if (!line.startsWith(DATA_TYPE_LINE)) {
                throw new IOException(
                        "Progsched file: illegal format of header, expected \""
                                + DATA_TYPE_LINE + " PSR\" but is \""
                                + line + "\"");
            } // End of if (!line.startsWith(DATA_TYPE_LINE))
            if (!line.equals(expectedLine)) {
                throw new IOException(
                        "Progsched file: illegal data type, \"" + line + "\"");
            } // End of if (!line.equals(expectedLine))
            if (result[2].isEmpty()) {
                throw new IOException(
                        "Progsched file: no line terminator in " + DATA_TYPE_LINE + " line");
            } // End of if (result[2].isEmpty())
            
            // Read version line and test it:
            expectedLine = VERSION_LINE + 1;
            headerLength += expectedLine.length() + 1;
            b = new byte[expectedLine.length() + 1];
            din.readFully(b);
            str = new String(b, "ISO_8859_1");
            result = StrUtil.cutLine(str);
            line = result[0];
            if (!line.startsWith(VERSION_LINE)) {
                throw new IOException(
                        "Progsched file: illegal format of header, expected \""
                                + VERSION_LINE + "...\" but is \""
                                + line + "\"");
            } // End of if (!line.startsWith(VERSION_LINE))
            if (!line.equals(expectedLine)) {
                throw new IOException(
                        "Progsched file: illegal version, expected 1" +
                                " but is \"" + str.substring(VERSION_LINE.length(), str.length() - 1)
                                + "\"");
            } // End of if (!line.equals(expectedLine))
            if (result[2].isEmpty()) {
                throw new IOException(
                        "Progsched file: no line terminator in " + VERSION_LINE + " line");
            } // End of if (result[2].isEmpty())
            
            // Read time line and parse time stored:
            expectedLine = TIME_LINE + "yyyy.MM.dd HH:mm:ss.SSS";
            // 5 + 23 + 1 = 29 bytes.
            headerLength += expectedLine.length() + 1;
            b = new byte[expectedLine.length() + 1];
            din.readFully(b);
            str = new String(b, "ISO_8859_1");
            result = StrUtil.cutLine(str);
            line = result[0];
            if (!line.startsWith(TIME_LINE)) {
                throw new IOException(
                        "Progsched file: illegal format of header, expected \""
                                + TIME_LINE + "... \" but is \""
                                + line + "\"");
            } // End of if (!line.startsWith(TIME_LINE))
            if (result[2].isEmpty()) {
                throw new IOException(
                        "Progsched file: no line terminator in " + TIME_LINE + " line");
            } // End of if (result[2].isEmpty())
            String timeStr = line.substring(TIME_LINE.length());
            TimeScale time = null;
            String errMsg = null;
            if (timeStr.length() == "yyyy.MM.dd HH:mm:ss.SSS".length()) {
                try {
                    time = TimeScale.parse(timeStr);
                } catch (IllegalDateTimeStringException ex) {
                    errMsg = "Progsched file: illegal format of header: "
                            + TIME_LINE + " line: " + ex.getMessage();
                } // End of try-catch
            } else { // Wrong string length
                errMsg = "Progsched file: illegal format of header: time is not formatted as "
                        + "yyyy.MM.dd HH:mm:ss.SSS";
            } // End of if-else on time string length
            if (errMsg != null) {
                throw new IOException(errMsg);
            } // End of if (errMsg != null)
            
            // Read station unique name and test it:
            b = new byte[60];
            din.readFully(b);
            str = new String(b, "ISO_8859_1");
            result = StrUtil.cutLine(str);
            line = result[0];
            if (!line.startsWith(STATION_UNIQUE_NAME_LINE)) {
                throw new IOException(
                        "Progsched file: illegal format of header, expected \""
                                + STATION_UNIQUE_NAME_LINE + "...\" but is \""
                                + line + "\"");
            } // End of if (!line.startsWith(STATION_UNIQUE_NAME_LINE))
            if (result[2].isEmpty()) {
                throw new IOException(
                        "Progsched file: no line terminator in " + STATION_UNIQUE_NAME_LINE + " line");
            } // End of if (result[2].isEmpty())
            // Counts only the bytes actually used from the 60-byte chunk, so the offset lands on
            // the first data byte.
            headerLength += line.length() + result[2].length();
            stationUniqueName = line.substring(STATION_UNIQUE_NAME_LINE.length());
            
            // Read the line of separation. IT MUST BE THE LAST LINE IN THE HEADER:
            if (result[1].isEmpty()) {
                throw new IOException(
                        "Progsched file: no " + DATA_SEPARATION_LINE + " line found");
            }
            result = StrUtil.cutLine(result[1]);
            if (result[2].isEmpty() || !result[0].equals(DATA_SEPARATION_LINE)) {
                throw new IOException(
                        "Progsched file: no " + DATA_SEPARATION_LINE + " line found");
            } // End of if (result[2].isEmpty() || !result[0].equals(DATA_SEPARATION_LINE))
            headerLength += result[0].length() + result[2].length();
            
            // [2] is the Integer offset where readLegacyProgsched starts the object stream.
            return new Object[] {time, stationUniqueName, headerLength};
            
        } // End of try-finally
    } // End of private static Object[] readHeader(String filename)
    
    
    /**
     * Raw InstanceCreator; createGson registers it for TimeZone only.
     */
    private static class TimeZoneCreator
    implements InstanceCreator {
        @Override
        public Object createInstance(Type t) {
            return TimeZone.getDefault();
        } // End of public Object createInstance(Type t)
    } // End of private static class TimeZoneCreator
    
}
