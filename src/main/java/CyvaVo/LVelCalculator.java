/*
 * Prepares a per-station parameter file and runs an external program on one SKY record to turn it
 * into a DVLEntry. setOptions, or setStation plus setParamFilename, must run first, because
 * createEntry uses the station and parameter file path they store. setOptionsForDDA rewrites the
 * coded lines of that parameter file in place from LVCOptions values. createEntry then gives the
 * program the station code, an input file holding exactly the record, and the parameter file, and
 * picks up the DRIFT.DVL file the program leaves behind. That output is moved to the temporary
 * directory, attached to the DVLEntry for the record's time in dvlData (created if absent), and
 * read back.
 */
package CyvaVo;

import General.AbstractEntryCalc;
import General.AbstractOptions_Ix;
import General.AbstractStation;
import General.CommonConst;
import General.CopyUtil;
import General.Exec;
import General.FileRW;
import General.FileUtils;
import General.IllegalDataFieldException;
import General.PersistentEntry;
import General.TimeScale;
import General.UniqueFile;
import General.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

public class LVelCalculator extends AbstractEntryCalc {

    /**
     * These directory paths are fetched once from CommonConst when the class loads, so later
     * changes there are not seen here.
     */
    private static final String WORKING_DIR = CommonConst.getWorkingDir();
    private static final String SHARE_DIR = CommonConst.getShareResourcesDir();
    private static final String USER_DIR = CommonConst.getUserDir();
    /**
     * setOptions looks up its parameter files here, in the ONL subdirectory of the user directory.
     */
    public static final String DDA_PARAM_DIR = new File(USER_DIR, "ONL").getPath();
    public static final String TEMP_DIR = CommonConst.getTempDir();
    
    /**
     * This limit is multiplied by 1000 when it is passed to Exec, so 5 becomes 5000.
     */
    private static final int MAX_EXEC_TIME_IN_SEC = 5;
    
    private final DVLData dvlData;
    
    private final DriftDataList ddList;
    
    private AbstractStation station;
    
    private String paramFileName;

    /**
     * Runs the program named by DPSFileNames.DDAV in the working directory, and createEntry passes
     * it a single space-separated argument string.
     */
    private Exec exec = new Exec(new File(WORKING_DIR, DPSFileNames.DDAV).getPath(), MAX_EXEC_TIME_IN_SEC * 1000);
    
    /**
     * Supplies fresh file names in TEMP_DIR for record copies cut out of larger input files.
     */
    private UniqueFile uniqueFile = new UniqueFile(TEMP_DIR);
    
    public LVelCalculator(DVLData dvlData, DriftDataList ddList) {
        this.dvlData = Objects.requireNonNull(dvlData);
        // ddList may be null, in which case createEntry skips adding to it, but dvlData must not
        // be null.
        this.ddList = ddList;
    }
    
    @Override
    public boolean setOptions(AbstractStation station, AbstractOptions_Ix options) {
        
        // The station is stored before the options are checked, so it stays set even when this
        // method throws or returns false.
        this.station = Objects.requireNonNull(station);
        Objects.requireNonNull(options);
        if (!(options instanceof LVCOptions)) {
            throw new IllegalArgumentException("options must be instance of " + LVCOptions.class.getName() + " but is " + options.getClass().getName());
        }
        
        // Parameter file name is dda_<ursi>.onl
        String paramFileName = new File(DDA_PARAM_DIR, "dda_" + station.getUrsi().toLowerCase() + ".onl").getPath();
        
        // When the file is missing or empty, paramFileName is not updated, the file is not
        // rewritten, and false is returned.
        if (checkParamFile(paramFileName)) {
            this.paramFileName = paramFileName;
            // The parameter file is rewritten on disk here, so the option values stay in it for
            // later createEntry runs.
            setOptionsForDDA((LVCOptions) options);
            return true;
        }
        
        return false;
    }
    
    /**
     * Used together with setParamFilename as an alternative to setOptions, which takes an existing
     * parameter file as it is, without rewriting it.
     */
    public void setStation(AbstractStation station) {
        this.station = Objects.requireNonNull(station);
    }
    
    public boolean setParamFilename(String paramFileName) {

        if (checkParamFile(Objects.requireNonNull(paramFileName))) {
            this.paramFileName = paramFileName;
            return true;
        }
        
        return false;
    }

    /**
     * Reports through Util.showError and returns false when the path is not a regular file
     * (missing, or a directory) or has zero length; the content is not checked.
     */
    private boolean checkParamFile(String paramFileName) {
        
        // Check file is ok
        File temp = new File(paramFileName);
        if (!temp.isFile()) {
            Util.showError("File " + paramFileName + " doesn't exist");
            return false;
        }
        if (temp.length() == 0) {
            Util.showError("File " + paramFileName + " is zero length");
            return false;
        }
        
        return true;
        
    }


    @Override
    @SneakyThrows
    public DVLEntry createEntry(PersistentEntry entry) {
        
        Objects.requireNonNull(entry);
        // Only SKYEntry records are accepted, and any other type throws IllegalArgumentException.
        if (!(entry instanceof SKYEntry)) {
            throw new IllegalArgumentException("entry must be instance of " + SKYEntry.class.getName() + " but is " + entry.getClass().getName());
        }

        DVLEntry dvlEntry = null;
        
        SKYEntry skyEntry = (SKYEntry) entry;
        
        String inputFileName = skyEntry.getFileName();
        if (inputFileName == null) {
            Util.showError("No source file name for SKY record");
            return null;
        }
        
        long offset = skyEntry.getOffset();
        long length = skyEntry.getLength();
        
        // If we don't have a single whole record file, create one in a temporary dir
        String tempInputFileName;
        boolean deleteInput;
        // The program needs a file holding exactly one record. The file is used as is only when
        // offset is 0 and its size equals the record length, e.g. offset 0 and length 4096 in a
        // 4096-byte file. Offset 0 in an 8192-byte file, or any nonzero offset, causes the bytes
        // to be copied into a new temporary file.
        if (offset != 0 || new File(inputFileName).length() != length) {
            tempInputFileName = uniqueFile.create();
            deleteInput = true;
            CopyUtil.copyPartOfFile(inputFileName, offset, length, tempInputFileName);
        } else {
            tempInputFileName = inputFileName;
            deleteInput = false;
        }

        // The program writes DRIFT.DVL relative to the current directory, and any old copy is
        // deleted first so it cannot be taken for this run's output.
        File resultFile = new File("DRIFT.DVL");
        resultFile.delete();

        // Now run DDA against it
        String paramString = station.getUrsi() + " " + tempInputFileName + " " + paramFileName;

        int exitValue = exec.run(paramString);
        // The temporary copy is removed straight after the run, whatever the exit value.
        if (deleteInput) {
            // We created an input file in this case
            new File(tempInputFileName).delete(); // Not fatal if fails
        }
        
        // Only exit codes that Exec classes as external are reported, but any nonzero exit still
        // skips reading output below.
        if (exitValue != 0 && Exec.isExternalError(exitValue)) {
            Util.showError(DPSFileNames.DDAV + ": exit code = " + exitValue);
        }
        
        if (exitValue == 0) {
            if (resultFile.isFile()) {
                if (resultFile.length() > 0) {
                    // The output is moved into TEMP_DIR under a name built from the SKY entry and
                    // station with .dvl appended, and any existing file there is deleted first so
                    // the rename is not blocked.
                    String outFileName = skyEntry.createTempName(station) + ".dvl";
                    File outFile = new File(TEMP_DIR, outFileName);
                    outFile.delete();
                    String fullOutFileName = outFile.getPath();
                    boolean renameResult = resultFile.renameTo(outFile);
                    // When renaming fails, the file is copied instead and DRIFT.DVL is deleted
                    // afterwards.
                    if (!renameResult) {
                        try {
                            // Fall back to copying when rename fails
                            outFile.mkdirs();
                            Files.copy(resultFile.toPath(), outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } catch (IOException ex) {
                            Util.showError("Unable to rename " + resultFile.getPath() + " to " + outFile.getPath());
                            Util.printThreadStackTrace(ex);
                        }
                        
                        resultFile.delete();
                    }
                
                    // Find or create the DVL entry for this time
                    TimeScale timeS = skyEntry.getTime();

                    // A negative index means the station is not in dvlData yet, so no existing
                    // record is looked up and a new DVLEntry keyed by the record's time in minutes
                    // is added.
                    int stInd = dvlData.getStationIndex(station);
                    if (stInd >= 0) {

                        dvlEntry = (DVLEntry) dvlData.getRecord(stInd, timeS);
                        
                    }
                    if (dvlEntry == null) {
                        dvlEntry = new DVLEntry(skyEntry.getTimeInMinutes());
                        dvlData.add(dvlEntry, station);
                    }

                    // The entry is registered in dvlData and ddList before its data is read, so it
                    // stays there even when reading fails below and null is returned.
                    if (ddList != null) {
                        ddList.add(dvlEntry, 2, station);
                    }

                    // Read location and version from the DDA-generated file
                    DVLEntryLocAndIdent entryAndIdent = null;
                    try (FileRW reader = new FileRW(fullOutFileName)) {
                        // Only the location and version are read from the output file, and on
                        // IOException or BadPrefaceException entryAndIdent stays null, so null is
                        // returned.
                        entryAndIdent = new DVLEntryData().readForReference(reader, null);
                    } catch (IOException | BadPrefaceException ex) {
                        Util.printThreadStackTrace(ex);
                    }

                    if (entryAndIdent != null) {
                        DVLEntryLocation location = entryAndIdent.location;
                        // The location is tied to the output file's path in TEMP_DIR rather than
                        // to DRIFT.DVL, which no longer exists after the move.
                        location.setRecalcEntryFile(fullOutFileName);
                        dvlEntry.setLocation(location);
                        dvlEntry.setVersion(entryAndIdent.version);
                        
                        try {
                            // Any failure while reading the entry's data makes the method return
                            // null to the caller.
                            dvlEntry.read();
                        } catch (IOException | IllegalDataFieldException | BadUddException | BadPrefaceException ex) {
                            Util.printThreadStackTrace(ex);
                            dvlEntry = null;
                        }

                    } else {

                        dvlEntry = null;
                    }

                } else {
                    // An empty result counts as a failure: it is reported and deleted, and null is
                    // returned.
                    Util.showError("No error was reported by " + DPSFileNames.DDAV + ", but DVL-file is zero-length, and so will be deleted");
                    resultFile.delete();
                }
            } else {
                Util.showError("No error was reported by " + DPSFileNames.DDAV + ", but no DVL-file was created");
            }
            
        } else {
            // After a nonzero exit any DRIFT.DVL that was written is removed, so it is not left
            // for the next run.
            resultFile.delete();
        }

        
        return dvlEntry;
    }
    
    /**
     * Returns the file's lines through FileUtils, or null after printing the stack trace when an
     * IOException occurs.
     */
    @SneakyThrows
    private List<String> fileToStringList(String fileName) {
        
        List<String> lines = null;
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            
            lines = FileUtils.fileToListOfLines(new File(fileName));
        } catch (IOException ex) {
            Util.printThreadStackTrace(ex);
        }
        
        return lines;
    }
    
    /**
     * Overwrites fileName with the lines, and an IOException is only printed, not thrown, so
     * callers cannot tell that the write failed.
     */
    private void stringListToFile(List<String> lines, String fileName) {
        
        try {
            FileUtils.listOfLinesToFile(lines, new File(fileName));
        } catch (IOException ex) {
            Util.printThreadStackTrace(ex);
        }
        
    }
    
    /**
     * Parameter lines start with '*' followed by three characters that parse as an integer code.
     * Lines without '*', with a non-numeric code, or with a code not handled below are written
     * back unchanged, and the order of all lines is kept.
     */
    private void setOptionsForDDA(LVCOptions options) {
        
        List<String> lines = fileToStringList(paramFileName);
        
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.length() != 0 && line.charAt(0) == '*') {
                int code = -1;
                try {
                    code = Integer.parseInt(line.substring(1, 4));
                } catch (NumberFormatException exc) {
                }
                // -1 marks a code that failed to parse, and such a line is skipped.
                if (code != -1) {
                    String valStr = null;
                    switch (code) {
                        // The five codes 152, 154, 156, 158 and 167 get fixed values that do not
                        // depend on the options.
                        case 152:
                            
                            // Amp1 (Dummy)
                            valStr = "0";
                            break;
                        case 154:
                            
                            // Amp2 (Dummy)
                            valStr = "200";
                            break;
                        case 156:
                            
                            // Freq1 (Dummy)
                            valStr = "2000";
                            break;
                        case 158:
                            
                            // Freq2 (Dummy)
                            valStr = "0";
                            break;
                        case 167:
                            
                            // Min int factor (Dummy)
                            valStr = "1";
                            break;
                        case 168:
                            
                            // Maximum range
                            valStr = "" + options.getMaxRange();
                            break;
                        case 169:
                            
                            // Minimum range
                            valStr = "" + options.getMinRange();
                            break;
                        case 143:
                            
                            // Maximum zenith angle, 0 unless a fixed maximum is used
                            int maxZenith = 0;
                            // 0 is written when the maximum comes from the skymap, and the
                            // configured zenith maximum otherwise.
                            if (!options.getUseZenithMaxFromSkymapEnable()) {
                                maxZenith = options.getZenithMax();
                            }
                            valStr = "" + maxZenith;
                            break;
                        case 160:
                            
                            // SS order
                            valStr = "" + options.getSSOrder();
                            break;
                        case 136:
                            
                            // Weight factor
                            valStr = "" + options.getWeightFactor();
                            break;
                        case 161:
                            
                            // Velocity filtering parameter
                            valStr = "" + options.getVrFilter();
                            break;
                        case 162:
                            
                            // Maximum radial velocity error
                            int maxRadVelErr = 0;
                            // Like codes 148 and 144 below, a disabled option writes 0 instead of
                            // its stored value.
                            if (options.getUseMaxRadialVelocityErrorEnable()) {
                                maxRadVelErr = options.getMaxRadialVelocityError();
                            }
                            valStr = "" + maxRadVelErr;
                            break;
                        case 148:
                            
                            // Threshhold below Peak Amplitude
                            int peakAmpl = 0;
                            if (options.getUseHowFarBelowPeakEnable()) {
                                peakAmpl = options.getHowFarBelowPeak();
                            }
                            valStr = "" + peakAmpl;
                            break;
                        case 146:
                            
                            // Minimum subcase SNR
                            valStr = "" + (int) (options.getSubcaseSNR() / 1.5);
                            break;
                        case 150:
                            
                            // Minimum signal amplitude
                            valStr = "" + options.getMinSignal();
                            break;
                        case 166:
                            
                            // Frequency range for extending source bins
                            valStr = "" + (options.getFreqRangeSourceBinning() + 1);
                            break;
                        case 138:
                            
                            // Minimum sources per subcase
                            valStr = "" + options.getMinSourcesPerSubcase();
                            break;
                        case 140:
                            
                            // Cast away some SL range, used when neither keep nor high is enabled
                            int castAwaySomeSL = 0;
                            // This is nonzero only when cast-away is enabled with neither keep nor
                            // high set, and in that case code 142 gets 0, so at most one of the
                            // two codes carries the range.
                            if (options.getCastAwaySomeSLEnable() && !options.getCastAwaySL().getKeepEnable() && !options.getCastAwaySL().getHighEnable()) {
                                castAwaySomeSL = options.getCastAwaySL().getRange();
                            }
                            valStr = "" + castAwaySomeSL;
                            break;
                        case 142:
                            
                            // Cast away some SL range, signed by keep/high settings. Only considered if cast away some SL is enabled
                            int someSL = 0;
                            // The sign encodes the mode: high without keep gives -range, keep
                            // without high gives +range, and both or neither give 0. For example,
                            // range 20 with only high set writes -20.
                            if (options.getCastAwaySomeSLEnable()) {
                                if (!options.getCastAwaySL().getKeepEnable() && options.getCastAwaySL().getHighEnable()) {
                                    someSL = -options.getCastAwaySL().getRange();
                                } else if (options.getCastAwaySL().getKeepEnable() && !options.getCastAwaySL().getHighEnable()) {
                                    someSL = options.getCastAwaySL().getRange();
                                }
                            }
                            valStr = "" + someSL;
                            break;
                        case 144:
                            
                            // Maximum positional error
                            int maxPosErr = 0;
                            if (options.getUseMaxPositionalErrorEnable()) {
                                maxPosErr = options.getMaxPositionalError();
                            }
                            valStr = "" + maxPosErr;
                            break;
                        case 137:
                            
                            // Divide Factor by POS RMS Error Enable/Disable
                            int divideByRMSEnable = 0;
                            // The flag is written as 1 or 0.
                            if (options.getDivideFactorByPosRMSEnable()) {
                                divideByRMSEnable = 1;
                            }
                            valStr = "" + divideByRMSEnable;
                            break;
                        default:
                            break;
                    }
                    if (valStr != null) {
                        // Replace the value between '<' and '>'
                        int pos1 = line.indexOf('<');
                        if (pos1 > 0) {
                            int pos2 = line.indexOf('>', pos1 + 1);
                            if (pos2 > 0) {
                                line = line.substring(0, pos1 + 1) + valStr + line.substring(pos2);
                                lines.set(i, line);
                            }
                        }
                    }
                }
            }
        }
        // The whole list is written back to the same path, overwriting the original parameter
        // file.
        stringListToFile(lines, paramFileName);

    }

}
