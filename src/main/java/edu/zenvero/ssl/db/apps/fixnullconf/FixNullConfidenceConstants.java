package edu.zenvero.ssl.db.apps.fixnullconf;

import IxreDor.CoreConst;

public class FixNullConfidenceConstants
{
	/**
	 * The project name comes from the shared core constants rather than being fixed here.
	 */
	public static final String PROJECT_NAME						= CoreConst.PROJECT_DIGISONDE.getName();
		
	public static final String APPLICATION_NAME							= "FixNullConfidence";
	public static final String APPLICATION_SHORT_NAME					= "FixNullConfidence";
	public static final String APPLICATION_VERSION						= "1.0.0";
	public static final String APPLICATION_COPYRIGHT					= "Copyright (c) ExampleOrg 2016";
	public static final String APPLICATION_FULL_NAME					= "Fix Null Confidence Score utility";	
	
	/** Extension of application specific log file, e.g. ABC.log, BRIRIRIX.log etc. */
	public static final String LOG_EXT	= "log";
}
