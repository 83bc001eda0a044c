package General;

import java.io.File;

/**
 * Application identity and directories, shared by the whole process. IxreDor.CoreConst extends
 * this class, so values set through either class are the same values.
 */
public class CommonConst
{
	/**
	 * Each name is null until its setter is called.
	 */
	private static String projectName;
	private static String applicationName;
	private static String applicationShortName;
	private static String applicationVersion;
	private static String applicationCopyright;
	private static String applicationFullName;
	/**
	 * Read once when the class loads.
	 */
	private static final String userDir = System.getProperty("user.dir");
	/**
	 * Only the path is built here; the directory is not created.
	 */
	private static String tempDir = new File(userDir, "temp").getPath();
	private static String shareResourcesDir = userDir;

	protected CommonConst()
	{
	}

	public static String getProjectName()
	{
		return projectName;
	}

	public static void setProjectName(String value)
	{
		projectName = value;
	}

	public static String getApplicationName()
	{
		return applicationName;
	}

	public static void setApplicationName(String value)
	{
		applicationName = value;
	}

	public static String getApplicationShortName()
	{
		return applicationShortName;
	}

	public static void setApplicationShortName(String value)
	{
		applicationShortName = value;
	}

	public static String getApplicationVersion()
	{
		return applicationVersion;
	}

	public static void setApplicationVersion(String value)
	{
		applicationVersion = value;
	}

	public static String getApplicationCopyright()
	{
		return applicationCopyright;
	}

	public static void setApplicationCopyright(String value)
	{
		applicationCopyright = value;
	}

	public static String getApplicationFullName()
	{
		return applicationFullName;
	}

	public static void setApplicationFullName(String value)
	{
		applicationFullName = value;
	}

	/**
	 * Directory of the ini, log and output files: the directory the process was started in.
	 */
	public static String getUserDir()
	{
		return userDir;
	}

	/**
	 * Current working directory of the process, against which relative input and output paths
	 * given on the command line are resolved.
	 */
	public static String getWorkingDir()
	{
		// Resolves against the user.dir property at call time, so it differs from getUserDir only
		// if that property changes after class load.
		return new File("").getAbsolutePath();
	}

	/**
	 * Shared resources (UDD files, URSI data, configurations); the user directory until set.
	 */
	public static String getShareResourcesDir()
	{
		return shareResourcesDir;
	}

	public static void setShareResourcesDir(String value)
	{
		shareResourcesDir = value;
	}

	public static String getTempDir()
	{
		return tempDir;
	}

	public static void setTempDir(String value)
	{
		tempDir = value;
	}
}
