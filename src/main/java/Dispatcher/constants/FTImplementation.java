package Dispatcher.constants;

/**
 * Type of implementation for the file transfer.
 */
public enum FTImplementation
{
	/**
	 * FTP/SFTP/WGET are implemented by Java code.
	 */
	BUILT_IN,
	/**
	 * FTP/SFTP/WGET are implemented by executing external programs, ie scp/ftp etc.
	 */
	EXTERNAL;
	
	/**
	 * Return the instance corresponding to the name.
	 * @param theName one of the enum's name
	 * @return an instance with the name, or null
	 */
	public static FTImplementation get(String theName)
	{
		// Matching ignores case, so "external" and "Built_In" both resolve; a null name throws
		// rather than returning null.
		if (theName.equalsIgnoreCase(BUILT_IN.name()))
			return BUILT_IN;
		if (theName.equalsIgnoreCase(EXTERNAL.name()))
			return EXTERNAL;
		return null;
	}
}
