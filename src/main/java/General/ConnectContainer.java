package General;

import edu.zenvero.ssl.db.fb.DBConnect;

/**
 * Holder of the current database connection.
 */
public interface ConnectContainer
{
	/**
	 * May return null while no connection is set, as ControlPar does before setDbConnect.
	 */
	DBConnect getDbConnect();
}
