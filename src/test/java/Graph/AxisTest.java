package Graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import General.IncreasingDoubleArray;
import General.TimeScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AxisTest
{
	private final BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
	private final FrameGraph fg = new FrameGraph(new GraphBase(img.createGraphics(), new Dimension(600, 400),
			Color.white, Color.black), 0, 0, 10, 5, 5, 10);

	@Test
	public void linearAxisMapsValuesToPixelsAndBack()
	{
		LinearAxis x = new LinearAxis(fg, 0, -20, 80, "x");
		LinearAxis y = new LinearAxis(fg, 1, 0, 1000, "height");
		fg.setAllStuff();
		int len = x.getLength();
		assertTrue(len > 400 && len < 600);
		assertEquals(0, x.valueToUnrestrictedOffset(-20));
		assertEquals(len, x.valueToUnrestrictedOffset(80));
		assertEquals(Math.round(len * 0.3), x.valueToUnrestrictedOffset(10));
		assertEquals(len + Math.round(len * 0.2), x.valueToUnrestrictedOffset(100));
		assertEquals(len, x.valueToOffset(100));
		assertEquals(0, x.valueToOffset(-50));
		assertEquals(10, x.offsetToValue(x.valueToUnrestrictedOffset(10)), 100.0 / len);
		assertEquals(y.getYOrigin() - y.getLength(), y.getY(y.valueToOffset(1000)));
		assertEquals(x.getXOrigin() + len, x.getX(x.valueToOffset(80)));
		assertEquals(333, y.offsetToValue(y.valueToUnrestrictedOffset(333)), 1000.0 / y.getLength());
		// the frame drawn around the plot passes through the common origin of both axes
		fg.draw();
		assertEquals(Color.black.getRGB(), img.getRGB(x.getXOrigin(), x.getYOrigin()));
	}

	@Test
	public void logarithmicAxisMapsEqualRatiosToEqualLengths()
	{
		LogarithmicAxis y = new LogarithmicAxis(fg, 1, 100, 10000, "f");
		y.addHots(new double[] { 1, 3 });
		fg.setAllStuff();
		int len = y.getLength();
		assertEquals(0, y.valueToUnrestrictedOffset(100));
		assertEquals(Math.round(len / 2.0), y.valueToUnrestrictedOffset(1000));
		assertEquals(len, y.valueToUnrestrictedOffset(10000));
		assertEquals(3000, y.offsetToValue(y.valueToUnrestrictedOffset(3000)), 3000 * 0.02);
		assertEquals(java.util.Arrays.asList(100.0, 300.0, 1000.0, 3000.0, 10000.0), y.tickValues());
	}

	@Test
	public void timeAxisMapsMinutesToPixelsAndBack()
	{
		TimeScale start = new TimeScale(2020, 3, 1, 0, 0, 0);
		TimeScale stop = new TimeScale(2020, 3, 1, 6, 0, 0);
		TimeAxis t = new TimeAxis(fg, 0, start, stop, "");
		fg.setAllStuff();
		int len = t.getLength();
		TimeScale mid = new TimeScale(2020, 3, 1, 3, 0, 0);
		assertEquals(0, t.timeToUnrestrictedOffset(start.getTimeInMinutes()));
		assertEquals(Math.round(len / 2.0), t.timeToUnrestrictedOffset(mid.getTimeInMinutes()));
		assertEquals(len, t.timeToUnrestrictedOffset(stop.getTimeInMinutes()));
		double back = t.offsetToValue(t.timeToUnrestrictedOffset(mid.getTimeInMinutes()));
		assertEquals(mid.getTimeInMinutes(), back, 360.0 / len);
		assertEquals("01 Mar", t.format(start.getTimeInMinutes()));
		assertEquals("03:00", t.format(mid.getTimeInMinutes()));
	}

	@Test
	public void gridAxisGivesEachGridStepTheSameLength()
	{
		NumericAxis f = GraphUtil.createAxis(3, fg, 0, new IncreasingDoubleArray(new double[] { 1, 2, 4, 8 }), "");
		fg.setAllStuff();
		int len = f.getLength();
		assertEquals(Math.round(len / 3.0), f.valueToUnrestrictedOffset(2));
		assertEquals(Math.round(len * 1.5 / 3.0), f.valueToUnrestrictedOffset(3));
		assertEquals(6, f.offsetToValue(f.valueToUnrestrictedOffset(6)), 0.05);
		((MonotonicAxis) f).setStartValue(2);
		((MonotonicAxis) f).setEndValue(4);
		assertEquals(0, f.valueToUnrestrictedOffset(2));
		assertEquals(len, f.valueToUnrestrictedOffset(4));
	}
}
