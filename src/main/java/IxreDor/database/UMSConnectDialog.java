/*
 * A modal dialog that collects a connection alias, URL, user and password into string fields kept
 * apart from the text fields. Connect copies the trimmed text into those fields (the password
 * untrimmed) and hides the dialog. Cancel only hides it, and setVisible(true) refills the text
 * fields from the stored values, so abandoned edits are dropped. Because the dialog is modal,
 * showDialog blocks until it is hidden and then reports whether Connect was pressed. The
 * properties methods persist the five values, using the current values as defaults.
 */
package IxreDor.database;

import General.ApplicationProperties;

import Graph.Draw;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the database to browse: a name for it (alias), its JDBC URL, user and password.
 * The connection counts as chosen once Connect was pressed with a URL; the choice is kept in the
 * properties.
 */
public class UMSConnectDialog extends JDialog {
    private final JTextField tfAlias = new JTextField(40);
    private final JTextField tfURL = new JTextField(40);
    private final JTextField tfUser = new JTextField(40);
    private final JPasswordField pfPassword = new JPasswordField(40);
    /**
     * Stored choice; it changes only on Connect, loadFromProperties or setDefaultURL, never while
     * the user types.
     */
    private String alias = "";
    private String url = "";
    private String user = "";
    private String password = "";
    /**
     * connectionChosen is saved in the properties; connectPressed only reports the latest
     * showDialog.
     */
    private boolean connectionChosen;
    private boolean connectPressed;

    public UMSConnectDialog(Frame frame, Font font) {
        // The dialog is modal, which is what makes setVisible(true) block inside showDialog.
        super(frame, "Connect to database", true);
        JPanel pnlFields = new JPanel(new GridLayout(0, 2, 4, 4));
        pnlFields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        String[] labels = {"Alias:", "Database URL:", "User name:", "Password:"};
        // Labels and fields pair up by index, so both arrays must keep the same order and length.
        JTextField[] fields = {tfAlias, tfURL, tfUser, pfPassword};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setFont(font);
            pnlFields.add(new JLabel(labels[i]));
            pnlFields.add(fields[i]);
        }
        JButton btnConnect = new JButton("Connect");
        btnConnect.addActionListener(e -> {
            alias = tfAlias.getText().trim();
            url = tfURL.getText().trim();
            user = tfUser.getText().trim();
            password = new String(pfPassword.getPassword());
            // Connect with an empty URL still counts as pressed, but no connection is then chosen.
            connectionChosen = !url.isEmpty();
            connectPressed = true;
            // Hiding the dialog ends the blocked setVisible(true) call in showDialog.
            setVisible(false);
        });
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> setVisible(false));
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnConnect);
        pnlButtons.add(btnCancel);
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        pack();
        Draw.centerPosition(this, frame);
    }

    /**
     * Shows the current choice; Cancel keeps it.
     */
    @Override
    public void setVisible(boolean visible) {
        // Only showing the dialog refills the fields, so Cancel leaves the stored values
        // untouched.
        if (visible) {
            tfAlias.setText(alias);
            tfURL.setText(url);
            tfUser.setText(user);
            pfPassword.setText(password);
        }
        super.setVisible(visible);
    }

    /**
     * Shows the dialog until it is closed.
     * @return true for Connect
     */
    public boolean showDialog() {
        // Reset first so that Cancel or closing the window returns false even after an earlier
        // Connect.
        connectPressed = false;
        setVisible(true);
        return connectPressed;
    }

    /**
     * The URL offered while none was given.
     */
    public void setDefaultURL(String defaultURL) {
        // A URL entered by the user or loaded from the properties wins; once url is set, later
        // defaults are ignored.
        if (url.isEmpty()) {
            url = defaultURL;
        }
    }

    public void loadFromProperties(ApplicationProperties properties) {
        // The current values are the defaults, so a missing key leaves its value unchanged.
        alias = properties.get("DatabaseAlias", alias);
        url = properties.get("DatabaseURL", url);
        user = properties.get("DatabaseUser", user);
        password = properties.get("DatabasePassword", password);
        // A saved flag counts only if a URL was loaded as well.
        connectionChosen = properties.get("DatabaseChosen", connectionChosen) && !url.isEmpty();
    }

    public void saveToProperties(ApplicationProperties properties) {
        properties.put("DatabaseAlias", alias);
        properties.put("DatabaseURL", url);
        properties.put("DatabaseUser", user);
        properties.put("DatabasePassword", password);
        properties.put("DatabaseChosen", connectionChosen);
    }

    public boolean isConnectionChosen() {
        return connectionChosen;
    }

    /**
     * The alias, or the URL when no alias was given.
     */
    public String getAlias() {
        // For example, alias "" and URL "jdbc:x" give "jdbc:x".
        return alias.isEmpty() ? url : alias;
    }

    public String getURL() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
