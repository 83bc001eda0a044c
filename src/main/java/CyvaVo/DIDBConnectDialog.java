package CyvaVo;

import CyvaVo.didb.DIDBConnect;

import General.ApplicationProperties;

import edu.zenvero.ssl.db.constants.DatabaseURL;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the DIDB to connect to: its JDBC URL, user, password and SQL role. It holds the choice,
 * kept in the ini under DIDB_URL, DIDB_User, DIDB_Password and DIDB_Role. The window is built only
 * when shown, so the dialog is made, loaded and saved without a display.
 */
public class DIDBConnectDialog {
    public static final String DRIVER = "org.firebirdsql.jdbc.FBDriver";

    private final Frame owner;
    private final Font font;
    /**
     * Default until loadFromProperties finds DIDB_URL in the ini.
     */
    private String url = DatabaseURL.DIDB.getURL();
    private String user = "SYSDBA";
    private String password = "";
    private String role = "COMMON";

    public DIDBConnectDialog(Frame owner, Font font) {
        this.owner = owner;
        this.font = font;
    }

    /**
     * Shows the fields; OK keeps what was typed.
     * @return true for OK
     */
    public boolean showDialog() {
        // The held values prefill the fields. The label order fixes the order of v.
        String[] v = ask(owner, font, "Connect to DIDB", new String[] {"Database URL:", "User name:", "Password:", "Role:"},
                new String[] {url, user, password, role});
        // After Cancel the held values stay as they were.
        if (v == null)
            return false;
        url = v[0];
        user = v[1];
        password = v[2];
        role = v[3];
        return true;
    }

    /** Opens a connection to the chosen DIDB. */
    public DIDBConnect connect() throws SQLException, ClassNotFoundException {
        // An empty role is passed as null, so no role is asked for.
        return new DIDBConnect(user, password, role.isEmpty() ? null : role, DRIVER, url);
    }

    public void loadFromProperties(ApplicationProperties properties) {
        // The held value is passed as the default for a missing key, so absent keys change
        // nothing.
        url = properties.get("DIDB_URL", url);
        user = properties.get("DIDB_User", user);
        password = properties.get("DIDB_Password", password);
        role = properties.get("DIDB_Role", role);
    }

    public void saveToProperties(ApplicationProperties properties) {
        properties.put("DIDB_URL", url);
        properties.put("DIDB_User", user);
        properties.put("DIDB_Password", password);
        properties.put("DIDB_Role", role);
    }

    /**
     * Shows labelled text fields (a password field for "Password:") in an OK/Cancel box.
     * @return the trimmed texts after OK, null after Cancel
     */
    static String[] ask(Frame owner, Font font, String title, String[] labels, String[] values) {
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        JTextField[] fields = new JTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Only the exact label "Password:" gets a masked field. 40 is the column count.
            fields[i] = labels[i].equals("Password:") ? new JPasswordField(values[i], 40) : new JTextField(values[i], 40);
            fields[i].setFont(font);
            panel.add(new JLabel(labels[i]));
            panel.add(fields[i]);
        }
        // Closing the window counts as Cancel, since only OK_OPTION goes on.
        if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return null;
        String[] texts = new String[labels.length];
        for (int i = 0; i < labels.length; i++)
            texts[i] = fields[i] instanceof JPasswordField ? new String(((JPasswordField) fields[i]).getPassword()) : fields[i].getText().trim();
        return texts;
    }
}
