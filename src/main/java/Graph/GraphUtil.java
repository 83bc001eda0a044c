package Graph;

import General.IncreasingDoubleArray;

/**
 * Axis factory.
 */
public class GraphUtil
{
	/** Kind of axis that follows a grid of values, one grid step per equal length. */
	private static final int MONOTONIC = 3;

	public static NumericAxis createAxis(int kind, FrameGraph fg, int orientation, IncreasingDoubleArray values, String label)
	{
		// Any kind but MONOTONIC fails at once instead of returning no axis.
		if (kind != MONOTONIC) {
			throw new IllegalArgumentException("Unknown axis kind " + kind);
		}
		return new MonotonicAxis(fg, orientation, values, label);
	}
}
