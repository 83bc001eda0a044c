package Dispatcher.constants;

/**
 * One of the choices of the zipped destination act file.
 */
public enum ZipFilename
{
	/**
	 * file name of the destination is URSI_Timestamp.zip
	 */
	URSI_TIMESTAMP_DOT_ZIP  ("URSI_Timestamp.zip"),
	/**
	 * file name of the destination is SAO/RIS filename whose last extension replaced by .zip
	 */
	REPLACE_LAST_EXT_WITH_ZIP ("ReplaceLastExtWithzip");

	private final String name;
	/**
	 * @return the filename String for the zip file
	 */
	public String getName() {return name;}

	ZipFilename(final String name)
	{
		this.name = name;
	}
	
	/**
	 * Return the enum with a matching name.
	 * @param theName to be checked with match
	 * @return the enum with the case-insensitive match of the name, or null if no match
	 */
	public static ZipFilename get(final String theName)
	{
		if (theName == null)
			return null;
		
		// Matches the label text rather than the enum name, so "ursi_timestamp.zip" resolves;
		// REPLACE_LAST_EXT_WITH_ZIP is matched by its label "ReplaceLastExtWithzip".
		if (URSI_TIMESTAMP_DOT_ZIP.getName().equalsIgnoreCase(theName))
			return URSI_TIMESTAMP_DOT_ZIP;
		if (REPLACE_LAST_EXT_WITH_ZIP.getName().equalsIgnoreCase(theName))
			return REPLACE_LAST_EXT_WITH_ZIP;
		
		return null;
	}
}
