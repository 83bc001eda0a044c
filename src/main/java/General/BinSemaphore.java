package General;

/**
 * Semaphore holding at most one unit; it starts empty unless made available.
 */
public class BinSemaphore extends Semaphore
{
	public BinSemaphore()
	{
		this(false);
	}

	public BinSemaphore(boolean available)
	{
		super(available ? 1 : 0);
	}

	public synchronized void post()
	{
		// Posting an already available semaphore leaves one unit, not two.
		count = 1;
		notifyAll();
	}
}
