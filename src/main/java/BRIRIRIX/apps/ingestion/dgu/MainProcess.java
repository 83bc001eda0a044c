/*
 * Loads data files from a configured input file or directory into a database, one record at a
 * time. run() starts the work, and startLoadProcess() connects under a fixed role, retrying in
 * persistent mode. It then either scans the directory tree with loadDirectory() or loads a single
 * file with loadFile(). Each file is parsed into umsData, and every non-null entry is saved
 * through the shared statement, with a commit after each insert or update. Outcomes are tallied in
 * counters shared across calls, and failed files are moved to error subfolders. In persistent
 * mode, accepted files are deleted and the directory is rescanned until the user stops the load or
 * the restart time passes.
 */
package BRIRIRIX.apps.ingestion.dgu;

import BRIRIRIX.apps.ingestion.common.Application;
import BRIRIRIX.database.DUMSConnect;

import CyvaVo.Station;

import General.FirebirdUtil;
import General.IllegalDataFieldException;
import General.PrematureEOFException;
import General.Simple;
import General.Sort;
import General.StrUtil;
import General.TimeScale;
import General.UnexpectedBlockSignatureException;
import General.Util;
import General.WaitWindow;
import General.constants.DBIngestionResult;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;
import IxreDor.Data.UMSCluster;
import IxreDor.Data.UMSData;
import IxreDor.Data.UMSDataList;
import IxreDor.Data.UMSRecord;
import IxreDor.IxreDor_ControlPar;
import IxreDor.database.UMSConnect;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

public class MainProcess implements Runnable {
    /**
     * In persistent directory mode, a file is moved to an error folder only when its SQL failure
     * count exceeds this value, so it is retried twice and moved on the third SQL failure.
     */
    private static final int MAX_SQL_ERRORS_FOR_THE_SAME_FILE=2;
    /**
     * Once this many SQL failures happen in a row, loadFile reconnects. A success, a non-SQL error
     * or a communication error resets the run.
     */
    private static final int MAX_CONTINUOUS_SQL_ERRORS=6;
    /**
     * Role name passed to every DUMSConnect opened here.
     */
    private static final String ROLE_NAME="LOADER";
    /**
     * Subfolder used when a failing file had no record inserted, updated or found already present.
     */
    private static final String COMPLETE_REJECT_DIR="CompletelyRejected";
    private static final String PARTIAL_REJECT_DIR="PartiallyRejected";
    private final Frame mainFrame;
    private final DGUFill_ControlPar cp;
    private final Application application;
    private final IxreDor_ControlPar<Station> ucp;
    private final UMSData<Station> umsData;
    /**
     * Copied from the mode at the start of run() and passed to every saveRecord call.
     */
    private boolean replace;
    private UMSConnect db;
    /**
     * A single statement is shared by all saves. It is recreated after each file's commit, after a
     * failure, and on every reconnect.
     */
    private Statement statement;
    /**
     * Set to 1 for single-file loads and to -1 in persistent console mode, where files are not
     * counted. Otherwise it holds the number of matching files, which drives the per-file progress
     * value.
     */
    private int totalFilesToTreat;
    /**
     * Stays true until the first top-level directory pass begins. In persistent mode it keeps
     * statistics cumulative and prints the loading message only once.
     */
    private boolean firstPassThroughDirectories;
    private int sleepInSeconds = 1;
    private int sleepInSecondsForRetryConnection = 30;
    /**
     * Holds the failure of the most recent loadFile call, or null after a success. loadDirectory
     * reads it to decide whether to stop scanning, and startLoadProcess reads it to decide whether
     * to reconnect.
     */
    private Throwable lastException;
    /**
     * Counts files within one pass, for progress only. treatedFiles is the cumulative count used
     * in the statistics.
     */
    private int currentTreatedFiles;
    private int treatedFiles;
    private int acceptedFiles;
    private int partiallyRejectedFiles;
    private int rejectedFiles;
    /**
     * Recursion depth of loadDirectory. Only depth 1 does the pass setup and teardown.
     */
    private int callLevel;
    /**
     * Upper-cased extensions split on ';', or null when the filter is off.
     */
    private String[] exts;
    private WaitWindow waitWindow;
    private int countContinuousSQLErrors;
    private int countCommitsForReconnect;
    /**
     * Set when any record is inserted or updated during a pass. When it stays false, the
     * persistent loop sleeps before scanning again.
     */
    private boolean didSomething;
    /**
     * Counts SQL failures per file path in persistent directory mode. It is cleared when it grows
     * past 500 entries, and after a forced reconnect.
     */
    private Hashtable<String,Integer> sqlErrFiles=new Hashtable<String,Integer>(20);
    
    /**
     * Keeps the frame and parameters. The single UMSData instance is reused for every file loaded.
     */
    public MainProcess(Frame mainFrame, DGUFill_ControlPar cp) {
        this.mainFrame=mainFrame;
        this.cp=cp;
        application=cp.getApplication();
        ucp=CoreConst.getCP();
        umsData=new UMSData<Station>(ucp);
    }

    /**
     * Sets the working flag for the whole load and clears it in the finally block, even if loading
     * throws. In console mode a MonitorProcess thread is started alongside the load.
     */
    public void run() {
        cp.setMainProcessIsWorking(true);
        try {
            if(cp.isConsoleMode()) new Thread(new MonitorProcess(null,cp)).start();
            replace=cp.getMode().isReplace();
            startLoadProcess();
        } finally {
            cp.setMainProcessIsWorking(false);
        }
    }

    /**
     * Main loop of the load. Each iteration replaces the connection and runs a load. It ends only
     * by break or by exception, and the finally block closes the connection and reports the
     * outcome.
     */
    private boolean startLoadProcess() {
        boolean result=true;
        int retryCount=0;
        boolean firstLoop=true;

        try {
            firstPassThroughDirectories=true;
            countCommitsForReconnect=0;
            countContinuousSQLErrors=0;
            while(true) {
                lastException=null;
                // firstLoop is cleared both after a successful connect and after a failed-connect
                // sleep, so validation and parameter printing run only in the first iteration.
                if(firstLoop) {
                    Util.showMsg("..........................................................");
                    Util.showMsg(cp.getAppName()+" "+cp.getAppVersion());
                    UMSConnect.appName=cp.getAppName();
                    UMSConnect.appVersion=cp.getAppVersion();
                    // The URL is normalised here. A null return means its scheme is not accepted,
                    // which ends the loop.
                    String url=FirebirdUtil.removeBackSlashesAndCheck(cp.databaseURL);
                    if(url==null) {
                        Util.showError("illegal protocol scheme in database url "+cp.databaseURL);
                        break;
                    } else {
                        cp.databaseURL=url;
                    }
                    Util.showMsg(cp.databaseURL);
                    Util.showMsg("Start of loading "+application+" data");
                    Util.showMsg("Parameters:");
                    Util.showMsg("  Mode of loading - "+cp.getMode().getName());
                    // The restart time is only shown in persistent console mode, the only case
                    // where it later stops the loop.
                    if(isPersistant()&&
                       cp.isConsoleMode()&&
                       cp.getTimeOfRestart()!=null) {
                        TimeScale time=new TimeScale(cp.getTimeOfRestart().getTimeInMinutes());
                        time.setTimeZone(TimeZone.getDefault());
                        Util.showMsg("  Restart scheduled to "+time.toHumanUT());
                    }
                    // A missing input ends a non-persistent load. In persistent mode the code
                    // polls once per second until the path appears or the user asks to stop.
                    if(!isFileOrDirectory(cp.getDataInputDir())) {
                        if(!isPersistant()) {
                            result=false;
                            Util.showError(cp.getDataInputDir()+" is not a directory or a file");
                            break;
                        } else {
                            Util.showWarn("waiting for data input folder: "+cp.getDataInputDir());
                            do {
                                Thread.sleep(1000L);
                            } while(!cp.isStopDemandFromUser()&&!isFileOrDirectory(cp.getDataInputDir()));
                            if(isFileOrDirectory(cp.getDataInputDir())) {
                                Util.showMsg("  Data input recovered");
                            }
                            else {
                                result=false;
                                Util.showError(cp.getDataInputDir()+" is not a directory or a file");
                                break;
                            }
                        }
                    }
                    if(!canRead(cp.getDataInputDir())) {
                        Util.showError(
                            "whether media is not inserted or apllication doesn't have permission\n"+
                            "for reading data input from "+cp.getDataInputDir()
                        );
                        result=false;
                        break;
                    }
                    if(new File(cp.getDataInputDir()).isDirectory()) {
                        Util.showMsg("  Data input directory - "+cp.getDataInputDir());
                        Util.showMsg("  Use directory recursively - "+String.valueOf(cp.isUseDirRecursively()));
                        Util.showMsg("  Use file extension filter - "+String.valueOf(cp.isUseExtFilter()));
                        if(cp.isUseExtFilter()) {
                            Util.showMsg("   with rule - 'include extensions' "+
                                         cp.getSpecExt());
                        }
                    } else {
                        Util.showMsg("  Data input file - "+cp.getDataInputDir());
                    }
                }
                // retryCount is 1 right after the first failed attempt, so this message appears
                // once per outage rather than on every retry.
                if(retryCount==1) {
                    Util.showMsg("... try recconnect every "+
                                 sleepInSecondsForRetryConnection+" sec");
                }
                // Any previous connection is closed before a new one is made. A connection that
                // reports it is not connected is discarded, as if connecting had failed.
                try {
                    if(db!=null) {
                        db.close();
                    }
                    db=null;
                    db=new DUMSConnect(cp.user, cp.password, cp.databaseURL, ROLE_NAME);
                    if(!db.isConnected()) db=null;
                    cp.setDbConnect(db);
                } catch(SQLException e) {
                    Util.printThreadStackTrace(e);
                    retryCount++;
                }
                if(db!=null) {
                    if(!firstLoop) {
                        Util.showWarn("... Connected after atempt #"+retryCount);
                    }
                    // A successful connect clears the retry count, so the next outage starts
                    // counting from zero again.
                    retryCount=0;
                    firstLoop=false;
                    if(!cp.isStopDemandFromUser()) {
                        callLevel=0;
                        if(statement!=null) { //close statement left from the previous connection
                            try { statement.close(); } catch(SQLException e) {e.printStackTrace();}
                        }
                        try {
                            statement=db.createStatement();
                        } catch(SQLException e) {
                            Util.printThreadStackTrace(e);
                            // If the statement cannot be created, the loop waits and retries the
                            // whole connection step in persistent mode.
                            if(cp.isStopDemandFromUser()||!isPersistant()) {
                                result=false;
                                break;
                            }
                            Thread.sleep(sleepInSecondsForRetryConnection*1000);
                            continue;
                        }
                        // A directory is rescanned repeatedly in persistent mode. The loop stops
                        // on a failed pass, on a stop request, or once the restart time has
                        // passed. A non-persistent load makes one pass. A single file is loaded
                        // once, in single-file mode.
                        if(new File(cp.getDataInputDir()).isDirectory()) do {
                            didSomething=false;
                            result=loadDirectory(cp.getDataInputDir());
                            if(isPersistant()&&result) {
                                if(cp.isStopDemandFromUser()) {
                                    printStatistics();
                                    if(!cp.isConsoleMode()) {
                                        waitWindow.dispose();
                                        waitWindow=null;
                                    }
                                    break;
                                }
                                // Sleeping only after an idle pass means new data arriving
                                // steadily is picked up without delay.
                                if(!didSomething) {
                                    if(!cp.isConsoleMode()) {
                                        waitWindow.setAutomode(sleepInSeconds);
                                        waitWindow.setText("Sleeping...");
                                    }
                                    Thread.sleep(sleepInSeconds*1000);
                                    if(!cp.isConsoleMode()) {
                                        waitWindow.clearAutomode();
                                    }
                                }
                                // Past the restart time the inner loop ends with result still
                                // true, so the outer loop also ends.
                                if(cp.isConsoleMode()&&
                                   cp.getTimeOfRestart()!=null&&
                                   cp.getTimeOfRestart().before(new TimeScale())) {
                                    printStatistics();
                                    break;
                                }
                            } else break;
                        } while(true);
                        else result=loadFile(cp.getDataInputDir(),true);
                    }
                    // The outer loop ends on success, in non-persistent mode, after an Error, or
                    // after a non-communication SQLException. Only a communication failure, or a
                    // failure without one of those exceptions, leads to another connect attempt.
                    if(result||!isPersistant()||
                       lastException!=null&&(lastException instanceof Error||
                       lastException instanceof SQLException&&!isCommunicationError(lastException))
                    ) {
                        break;
                    }
                } else {
                    // With no connection, persistent mode waits 30 seconds before trying again.
                    // Otherwise the load ends.
                    if(cp.isStopDemandFromUser()||!isPersistant()) {
                        break;
                    }
                    else {
                        Thread.sleep(sleepInSecondsForRetryConnection*1000);
                        firstLoop=false;
                    }
                }
            }
        } catch(Exception e) {
            // Any exception that escapes the loop, including interruption of a sleep, ends the
            // load with result false.
            e.printStackTrace();
            result=false;
        } finally {
            // The outcome is reported only when a connection object exists. The stop flag is reset
            // so that a later run does not stop at once.
            if(db!=null) {
                if(db.isConnected()) {
                    db.close();
                    if(cp.isStopDemandFromUser()) {
                        result=false;
                        cp.setStopDemandFromUser(false);
                        Util.showWarn("loading of "+application+" data was interrupt by user");
                    } else {
                        Util.showMsg("End of loading "+application+" data");
                    }
                } else {
                    result=false;
                    Util.showError("Can't connect to database "+cp.databaseURL);
                }
            }
        }
        return result;
    }
    
    /**
     * Replaces the connection and statement, ignoring errors when closing the old statement.
     * Unlike the main loop it does not check isConnected. Failures to connect or create the
     * statement propagate to the caller.
     */
    private void reconnect() throws SQLException {
        if(statement!=null) {
            try {
                statement.close();
            } catch(SQLException e) {}
            statement=null;
        }
        db.close();
        db=new DUMSConnect(cp.user, cp.password, cp.databaseURL, ROLE_NAME);
        cp.setDbConnect(db);
        statement=db.createStatement();
    }

    /**
     * Loads each entry of a directory in sorted name order, recursing into subdirectories when
     * that option is on. The value returned is that of the last entry processed, unless the scan
     * stopped early. Throwables are caught here: the scan of this level is aborted and uncommitted
     * work is rolled back.
     */
    private boolean loadDirectory(String inputDir) {
        boolean result=true;
        File inputDirectory, inputFile;
        String fileName, list[];
        inputDirectory=new File(inputDir);
        list=inputDirectory.list();
        // list() gives null for an unreadable path or one that is not a directory. That case is
        // treated as empty.
        if(list==null) list=new String[0];
        Sort.qsort(list);
        // Placeholder name for the error message, in case a failure happens before the first entry
        // is reached.
        fileName="<THE VERY START>";
        inputFile=null;
        callLevel++;
        if(callLevel==1) {
            initLoadControl(false);
            // In persistent mode the garbage collection and the message happen only on the first
            // pass, not on every rescan.
            if(!isPersistant()||firstPassThroughDirectories) {
                System.gc();
                Util.showMsg("Loading "+application+" data ...");
            }
            firstPassThroughDirectories=false;
        }
        try {
            for(String s : list) {
                if(cp.isStopDemandFromUser()) break;
                fileName=s;
                inputFile=new File(inputDirectory.getPath(),fileName);
                fileName=inputFile.getPath();
                // Subdirectories are skipped when recursion is off, and the current result is then
                // left unchanged.
                if(inputFile.isDirectory()) {
                    if(cp.isUseDirRecursively())
                        result=loadDirectory(fileName);
                }
                else if (Simple.isAccepted(fileName,cp.isUseExtFilter(),true,exts))
                    result=loadFile(fileName);
                // loadFile returns false only when the caught throwable is an Error, and a nested
                // directory returns false only for the same reason. So the scan stops early only
                // in those cases.
                if(!result && lastException != null){
                    return result;
                }
            }
            return result;
        } catch(Throwable e) {
            result=false;
            Util.printThreadStackTrace(e);
            Util.showError(
                "due to previous file scanning in directory is terminated. "+
                "Partially scanning directory is: "+inputDir+"\n"+
                "the error was occurred for file "+fileName
            );
            try {
                db.rollback();
            } catch(SQLException e1) {
                Util.printThreadStackTrace(e1);
            }
            return result;
        } finally {
            inputFile=null;
            if(callLevel==1) {
                if(!cp.isConsoleMode()&&!isPersistant()) {
                    waitWindow.dispose();
                    waitWindow=null;
                }
                if(!isPersistant()) printStatistics();
            }
            callLevel--;
        }
    }

    private boolean loadFile(String fileName) throws SQLException {
        return loadFile(fileName,false);
    }
    
    /**
     * Parses one file and saves every non-null entry. The walk goes by operation, then station,
     * then record, then entry type. On success the file counts as accepted. On failure it is
     * classified, counted as rejected or partially rejected, and moved or kept for retry. Returns
     * false only for a caught Error. Exceptions from the commit and statement handling outside the
     * try block propagate.
     */
    private boolean loadFile(String filename, boolean loadOneFile) throws SQLException {
        boolean result=true;
        UMSDataList<Station> dataList;
        UMSCluster ums;
        // Name of the error category folder given to moveToErrorDir. It stays null for parse
        // exceptions.
        String errorDirName=null;

        //statistics:
        int noOfRecsInsertedUpdated=0;
        
        int recCount, seq=0;
        
        //necessary for correct treatment error:
        boolean messageIssued=false; //audit for showing in window
        
        UMSRecord record=null;
        
        // A file locked by another task is skipped and reported as success, so a persistent rescan
        // tries it again later. The warning is shown only in single-file mode.
        if(Util.isExclusivelyOwned(filename)) {
            if(loadOneFile)
                Util.showWarn(filename+" is exclusively owned by another task");
            return true;
        }
        // Single-file loads do their own setup, because no loadDirectory pass has done it.
        if(loadOneFile) {
            initLoadControl(true);
            Util.showMsg("Loading file "+filename);
        }
        try {
            if(!cp.isConsoleMode()) {
                waitWindow.setText("Loading "+filename);
                // Progress is set before the counter increments. For example, the third file of 10
                // shows 2/10 = 0.2.
                if(!loadOneFile&&totalFilesToTreat>1) {
                    waitWindow.setProgressBarValue((double)currentTreatedFiles/totalFilesToTreat);
                }
            }
            currentTreatedFiles++;
            treatedFiles++;
            // The file is parsed before its length is checked, so a parse exception takes
            // precedence over the zero-length error.
            umsData.openFromFile(filename,false);
            long len=new File(filename).length();
            if(len==0) {
                errorDirName="ZeroLength";
                throw new ZeroLengthFileException();
            }
            if(umsData.isEmpty()) {
                errorDirName="Empty";
                throw new EmptyFileException();
            }
            if(!cp.isConsoleMode()) {
                waitWindow.setText("Ingesting "+filename);
            }
            //Ingesting to the database:
            recCount=umsData.getNumberOfRecords();
            int opCode;
            for(int op : ucp.getDataOperations()) {
                opCode=op;
                dataList=umsData.getUMSDataList(op);
                List<Station> stations=dataList.getStations();
                for(int stInd=0; stInd<stations.size(); stInd++) {
                    Station station=stations.get(stInd);
                    int numberOfRecords=dataList.getSize(stInd);
                    for(int i=0; i<numberOfRecords; i++) {
                        ums=dataList.getRecord(stInd,i);
                        int numberOfTypes=ums.getClusterDesc().getQtyOfEntryTypes();
                        for(int j=0; j<numberOfTypes; j++) {
                            record=(UMSRecord) ums.getEntry(j);
                            // Empty entry slots are skipped and do not advance seq.
                            if(record==null) continue;
                            seq++;
                            // Per-record progress is used only when one file is being treated. For
                            // example, seq 50 of recCount 200 gives 0.25.
                            if(loadOneFile||totalFilesToTreat==1)
                                if(!cp.isConsoleMode())
                                    waitWindow.setProgressBarValue((double)seq/recCount);
                            DBIngestionResult saveResult=db.saveRecord(statement,record,replace);
                            // An error result is only reported: that record is not counted and the
                            // loop goes on. Each insert or update is committed on its own, so
                            // records saved before a later failure remain in the database. An
                            // existing record counts toward noOfRecsInsertedUpdated, so a later
                            // failure makes the file partially rejected rather than wholly
                            // rejected.
                            switch(saveResult) {
                                case INGESTION_RESULT_ERROR:
                                    Util.showError("Error writing into "+application+" database");
                                    break;
                                case INGESTION_RESULT_INSERT:
                                case INGESTION_RESULT_UPDATE:
                                    noOfRecsInsertedUpdated++;
                                    didSomething=true;
                                    db.commit();
                                    countCommitsForReconnect++;
                                    break;
                                case INGESTION_RESULT_NONE:
                                    noOfRecsInsertedUpdated++;
                                    Util.showWarn("record already exists. File "+filename+"\n"+
                                                  "\t\tStation "+station.getUniqueName()+", "+
                                                  AllProcSteps.getOpName(opCode)+" record at "+
                                                  record.getTimeAsString("yyyy.MM.dd HH:mm:ss.SSS"));
                                    break;
                            }
                            // The count is compared for equality and reset after each reconnect.
                            // With a maximum of 1000, the code reconnects after every 1000th
                            // commit made here.
                            if(countCommitsForReconnect==cp.getMaxCommitsBeforeReconnect()) {
                                System.gc();
                                reconnect();
                                countCommitsForReconnect=0;
                            }
                        }
                    }
                }
            }
            if(loadOneFile&&!cp.isConsoleMode()) waitWindow.setProgressBarValue(1.0);
            acceptedFiles++;
            Util.showMsg(" accepted: "+new File(filename).getName());
            // Accepted files are deleted only in persistent directory mode. Otherwise they are
            // left in place.
            if(!loadOneFile&&isPersistant())
                new File(filename).delete();
            lastException=null;
        } catch(Throwable e) {
            // The statement is replaced and pending work committed before the error is classified.
            // Failures in these steps escape loadFile.
            lastException=e;
            if(statement!=null) {
                try { statement.close(); } catch(SQLException e2) {}
                statement=null;
            }
            db.commit();
            statement=db.createStatement();
            boolean communicationError=isCommunicationError(lastException);
            // Non-SQL and communication errors break the run of consecutive SQL failures. Other
            // SQL errors extend it below.
            if(!(e instanceof SQLException)||communicationError) countContinuousSQLErrors=0;
            //Error processing:
            if(!communicationError) {
                if(e instanceof IllegalDataFieldException) { //Inappropriate file type
                    if(!messageIssued)
                        Util.showError(e.toString());
                } else
                if(e instanceof PrematureEOFException) { //Inappropriate file type
                    if(!messageIssued)
                        Util.showError(e.toString());
                } else
                if(e instanceof UnexpectedBlockSignatureException) { //Inappropriate file type
                    if(!messageIssued)
                        Util.showError(e.toString());
                } else
                if(e instanceof ZeroLengthFileException) {
                    Util.showError(e.toString());
                    Util.showError(e.toString());
                } else
                if(e instanceof EmptyFileException) {
                    Util.showError(e.toString());
                } else
                if(e instanceof SQLException) {
                    errorDirName="SQLErr";
                    countContinuousSQLErrors++;
                    e.printStackTrace();
                    Util.showError("SQL error");
                } else
                if(e instanceof IOException) {
                    errorDirName="OtherIOErr";
                    if(!messageIssued) {
                        e.printStackTrace();
                        Util.showError("Error of reading file");
                    }
                } else {
                    errorDirName="OtherErr";
                    Util.printThreadStackTrace(e);
                }
                String subdir=null;
                // No record was saved or found present before the failure, so the whole file is
                // rejected.
                if(noOfRecsInsertedUpdated==0) { //Whole file is rejected:
                    rejectedFiles++;
                    Util.showError("due to previous error whole file is rejected. "+
                                   "Rejected file: "+filename);
                    subdir=COMPLETE_REJECT_DIR;
                } else { //Partially rejected file:
                    partiallyRejectedFiles++;
                    Util.showError("due to previous error file was partially rejected. "+
                                   "Partially rejected file: "+filename);
                    subdir=PARTIAL_REJECT_DIR;
                }
                // Files are moved only in persistent directory mode. A non-SQL failure moves the
                // file at once. An SQL failure stores a per-file count instead: the counts 1 and 2
                // are kept and the file stays for retry, and at 3 it is moved and its entry
                // dropped.
                if(!loadOneFile&&isPersistant()) {
                    Integer sqlErrCount=sqlErrFiles.get(filename);
                    if(!(e instanceof SQLException)) {
                        if(cp.moveToErrorDir(filename,subdir,errorDirName)) {
                            Util.showMsg("file was moved to the corresponding Error folder");
                        }
                        if(sqlErrCount!=null) sqlErrFiles.remove(filename);
                    } else {
                        if(sqlErrCount==null) sqlErrCount=1;
                        else sqlErrCount=sqlErrCount+1; 
                        if(sqlErrCount>MAX_SQL_ERRORS_FOR_THE_SAME_FILE) {
                            if(cp.moveToErrorDir(filename,subdir,errorDirName)) {
                                Util.showMsg("file was moved to the corresponding Error folder");
                            }
                            if(sqlErrCount>1) sqlErrFiles.remove(filename);
                        } else sqlErrFiles.put(filename,sqlErrCount);
                    }
                }
                // With communication errors excluded by the enclosing check, this is false only
                // for an Error.
                result=!communicationError&&!(e instanceof Error);
            }
        } finally {
            // Keeps the retry table bounded, at the cost of forgetting every file's count at once.
            if(sqlErrFiles.size()>500) {
                sqlErrFiles.clear();
                Util.showMsg("clean hashtable sqlErrFiles");
            }
        }
        
        // On success, the file's retry count is dropped, the statement is replaced, the remaining
        // work is committed and the run of SQL failures is reset.
        if(lastException==null) {
            if(!loadOneFile&&isPersistant()) {
                Integer sqlErrCount=sqlErrFiles.get(filename);
                if(sqlErrCount!=null) sqlErrFiles.remove(filename);
            }
            //Ending of transaction
            if(statement!=null) {
                try { statement.close(); } catch(SQLException e) {}
                statement=null;
            }
            db.commit();
            statement=db.createStatement();
            countContinuousSQLErrors=0;
        } else {
            // After six consecutive SQL failures the connection is replaced and all per-file retry
            // counts are forgotten.
            if(countContinuousSQLErrors>=MAX_CONTINUOUS_SQL_ERRORS) {
                reconnect();
                countCommitsForReconnect=0;
                countContinuousSQLErrors=0;
                sqlErrFiles.clear();
            }
        }
        // Single-file loads close the window and print the statistics themselves, since no
        // directory pass does it.
        if(loadOneFile) {
            if(!cp.isConsoleMode()) {
                waitWindow.dispose();
                waitWindow=null;
            }
            printStatistics();
        }
        return result;
    }

    private boolean isPersistant()
    {
	return cp.getMode().isPersistent();
    } 

    /**
     * Resets the statistics, except between passes of a persistent load, so that they stay
     * cumulative there. It prepares the wait window in GUI mode, builds the extension filter and
     * sets totalFilesToTreat.
     */
    private void initLoadControl(boolean loadOneFile) {
        if(!isPersistant()||firstPassThroughDirectories) {
            treatedFiles=0;
            acceptedFiles=0;
            partiallyRejectedFiles=0;
            rejectedFiles=0;
        }
        currentTreatedFiles=0;
        if(!cp.isConsoleMode()) {
            // A non-persistent load gets a fresh window each time, while persistent passes reuse
            // the same one.
            if(!isPersistant()) {
                if(waitWindow!=null) waitWindow.dispose();
                waitWindow=null;
            }
            if(waitWindow==null)
                waitWindow=new WaitWindow(mainFrame,"Counting files ..."); //default size
            // The window is made 66% of the screen width and centred horizontally. On a 1920-pixel
            // screen that is width 1267 at x = (1920-1267)/2 = 326.
            Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
            int width =(int)(screenSize.width*0.66);
            Point loc=waitWindow.getLocation();
            waitWindow.setSize(width,waitWindow.getSize().height);
            waitWindow.setLocation((screenSize.width-width)/2,loc.y);
            waitWindow.setProgressBarValue(0);
            waitWindow.setVisible(true);
        }
        
        if(cp.isUseExtFilter()) {
            exts=StrUtil.listToArray(cp.getSpecExt().toUpperCase(),';');
        } else {
            exts=null;
        }
        
        if(loadOneFile) totalFilesToTreat=1;
        else if(cp.isConsoleMode()&&isPersistant()) { //persistent+console
            totalFilesToTreat=-1; //files are not counted
        } else
            totalFilesToTreat=Simple.countFiles(cp.getDataInputDir(), cp.isUseExtFilter(), 
                                                    true, exts, cp.isUseDirRecursively());
    }
    
    /**
     * The total is skipped in persistent mode, where it may be -1 or out of date between passes.
     */
    private void printStatistics() {
        if(!isPersistant())
            Util.showMsg("   total number of files to treat: "+totalFilesToTreat);
        Util.showMsg("   number of files treated: "+treatedFiles);
        Util.showMsg("   number of files accepted: "+acceptedFiles);
        Util.showMsg("   number of files partially rejected: "+partiallyRejectedFiles);
        Util.showMsg("   number of files rejected: "+rejectedFiles);
    }
    
    /**
     * A communication failure is recognised by a case-sensitive match of the SQLException message
     * against two substrings. Any non-SQL throwable is never counted as one.
     */
    private boolean isCommunicationError(Throwable ex) {
        if(!(ex instanceof SQLException)) return false;
        String errMsg=ex.getMessage();
        if(errMsg.indexOf("connection")<0&&errMsg.indexOf("Unable to complete network request")<0)
            return false;
        else
            return true;
    }

    /**
     * True when the path names an existing file or directory.
     */
    private boolean isFileOrDirectory(String filename) {
        if(new File(filename).isFile()||new File(filename).isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read permission is checked on the path itself, without looking at its entries.
     */
    private boolean canRead(String fileName) {
        return new File(fileName).canRead();
    }
}
