package Graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a FrameGraph: orientation 0 is the horizontal X axis, 1 the vertical Y axis. Both
 * axes start at the lower left corner of the plot. Values map to offsets, the pixels from that
 * origin along the axis (upwards for Y), through a monotonic scale; offsets map to screen
 * coordinates with getX and getY.
 */
public abstract class NumericAxis
{
	protected static final int TICK = 5;
	protected static final int GAP = 3;

	protected final FrameGraph frameGraph;
	protected final int orientation;
	protected final String label;
	protected double startValue;
	protected double endValue;
	protected boolean integerValues;

	private boolean drawMarginValues = true;
	private Font annotFont;
	private int xOrigin;
	private int yOrigin;
	private int length;

	protected NumericAxis(FrameGraph frameGraph, int orientation, double startValue, double endValue, String label)
	{
		this.frameGraph = frameGraph;
		this.orientation = orientation;
		this.startValue = startValue;
		this.endValue = endValue;
		this.label = label;
		// Registers with the frame graph, which keeps the last axis of each orientation.
		frameGraph.addAxis(this);
	}

	/** Monotonic scale along the axis: equal scale differences take equal lengths. */
	protected abstract double toScale(double value);

	/** Values of the labelled ticks for the current length. */
	protected abstract List<Double> tickValues();

	protected String format(double value)
	{
		if (integerValues) {
			return Long.toString(Math.round(value));
		}
		// Six significant digits, plain notation: 1234567 shows as 1234570.
		return BigDecimal.valueOf(value).round(new MathContext(6)).stripTrailingZeros().toPlainString();
	}

	protected Color tickColor(double value)
	{
		return frameGraph.getForeground();
	}

	public int valueToUnrestrictedOffset(double value)
	{
		double s0 = toScale(startValue);
		// Linear 0 to 100 over 400 pixels: 25 gives 100. Values outside the range give offsets
		// below 0 or above the length.
		return (int) Math.round((toScale(value) - s0) / (toScale(endValue) - s0) * length);
	}

	/** As valueToUnrestrictedOffset, limited to the axis. */
	public int valueToOffset(double value)
	{
		return Math.max(0, Math.min(length, valueToUnrestrictedOffset(value)));
	}

	public double getStartValue()
	{
		return startValue;
	}

	public int getXOrigin()
	{
		return xOrigin;
	}

	public int getYOrigin()
	{
		return yOrigin;
	}

	public int getLength()
	{
		return length;
	}

	/** Screen x of an offset along the X axis. */
	public int getX(int offset)
	{
		return xOrigin + offset;
	}

	/** Screen y of an offset along the Y axis. */
	public int getY(int offset)
	{
		return yOrigin - offset;
	}

	public void setAnnotFont(Font font)
	{
		annotFont = font;
	}

	/** Stops labelling the start and end values of the axis. */
	public void clearDrawMarginValues()
	{
		drawMarginValues = false;
	}

	/** Room the ticks, their labels and the axis label take across the axis. */
	public int getLengthAcross()
	{
		// Measured with the same font draw uses, so the reserved room matches the labels.
		FontMetrics fm = frameGraph.getGraphics().getFontMetrics(font());
		int across = TICK + GAP;
		if (orientation == 0) {
			across += fm.getHeight();
		}
		else {
			// Y labels sit beside the axis, so the widest one counts; tickValues depends on the
			// length, so setPlace comes first.
			int w = 0;
			for (double v : labelledValues()) {
				w = Math.max(w, fm.stringWidth(format(v)));
			}
			across += w;
		}
		if (!label.isEmpty()) {
			across += GAP + fm.getHeight();
		}
		return across;
	}

	void setPlace(int xOrigin, int yOrigin, int length)
	{
		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		this.length = length;
	}

	private Font font()
	{
		return annotFont != null ? annotFont : frameGraph.getGraphics().getFont();
	}

	private List<Double> labelledValues()
	{
		List<Double> values = new ArrayList<>();
		if (drawMarginValues) {
			values.add(startValue);
		}
		values.addAll(tickValues());
		if (drawMarginValues) {
			values.add(endValue);
		}
		return values;
	}

	/** Draws ticks and labels outside the plot; a label that would overlap the previous one is left out. */
	void draw(Graphics g)
	{
		g.setFont(font());
		FontMetrics fm = g.getFontMetrics();
		// Right end of the last X label, or screen y of the last Y label.
		int previous = Integer.MIN_VALUE;
		for (double v : labelledValues()) {
			int offset = valueToUnrestrictedOffset(v);
			// Values off the axis get neither tick nor label.
			if (offset < 0 || offset > length) {
				continue;
			}
			String s = format(v);
			int w = fm.stringWidth(s);
			g.setColor(tickColor(v));
			if (orientation == 0) {
				int x = getX(offset);
				g.drawLine(x, yOrigin, x, yOrigin + TICK);
				// X labels are centred on the tick and drawn only GAP clear of the previous label.
				if (x - w / 2 >= previous + GAP) {
					g.drawString(s, x - w / 2, yOrigin + TICK + GAP + fm.getAscent());
					previous = x - w / 2 + w;
				}
			}
			else {
				int y = getY(offset);
				g.drawLine(xOrigin - TICK, y, xOrigin, y);
				// Screen y falls as labels go up, so a gap of ascent + GAP is needed above the
				// last one.
				if (previous == Integer.MIN_VALUE || previous - y >= fm.getAscent() + GAP) {
					// Half the ascent below the tick centres the text vertically on it.
					g.drawString(s, xOrigin - TICK - GAP - w, y + fm.getAscent() / 2);
					previous = y;
				}
			}
		}
		if (label.isEmpty()) {
			return;
		}
		g.setColor(frameGraph.getForeground());
		int w = fm.stringWidth(label);
		if (orientation == 0) {
			// Axis label below the tick labels, centred along the axis.
			g.drawString(label, xOrigin + (length - w) / 2, yOrigin + TICK + GAP + fm.getHeight() + GAP + fm.getAscent());
		}
		else {
			Graphics2D g2 = (Graphics2D) g.create();
			// A quarter turn anticlockwise so the label reads upward; rotated x is minus screen y
			// and rotated y is screen x, which centres it on the axis at the outer edge.
			g2.rotate(-Math.PI / 2);
			g2.drawString(label, -(yOrigin - length / 2) - w / 2, xOrigin - getLengthAcross() + fm.getAscent());
			g2.dispose();
		}
	}
}
