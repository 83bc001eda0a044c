package CyvaVo;

import General.FC;
import General.StrUtil;

/**
  Identifier of an autoscalation program or other automated routine which can also
 be used for operations of manual scaling. Thus, it can be one of:

   <ul>
     <li/> SAO Explorer program manual scalation,
     <li/> ADEP manual scalation,
     <li/> APARUS autoscalation
     <li/> AUTOSCALA autoscalation program, one of its known version,
     <li/> ARTIST autoscalation software, of an arbitrary version
     <li/> Unknown autoscalation software
   </ul>

 <p> For human scalers, one should use HumanScaler class.
*/
public class AutoScaler extends Scaler {
    
    public final static String ARTIST_FNAME = "Artist";
    private final static String UNKNOWN_SCALER_STR   = "Unknown Scaler";
    private final static String PELTATO_STR      = "SAO Explorer";

    private final static String ARTIST_STR		    = "Artist";
    private final static String AUTOSCALA_STR       = "Autoscala";
    private final static String PARUSAUTO_STR		= "ParusAuto";
    private final static String UNKNOWN_ROBOT_STR   = "Unknown robot";

    public final static String UNKNOWN_AUTOSCALER_LNAME = "Autoscaler";
    public final static String UNKNOWN_AUTOSCALER_FNAME = "Unknown";
    public final static String UNKNOWN_AUTOSCALER_LOGNAME = "AUTO";

//  Rank given to an unknown autoscaler:
    private final static double UNKNOWN_RANK = 0.001;

//  Format of scaled data:
    private String format;
    /**
     * -1 until setVersions is called.
     */
    public int autoscalerVersionMajor = -1;
    public int autoscalerVersionMinor = -1;
    public int autoscalerVersionBuild = -1;
    //--------------------------------------------------------------------------
    public AutoScaler(int dbIdent, String dbLoginName, String firstName, String lastName, String organizationName, double rank) {
        // Passes 0 as the nature argument; HumanScaler passes 1.
        super(dbIdent, dbLoginName, firstName, lastName, organizationName, 0, rank);
    }
    public void setVersions(int[] v) {
        // v must hold at least three elements, in major, minor, build order.
        setVersions(v[0], v[1], v[2]);
    }
    public void setVersions(int major, int minor, int build) {
        autoscalerVersionMajor = major;
        autoscalerVersionMinor = minor;
        autoscalerVersionBuild = build;
    }
//--------------------------------------------------------------------------
    public AutoScaler(Scalings scaling, String format) {
        // A null format defaults to "SAO". Trimming lets identifyScaler match the codes exactly.
        if (format == null) format = "SAO";
        this.format = format.trim();
        // logName must be set before identifyScaler, which branches on it.
        logName = this.format;
        identifyScaler(scaling);        
    }
//--------------------------------------------------------------------------
    public boolean isUnknownManualScaler() {
        if (fName.trim().equals(PELTATO_STR) && lName.trim().equals(UNKNOWN_SCALER_STR)) return true;
        return false;
    }
//--------------------------------------------------------------------------
/**
 Evaluate scaling confidence level from confidence score in percents.
*/
    public static int getConfidenceLevelFromScore(int confidence) {
        // Checks run in order: 9999 gives 0, 90 and above gives 11, below 30 gives 55, 30..50
        // gives 44, 51..69 gives 33, and 70..89 gives 22.
        if (confidence == 9999) return 0;
        if (confidence >= 90) return 11;
        if (confidence < 30) return 55;
        if (confidence <= 50) return 44;
        if (confidence < 70) return 33;
        return 22;
    }
//--------------------------------------------------------------------------
/**
 Evaluate scaling confidence score in percents from confidence level.
*/
    public static int getConfidenceScoreFromLevel(int confidence) {
        switch(confidence) {
        case 1:
        case 11:
            return 100;
        case 2:
        case 22:
            return 75;
        case 3:
        case 33:
            return 50;
        case 4:
        case 44:
            return 33;
        case 5:
        case 55:
            return 0;
        case 9999:
            return -1;
        }

        // Codes outside the table are split into digits. For example, 45 has edit_level 5 and
        // gives 0; 52 has checked_level 5 and gives 50; 23 gives 70.
        int edit_level = confidence % 10;
        int checked_level = confidence / 10;
        if (edit_level == 5) return 0;
        if (checked_level == 5) return 50;
        return 70;
    }
//--------------------------------------------------------------------------
    private void identifyScaler(Scalings scalingParams) {
    // Identify scaling program which scaled given data and put resulting
    // identifier into logName, fName and lName:

        if (logName.equals("SAO")) {

        // Maybe original description from Viewer exists:
            if (!scalingParams.original_version_VIEWER.equals("")
                || scalingParams.version_ARTIST <= 0) {

            // (a) either original Viewer description exists,
            // (b) or we have no specific info about autoscaling program version,
            // i.e., not one of ARTIST, ASCALA or PARUS version. It is either
            // manual scaler or (some robot which is not known by DIDBase yet):
            //
                boolean manual_scaling_flag_was_set = false;
                // Only the first 49 entries are scanned, so status_flag must hold at least that
                // many. Bit 1 or bit 4 in any of them marks manual scaling.
                for (int j = 0; j < 49; j++) {
                    if (((scalingParams.status_flag[j] & 4) > 0) || ((scalingParams.status_flag[j] & 1) > 0)) {
                        manual_scaling_flag_was_set = true;
                        break;
                    }
                }

                if (manual_scaling_flag_was_set) {
                    setUnknownManualScaler();
                } else {
                    if (scalingParams.version_ARTIST > 0) logName="ART";
                    else setUnknownAutoscaler();
                }
            } else {
            //  ARTIST version is known from VERSION_ARTIST:
                logName = "ART";
            }
        } else if (logName.equals("ADP")) {

            setUnknownManualScaler();
            // Overrides the fName set by setUnknownManualScaler, so it must follow that call.
            fName = "ADEP";

        } else if (logName.equals("SAOXML")) {
            if (scalingParams.scaler.isHuman()) {
                if (scalingParams.scaler.fName != null) {

                    if (scalingParams.scaler.fName.equals(PELTATO_STR)) {
                        setUnknownManualScaler();
                        logName = "SAO";
                    } else {
                        fName = scalingParams.scaler.fName;
                        lName = scalingParams.scaler.lName;
                        setNature(scalingParams.scaler.getNature());
                        // A named human gets 2.0001, just above the 2.0 that
                        // setUnknownManualScaler gives an unknown manual scaler.
                        rank = 2.0001;
                    }
                } else setUnknownManualScaler();
            } else {
                setNature(0);
                // A null or empty name becomes "", so the isEmpty test below cannot throw.
                fName = (scalingParams.scaler.fName != null && ! scalingParams.scaler.fName.isEmpty()) ? scalingParams.scaler.fName : "";
                lName = (scalingParams.scaler.lName != null && ! scalingParams.scaler.lName.isEmpty()) ? scalingParams.scaler.lName : "";
                rank = UNKNOWN_RANK;
                if (! fName.isEmpty()) {
                    if (fName.startsWith(ARTIST_STR)) {
                        logName = "ART"+lName;
                        int version = FC.StringToInteger(lName);
                        // The version is scaled into a small rank; for example, 200311 gives
                        // 0.200311.
                        rank = version/1e6;
                    } else {
                        if (scalingParams.scaler.fName.startsWith(AUTOSCALA_STR))
                            logName = "ASCALA"+lName.replace('.', '_');
                        else if (scalingParams.scaler.fName.startsWith(PARUSAUTO_STR))
                            logName = "APARUS"+lName.replace('.', '_');
                        else setUnknownAutoscaler();
                // Derive rank from the version number: digit count minus one plus the scaled version:
                       if (!fName.startsWith(ARTIST_STR) && scalingParams.scaler.lName != null && StrUtil.isFloatingPointNumber(scalingParams.scaler.lName)) {
                                rank = FC.StringToDouble(scalingParams.scaler.lName);
                                if (rank < 2000.) {
                                    // Worked numbers: 12.3 gives ceil 13, so k = 2 and rank = 1 +
                                    // 0.123 = 1.123; 2.5 gives k = 1 and rank = 0.25.
                                    int k = ("" + (int)(Math.ceil(rank)+0.1)).length();
                                    rank = k-1.+rank/Math.pow(10.,k);
                                } else {
                                    // Versions of 2000 and above are divided instead; for example,
                                    // 3000 gives 0.2.
                                    rank /= 15000.;
                                }
                       }
                    }
                } else {
                    setUnknownAutoscaler();
                }
            }
        } else {
            setUnknownAutoscaler();
        }
        // Only the exact value "ART" triggers this, as set in the SAO branch. The SAOXML Artist
        // branch appends lName, so it skips this block unless lName is empty.
        if (logName.equals("ART")) { // Attached specific info about ARTIST scaling
            setNature(0);
            int version = scalingParams.getUniformedArtistVersion();
            String strver = FC.IntegerToString(version);
            logName = "ART" +strver;
            rank = version/1e6;
            int[] vers = getArtistVersions(version);
            // For example, version 200311 gives {4, 5} and fName "Artist4.5", while 199708 gives
            // "Artist4".
            fName = ARTIST_STR + (vers[1]==0 ? ""+vers[0] : vers[0]+"."+vers[1]);
            lName = strver; 
        }
    }
//--------------------------------------------------------------------------
    // Returns {major, minor} ARTIST version for a uniformed version number
    public static int[] getArtistVersions(int version) {
        // Thresholds are tested from highest to lowest and the first match wins; anything below
        // 198601 gives {1, 0}.
        if (version >= 500000) {
            return new int[]{5, 0};
        } else  if (version >= 200311) {
            return new int[]{4, 5};
        } else if (version >= 199708) {
            return new int[]{4, 0};
        } else if (version >= 199101) {
            return new int[]{3, 0};
        } else if (version >= 198601) {
            return new int[]{2, 0};
        }
        return new int[]{1, 0};
    }

    private void setUnknownManualScaler() {
        fName = PELTATO_STR;
        lName = UNKNOWN_SCALER_STR;
        setNature(1);
        rank = 2.;
    }

    private void setUnknownAutoscaler() {
        fName = UNKNOWN_AUTOSCALER_LNAME;
        lName = UNKNOWN_ROBOT_STR;
        setNature(0);
        rank = UNKNOWN_RANK;
        logName = UNKNOWN_AUTOSCALER_LOGNAME;
    }
}
