package BRIRIRIX.apps.ingestion.common;

public class Constants {

    /**
     * Every Application constant reports this version.
     */
    public static final String APPLICATION_VERSION      = "1.0.1";
    public static final String APPLICATION_COPYRIGHT    = "Copyright (c) Example Lab 2015-2018";

    public static final String LOG_EXT                  = "log";
    public static final String STOP_FILE_NAME           = "stop";

}
