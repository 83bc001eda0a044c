package General;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel that receives the key events forwarded by its window and passes its actions on to
 * external listeners. A focus monitor tells the listeners when the focus has left all the fields
 * of the panel.
 */
public class EventEnabledPanel extends JPanel implements KeyListener
{
	private static final String FOCUS_LOST_COMMAND = "focusLost";
	/**
	 * The panel is polled every 300 ms, so a loss of focus is reported up to about that late.
	 */
	private static final int FOCUS_CHECK_MS = 300;

	/** Set by subclasses while one of their fields has the focus. */
	protected boolean isFocused;

	/**
	 * Listeners may be added while an event is being delivered. Delivery iterates over a snapshot
	 * taken when it starts.
	 */
	private final CopyOnWriteArrayList<ActionListener> listeners = new CopyOnWriteArrayList<>();
	private Timer focusMonitor;

	public void addActionListener(ActionListener l)
	{
		listeners.add(l);
	}

	/** Passes the event on to the external listeners. */
	protected void generateExternal_actionPerformed(ActionEvent e)
	{
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}

	/**
	 * Starts watching isFocused, unless already watching. Once it is found false the monitor
	 * stops and the listeners get an action with the command "focusLost".
	 */
	protected void runFocusMonitor()
	{
		// Only one monitor runs at a time. A call made while it runs has no effect.
		if (focusMonitor != null && focusMonitor.isRunning()) {
			return;
		}
		// A Swing Timer fires on the event dispatch thread, so isFocused is read there and
		// listeners are called there.
		focusMonitor = new Timer(FOCUS_CHECK_MS, e -> {
			if (!isFocused) {
				// The timer is stopped before notifying, so a listener that calls runFocusMonitor
				// again starts a fresh timer.
				focusMonitor.stop();
				generateExternal_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, FOCUS_LOST_COMMAND));
			}
		});
		focusMonitor.start();
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}
}
