package General;

import javax.swing.JPanel;

/**
 * Base of the drawing canvases, which can switch between a screen and a printer colour scheme.
 */
public abstract class AbstractCanvas extends JPanel
{
	/** True while painting to the screen, false while printing or rendering to an image. */
	protected boolean screenPaint = true;

	/**
	 * Subclasses set their screen colours here and their printing colours in
	 * setPrinterColorScheme.
	 */
	public abstract void setDefaultColorScheme();

	public abstract void setPrinterColorScheme();
}
