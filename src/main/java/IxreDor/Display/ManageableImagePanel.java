/*
 * Holds one image, sizes the panel to it and paints it scaled to fit. The panel is passed as the
 * image observer, so the image is painted once its size is known.
 */
package IxreDor.Display;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Shows an image scaled into the panel, keeping its proportions; the preferred size is that of the
 * image.
 */
@SuppressWarnings("serial")
public class ManageableImagePanel extends JPanel
{
	private final Image image;

	public ManageableImagePanel(Image image)
	{
		this.image = image;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Insets in = getInsets();
		// getWidth and getHeight return -1 while the size is unknown. Clamping to 0 leaves just
		// the insets until then.
		return new Dimension(Math.max(image.getWidth(this), 0) + in.left + in.right,
				Math.max(image.getHeight(this), 0) + in.top + in.bottom);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// Nothing is drawn until the image size is known, which also keeps the scale free of
		// division by zero.
		if (w <= 0 || h <= 0)
			return;
		Insets in = getInsets();
		int aw = getWidth() - in.left - in.right;
		int ah = getHeight() - in.top - in.bottom;
		// The smaller ratio fits both sides. For example, a 200x100 image in a 300x300 area: scale
		// min(1.5, 3) = 1.5, drawn 300x150 at a top offset of (300-150)/2 = 75. Scales above 1
		// enlarge the image.
		double scale = Math.min((double) aw / w, (double) ah / h);
		int sw = (int) (w * scale);
		int sh = (int) (h * scale);
		g.drawImage(image, in.left + (aw - sw) / 2, in.top + (ah - sh) / 2, sw, sh, this);
	}
}
