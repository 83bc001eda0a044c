package General;

/**
 * Counting semaphore. A wait of 0 ms means: wait as long as needed.
 */
public class Semaphore
{
	protected int count;

	public Semaphore()
	{
		this(0);
	}

	protected Semaphore(int count)
	{
		this.count = count;
	}

	public synchronized void post()
	{
		count++;
		notifyAll();
	}

	/** Takes one unit, waiting up to ms; false on time-out. */
	public synchronized boolean pend(long ms) throws InterruptedException
	{
		// The deadline is fixed before the loop, so repeated wakeups never extend the total wait.
		long end = System.currentTimeMillis() + ms;
		while (count == 0)
		{
			if (ms == 0) wait();
			else
			{
				long left = end - System.currentTimeMillis();
				// A negative ms also times out at once when no unit is free.
				if (left <= 0) return false;
				wait(left);
			}
		}
		count--;
		return true;
	}

	public synchronized void clear()
	{
		count = 0;
	}
}
