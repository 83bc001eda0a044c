/*
 * A frame holds one InfoPanel. The program and station rows are fixed when it is built. The
 * embedded version and the operational state change later through the panel's setters, which reach
 * the panel by getInfoPanel.
 */
package IxreDor.Display;

import IxreDor.IxreDor_ControlPar;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * System information window: the program, the station, and the version and operational state of
 * the embedded side as the latest HK header tells them.
 */
@SuppressWarnings("serial")
public class InfoFrame extends JFrame
{
	private final InfoPanel infoPanel;

	public InfoFrame(IxreDor_ControlPar<?> cp)
	{
		super("System Info");
		infoPanel = new InfoPanel(cp);
		getContentPane().add(infoPanel);
		// Sizes the frame to the texts present now; later, longer texts are not fitted by this
		// call.
		pack();
	}

	public InfoPanel getInfoPanel()
	{
		return infoPanel;
	}

	public static class InfoPanel extends JPanel
	{
		private final JLabel lblESCVersion = new JLabel("unknown");
		private final JLabel lblOpState = new JLabel("unknown");

		InfoPanel(IxreDor_ControlPar<?> cp)
		{
			// Two columns, as many rows as needed: each caption and its value are added in turn,
			// so the order of the add calls sets the rows.
			super(new GridLayout(0, 2, 12, 4));
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			add(new JLabel("Program"));
			add(new JLabel(cp.getAppName() + " " + cp.getAppVersion()));
			add(new JLabel("Station"));
			// With no station set, the row reads "not set".
			add(new JLabel(cp.getStation() != null ? cp.getStation().getUrsi() : "not set"));
			add(new JLabel("Embedded software"));
			add(lblESCVersion);
			add(new JLabel("Operational state"));
			add(lblOpState);
		}

		public void setESCVersion(String version)
		{
			lblESCVersion.setText(version);
		}

		public void setOpState(int opState)
		{
			// Uses the same names as the live housekeeping panel, unknown codes included.
			lblOpState.setText(HotHousekeepingDataPanel.getOpStateName(opState));
		}
	}
}
