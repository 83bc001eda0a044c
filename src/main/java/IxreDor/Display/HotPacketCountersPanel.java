/*
 * Shows one label per packet counter, in a titled grid. A Swing timer calls refresh every
 * REFRESH_MS; each call reads the counters from the client-side control parameters again.
 */
package IxreDor.Display;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.CoreConst;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Counters of the packets exchanged with the instrument, as the client-side control parameters
 * count them, refreshed every second.
 */
@SuppressWarnings("serial")
public class HotPacketCountersPanel extends JPanel
{
	/** In the order of ClnIxreDor_ControlPar.getPacketCounters(). */
	private static final String[] NAMES = {"Cmd", "PM", "Sci", "HK", "Err", "Bad", "Unknown", "Bad preamble bytes"};
	private static final int REFRESH_MS = 1000;
	private static final Font FONT = new Font("Courier", Font.PLAIN, 11);

	private final JLabel[] lblCounters = new JLabel[NAMES.length];

	public HotPacketCountersPanel()
	{
		// Zero rows means as many rows as needed for two columns, so the eight counters take four
		// rows.
		super(new GridLayout(0, 2, 6, 0));
		setBorder(BorderFactory.createTitledBorder("Packets"));
		for (int i = 0; i < NAMES.length; i++)
		{
			lblCounters[i] = new JLabel();
			lblCounters[i].setFont(FONT);
			add(lblCounters[i]);
		}
		refresh();
		// A Swing Timer fires on the event thread, so refresh can set the labels directly.
		new Timer(REFRESH_MS, e -> refresh()).start();
	}

	private void refresh()
	{
		ClnIxreDor_ControlPar<?> clnCP = CoreConst.getCP().getClnCP();
		// Without client-side parameters every counter shows 0. The counters array must have at
		// least NAMES.length elements.
		long[] counters = clnCP != null ? clnCP.getPacketCounters() : new long[NAMES.length];
		for (int i = 0; i < NAMES.length; i++)
			lblCounters[i].setText(NAMES[i] + ": " + counters[i]);
	}
}
