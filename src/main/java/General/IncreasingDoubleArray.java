package General;

/**
 * Grid of increasing values, such as the frequencies or heights of an ionogram's pixels.
 */
public class IncreasingDoubleArray
{
	protected double[] data;

	public IncreasingDoubleArray(double[] data)
	{
		// The array is kept, not copied, so later changes to it show here.
		this.data = data;
	}

	public int size()
	{
		return data.length;
	}

	public double element(int i)
	{
		return data[i];
	}

	public double last()
	{
		return element(size() - 1);
	}

	public double getMinData()
	{
		return element(0);
	}

	/** Middle between element i and the next one; the last element for the last index. */
	public double indexToValueCenter(int i)
	{
		// For example, with data {1, 2, 4}, index 1 gives 3 and index 2 gives 4.
		return (element(i) + element(Math.min(i + 1, size() - 1))) / 2;
	}
}
