/*
 * Two stacked labels show the live state of the instrument. The link label follows the connection
 * events of CommControl. The state label changes only through setOpState, which picks the colours
 * by state code. getOpStateName is package-visible so that InfoFrame shows the same state names.
 */
package IxreDor.Display;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.Control.CommControl;
import IxreDor.Control.ConnectionEvent;
import IxreDor.CoreConst;
import IxreDor.constants.ConnectStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Live summary of the instrument: the state of the link and the operational state of the embedded
 * side from the latest HK header, in the names and colours of the client-side control parameters.
 */
@SuppressWarnings("serial")
public class HotHousekeepingDataPanel extends JPanel
{
	/** The state codes of the HK header, as IxreDor_ControlPar.getESCState gives them. */
	private static final int OP_STATE_STANDBY = 1;
	private static final int OP_STATE_DIAGNOSTIC = 2;
	private static final int OP_STATE_OPERATIONAL = 3;

	/**
	 * A fixed-width bold font, so both labels read as status lines.
	 */
	private static final Font STATE_FONT = new Font("Courier", Font.BOLD, 14);

	private final JLabel lblLink = new JLabel("", SwingConstants.CENTER);
	private final JLabel lblOpState = new JLabel("State unknown", SwingConstants.CENTER);

	public HotHousekeepingDataPanel(CommControl commControl)
	{
		super(new GridLayout(2, 1, 0, 2));
		setBorder(BorderFactory.createEtchedBorder());
		for (JLabel label : new JLabel[] {lblLink, lblOpState})
		{
			label.setFont(STATE_FONT);
			// Labels are transparent by default; opaque ones paint the state colours as their
			// background.
			label.setOpaque(true);
			add(label);
		}
		// Shows the state at construction. Without a CommControl the label stays Disconnected,
		// since no listener is added.
		showLink(commControl != null && commControl.isConnected());
		if (commControl != null)
			commControl.addConnectionListener((ConnectionEvent e) -> SwingUtilities
					.invokeLater(() -> showLink(e.getConnectStatus() == ConnectStatus.CONNECTED)));
	}

	/** Shows the operational state of the embedded side, as the latest HK header tells it. */
	public void setOpState(int opState)
	{
		ClnIxreDor_ControlPar<?> clnCP = CoreConst.getCP().getClnCP();
		String name = getOpStateName(opState);
		switch (opState)
		{
			case OP_STATE_STANDBY:
				showState(name, clnCP.getStandbyStateFG(), clnCP.getStandbyStateBG());
				break;
			case OP_STATE_DIAGNOSTIC:
				showState(name, clnCP.getDiagnosticStateFG(), clnCP.getDiagnosticStateBG());
				break;
			case OP_STATE_OPERATIONAL:
				// The operational state takes the colours of unattended operation, not colours
				// from the client-side parameters.
				showState(name, CoreConst.UNATTENDED_OP_FGCOLOR, CoreConst.UNATTENDED_OP_BGCOLOR);
				break;
			default:
				// An unknown code keeps the panel's own colours, under the name "State " and the
				// code, for example "State 7".
				showState(name, getForeground(), getBackground());
		}
	}

	static String getOpStateName(int opState)
	{
		ClnIxreDor_ControlPar<?> clnCP = CoreConst.getCP().getClnCP();
		switch (opState)
		{
			case OP_STATE_STANDBY:
				return clnCP.getStandbyStateName();
			case OP_STATE_DIAGNOSTIC:
				return clnCP.getDiagnosticStateName();
			case OP_STATE_OPERATIONAL:
				return clnCP.getOperationalStateName();
			default:
				return "State " + opState;
		}
	}

	private void showState(String name, Color fg, Color bg)
	{
		lblOpState.setText(name);
		lblOpState.setForeground(fg);
		lblOpState.setBackground(bg);
	}

	private void showLink(boolean connected)
	{
		lblLink.setText(connected ? "Connected" : "Disconnected");
		// The disconnected state uses the alert colours.
		lblLink.setForeground(connected ? CoreConst.UNATTENDED_OP_FGCOLOR : CoreConst.ALERT_OP_FGCOLOR);
		lblLink.setBackground(connected ? CoreConst.UNATTENDED_OP_BGCOLOR : CoreConst.ALERT_OP_BGCOLOR);
	}
}
