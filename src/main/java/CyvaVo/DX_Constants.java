/*
 * Holds the drift application's fixed settings: names, time and file-name patterns, a temp
 * directory path, data-type codes, file extensions, velocity coordinate codes, DFT item indices
 * and record-grouping methods. Several integer codes line up with arrays declared here: DFT_ITEM_*
 * index DFT_ITEMS, SEP_METHOD_* index SEP_METHOD_NAMES, and the rows of
 * GROUPPED_DATA_FILE_EXTENSIONS follow the order of the data file type codes 0 to 2.
 */
package CyvaVo;

import General.CommonConst;

import IxreDor.CoreConst;

import java.io.File;

/**
* Digisonde data drift application constants
*
*/
public class DX_Constants extends DX_PolConstants {

    /**
     * Protected, so the class cannot be created from unrelated code but can still be extended.
     */
    protected DX_Constants ()   {
    }
    public final static String PROJECT_NAME = CoreConst.PROJECT_DIGISONDE.getName();

    public final static String APPLICATION_NAME = "DriftExplorer";
    public final static String APPLICATION_SHORT_NAME = "DX";
    public final static String APPLICATION_VERSION    = "1.2.20";
    public final static String APPLICATION_COPYRIGHT  = "Copyright (c) Sample Research Group 2002-2017";
    public final static String APPLICATION_FULL_NAME  = "Digisonde data drift analysis";
    public final static String FILE_TIME_FORMAT        = "yyyyMMdd(DDD)HHmmss";
    public final static String DATA_FORMAT_ONE_DAY_PATTERN = "yyyyDDD";
    public final static String DATA_FORMAT_INDIVIDUAL_PATTERN = "yyyyDDDHHmmss";
    /**
     * Computed once when the class loads, as a "temp" subdirectory of CommonConst.getUserDir(), so
     * later changes to that directory are not seen here.
     */
    public  final static String TEMP_DIR = new File(CommonConst.getUserDir(), "temp").getPath();

    public final static int MIN_FRAME_WIDTH = 80;
    public final static int MIN_FRAME_HEIGHT= 80;

    public final static int DATA_TYPE_DFT = 0;
    public final static int DATA_TYPE_SKY = 1;
    public final static int DATA_TYPE_DVL = 2;
    /**
     * The unknown code is -1, outside every array index range, so it must be checked before any
     * array is indexed with a type code.
     */
    public final static int DATA_TYPE_UNKNOWN = -1;

    public final static int DATA_FILE_TYPE_DFT          = 0;
    public final static int DATA_FILE_TYPE_SKY          = 1;
    public final static int DATA_FILE_TYPE_DVL          = 2;
    public final static int DATA_FILE_TYPE_UNKNOWN      = -1;

    /**
     * Row 0 groups "dft" with "tap", so both extensions fall under the first file type.
     */
    public final static String[][] GROUPPED_DATA_FILE_EXTENSIONS =
    {
        {"dft", "tap"},
        {"sky"},
        {"dvl"}
    };

    /**
     * The same four extensions as the grouped table, flattened into one list with no grouping.
     */
    public final static String[] DATA_FILE_EXTENSIONS =
        { "dft", "tap", "sky", "dvl"};

    /**
    * Individual velocity may be converted into cylindrical coordinate system as well as left
    * in the cartesian one
    */
    public final static int VEL_COORD_TYPE_CARTESIAN = 0;
    public final static int VEL_COORD_TYPE_CYLINDRIC = 1;
    /**
     * The number of coordinate types, suited to sizing arrays or loops over codes 0 and 1.
     */
    public final static int VEL_COORD_TYPE_QTY = 2;

    public final static String[] DFT_ITEMS = {
        "range",
        "freq",
        "CIT",
        "record"
    };
    /**
     * Each value is the position of its name in DFT_ITEMS, for example DFT_ITEM_CIT = 2 picks
     * "CIT".
     */
    public final static int DFT_ITEM_RANGE = 0;
    public final static int DFT_ITEM_FREQ = 1;
    public final static int DFT_ITEM_CIT = 2;
    public final static int DFT_ITEM_RECORD = 3;

    // method of grouping data to records
    // by time gap between entries
    // using the whole file as one record
    // using the specified number of repetitions in the record

    public final static int SEP_METHOD_BY_TIME_GAP = 0;
    public final static int SEP_METHOD_WHOLE_FILE_AS_RECORD = 1;
    public final static int SEP_METHOD_USING_SPECIFIED_NUMBER_OF_REPS = 2;

    /**
     * Indexed by the SEP_METHOD_* codes, so the order of names must match those values.
     */
    public final static String[] SEP_METHOD_NAMES = {"time gap", "whole file", "number of repetitions"};
}
