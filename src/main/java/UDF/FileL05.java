/*
 * Reads a UDF data file and its matching header file as one source of radar records for the
 * FileLXX framework. The constructor accepts either file of the pair, derives the other name,
 * picks a record type from part of the file name and opens both files; that type fixes the ApID
 * and whether records are treated as housekeeping. createList scans the data file once and stores
 * the offset and title of each science session (a run of records sharing one preface MET), or one
 * entry per housekeeping record. A caller then seeks to a stored offset and calls readProgram or
 * readHk. These read one data record at a time through DR, load the header record it points to
 * into HR with readHeader, and decode the bytes that follow into the caller's RpiLXX. DR, HR and
 * the SD buffer are shared by all these readers, so a data record must be read before the header
 * it points to.
 */
package UDF;

import General.FileRW;
import General.WaitWindow;

import RpiLib.CommandEcho;
import RpiLib.DataHeader;
import RpiLib.FileLXX;
import RpiLib.FrequencyHeader;
import RpiLib.HK;
import RpiLib.HkHeader;
import RpiLib.MET;
import RpiLib.Preface;
import RpiLib.RPIListException;
import RpiLib.RPI_ControlPar;
import RpiLib.RpiLXX;
import RpiLib.SegmentReport;
import RpiLib.SoftwareMessage;

import java.io.File;
import java.io.IOException;

/*
   Reader for UDF data (*D) / header (*H) file pairs
*/

public class FileL05  extends FileLXX {
    /**
     * Record types, numbered so that typesArray[imrType - 1] and imrTypeToIpID[imrType - 1] belong
     * to that type. IMR_NODATA (0) means the file name matched no entry. Every value from IMR_ECHO
     * (9) upward is handled by isHK as housekeeping rather than science data.
     */
    public static final int IMR_NODATA=0,
                            IMR_LTD    = 1,
                            IMR_LTDE   = 2,
                            IMR_PRD    = 3,
                            IMR_SBD    = 4,
                            IMR_SMD    = 5,
                            IMR_SSD    = 6,
                            IMR_TTD    = 7,
                            IMR_DBD    = 8,
                            IMR_ECHO   = 9,   // command echo
                            IMR_HSKP   = 10,  // housekeeping
                            IMR_SMSG   = 11,  // software message
                            IMR_MEMD   = 12;

    /**
     * Matched against the upper-cased type part of the file name; the entry at position i gives
     * imrType i + 1. The order must stay in step with the IMR_ constants.
     */
    private static final String [] typesArray = { "LTD","LTDE","PRD","SBD","SMD","SSD","TTD",
                                             "DBD","ECHO","HSKP","SMSG","MEMD"};
    /**
     * ApID for each record type, indexed by imrType - 1. LTD and LTDE share one value. The
     * housekeeping types map to 0x08, 0x02, 0x06 and 0x04, which are the cases readHk switches on.
     */
    private static final byte [] imrTypeToIpID = { 0x30,0x30,0x60,0x50,0x40,0x70,
                                                    0x10,0x20,0x08,0x02,0x06,0x04};
    /**
     * Both files are opened read-only in openFiles and closed by close.
     */
    private FileRW datafile, headerfile;
    /**
     * Header record last loaded by readHeader; its NumSample, NumColumns and NumSensors size the
     * SD buffer, and its StatusIndex drives readSegmentReport.
     */
    private HeaderRecord HR;
    /**
     * Current data record read from datafile; its HeaderRecOffsets give positions in the header
     * file for each sensor set.
     */
    private DataRecord DR;
    /**
     * Scratch buffer for the sensor bytes that follow each header, reallocated for every sensor
     * set that is read.
     */
    private SensorData SD;
    /**
     * Item size passed to SD.allocateMemory; nothing in this class changes it from 1.
     */
    private short itemSize = 1;
    /**
     * Title of the session now open in createList, appended to vRPIList only when that session is
     * closed.
     */
    private String titleStr;
    /**
     * Number of records counted so far in the open session; reset to 1 when a session starts.
     */
    private int inOneSession = 0;
    /**
     * Data file position at the start of the record being scanned, taken before DR.read so it can
     * later be passed to seek or locateSession.
     */
    private Long fileOffset;
    /**
     * True while createList has a session open whose title has not yet been added.
     */
    private boolean sessionStarted;
    /**
     * MET of the last preface or housekeeping record read; used for session grouping and
     * housekeeping list entries.
     */
    private long currentMet = 0;
    /**
     * List entry for the housekeeping record being scanned: UT time followed by the ApID in hex.
     */
    private String sHK;
    /**
     * Record type chosen from the file name in openFiles; fixed for the life of the object.
     */
    private int imrType;
    /**
     * Reused for every sensor set, so readProgram stores a clone of it rather than the object
     * itself.
     */
    private FrequencyHeader tmpFrequencyHeader = new FrequencyHeader();

    /**
     * Sets formatLXX to 3 (the value getDataType also returns) and opens both files. An
     * IOException is thrown when the name does not end in D or H or names an unknown type.
     */
    public FileL05(RPI_ControlPar cp, String fileName) throws java.io.IOException {
        super(cp,fileName);
        formatLXX = 3;
        openFiles( fileName);
    }

    /**
     * Derives both file names from the one given, selects imrType from the name, opens the files
     * and builds the reader objects.
     */
    private void openFiles( String inFullName) throws java.io.IOException {
        String headerfileName;
        String datafileName;

        // The last character says which file of the pair was given; the other name swaps that one
        // character, so "xxxD" pairs with "xxxH".
        String lastSymbol =  inFullName.substring( inFullName.length() - 1);
        if( lastSymbol.equals( "D") || lastSymbol.equals( "H"))
        {
            if( lastSymbol.equals( "D")) {
                datafileName = inFullName;
                headerfileName = inFullName.substring( 0, inFullName.length() - 1) + "H";
            } else {
                headerfileName = inFullName;
                datafileName = inFullName.substring( 0, inFullName.length() - 1) + "D";
            }
        } else throw( new IOException( "That is not UDF file!!!"));

        // lastIndexOf gives -1 when no separator is present, so i becomes 0 and the whole string
        // is treated as the file name.
        int i = inFullName.lastIndexOf( File.separatorChar) + 1;
        // The type sits between a 3-character prefix and a 12-character tail that ends with D or
        // H. For "abcPRD00000000000D" this gives "PRD", and upper-casing makes the match ignore
        // case.
        String type = inFullName.substring( i + 3, inFullName.length() - 12).toUpperCase();
        imrType = IMR_NODATA;
        // The first entry that matches sets imrType and the loop stops; no match leaves IMR_NODATA
        // and causes the exception below.
        for( i = 0; i < typesArray.length; ++i)
            if( type.equals( typesArray[ i])) {
                imrType = i + 1;
                break;
            }
        if( imrType == IMR_NODATA)
            throw( new IOException( "That is unknown UDF format!!!"));
        datafile = new FileRW( datafileName, "r");
        headerfile = new FileRW( headerfileName, "r");
        HR = new HeaderRecord();
        // DR reads from the data file, and all later DR.read and readIntE calls advance this
        // file's position.
        DR = new DataRecord( datafile);
        SD = new SensorData();
        // Must come after DR and HR are created, because setApID passes the type to both of them.
        setApID();
    }

    /**
     * Sets currentApID from the lookup table. DR and HR receive the record type number itself, not
     * the ApID.
     */
    public void setApID() {
        currentApID = imrTypeToIpID[ imrType - 1];
        DR.setApID( imrType);
        HR.setApID( imrType);
    }

    /**
     * Same format code the constructor stores in formatLXX.
     */
    public int getDataType () {
        return 3;
    }

    /**
     * Applied to both files so header and data words are decoded with the same byte order.
     */
    public void setEndian( int in) {
        datafile.setEndian( in);
        headerfile.setEndian( in);
    }

    /*  returns false if this header can not be read
    */
    public boolean readHeader( int offset) throws IOException {
        // Any exception, I/O or runtime, is turned into false. Callers that ignore the result,
        // such as createList and skipHK, carry on with HR as it stands after the failed read.
        try {
            headerfile.seek( offset);
            HR.read( headerfile);
            return true;
        } catch( Exception ex) {
            return false;
        }
    }

    /**
     * Scans the whole data file from its current position and rebuilds the session and
     * housekeeping lists. Each loop step reads one data record. In a housekeeping file every
     * record becomes one HK entry. Otherwise, a record whose preface MET differs from the previous
     * one closes the open session and starts a new one, while records with the same MET are only
     * counted. For METs 100, 100, 200 this gives a two-record session at 100 and a one-record
     * session at 200, which is closed after the loop.
     */
    public void createList( WaitWindow f) throws IOException, RPIListException {
        long previousMet = 0, firstMet = 0;
        sessionStarted = false;
        // Total length, used only to turn the current offset into a progress fraction.
        long fileSize = datafile.length();

        // The title, offset and HK lists are emptied and the warning and counters reset before the
        // scan begins.
        vRPIList.removeAllElements();
        vRPIOffset.removeAllElements();
        vRPIHKList.removeAllElements();
        vRPIHKOffset.removeAllElements();
        warningString = "";
        resetCounters();

        while ( datafile.ready()) {
            fileOffset = new Long(datafile.getFilePointer());
            if( f != null)
                f.setProgressBarValue( (double)fileOffset / (double)fileSize);

            DR.read();
            // A negative first header offset means the record could not be read, so the scan ends
            // here and any open session is closed below.
            if( DR.HeaderRecOffsets[0] < 0)      // when reading of data becomes not possible
                    break;
            // In a housekeeping file no preface is read. skipHK loads the record's RPI MET into
            // currentMet, and the entry's ApID is shown in hex, so ApID 0x02 appears as "ApID=2".
            if( isHK()) {
                ++totalHKSessions;
                skipHK();
                sHK = cp.getMet().toTimeScaleUT( currentMet).toShortUT();
                sHK += " ApID=" + Integer.toHexString( currentApID);
                vRPIHKList.addElement( sHK);
                vRPIHKMET.addElement( new Long(currentMet));
                vRPIHKOffset.addElement(fileOffset);
                if( verbose) {
                    cp.getMet();
                    cp.getMet();
                    System.out.println("HK ApID "+currentApID+" and MET "+
                                        MET.toString(currentMet) + ", MET=" + MET.toString(currentMet));
                }
                continue;
            }

            // Only the preface is decoded from follow-on records of a session; the first record of
            // a session also reads its header, sensor data and frequency header below.
            readPreface( preface);      // read preface
            currentMet = preface.met;
            // A change of MET ends the open session. addSessionElement clears sessionStarted, so
            // this same record then falls through and starts the next session.
            if( sessionStarted && previousMet != currentMet) {      //session finished because new session came
                if( verbose) {
                    cp.getMet();
                    System.out.println("Session " + totalSessions + " complete, next preface MET=" +
                                        MET.toString(currentMet) + "(" + currentMet +
                                        ") of ApID " + currentApID);
                }
                addSessionElement();
            }
            previousMet = currentMet;

            // A record with the same MET as the open session is counted and not decoded further.
            if( sessionStarted) {
                ++inOneSession;
                if( verbose)
                    System.out.println( "UDF " + inOneSession + " of ApID " + currentApID +
                                        " added to session " + totalSessions + ", preface MET=" + previousMet);
                continue;
            }

            /*  start new session*/
            readHeader( DR.HeaderRecOffsets[0]);
            // Sizes the sensor buffer from the header just loaded, then fills it from
            // DataRecord.streamBuffer, the stream DR reads from, so the frequency header read next
            // starts after those bytes.
            SD.allocateMemory( HR.NumSample, HR.NumColumns, HR.NumSensors, itemSize);
            DataRecord.streamBuffer.readFully( SD.buffer, 0, SD.totalSize);
            tmpFrequencyHeader.readFromUDF( DR, preface.softwareVersion);
            // previousMet was just set to this record's MET, so the session starts at the new MET.
            firstMet = previousMet;

            // The session's offset is the start of its first record; vRPIOffset and vRPIMET grow
            // in step, one element per session.
            vRPIOffset.addElement( fileOffset);
            vRPIMET.addElement( new Long(previousMet));
            sessionStarted = true;
            inOneSession = 1;
            ++totalSessions;
            // Title is the UT time of the session MET plus the frequency header's metOffset, then
            // the databin name and program number; program 5 adds " pr5".
            titleStr = cp.getMet().toTimeScaleUT(firstMet+tmpFrequencyHeader.metOffset).toShortUT();
            titleStr += " " + preface.getDatabinName() + " pr" + preface.program;
            if( verbose) {
                cp.getMet();
                System.out.println("Session " + totalSessions + " started at MET=" + MET.toString(firstMet) + "(" + firstMet +")");
            }

        }

        // The last session has no following MET change to close it, so it is added here.
        if( sessionStarted)     // close last session
            addSessionElement();
        // Neither list has entries means nothing usable was found; only the HK list having entries
        // points the user to the HK section.
        if( vRPIList.size() == 0 && vRPIHKList.size() == 0)
            warningString = "No RPI data found in this file\nSee INFO section for file contents listing";
        else if( vRPIList.size() == 0)
            warningString = "No science data found in this file\nSee HK section for housekeeping data listing";

    }

    /**
     * Moves the data file to an offset, normally one stored by createList, before readProgram or
     * read.
     */
    public void seek( long position) throws java.io.IOException {
        datafile.seek( position);
    }

    /**
     * Each file is closed separately, so a failure on the first does not keep the second open;
     * errors are printed, not thrown.
     */
    public void close() {
        if( datafile != null)
            try {
                datafile.close();
            } catch( IOException ex) {
                ex.printStackTrace();
            }
        if( headerfile != null)
            try {
                headerfile.close();
            } catch( IOException ex) {
                ex.printStackTrace();
            }
    }

    /**
    *   reads the MET of the current HK record into currentMet
    */
    public int skipHK() throws IOException {
        // Loads the header for the current data record so HR matches it; the record's first word
        // is the CIDP MET and is skipped.
        readHeader( DR.HeaderRecOffsets[0]);
        DR.readIntE();         // skip CIDP MET
        // The second word is the RPI MET that createList lists for this HK record. The method
        // returns 0 in every case.
        currentMet = DR.readIntE() & 0xffffffff; //RPI met
        return 0;
    }

    /**
     * Reads the common HK header, which takes its ApID from currentApID, then hands the same
     * header object to the matching record and decodes its body. An ApID with no case fills only
     * the header.
     */
    public void readHk( RpiLXX LXX) throws IOException {
        readHkHeader( LXX.hkHeader);
        switch( LXX.hkHeader.ApID) {
            case 2:
                LXX.hk.hkHeader = LXX.hkHeader;
                readHouseKeeping( LXX.hk);
                return;
            case 4:
                LXX.srd.hkHeader = LXX.hkHeader;
                readSegmentReport( LXX.srd);
                return;
            case 6:
                LXX.msg.hkHeader = LXX.hkHeader;
                readSoftwareMessage( LXX.msg);
                return;
            case 8:
                LXX.ech.hkHeader = LXX.hkHeader;
                readCommandEcho( LXX.ech);
                return;
        }
    }

    /**
     * One word packs three fields: stem in the low byte, software version in the next byte and
     * orbit phase in the high 16 bits. For 0x00120305 this gives stem 5, version 3 and phase 18.
     * Two parameter words follow.
     */
    public void readCommandEcho( CommandEcho echo) throws java.io.IOException {
        int sensor;
        sensor = DR.readIntE();
        echo.commandStem  = sensor & 0xff;
        echo.hkHeader.softwareVersion = (byte)(sensor >>> 8);
        echo.hkHeader.orbitPhase = sensor >>> 16;
        echo.par1 = DR.readIntE() & 0xffffffff;
        echo.par2 = DR.readIntE() & 0xffffffff;
    }

    /**
     * Decodes a fixed run of 17 words that must be read in this order: last SST, orbit phase with
     * analog 24, status bytes, twelve words of analog pairs, no-go bits, then version and power
     * limits.
     */
    public void readHouseKeeping( HK hk) throws java.io.IOException {
        hk.lastSst = DR.readIntE() & 0xffffffff;

        byte [] b = new byte[4];

        /*  Read orbit phase and analog sensor 24 */
        int sensor = DR.readIntE();
        // High half is the orbit phase; the low half, cast to short, is analog sensor 24.
        hk.hkHeader.orbitPhase = sensor >>> 16;
        hk.analogSensor[24] = (short)sensor;

        /*  Read failure and status bytes */
        sensor = DR.readIntE();
        // The four bytes of the word, from most significant down, are checksum failure, program
        // status, comms status and digital sensors.
        hk.checksumFailure = (byte) (sensor >>> 24);
        hk.programStatus = (byte) (sensor >>> 16);
        hk.commsStatus = (byte) (sensor >>> 8);
        hk.digitalSensors = (byte) sensor;

        /*  Read analog registers */
        sensor = DR.readIntE();
        // Each word holds two analog values, the even index in the high 16 bits and the odd index
        // in the low; 0x00010002 gives 1 and 2.
        hk.analogSensor[0] = (short)(sensor >>> 16);
        hk.analogSensor[1] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[2] = (short)(sensor >>> 16);
        hk.analogSensor[3] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[4] = (short)(sensor >>> 16);
        hk.analogSensor[5] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[6] = (short)(sensor >>> 16);
        hk.analogSensor[7] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[8] = (short)(sensor >>> 16);
        hk.analogSensor[9] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[10] = (short)(sensor >>> 16);
        hk.analogSensor[11] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[12] = (short)(sensor >>> 16);
        hk.analogSensor[13] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[14] = (short)(sensor >>> 16);
        hk.analogSensor[15] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[16] = (short)(sensor >>> 16);
        hk.analogSensor[17] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[18] = (short)(sensor >>> 16);
        hk.analogSensor[19] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[20] = (short)(sensor >>> 16);
        hk.analogSensor[21] = (short)sensor;
        sensor = DR.readIntE();
        hk.analogSensor[22] = (short)(sensor >>> 16);
        hk.analogSensor[23] = (short)sensor;
        sensor = DR.readIntE();

        /*
            Read digital nogo bits and extract analog No-Go byte
        */
        hk.digitalNogo = (byte) (sensor >>> 24);
        // Three analog no-go bytes come from this word and the fourth from the next word;
        // getAnalogNogo combines all four once b is complete.
        b[0] = (byte) (sensor >>> 16);
        b[1] = (byte) (sensor >>> 8);
        b[2] = (byte) sensor;
        sensor = DR.readIntE();
        // The top byte of the last word is the software version; the lower bytes are the fourth
        // no-go byte and the peak and average power limits.
        hk.hkHeader.softwareVersion = (byte)(sensor >>> 24);
        b[3] = (byte) (sensor >>> 16);

        hk.peakPowerLimit = (byte)(sensor >>> 8);
        hk.averagePowerLimit = (byte)sensor;

        hk.analogNogo = hk.getAnalogNogo(b);
    }

    /**
     * Same layout as readCommandEcho, with a message code in the low byte of the first word.
     */
    public void readSoftwareMessage( SoftwareMessage msg) throws java.io.IOException {

        int sensor = DR.readIntE();
        msg.messageCode  = sensor & 0xff;
        msg.hkHeader.softwareVersion = (byte)(sensor >>> 8);
        msg.hkHeader.orbitPhase = sensor >>> 16;
        msg.par1 = DR.readIntE() & 0xffffffff;
        msg.par2 = DR.readIntE() & 0xffffffff;
    }

    /**
     * Gathers a segment report that may span several data records. The caller has already read the
     * first record and its MET words through readHkHeader. Each later part reads its next record
     * and its own MET pair here. Every part supplies an orbit-phase/length word, an address word
     * and a block of sensor bytes that is appended to srd.data.
     */
    public void readSegmentReport( SegmentReport srd) throws java.io.IOException {

        int sdcounter = 0, i, sensor;
        boolean firstRecord = true;
/*
        Read C&DH data
*/
        srd.data = null;
        do{
            if( !firstRecord)
                DR.read();
            readHeader( DR.HeaderRecOffsets[0]);

            // The header's first status entry is taken as the software version for each part.
            srd.hkHeader.softwareVersion = HR.StatusIndex[0];
            if( !firstRecord) {
                srd.hkHeader.cidpMet = DR.readIntE() & 0xffffffff;
                srd.hkHeader.rpiMet = DR.readIntE() & 0xffffffff;
            }
            firstRecord = false;
            srd.hkHeader.ApID = currentApID;

            sensor = DR.readIntE();
            srd.hkHeader.orbitPhase = sensor >>> 16;
            // The low 16 bits count 4-byte words, so 0x0010 means 64 bytes. srd.data is allocated
            // only on the first part, so that part's length bounds the whole report.
            srd.length = (sensor & 0xffff) * 4;
            srd.address = DR.readIntE() & 0xffffffff;

            SD.allocateMemory( HR.NumSample, HR.NumColumns, HR.NumSensors, itemSize);
            DataRecord.streamBuffer.readFully( SD.buffer, 0, SD.totalSize);
            if( srd.data == null)
                srd.data = new byte[srd.length];

            // Stops with an exception before copying a part that would run past the bytes left in
            // srd.data.
            if( SD.totalSize < 0 || SD.totalSize > srd.data.length - sdcounter)
                throw( new IOException( "Segment report data exceeds declared length"));

            // sdcounter carries on across parts, so each part lands right after the previous one.
            for( i = 0; i < SD.totalSize; ++i)
                srd.data[ sdcounter++] = SD.buffer[ i];
        }while( HR.StatusIndex[1] < HR.StatusIndex[2] - 1);
    }

    /**
     * Fills the header shared by all HK records: loads the header record, reads the CIDP and RPI
     * MET words, and takes the ApID from the file type rather than from the record.
     */
    public void readHkHeader( HkHeader hkHeader) throws java.io.IOException {
        readHeader( DR.HeaderRecOffsets[0]);
        hkHeader.cidpMet = DR.readIntE() & 0xffffffff;
        hkHeader.rpiMet = DR.readIntE() & 0xffffffff;
        hkHeader.ApID = currentApID;
    }
    
    /**
     * True for ECHO, HSKP, SMSG and MEMD, the types numbered 9 to 12.
     */
    private boolean isHK() {
        if( imrType >= IMR_ECHO)
            return true;
        return false;
    }

    /**
     * Stores the open session's title; clearing sessionStarted makes the next differing MET start
     * a new session.
     */
    private void addSessionElement() {
        vRPIList.addElement( titleStr);
        sessionStarted = false;
    }
    
    /**
     * Same as seek: positions the data file at an offset stored in vRPIOffset.
     */
    public void locateSession( long offset) throws java.io.IOException {
        datafile.seek( offset);
    }

    /**
     * Decodes the preface as a fixed sequence of 16-bit words, many split into high and low bytes;
     * a first word of 0x0207 gives schedule 2 and program 7. Fields the UDF preface does not carry
     * are set to fixed values before setupGenerics.
     */
    public void readPreface( Preface preface) throws java.io.IOException {
        short i = DR.readShortE();
        preface.schedule = (byte)(i >> 8 & 0xff);
        preface.program = (byte)(i & 0xff);
        preface.stFreq = DR.readShortE();
        preface.coarseStep = DR.readShortE();
        preface.upFreq = DR.readShortE();
        preface.fineStep = DR.readShortE();
        i = DR.readShortE();
        preface.softwareVersion = (i >> 8 & 0xff);
        preface.numSteps = (byte)(i & 0xff);
        read4bytes( preface.wvForm);
        read4bytes( preface.antn);
        read4bytes( preface.numDopps);
        read4bytes( preface.rate);
        read4bytes( preface.opMode);
        i = DR.readShortE();
        preface.watts = (byte)(i >> 8 & 0xff);
        preface.firstRng = (byte)(i & 0xff);
        i = DR.readShortE();
        preface.rngRes = (byte)(i >> 8 & 0xff);
        preface.gain = (byte)(i & 0xff);
        preface.numRngs = DR.readShortE();
        preface.rngsOut = DR.readShortE();
        i = DR.readShortE();
        preface.bottom = (byte)(i >> 8 & 0xff);
        preface.top = (byte)(i & 0xff);
        read4bytes( preface.dataFmt);
        read4bytes( preface.prcnThrsh);
        i = DR.readShortE();
        preface.spare[ 0] = (byte)(i >> 8 & 0xff);
        preface.spare[ 1] = (byte)(i & 0xff);
        i = DR.readShortE();
        preface.spare[ 2] = (byte)(i >> 8 & 0xff);
        preface.hiRF = (byte)(i & 0xff);
        preface.citLength = DR.readShortE();
        i = DR.readShortE();
        preface.mxPrograms = (byte)(i >> 8 & 0xff);
        preface.fSrch = (byte)(i & 0xff);
        // MET comes from two 16-bit words, high word first: 0x0001 then 0x0002 gives 65538.
        long nadir = (DR.readShortE() & 0xffff) << 16;    // read Nadir MET
        nadir += DR.readShortE() & 0xffff;
        preface.met = nadir;                     //Nadir MET

        preface.dataStatusFlags = 0;
        preface.spinAxisX = 0;
        preface.spinAxisY = 0;
        preface.spinAxisZ = 0;
        preface.spinPhase = 0;
        preface.spinRate = 0;
        // Spin period is fixed at 120 seconds, since the preface here carries no spin data.
        preface.spinPeriodInSec = 120d;
        preface.starTrackerMet = 0;
        preface.periapseMet = 0;
        preface.semiMajorAxis = 0;
        preface.eccentricity = 0;
        preface.inclinationAngleCos = 0;
        preface.perigeeArgument = 0;
        preface.ascendingNodeLongitude = 0;
        preface.earthCenterDistance = 0;

        preface.setupGenerics();
    }

    /**
     * Reads two 16-bit words into four bytes in reverse order, so words 0x0102 and 0x0304 give {4,
     * 3, 2, 1}; out must hold at least 4 bytes.
     */
    public void read4bytes( byte [] out) throws java.io.IOException {
        int i = DR.readShortE();
        out[ 3] = (byte)(i >> 8 & 0xff);
        out[ 2] = (byte)(i & 0xff);
        i = DR.readShortE();
        out[ 1] = (byte)(i >> 8 & 0xff);
        out[ 0] = (byte)(i & 0xff);
    }

    /**
     * Advances DR by one data record; returns 0 in every case.
     */
    public int read() throws java.io.IOException {
        DR.read();
        return 0;
    }

    /**
     * Reads one program, starting at the record where the data file is now positioned, into LXX.
     * Records are read until the preface MET changes, the file ends or a header cannot be read.
     * Each record holds |NumOfSenSets| sensor sets with alternating polarization. Each set adds
     * one frequency's range data to oneFreqBuffer. That buffer is flushed into LXX whenever the
     * frequency index changes, and once more at the end.
     */
    public void readProgram( RpiLXX LXX) throws java.io.IOException {
        LXX.releaseMemory();
        int prevFreqIndex, sdcounter = 0;
        boolean firstEntry = true;
        int i, repetitionIndex, rangeIndex;
        byte b, b1, b2;
        boolean goodRecord = true;
        // -1 marks that no frequency has been buffered yet, so the first set neither flushes nor
        // gets skipped as going backwards.
        prevFreqIndex = -1;

        nextRecord:
        while ( goodRecord && datafile.ready()) {
            DR.read();
            if( DR.HeaderRecOffsets[0] < 0) {            // when reading of data becomes not possible
                goodRecord = false;
                break;
            }
           // The first record's preface defines the program: it sets the bin domain from the data
           // format, allocates LXX and creates one DataHeader per frequency.
           if( firstEntry) {
                readPreface( LXX.preface);
                LXX.setupBinDomain( LXX.preface.dataFmt[0]);
                LXX.allocateMemory();
                firstEntry = false;
                LXX.vDataHeader.clear();     // allocate array for all data headers
                // dataHeader is a field inherited from FileLXX; a new object is added for each of
                // the totalFreqs frequencies.
                for( i = 0; i < LXX.preface.totalFreqs(); ++i) {
                    dataHeader = new DataHeader();
                    LXX.vDataHeader.add(dataHeader);
                }
            } else {
                // Later records are checked only for MET; a different MET means the next program
                // has begun, and the loop ends.
                Preface tmpPreface = new Preface();
                readPreface(tmpPreface);
                if (LXX.preface.met != tmpPreface.met) {
                    goodRecord = false;
                    break;
                }
            }
            // Set to 1 so the toggle below gives 0 for the first set, then 1, 0 and so on.
            LXX.polarizationIndex = 1;

            for( i = 0; i < Math.abs( DR.NumOfSenSets); ++i) {
                if( LXX.polarizationIndex == 1) LXX.polarizationIndex = 0;
                else LXX.polarizationIndex = 1;
                LXX.setCurrentPolarization();
                // with non-positive NumOfSenSets only the first header is read
                if( (DR.NumOfSenSets > 0 || i == 0) &&
                        ( i >= DR.HeaderRecOffsets.length || !readHeader( DR.HeaderRecOffsets[i]))) {
                    // A missing or unreadable header ends the set loop and, through goodRecord,
                    // the record loop as well.
                    goodRecord = false;
                    break;
                }
                // The sensor bytes read with the header hold the first byte of each range for
                // channel 0, read through sdcounter; the frequency header follows them in the
                // stream.
                SD.allocateMemory( HR.NumSample, HR.NumColumns, HR.NumSensors, itemSize);
                DataRecord.streamBuffer.readFully( SD.buffer, 0, SD.totalSize);   // read sensor header and sensor data
                sdcounter = 0;
                tmpFrequencyHeader.readFromUDF( DR, LXX.preface.softwareVersion);

                // Sets that LXX rejects on their first range bin are skipped without being stored.
                if( LXX.badFirstRangeBin( tmpFrequencyHeader))
                    continue;

                LXX.freqIndex = tmpFrequencyHeader.freqIndex;

                // A frequency index lower than the one being buffered is skipped, so frequencies
                // are stored only while the index stays the same or rises.
                if( prevFreqIndex > LXX.freqIndex)
                    continue;
                // For sets with indexes 0, 0, 1, both sets of frequency 0 fill one buffer, which
                // is flushed into LXX when index 1 arrives.
                if( prevFreqIndex != LXX.freqIndex)     // new frequency is coming
                {
                    if( prevFreqIndex != -1)
                        LXX.fillDataFromFreqBuffer( prevFreqIndex);
                    LXX.initOneFreqBuffer();
                    prevFreqIndex = LXX.freqIndex;
                }
                // An index beyond the preface's frequency count drops the rest of this record and
                // moves on to the next record.
                if( LXX.freqIndex >= LXX.preface.totalFreqs())
                    continue nextRecord;
                // Cloned because tmpFrequencyHeader is overwritten by the next set.
                LXX.freqHeader[ LXX.freqIndex] = tmpFrequencyHeader.clone();
                fillDataHeader( LXX.vDataHeader.get(LXX.freqIndex), LXX.freqHeader[LXX.freqIndex], 0, LXX);
                int firstRange = 0, maxRange = 0, maxRepetition = 0;
                // Matrix data spans NumColumns ranges starting LeadColumn after the first range
                // bin, with NumSample repetitions each: first bin 10, lead 2 and 5 columns give
                // ranges 12 to 16. Otherwise NumSample ranges with one repetition: first bin 10
                // and 8 samples give ranges 10 to 17.
                if( HR.isMatrixData()) {
                    firstRange = tmpFrequencyHeader.firstRangeBin + HR.LeadColumn;
                    maxRange = firstRange + HR.NumColumns;
                    maxRepetition = HR.NumSample;
                } else {
                    firstRange = tmpFrequencyHeader.firstRangeBin;
                    maxRange = firstRange + HR.NumSample;
                    maxRepetition = 1;
                }

                // For every type the first byte of each range comes from SD.buffer and the rest is
                // read byte by byte from DR, in the channel order each case lays out.
                switch( imrType) {
                    // Six 12-bit channels, stored channel-major over the ranges. A high byte
                    // shifted left by 4 is completed by a nibble byte shared by a channel pair.
                    // High byte 0x12 and nibble byte 0x3A give 0x123 for channel 0, and 0xA is
                    // added to channel 1.
                    case IMR_LTD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b1 = SD.buffer[sdcounter++];
                            b2 = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][0] = (short)(b1 << 4);
                            LXX.oneFreqBuffer[rangeIndex][0][1] = (short)(b2 << 4);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][0] += (float)(b >> 4 & 0xf);
                            LXX.oneFreqBuffer[rangeIndex][0][1] += (float)(b & 0xf);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b1 = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][2] = (short)(b1 << 4);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b2 = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][3] = (short)(b2 << 4);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][2] += (float)(b >> 4 & 0xf);
                            LXX.oneFreqBuffer[rangeIndex][0][3] += (float)(b & 0xf);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b1 = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][4] = (short)(b1 << 4);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b2 = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][5] = (short)(b2 << 4);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = DR.readByte();
                            LXX.oneFreqBuffer[rangeIndex][0][4] += (float)(b >> 4 & 0xf);
                            LXX.oneFreqBuffer[rangeIndex][0][5] += (float)(b & 0xf);
                        }
                        break;
                    // Same 12-bit packing as LTD, but all six channels of one range, each over
                    // every repetition, come before the next range.
                    case IMR_LTDE:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex) {
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][0] = (short)(SD.buffer[sdcounter++] << 4);
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][1] = (short) (DR.readByte() << 4);
                            }
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex) {
                                b = DR.readByte();
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][0] += (float)(b >> 4 & 0xf);
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][1] += (float)(b & 0xf);
                            }
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][2] = (short)(DR.readByte() << 4);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][3] = (short)(DR.readByte() << 4);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex) {
                                b = DR.readByte();
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][2] += (float) (b >> 4 & 0xf);
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][3] += (float) (b & 0xf);
                            }
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][4] = (short)(DR.readByte() << 4);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][5] = (short)(DR.readByte() << 4);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex) {
                                b = DR.readByte();
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][4] += (float) (b >> 4 & 0xf);
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][5] += (float) (b & 0xf);
                            }
                        }
                        break;
                    // Nine channels of unsigned bytes, each channel over all ranges before the
                    // next channel.
                    case IMR_PRD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][0] = (short)(SD.buffer[sdcounter++] & 0xff);
                            LXX.oneFreqBuffer[rangeIndex][0][1] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][2] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][3] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][4] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][5] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][6] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][7] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][8] = (short)(DR.readByte() & 0xff);
                        }
                        break;
                    // Each byte holds two values: 0xA5 gives 20 from bits 7 to 3 and 5 from bits 2
                    // to 0. No further bytes are read from DR.
                    case IMR_SBD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = SD.buffer[sdcounter++];
                            LXX.oneFreqBuffer[rangeIndex][0][0] = (short)(b >> 3 & 0x1f);
                            LXX.oneFreqBuffer[rangeIndex][0][1] = (short)(b & 7);
                        }
                        break;
                    // Six channels of unsigned bytes, laid out channel-major like PRD.
                    case IMR_SMD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][0] = (short)(SD.buffer[sdcounter++] & 0xff);
                            LXX.oneFreqBuffer[rangeIndex][0][1] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][2] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][3] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][4] = (short)(DR.readByte() & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][5] = (short)(DR.readByte() & 0xff);
                        }
                        break;
                    // Five unsigned-byte channels per range, each over every repetition.
                    case IMR_SSD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex) {
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][0] = (short)(SD.buffer[sdcounter++] & 0xff);
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][1] = (short) (DR.readByte() & 0xff);
                            }
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][2] = (short)(DR.readByte() & 0xff);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][3] = (short)(DR.readByte() & 0xff);
                            for( repetitionIndex = 0; repetitionIndex < maxRepetition; ++repetitionIndex)
                                LXX.oneFreqBuffer[rangeIndex][repetitionIndex][4] = (short)(DR.readByte() & 0xff);
                        }
                        break;
                    // Stored in row 0 of the buffer, with range r at [r / 8][r % 8] plus a block
                    // offset of 0, 8 or 16, so range 19 fills columns 3, 11 and 19 of entry 2. Six
                    // more blocks of maxRange / 8 bytes go to columns 24 to 29, starting from
                    // entry 0.
                    case IMR_TTD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = SD.buffer[sdcounter++];
                            LXX.oneFreqBuffer[ 0][rangeIndex / 8][rangeIndex % 8] = (short)(b & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = DR.readByte();
                            LXX.oneFreqBuffer[ 0][rangeIndex / 8][rangeIndex % 8 + 8] = (short)(b & 0xff);
                        }
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            b = DR.readByte();
                            LXX.oneFreqBuffer[ 0][rangeIndex / 8][rangeIndex % 8 + 16] = (short)(b & 0xff);
                        }
                        for( repetitionIndex = 0; repetitionIndex < 6; ++repetitionIndex) {
                            for( rangeIndex = 0; rangeIndex < maxRange / 8; ++rangeIndex) {
                                b = DR.readByte();
                                LXX.oneFreqBuffer[ 0][rangeIndex][repetitionIndex + 24] = (short)(b & 0xff);
                            }
                        }
                        break;
                    // Two unsigned-byte channels per range.
                    case IMR_DBD:
                        for( rangeIndex = firstRange; rangeIndex < maxRange; ++rangeIndex) {
                            LXX.oneFreqBuffer[rangeIndex][0][0] = (short)(SD.buffer[sdcounter++] & 0xff);
                            LXX.oneFreqBuffer[rangeIndex][0][1] = (short)(DR.readByte() & 0xff);
                        }
                        break;
                }   // end of switch
            }       // end of for(i, NumOfSenSet...
        }           // end of while
        // Polarization goes back to 0 before the final flush and for later callers.
        LXX.polarizationIndex = 0;
        LXX.setCurrentPolarization();
        // The last frequency buffered has no following index change to flush it, so it is stored
        // here if its index is in range.
        if( LXX.freqIndex < LXX.preface.totalFreqs())   // the last frequency was not saved to array
            LXX.fillDataFromFreqBuffer( LXX.freqIndex);
        // Runs after every frequency has been stored.
        LXX.calculateMetOffsetForAllFrequencies();
    }

    /**
     * One header per frequency; databinNumber does not affect the result.
     */
    public DataHeader getDataHeader( int freqNumber, int databinNumber, RpiLXX LXX) {
        return LXX.vDataHeader.get( freqNumber);
    }

    /**
     * Frequency index i is given first databin i + 1, so frequency 0 starts at databin 1;
     * metOffset is narrowed to a short.
     */
    public void fillDataHeader(DataHeader dataHeader, FrequencyHeader freqHeader, int mxProgram, RpiLXX LXX) {
        dataHeader.freqStepNumber = freqHeader.freqIndex;
        dataHeader.timeOffset = (short)freqHeader.metOffset;
        dataHeader.firstDatabinNumber = freqHeader.freqIndex + 1;
        dataHeader.totalDatabinsPerFreq = LXX.preface.totalFreqs();
        dataHeader.mxProgNumber = (byte)mxProgram;
    }


}
