package Graph;

import General.TimeScale;

import java.awt.Color;
import java.util.List;

/**
 * Linear time axis; its values are minutes since 1970-01-01 00:00 UT (TimeScale.getTimeInMinutes).
 * Ticks fall on round UT times; ticks at midnight are labelled with the date.
 */
public class TimeAxis extends LinearAxis
{
	private static final int MINUTES_PER_DAY = 1440;
	private static final int[] STEPS_MIN = { 1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, MINUTES_PER_DAY };

	private Color highlightColor;

	public TimeAxis(FrameGraph frameGraph, int orientation, TimeScale start, TimeScale stop, String label)
	{
		super(frameGraph, orientation, start.getTimeInMinutes(), stop.getTimeInMinutes(), label);
	}

	/** Colour of the date labels at midnight. */
	public void setHighlightAnnot(Color color)
	{
		highlightColor = color;
	}

	public int timeToUnrestrictedOffset(double timeInMinutes)
	{
		return valueToUnrestrictedOffset(timeInMinutes);
	}

	/** About one tick per 80 pixels along X or 40 along Y. */
	@Override
	protected List<Double> tickValues()
	{
		// Minutes per tick wanted; the first STEPS_MIN entry not below it wins. One day over 400
		// pixels: raw 288, step 360.
		double raw = Math.abs(endValue - startValue) / Math.max(1, getLength() / (orientation == 0 ? 80 : 40));
		for (int step : STEPS_MIN) {
			if (step >= raw) {
				return multiples(step);
			}
		}
		// Beyond a day, whole days in 1, 2, 5 steps: raw 3000 minutes is 2.08 days, step 5 days.
		return multiples(niceStep(raw / MINUTES_PER_DAY) * MINUTES_PER_DAY);
	}

	@Override
	protected String format(double minutes)
	{
		// A label at midnight shows the date instead of the time.
		return new TimeScale(minutes).toFormatUT(isMidnight(minutes) ? "dd MMM" : "HH:mm");
	}

	@Override
	protected Color tickColor(double minutes)
	{
		return highlightColor != null && isMidnight(minutes) ? highlightColor : super.tickColor(minutes);
	}

	private static boolean isMidnight(double minutes)
	{
		// A tolerance of 1e-6 minute absorbs rounding in the multiples.
		return Math.abs(minutes - Math.round(minutes / MINUTES_PER_DAY) * MINUTES_PER_DAY) < 1e-6;
	}
}
