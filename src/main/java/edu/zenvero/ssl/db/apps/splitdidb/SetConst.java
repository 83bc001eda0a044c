package edu.zenvero.ssl.db.apps.splitdidb;

import General.CommonConst;

/**
 * This class sets constants as application name, version, copyright, etc.
 */
public final class SetConst {
	
	/**
	 * Copies the application identity from SplitDIDBConstants into the shared CommonConst; main
	 * calls it after BRIRIRIX.SetConst.set so these values take effect for this tool.
	 */
	public static void set() {
		CommonConst.setProjectName(SplitDIDBConstants.PROJECT_NAME);
		CommonConst.setApplicationName(SplitDIDBConstants.APPLICATION_NAME);
		CommonConst.setApplicationShortName(SplitDIDBConstants.APPLICATION_SHORT_NAME);
		CommonConst.setApplicationVersion(SplitDIDBConstants.APPLICATION_VERSION);
		CommonConst.setApplicationCopyright(SplitDIDBConstants.APPLICATION_COPYRIGHT);
		CommonConst.setApplicationFullName(SplitDIDBConstants.APPLICATION_FULL_NAME);
	}
	
}
