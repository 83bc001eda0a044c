package IxreDor.Display;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Swing containers of the main window without the borders of the look and feel, so that nested
 * panels do not pile up frames.
 */
public class FineControls
{
	@SuppressWarnings("serial")
	public static class SplitPane extends JSplitPane
	{
		public SplitPane()
		{
			// The empty border replaces the look and feel's border, so nested split panes and
			// panels draw no frames.
			setBorder(BorderFactory.createEmptyBorder());
		}
	}

	@SuppressWarnings("serial")
	public static class Panel extends JPanel
	{
		public Panel()
		{
			setBorder(BorderFactory.createEmptyBorder());
		}
	}
}
