package General;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.awt.Frame;
import java.io.File;

import javax.swing.JTextArea;

/**
 * Control parameters common to all applications: identity, run modes, database credentials and
 * connection, main window. S is the station type of the application.
 */
public class ControlPar<S> implements ConnectContainer
{
	public String user;
	public String password;
	/**
	 * Starts as "" rather than null, so string calls on it need no null check.
	 */
	public String databaseURL = "";
	public String dataInputPath;
	public Frame mainFrame;
	public JTextArea taLogOutput;

	private String appName;
	private String appShortName;
	private String appVersion;
	private String copyright;
	private String fullName;
	private boolean batchMode;
	private boolean consoleMode;
	private DBConnect dbConnect;

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String value)
	{
		appName = value;
	}

	public void setAppShortName(String value)
	{
		appShortName = value;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String value)
	{
		appVersion = value;
	}

	public void setCopyright(String value)
	{
		copyright = value;
	}

	public void setFullName(String value)
	{
		fullName = value;
	}

	/** No user interaction: the run ends by itself. */
	public boolean isBatchMode()
	{
		return batchMode;
	}

	public void setBatchMode(boolean value)
	{
		batchMode = value;
	}

	/** No graphical interface. */
	public boolean isConsoleMode()
	{
		return consoleMode;
	}

	public void setConsoleMode(boolean value)
	{
		consoleMode = value;
	}

	@Override
	public DBConnect getDbConnect()
	{
		return dbConnect;
	}

	public void setDbConnect(DBConnect value)
	{
		dbConnect = value;
	}

	/** A database connection is set and open. */
	public boolean isConnected()
	{
		// Checks for null first, because no connection exists before setDbConnect.
		return dbConnect != null && dbConnect.isConnected();
	}

	/** Creates the directory if it does not exist. */
	public void checkLocalDir(String dir)
	{
		File file = new File(dir);
		// isDirectory comes first because mkdirs returns false for a directory that already
		// exists. A plain file with the same name makes mkdirs fail, so the error is shown.
		if (!file.isDirectory() && !file.mkdirs()) Util.showError("Can't create directory " + dir);
	}
}
