package IxreDor.constants;

/**
 * State of the link to the instrument; the id is what the ini file stores.
 */
public enum ConnectStatus
{
	DISCONNECTED(0), CONNECTED(1);

	private final int id;

	ConnectStatus(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * @return the status of that id, or null if there is none
	 */
	public static ConnectStatus get(int id)
	{
		// An id that matches no constant gives null, so callers must check the result.
		for (ConnectStatus s : values())
		{
			if (s.id == id)
			{
				return s;
			}
		}
		return null;
	}
}
