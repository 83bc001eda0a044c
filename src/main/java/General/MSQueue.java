package General;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Bounded FIFO message queue. A wait of 0 ms means: wait as long as needed.
 */
public class MSQueue
{
	private final LinkedBlockingDeque<Object> queue;

	public MSQueue(int capacity)
	{
		// Capacity must be positive. LinkedBlockingDeque throws IllegalArgumentException
		// otherwise.
		queue = new LinkedBlockingDeque<>(capacity);
	}

	/** Appends o, waiting up to wait_ms for room; false if the queue stayed full. */
	public boolean post(Object o, int wait_ms) throws InterruptedException
	{
		if (wait_ms == 0)
		{
			// Blocks until room frees up.
			queue.putLast(o);
			return true;
		}
		return queue.offerLast(o, wait_ms, TimeUnit.MILLISECONDS);
	}

	/** Puts o first, so that it is the next one taken. */
	public void postToHead(Object o) throws InterruptedException
	{
		// Blocks while the queue is full. Head posts count against capacity like the others.
		queue.putFirst(o);
	}

	public Object pend() throws InterruptedException
	{
		return queue.takeFirst();
	}

	/** Takes the first object, waiting up to ms; null on time-out. */
	public Object pend(int ms) throws InterruptedException
	{
		if (ms == 0) return queue.takeFirst();
		// Null means time-out. The deque rejects null objects, so a null is never a posted value.
		return queue.pollFirst(ms, TimeUnit.MILLISECONDS);
	}

	public int size()
	{
		return queue.size();
	}

	public boolean isFull()
	{
		return queue.remainingCapacity() == 0;
	}
}
