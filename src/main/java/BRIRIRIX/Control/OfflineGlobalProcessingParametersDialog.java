/*
 * Modal editor of the offline global processing parameters, built around a panel of fields.
 * setFields() must come before the dialog is shown, since OK writes into the parameters kept
 * there. OK parses the fields and hides the dialog only if every field holds a number. Cancel and
 * the close box hide it without storing anything.
 */
package BRIRIRIX.Control;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal editor of the offline global processing parameters: OK stores the fields into the
 * parameters given to setFields(), Cancel leaves them as they were.
 */
@SuppressWarnings("serial")
public class OfflineGlobalProcessingParametersDialog extends JDialog {

  private final OfflineGlobalProcessingParametersPanel panel;
  private OfflineGlobalProcessingParameters params;

  public OfflineGlobalProcessingParametersDialog(Frame owner, OfflineGlobalProcessingParametersPanel panel, String title) {
    // The true makes the dialog modal, so setVisible(true) returns only after a successful OK,
    // Cancel or close.
    super(owner, title, true);
    this.panel = panel;
    JButton btnOk = new JButton("OK");
    JButton btnCancel = new JButton("Cancel");
    btnOk.addActionListener(e -> ok());
    btnCancel.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(panel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(btnOk);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
  }

  public void setFields(OfflineGlobalProcessingParameters params) {
    this.params = params;
    panel.setFields(params);
    // pack() runs after the panel has rebuilt its antenna boxes from params, so the size fits
    // their number.
    pack();
    setLocationRelativeTo(getOwner());
  }

  private void ok() {
    try {
      // The panel parses every field before storing any, so when it throws, params keep all their
      // old values.
      panel.getFields(params);
      setVisible(false);
    }
    catch (NumberFormatException e) {
      // The dialog stays open with the fields as typed, so the user can correct the named field.
      JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }
}
