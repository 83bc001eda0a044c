/*
 * Modal dialog for editing the data input directory and the recursive scan flag of
 * DGUFill_ControlPar. Fields are reloaded from the parameters each time the dialog is shown, so
 * Cancel discards edits and the next opening shows the stored values. Set options copies both
 * fields back into the parameters; nothing is written to the ini file here.
 */
package BRIRIRIX.apps.ingestion.dgu;

import Graph.Draw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class LoadOptions extends JDialog
{
	private DGUFill_ControlPar cp;
	private Border insetBorder = BorderFactory.createLineBorder(new Color(204,204,204),4);
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel pnlOptions = new JPanel();
	private JLabel lblDataInputDir = new JLabel();
	private JTextField tfDataInputDir = new JTextField();
	private JCheckBox ckbUseDirRecursively = new JCheckBox();
	/**
	 * Three rows, one column: the label, the text field and the checkbox.
	 */
	private GridLayout gridLayoutOptions = new GridLayout(3, 1);
	private JPanel pnlButtons = new JPanel();
	private JButton btnSetOptions = new JButton();
	private JButton btnCancel = new JButton();

	public LoadOptions(Frame frame, DGUFill_ControlPar cp)
	{
		super(frame, "Loading options", true);
		this.cp= cp;
		loadFields();
		guiInit();
		pack();
		// Sizing happens in pack before centring, so the position uses the final size.
		Draw.centerPosition(this, frame);
	}

	private void guiInit()
	{
		lblDataInputDir.setText("Data input directory:");
		ckbUseDirRecursively.setText("scan subdirectories recursively");
		pnlOptions.setLayout(gridLayoutOptions);
		pnlOptions.setBorder(insetBorder);
		pnlOptions.add(lblDataInputDir);
		pnlOptions.add(tfDataInputDir);
		pnlOptions.add(ckbUseDirRecursively);

		btnSetOptions.setText("Set options");
		btnSetOptions.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSetOptions_actionPerformed(e);
			}
		});

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});

		pnlButtons.add(btnSetOptions);
		pnlButtons.add(btnCancel);
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(pnlOptions, BorderLayout.NORTH);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}


	/**
	 * Reloading on show keeps the dialog in step with changes made elsewhere since it was built.
	 */
	public void setVisible(boolean visible)
	{
		if (visible) {
			loadFields();
		}
		super.setVisible(visible);
	}

	private void loadFields()
	{
		tfDataInputDir.setText(cp.getDataInputDir());
		ckbUseDirRecursively.setSelected(cp.isUseDirRecursively());
	}

	private void saveFields()
	{
		// Stored exactly as typed, without the trimming that loadProperties applies.
		cp.setDataInputDir(tfDataInputDir.getText());
		cp.setUseDirRecursively(ckbUseDirRecursively.isSelected());
	}

	private void btnCancel_actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}

	private void btnSetOptions_actionPerformed(ActionEvent e)
	{
		saveFields();
		setVisible(false);
	}
}
