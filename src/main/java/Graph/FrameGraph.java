package Graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * A plot on a GraphBase: a frame with an X and a Y axis, placed inside the given margins with room
 * left for the axis annotation. The drawing methods take axis offsets (pixels from the lower left
 * corner of the plot, y upwards, see NumericAxis) and draw in the foreground colour. They are
 * clipped to the plot, except the *Unbound ones. Rectangles and ovals are anchored at their lower
 * left corner.
 */
public class FrameGraph
{
	/**
	 * Dashes of 2 pixels with gaps of 3; one shared instance, since a BasicStroke does not change.
	 */
	private static final BasicStroke SPARSE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
			1.0f, new float[] { 2.0f, 3.0f }, 0.0f);

	private final GraphBase gb;
	private final int x;
	private final int y;
	private final int upperMargin;
	private final int leftMargin;
	private final int bottomMargin;
	private final int rightMargin;
	private NumericAxis xAxis;
	private NumericAxis yAxis;
	private Color foreground;
	private boolean quality;

	// plot area on the screen, set by setAllStuff
	private int left;
	private int bottom;
	private int width;
	private int height;

	public FrameGraph(GraphBase gb, int x, int y, int upperMargin, int leftMargin, int bottomMargin, int rightMargin)
	{
		this.gb = gb;
		this.x = x;
		this.y = y;
		this.upperMargin = upperMargin;
		this.leftMargin = leftMargin;
		this.bottomMargin = bottomMargin;
		this.rightMargin = rightMargin;
		// Starts from the base's foreground; setForeground then changes this plot alone.
		foreground = gb.foreground;
	}

	void addAxis(NumericAxis axis)
	{
		// Orientation 0 is X and any other value Y; a second axis of the same orientation replaces
		// the first.
		if (axis.orientation == 0) {
			xAxis = axis;
		}
		else {
			yAxis = axis;
		}
	}

	/** Places the plot and its axes; call it after the axes are created and set up. */
	public void setAllStuff()
	{
		int top = y + upperMargin;
		// Room below the plot for the X axis annotation.
		bottom = gb.size.height - bottomMargin - (xAxis != null ? xAxis.getLengthAcross() : 0);
		height = bottom - top;
		left = x + leftMargin;
		if (yAxis != null) {
			// Placed twice: the Y axis width across depends on its tick labels, which depend on
			// its length, so it is placed at the provisional left first, then at the final left.
			yAxis.setPlace(left, bottom, height);
			left += yAxis.getLengthAcross();
			yAxis.setPlace(left, bottom, height);
		}
		// Uses the left edge after the Y axis annotation is taken out.
		width = gb.size.width - rightMargin - left;
		if (xAxis != null) {
			xAxis.setPlace(left, bottom, width);
		}
	}

	/** Draws the frame around the plot and the axis annotation. */
	public void draw()
	{
		// A copy, so the colour does not stay on the shared graphics; disposed below.
		Graphics g = gb.graphics.create();
		g.setColor(foreground);
		g.drawRect(left, bottom - height, width, height);
		if (xAxis != null) {
			xAxis.draw(g);
		}
		if (yAxis != null) {
			yAxis.draw(g);
		}
		g.dispose();
	}

	/** Fills the inside of the frame with the background colour. */
	public void erase()
	{
		Graphics g = pen(false, gb.background);
		// Inset by one pixel so the frame line drawn by draw survives.
		g.fillRect(left + 1, bottom - height + 1, width - 1, height - 1);
		g.dispose();
	}

	public void setGraphics(Graphics g)
	{
		gb.graphics = g;
		// Antialiasing is a property of the graphics, so it is set again on the new one.
		setQuality(quality);
	}

	public Graphics getGraphics()
	{
		return gb.graphics;
	}

	/** Antialiased drawing when true. */
	public void setQuality(boolean quality)
	{
		this.quality = quality;
		if (gb.graphics instanceof Graphics2D) {
			((Graphics2D) gb.graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					quality ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	public void setForeground(Color color)
	{
		foreground = color;
	}

	public Color getForeground()
	{
		return foreground;
	}

	/** Font of the strings drawn from now on; it is set on the graphics at once. */
	public void setFont(Font font)
	{
		// Set on the shared graphics, so every later pen copy inherits it.
		gb.graphics.setFont(font);
	}

	public NumericAxis getXAxis()
	{
		return xAxis;
	}

	public NumericAxis getYAxis()
	{
		return yAxis;
	}

	public GraphBase getGraphBase()
	{
		return gb;
	}

	public boolean isInsideGraphAxes(int xOffset, int yOffset)
	{
		// Both ends inclusive, matching the frame line at width and height.
		return xOffset >= 0 && xOffset <= width && yOffset >= 0 && yOffset <= height;
	}

	public Point getScrPoint(int xOffset, int yOffset)
	{
		return new Point(left + xOffset, bottom - yOffset);
	}

	/** The plot area, frame included, in screen coordinates. */
	public Shape getClipRegion()
	{
		// One pixel wider and taller, because drawRect covers width + 1 by height + 1 pixels.
		return new Rectangle(left, bottom - height, width + 1, height + 1);
	}

	/** True if the screen point lies in the plot area. */
	public boolean contains(Point p)
	{
		return getClipRegion().contains(p);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		line(pen(true), x1, y1, x2, y2);
	}

	public void drawLineUnbound(int x1, int y1, int x2, int y2)
	{
		line(pen(false), x1, y1, x2, y2);
	}

	/** Dotted line. */
	public void drawSparseLine(int x1, int y1, int x2, int y2)
	{
		drawSparseLine(x1, y1, x2, y2, foreground);
	}

	public void drawSparseLine(int x1, int y1, int x2, int y2, Color color)
	{
		Graphics2D g = (Graphics2D) pen(true, color);
		g.setStroke(SPARSE);
		line(g, x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int w, int h)
	{
		Graphics g = pen(true);
		Rectangle r = toScreen(x, y, w, h);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	public void drawRectUnbound(int x, int y, int w, int h)
	{
		Graphics g = pen(false);
		Rectangle r = toScreen(x, y, w, h);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	public void fillRect(int x, int y, int w, int h)
	{
		fillRect(x, y, w, h, foreground);
	}

	public void fillRect(int x, int y, int w, int h, Color color)
	{
		Graphics g = pen(true, color);
		Rectangle r = toScreen(x, y, w, h);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	public void fillRectUnbound(int x, int y, int w, int h)
	{
		Graphics g = pen(false);
		Rectangle r = toScreen(x, y, w, h);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	public void drawOval(int x, int y, int w, int h)
	{
		Graphics g = pen(true);
		Rectangle r = toScreen(x, y, w, h);
		g.drawOval(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	public void fillOval(int x, int y, int w, int h)
	{
		Graphics g = pen(true);
		Rectangle r = toScreen(x, y, w, h);
		g.fillOval(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	/** Circle of the given diameter centred at (x, y). */
	public void drawCircle(int x, int y, int diameter)
	{
		// Integer halving: odd diameters sit half a pixel off centre.
		drawOval(x - diameter / 2, y - diameter / 2, diameter, diameter);
	}

	public void fillCircle(int x, int y, int diameter)
	{
		fillOval(x - diameter / 2, y - diameter / 2, diameter, diameter);
	}

	public void fillPolygon(Polygon polygon)
	{
		// A new polygon, so the caller's offsets stay unchanged.
		Polygon p = new Polygon();
		for (int i = 0; i < polygon.npoints; i++) {
			p.addPoint(left + polygon.xpoints[i], bottom - polygon.ypoints[i]);
		}
		Graphics g = pen(true);
		g.fillPolygon(p);
		g.dispose();
	}

	/** String with its baseline starting at (x, y). */
	public void drawString(String s, int x, int y)
	{
		Graphics g = pen(true);
		g.drawString(s, left + x, bottom - y);
		g.dispose();
	}

	public void drawStringUnbound(String s, int x, int y)
	{
		Graphics g = pen(false);
		g.drawString(s, left + x, bottom - y);
		g.dispose();
	}

	private Graphics pen(boolean clip)
	{
		return pen(clip, foreground);
	}

	/** A copy of the graphics in the given colour, clipped to the plot if asked. */
	private Graphics pen(boolean clip, Color color)
	{
		// Every drawing gets its own copy and disposes it, so clip and colour never stay behind.
		Graphics g = gb.graphics.create();
		if (clip) {
			g.clipRect(left, bottom - height, width + 1, height + 1);
		}
		g.setColor(color);
		return g;
	}

	private void line(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(left + x1, bottom - y1, left + x2, bottom - y2);
		// Disposes the graphics it is given; callers pass a fresh pen.
		g.dispose();
	}

	private Rectangle toScreen(int x, int y, int w, int h)
	{
		// Negative sizes flip the rectangle: x = 10, w = -4 gives screen x left + 6, width 4.
		// Screen top is bottom - max(y, y + h) because y runs upwards.
		return new Rectangle(left + Math.min(x, x + w), bottom - Math.max(y, y + h), Math.abs(w), Math.abs(h));
	}
}
