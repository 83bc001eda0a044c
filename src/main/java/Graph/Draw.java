package Graph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

/**
 * Helpers for component state and window placement.
 */
public class Draw
{
	/** Enables or disables the component and everything it contains. */
	public static void setEnabled(Component c, boolean enabled)
	{
		c.setEnabled(enabled);
		// Recursion reaches every nested component, so disabling a panel disables all its
		// controls.
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				setEnabled(child, enabled);
			}
		}
	}

	/** Centres the window on the screen. */
	public static void centerPosition(Window w)
	{
		// A null reference centres the window on the screen.
		w.setLocationRelativeTo(null);
	}

	/** Centres the window over parent, or on the screen when parent is null. */
	public static void centerPosition(Window w, Component parent)
	{
		w.setLocationRelativeTo(parent);
	}
}
