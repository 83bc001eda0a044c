package Graph;

import General.IncreasingDoubleArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Axis that follows a grid of increasing values: each grid step takes the same length, so a
 * non-uniform grid gives a non-uniform axis. Between grid values and beyond its ends the scale is
 * linear. Subclasses replace the grid by a formula. The shown range can be narrowed (zoom).
 */
public class MonotonicAxis extends NumericAxis
{
	private final IncreasingDoubleArray grid;

	public MonotonicAxis(FrameGraph frameGraph, int orientation, IncreasingDoubleArray grid, String label)
	{
		// The grid sets the initial range from its smallest to its last value.
		super(frameGraph, orientation, grid.getMinData(), grid.last(), label);
		this.grid = grid;
	}

	protected MonotonicAxis(FrameGraph frameGraph, int orientation, double startValue, double endValue, String label)
	{
		super(frameGraph, orientation, startValue, endValue, label);
		// Subclasses built this way override toScale, which reads the grid.
		this.grid = null;
	}

	public void setStartValue(double value)
	{
		startValue = value;
	}

	public void setEndValue(double value)
	{
		endValue = value;
	}

	/** Labels show whole numbers and ticks are at least one unit apart. */
	public void setIntegerValuesFlag()
	{
		integerValues = true;
	}

	/** Fractional grid index of the value; a grid of fewer than two values is taken as linear. */
	@Override
	protected double toScale(double value)
	{
		int n = grid.size();
		if (n < 2) {
			return value;
		}
		int lo = 0;
		// Finds the segment with grid[lo] <= value; capped at n - 2 so values beyond either end
		// extend the outer segments.
		int hi = n - 2;
		while (lo < hi) {
			int mid = (lo + hi + 1) / 2;
			if (grid.element(mid) <= value) {
				lo = mid;
			}
			else {
				hi = mid - 1;
			}
		}
		// Grid 0, 10, 100: value 55 gives 1 + 45 / 90 = 1.5.
		return lo + (value - grid.element(lo)) / (grid.element(lo + 1) - grid.element(lo));
	}

	/** Multiples of a 1, 2 or 5 step, about one per 80 pixels along X or 40 along Y. */
	@Override
	protected List<Double> tickValues()
	{
		// A 400 pixel X axis over 0 to 37: count 5, raw step 7.4, step 10.
		int count = Math.max(1, getLength() / (orientation == 0 ? 80 : 40));
		double step = niceStep(Math.abs(endValue - startValue) / count);
		if (integerValues) {
			step = Math.max(1, step);
		}
		return multiples(step);
	}

	protected List<Double> multiples(double step)
	{
		List<Double> values = new ArrayList<>();
		// NaN, zero, negative or infinite steps give no ticks.
		if (!(step > 0) || Double.isInfinite(step)) {
			return values;
		}
		double min = Math.min(startValue, endValue);
		double max = Math.max(startValue, endValue);
		// k * step is recomputed each time rather than summed, so rounding does not drift.
		for (long k = (long) Math.ceil(min / step); k * step <= max; k++) {
			values.add(k * step);
		}
		return values;
	}

	/** The smallest of 1, 2, 5 times a power of ten that is not below raw. */
	protected static double niceStep(double raw)
	{
		// raw 7.4: p 1, m 7.4, step 10; raw 0.03: p 0.01, m 3, step 0.05.
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		double m = raw / p;
		return (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
	}
}
