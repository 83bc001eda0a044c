package Graph;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Axis on which equal value ratios take equal lengths. Values must be positive.
 */
public class LogarithmicAxis extends MonotonicAxis
{
	private double[] hots = new double[0];
	private Color hotValueColor;

	public LogarithmicAxis(FrameGraph frameGraph, int orientation, double minValue, double maxValue, String label)
	{
		super(frameGraph, orientation, minValue, maxValue, label);
	}

	/**
	 * Values to label, repeated in every decade: with 1 and 3, ticks go at 1, 3, 10, 30, 100 and
	 * so on. Without them, the powers of ten are labelled, and 2 and 5 times them when the axis
	 * spans less than two decades.
	 */
	public void addHots(double[] hotValues)
	{
		// Kept as given, so later changes to the array change the ticks.
		hots = hotValues;
	}

	/** Colour of the labelled ticks and their labels. */
	public void setHotValueColor(Color color)
	{
		hotValueColor = color;
	}

	@Override
	protected double toScale(double value)
	{
		return Math.log10(value);
	}

	@Override
	protected List<Double> tickValues()
	{
		double min = Math.min(startValue, endValue);
		double max = Math.max(startValue, endValue);
		double[] mantissas = hots;
		if (mantissas.length == 0) {
			// Under two decades, 1, 2 and 5 per decade, else powers of ten: 3 to 300 spans exactly
			// two decades, giving only 10 and 100.
			mantissas = Math.log10(max / min) < 2 ? new double[] { 1, 2, 5 } : new double[] { 1 };
		}
		List<Double> values = new ArrayList<>();
		for (double m : mantissas) {
			// Exponents from below min / m to above max / m; values out of range are dropped next.
			for (int e = (int) Math.floor(Math.log10(min / m)); e <= (int) Math.ceil(Math.log10(max / m)); e++) {
				double v = m * Math.pow(10, e);
				// Relative tolerance of 1e-9 keeps ends that pow misses only by rounding.
				if (v >= min * (1 - 1e-9) && v <= max * (1 + 1e-9)) {
					values.add(v);
				}
			}
		}
		values.sort(null);
		List<Double> distinct = new ArrayList<>();
		for (double v : values) {
			// Hot values from different decades, such as 1 and 10, can coincide; near-equal values
			// are kept once.
			if (distinct.isEmpty() || v > distinct.get(distinct.size() - 1) * (1 + 1e-9)) {
				distinct.add(v);
			}
		}
		return distinct;
	}

	@Override
	protected Color tickColor(double value)
	{
		// Once set, every labelled value takes this colour, start and end values included.
		return hotValueColor != null ? hotValueColor : super.tickColor(value);
	}
}
