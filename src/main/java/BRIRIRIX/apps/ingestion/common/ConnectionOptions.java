/*
 * Modal dialog for editing the database URL, user name and password held in a shared ControlPar
 * object. The fields are loaded from cp when the dialog is built and again each time it is shown,
 * so it opens with cp's current values. Set options writes the fields back and hides the dialog;
 * Cancel only hides it, leaving cp unchanged. Empty text and null are treated as the same in both
 * directions.
 */
package BRIRIRIX.apps.ingestion.common;

import CyvaVo.Station;

import General.ControlPar;

import Graph.Draw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ConnectionOptions extends JDialog {
    private ControlPar<Station> cp;

    // GUI fields
    private Border  insetBorder    = BorderFactory.createLineBorder(new Color(0xcc, 0xcc, 0xcc), 4);
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel  pnlMain         = new JPanel();
    private JPanel  pnlOptions      = new JPanel();
    private JPanel  pnlButtons      = new JPanel();
    private JButton btnSetOptions   = new JButton();
    private JButton btnCancel       = new JButton();
    private JLabel  lblDatabaseURL = new JLabel();
    private JTextField tfDatabaseURL = new JTextField();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel lblUser = new JLabel();
    private JTextField tfUser = new JTextField();
    private JLabel lblPassword = new JLabel();
    private JPasswordField pfPassword = new JPasswordField();

    public ConnectionOptions(Frame frame, ControlPar<Station> cp) {
        super(frame, "Connection options", true);
        this.cp  = cp;
        // Loading before guiInit works because the text fields already exist as field
        // initializers. pack follows guiInit so the size fits the finished layout, and then the
        // dialog is centered on frame.
        loadFields();
        guiInit();
        pack();
        Draw.centerPosition(this, frame);
    }

    private void guiInit() {
        
        lblDatabaseURL.setText("Database URL:");
        lblUser.setText("User name:");
        lblPassword.setText("Password:");
        
        btnSetOptions.setText("Set options");
        btnSetOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSetOptions_actionPerformed(e);
            }
        });
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
        gridLayout1.setRows(7);
        gridLayout1.setColumns(1);
        pnlOptions.setLayout(gridLayout1);
        pnlOptions.setBorder(insetBorder);
        pnlOptions.add(lblDatabaseURL);
        pnlOptions.add(tfDatabaseURL);
        pnlOptions.add(lblUser);
        pnlOptions.add(tfUser);
        pnlOptions.add(lblPassword);
        pnlOptions.add(pfPassword);
        pnlButtons.add(btnSetOptions);
        pnlButtons.add(btnCancel);
        pnlMain.setLayout(borderLayout1);
        pnlMain.add(pnlOptions, BorderLayout.CENTER);
        pnlMain.add(pnlButtons, BorderLayout.SOUTH);
        getContentPane().add(pnlMain);
    }

    /**
     * Reloading on every show discards any edits left in the fields when the dialog was last
     * cancelled.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            loadFields();
        }
        super.setVisible(visible);
    }

    private void loadFields() {
        setTextWithNullConversion(tfDatabaseURL, cp.databaseURL);
        setTextWithNullConversion(tfUser, cp.user);
        // The password goes through the same helper because JPasswordField extends JTextField.
        setTextWithNullConversion(pfPassword, cp.password);
    }

    private void setTextWithNullConversion(JTextField tf, String str) {
        if (str == null) {
            tf.setText("");
        } else {
            tf.setText(str);
        }
    }

    /**
     * Only the exact empty string becomes null; text made only of spaces is stored as it is.
     */
    private String getTextWithNullConversion(JTextField tf) {
        String str = tf.getText();
        if (str.equals("")) {
            str = null;
        }
        return str;
    }

    /**
     * All three cp values are overwritten together, and any whose field is empty is set to null.
     */
    private void saveFields() {
        cp.databaseURL  = getTextWithNullConversion(tfDatabaseURL);
        cp.user         = getTextWithNullConversion(tfUser);
        cp.password     = getTextWithNullConversion(pfPassword);
    }

    private void btnCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Fields are saved before hiding, and hiding through setVisible(false) does not reload them.
     */
    private void btnSetOptions_actionPerformed(ActionEvent e) {
        saveFields();
        setVisible(false);
    }
}
