package General;

import java.sql.SQLException;
import java.util.Collection;
import java.util.StringJoiner;

import javax.swing.JOptionPane;

public class DBUtil
{
	/** Gives "IN (a,b,...)"; strings are quoted, and an empty collection matches nothing. */
	public static String asInList(Collection<?> values)
	{
		// An empty collection gives "IN (NULL)". A comparison with NULL is never true, so no row
		// matches.
		StringJoiner sj = new StringJoiner(",", "IN (", ")").setEmptyValue("IN (NULL)");
		for (Object v : values)
			sj.add(v instanceof String ? "'" + ((String) v).replace("'", "''") + "'" : String.valueOf(v));
		return sj.toString();
	}

	/** Shows the messages and SQL states of the exception chain in an error dialog. */
	public static void showSQLError(SQLException ex, String title)
	{
		StringBuilder sb = new StringBuilder();
		// Follows the getNextException chain to its end.
		for (SQLException e = ex; e != null; e = e.getNextException())
			sb.append(e.getMessage()).append(" (SQL state ").append(e.getSQLState()).append(", code ").append(e.getErrorCode()).append(")\n");
		JOptionPane.showMessageDialog(null, sb.toString(), title, JOptionPane.ERROR_MESSAGE);
	}
}
