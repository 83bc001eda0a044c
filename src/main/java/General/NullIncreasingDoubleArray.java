package General;

/**
 * Empty grid whose values all read as 0.
 */
public class NullIncreasingDoubleArray extends IncreasingDoubleArray
{
	public NullIncreasingDoubleArray()
	{
		super(new double[0]);
	}

	public double element(int i)
	{
		// Any index, even past the empty array, gives 0 without throwing. So last() and
		// getMinData() read 0 too.
		return 0;
	}
}
