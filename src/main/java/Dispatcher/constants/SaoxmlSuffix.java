package Dispatcher.constants;

/**
 * One of the choices of the file suffix (extension) of the sao file
 */
public enum SaoxmlSuffix
{
	/**
	 * The suffix is _sao.xml
	 */
	UNDESCORE_SAO_DOT_XML  ("_sao.xml"),
	/**
	 * The suffix is .sao.xml
	 */
	DOT_SAO_DOT_XML (".sao.xml");

	private final String name;
	/**
	 * @return the suffix (extension)
	 */
	public String getName() {return name;}

	SaoxmlSuffix(final String name)
	{
		this.name = name;
	}
	
	/**
	 * Return the enum with a matching name.
	 * @param theName to be checked with match
	 * @return the enum with the case-insensitive match of the name, or null if no match
	 */
	public static SaoxmlSuffix get(final String theName)
	{
		if (theName == null)
			return null;
		
		// Matching is against the suffix text, not the enum name, so "_SAO.XML" resolves but
		// "DOT_SAO_DOT_XML" does not.
		if (UNDESCORE_SAO_DOT_XML.getName().equalsIgnoreCase(theName))
			return UNDESCORE_SAO_DOT_XML;
		if (DOT_SAO_DOT_XML.getName().equalsIgnoreCase(theName))
			return DOT_SAO_DOT_XML;
		
		return null;
	}
}
