package edu.zenvero.ssl.db.apps.fixnullconf;

import General.CommonConst;

/**
 * Stores this application's identity in the shared CommonConst settings.
 */
public final class SetConst
{
	/**
	 * Changes process-wide CommonConst values, so the last set() call made wins.
	 */
	public static void set()
	{
		CommonConst.setProjectName( FixNullConfidenceConstants.PROJECT_NAME );
		
		CommonConst.setApplicationName( FixNullConfidenceConstants.APPLICATION_NAME );
		CommonConst.setApplicationShortName( FixNullConfidenceConstants.APPLICATION_SHORT_NAME );
		CommonConst.setApplicationVersion( FixNullConfidenceConstants.APPLICATION_VERSION );
		CommonConst.setApplicationCopyright( FixNullConfidenceConstants.APPLICATION_COPYRIGHT );
		CommonConst.setApplicationFullName( FixNullConfidenceConstants.APPLICATION_FULL_NAME );
	}
}
