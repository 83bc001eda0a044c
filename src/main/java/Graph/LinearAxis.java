package Graph;

/**
 * Axis on which equal value differences take equal lengths.
 */
public class LinearAxis extends MonotonicAxis
{
	public LinearAxis(FrameGraph frameGraph, int orientation, double startValue, double endValue, String label)
	{
		super(frameGraph, orientation, startValue, endValue, label);
	}

	@Override
	protected double toScale(double value)
	{
		// Identity scale: offset proportional to value minus startValue.
		return value;
	}
}
