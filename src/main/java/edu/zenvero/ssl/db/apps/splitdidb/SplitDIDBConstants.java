package edu.zenvero.ssl.db.apps.splitdidb;

import IxreDor.CoreConst;

/**
 * Identity values that SetConst.set places into CommonConst for this application.
 */
public class SplitDIDBConstants {

	public static final  String PROJECT_NAME = CoreConst.PROJECT_DIGISONDE.getName();

	public static final String APPLICATION_NAME = "SplitDIDB";
	public static final String APPLICATION_SHORT_NAME = "SplitDIDB";
	public static final String APPLICATION_VERSION = "1.0.0";
	public static final String APPLICATION_COPYRIGHT = "Copyright (c) Example Research Center 2016";
	public static final String APPLICATION_FULL_NAME = "Split DIDB utility";
	
	/**
	 * Extension for the log file named after the class, e.g. SplitDIDB.log.
	 */
	public static final String LOG_EXT = "log";
	
}
