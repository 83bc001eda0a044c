package Graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Drawing surface shared by the frame graphs: graphics, size and colours.
 */
public class GraphBase
{
	/**
	 * Not final: FrameGraph.setGraphics swaps it for every graph on this base.
	 */
	Graphics graphics;
	final Dimension size;
	public Color background;
	final Color foreground;

	public GraphBase(Graphics g, Dimension size, Color background, Color foreground)
	{
		this.graphics = g;
		this.size = size;
		this.background = background;
		this.foreground = foreground;
	}
}
