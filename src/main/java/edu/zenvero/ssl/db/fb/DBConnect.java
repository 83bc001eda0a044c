package edu.zenvero.ssl.db.fb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A JDBC connection to a Firebird database, opened through DriverManager from a
 * "jdbc:firebirdsql:" URL (the Jaybird driver must be on the class path at run time).
 * Auto-commit is off: changes are kept by commit().
 */
public class DBConnect
{
	protected Connection connection;

	/**
	 * @param role SQL role, or null for none
	 */
	public DBConnect(String user, String password, String url, String role) throws SQLException
	{
		Properties info = new Properties();
		// Null arguments are left out rather than set, since Properties cannot hold a null value.
		if (user != null) info.setProperty("user", user);
		if (password != null) info.setProperty("password", password);
		if (role != null) info.setProperty("roleName", role);
		connection = DriverManager.getConnection(url, info);
		// Until commit(), every statement on this connection belongs to one open transaction, and
		// rollback() discards it.
		connection.setAutoCommit(false);
	}

	public Statement createStatement() throws SQLException
	{
		return connection.createStatement();
	}

	public void commit() throws SQLException
	{
		connection.commit();
	}

	public void rollback() throws SQLException
	{
		connection.rollback();
	}

	/**
	 * Also false when the closed state cannot be read.
	 */
	public boolean isConnected()
	{
		try
		{
			return !connection.isClosed();
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/**
	 * Unlike close(), this passes an SQLException on to the caller.
	 */
	public void disconnect() throws SQLException
	{
		connection.close();
	}

	/**
	 * Closes the connection; an error is printed, not thrown.
	 */
	public void close()
	{
		try
		{
			connection.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Closes a result set, ignoring errors.
	 */
	public static void close(ResultSet rs)
	{
		try
		{
			rs.close();
		}
		catch (SQLException e)
		{
		}
	}
}
