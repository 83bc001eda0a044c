package ARTIST;

import General.CommonConst;

/**
 * This class sets constants as application name, version, copyright, etc.
 */
public final class SetConst {

	/**
	 * Copies the application identity from ArtistConstants into the shared CommonConst; main
	 * calls it after BRIRIRIX.SetConst.set so these values take effect for ARTIST.
	 */
	public static void set() {
		// Each setter overwrites what an earlier set call left in CommonConst, so the call made
		// last decides the values.
		CommonConst.setProjectName(ArtistConstants.PROJECT_NAME);
		CommonConst.setApplicationName(ArtistConstants.APPLICATION_NAME);
		CommonConst.setApplicationShortName(ArtistConstants.APPLICATION_SHORT_NAME);
		CommonConst.setApplicationVersion(ArtistConstants.APPLICATION_VERSION);
		CommonConst.setApplicationCopyright(ArtistConstants.APPLICATION_COPYRIGHT);
		CommonConst.setApplicationFullName(ArtistConstants.APPLICATION_FULL_NAME);
	}

}
