package General;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Renders a component into an image file; no display is needed.
 */
public class SaveImage
{
	/**
	 * Sizes the component, paints it into img and writes img to file in the format named by the
	 * file extension (png when there is none).
	 */
	public static void toFile(Component c, BufferedImage img, String file, Dimension size) throws IOException
	{
		// Sized first, so the paint lays out at the requested size, not the current one.
		c.setSize(size);
		Graphics2D g = img.createGraphics();
		try {
			c.paint(g);
		}
		finally {
			// Disposed even if paint throws.
			g.dispose();
		}
		int dot = file.lastIndexOf('.');
		// A dot counts only after the last separator, so a dotted directory name is not taken as
		// the extension.
		String format = dot > file.lastIndexOf(File.separatorChar) ? file.substring(dot + 1).toLowerCase() : "png";
		// ImageIO.write returns false, rather than throwing, when no writer fits.
		if (!ImageIO.write(img, format, new File(file))) {
			throw new IOException("No image writer for " + format + ": " + file);
		}
	}
}
