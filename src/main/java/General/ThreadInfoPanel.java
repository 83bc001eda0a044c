package General;

/**
 * Table of the application's threads; its columns are stored in settings by name.
 */
public class ThreadInfoPanel
{
	private static final String[] COL_NAMES = {"Name", "State", "Priority", "CPU"};

	/** Index of the column with that name, or 0 (the name column) if there is none. */
	public static int getColIndex(String name)
	{
		for (int i = 0; i < COL_NAMES.length; i++)
			if (COL_NAMES[i].equals(name))
				return i;
		// An unknown or null name gives the name column, so a stale setting still maps to a
		// column.
		return 0;
	}

	public static String getColName(int index)
	{
		return COL_NAMES[index >= 0 && index < COL_NAMES.length ? index : 0];
	}
}
