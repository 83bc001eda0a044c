package Dispatcher.constants;

/**
 * The enums for the implemented file transfer protocols.
 */
public enum FTProtocol
{
	/**
	 * Ok
	 */
	FTP  (21),
	/**
	 * Probably ok
	 */
	SFTP (22),
	/**
	 * Only for UDL
	 */
	UDLHTTPS (443);

	private final int defaultPort;
	/**
	 * Return the default port number.
	 * @return the default port number
	 */
	public int getDefaultPort() { return defaultPort; }
	
	FTProtocol(final int defaultPort)
	{
		this.defaultPort = defaultPort;
	}
	
	/**
	 * @param protocolStr FTP, SFTP or UDLHTTPS
	 * @return the instance, or null
	 */
	public static FTProtocol get(final String protocolStr)
	{
		// Case-insensitive match on the constant name; a null protocolStr throws, while an unknown
		// name returns null.
		if (protocolStr.equalsIgnoreCase(FTP.name()))
			return FTP;
		if (protocolStr.equalsIgnoreCase(SFTP.name()))
			return SFTP;
		if (protocolStr.equalsIgnoreCase(UDLHTTPS.name()))
			return UDLHTTPS;
		return null;
	}
}
