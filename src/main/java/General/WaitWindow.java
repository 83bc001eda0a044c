package General;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Non-modal "please wait" window with a text and a progress bar. The bar is set by the caller or,
 * in auto mode, advances by itself.
 */
public class WaitWindow extends JDialog
{
	private static final int STEPS = 1000;
	private static final int AUTO_TICK_MS = 100;

	private final JLabel label;
	private final JProgressBar bar = new JProgressBar(0, STEPS);
	private Timer autoTimer;

	public WaitWindow(Frame owner, String text)
	{
		this(owner, text, false);
	}

	/** @param onTop keeps the window above the other windows */
	public WaitWindow(Frame owner, String text, boolean onTop)
	{
		// false makes it non-modal, so the owner and the caller keep running.
		super(owner, "Please wait", false);
		label = new JLabel(text);
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(label, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		getContentPane().add(panel);
		setAlwaysOnTop(onTop);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setText(String text)
	{
		label.setText(text);
	}

	/** @param fraction from 0 (empty) to 1 (full) */
	public void setProgressBarValue(double fraction)
	{
		// 0.25 gives 250 of 1000 steps; the bar's model holds values outside the range at its
		// ends.
		bar.setValue((int) Math.round(fraction * STEPS));
	}

	/** The bar fills once every period and then starts again, until clearAutomode. */
	public void setAutomode(int periodSeconds)
	{
		clearAutomode();
		long start = System.currentTimeMillis();
		// At least one second, so the remainder below never divides by zero; 2500 ms elapsed in a
		// 2 s period gives 0.25.
		long period = Math.max(1, periodSeconds) * 1000L;
		autoTimer = new Timer(AUTO_TICK_MS, e -> setProgressBarValue(
				(double) ((System.currentTimeMillis() - start) % period) / period));
		autoTimer.start();
	}

	public void clearAutomode()
	{
		if (autoTimer != null) {
			autoTimer.stop();
			autoTimer = null;
		}
	}

	@Override
	public void dispose()
	{
		// Stops the timer, which would otherwise keep firing after the window is gone.
		clearAutomode();
		super.dispose();
	}
}
