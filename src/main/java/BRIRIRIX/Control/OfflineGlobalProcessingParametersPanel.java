/*
 * Shows the offline global processing parameters as text fields and check boxes, and writes them
 * back. setFields() copies values in and builds one antenna check box per entry of the antennas'
 * go status. getFields() parses all text first and only then calls the setters, in one pass. Call
 * setFields() before getFields() so the antenna boxes match params.
 */
package BRIRIRIX.Control;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields of the offline global processing parameters: zero filling, interference mitigation
 * (RFIM), Doppler processing and the antennas to use.
 */
@SuppressWarnings("serial")
public class OfflineGlobalProcessingParametersPanel extends JPanel {

  private final JTextField tfFirstZeroFilled = new JTextField(8);
  private final JTextField tfLastZeroFilled = new JTextField(8);
  private final JTextField tfMaxRFIMIterations = new JTextField(8);
  private final JTextField tfRefAntennaForRFIM = new JTextField(8);
  private final JTextField tfThresholdForRFIM = new JTextField(8);
  private final JTextField tfWindowLengthForRFIM_Hz = new JTextField(8);
  private final JCheckBox cbApplyDopplerShift = new JCheckBox("Apply Doppler shift");
  private final JCheckBox cbApplyDopplerConvolution = new JCheckBox("Apply Doppler convolution");
  private final JTextField tfAntDifferenceForDoppler_dB = new JTextField(8);
  private final JPanel pnlAntennas = new JPanel(new FlowLayout(FlowLayout.LEFT));
  /**
   * Replaced on each setFields(); while still empty, getFields() stores an empty antenna array.
   */
  private JCheckBox[] cbAntennas = new JCheckBox[0];

  public OfflineGlobalProcessingParametersPanel() {
    // Rows 0 lets the grid grow as fields are added; its two columns pair each label with its
    // field.
    JPanel fields = new JPanel(new GridLayout(0, 2, 8, 4));
    addField(fields, "Zero-filled first samples", tfFirstZeroFilled);
    addField(fields, "Zero-filled last samples", tfLastZeroFilled);
    addField(fields, "Max RFIM iterations", tfMaxRFIMIterations);
    addField(fields, "Reference antenna for RFIM", tfRefAntennaForRFIM);
    addField(fields, "Interference threshold for RFIM", tfThresholdForRFIM);
    addField(fields, "RFIM window length, Hz", tfWindowLengthForRFIM_Hz);
    addField(fields, "Doppler antenna difference threshold, dB", tfAntDifferenceForDoppler_dB);
    // The two check boxes share one grid row, one in the label column and one in the field column.
    fields.add(cbApplyDopplerShift);
    fields.add(cbApplyDopplerConvolution);
    pnlAntennas.setBorder(BorderFactory.createTitledBorder("Antennas in use"));
    setLayout(new BorderLayout(0, 8));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    add(fields, BorderLayout.CENTER);
    add(pnlAntennas, BorderLayout.SOUTH);
  }

  private static void addField(JPanel panel, String label, JTextField field) {
    panel.add(new JLabel(label));
    panel.add(field);
  }

  /** Shows the values of params. */
  public void setFields(OfflineGlobalProcessingParameters params) {
    // Numbers are shown in Java's default text form; for example a window length of 500.0 shows as
    // "500.0", which getFields() reads back unchanged.
    tfFirstZeroFilled.setText("" + params.getNumberOfFirstZeroFilledSamples());
    tfLastZeroFilled.setText("" + params.getNumberOfLastZeroFilledSamples());
    tfMaxRFIMIterations.setText("" + params.getMaxNumberOfRFIMIterations());
    tfRefAntennaForRFIM.setText("" + params.getRefAntennaForRFIM());
    tfThresholdForRFIM.setText("" + params.getThresholdInterferenceForRFIM());
    tfWindowLengthForRFIM_Hz.setText("" + params.getWindowLengthForRFIM_Hz());
    tfAntDifferenceForDoppler_dB.setText("" + params.getThresholdAntDifferenceForDopplerData_dB());
    cbApplyDopplerShift.setSelected(params.getApplyDopplerShiftEnabled());
    cbApplyDopplerConvolution.setSelected(params.getApplyDopplerConvolutionEnabled());
    boolean[] go = params.getAntennasGoStatus();
    // The old boxes are removed first, so a call with a different antenna count leaves no stale
    // boxes; four antennas give boxes labelled 1 to 4.
    pnlAntennas.removeAll();
    cbAntennas = new JCheckBox[go.length];
    for (int i = 0; i < go.length; i++) {
      cbAntennas[i] = new JCheckBox("" + (i + 1), go[i]);
      pnlAntennas.add(cbAntennas[i]);
    }
    // Needed so the new boxes are laid out when the panel is already on screen.
    pnlAntennas.revalidate();
  }

  /**
   * Stores the values shown into params; nothing is stored if a field does not hold a number.
   * @throws NumberFormatException naming the field in error
   */
  public void getFields(OfflineGlobalProcessingParameters params) {
    // All parsing comes before the first setter; any bad field throws here, and params stay as
    // they were.
    int first = parseInt(tfFirstZeroFilled, "zero-filled first samples");
    int last = parseInt(tfLastZeroFilled, "zero-filled last samples");
    int iterations = parseInt(tfMaxRFIMIterations, "max RFIM iterations");
    int refAntenna = parseInt(tfRefAntennaForRFIM, "reference antenna");
    int threshold = parseInt(tfThresholdForRFIM, "RFIM threshold");
    int difference = parseInt(tfAntDifferenceForDoppler_dB, "antenna difference threshold");
    double window_Hz;
    try {
      // Surrounding spaces are trimmed; empty text still throws.
      window_Hz = Double.parseDouble(tfWindowLengthForRFIM_Hz.getText().trim());
    }
    catch (NumberFormatException e) {
      // Replaces the parser's message so the dialog can show which field is wrong.
      throw new NumberFormatException("RFIM window length: not a number");
    }
    params.setNumberOfFirstZeroFilledSamples(first);
    params.setNumberOfLastZeroFilledSamples(last);
    params.setMaxNumberOfRFIMIterations(iterations);
    params.setRefAntennaForRFIM(refAntenna);
    params.setThresholdInterferenceForRFIM(threshold);
    params.setWindowLengthForRFIM_Hz(window_Hz);
    params.setThresholdAntDifferenceForDopplerData_dB(difference);
    params.setApplyDopplerShiftEnabled(cbApplyDopplerShift.isSelected());
    params.setApplyDopplerConvolutionEnabled(cbApplyDopplerConvolution.isSelected());
    boolean[] go = new boolean[cbAntennas.length];
    // Box i gives the go status of the antenna labelled i + 1.
    for (int i = 0; i < go.length; i++) go[i] = cbAntennas[i].isSelected();
    params.setAntennasGoStatus(go);
  }

  /**
   * Integer.parseInt after trimming, rethrown with the field name, e.g. "max RFIM iterations: not
   * an integer"; no range is checked, so negative values pass.
   */
  private static int parseInt(JTextField field, String name) {
    try {
      return Integer.parseInt(field.getText().trim());
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException(name + ": not an integer");
    }
  }
}
