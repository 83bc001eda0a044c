/*
 * Tests MSQueue as a bounded FIFO. postToHead jumps ahead of earlier posts, and post with a
 * timeout in ms returns false while the queue stays full. pend returns null on timeout, and
 * pend(0) waits until another thread posts.
 */
package General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MSQueueTest
{
	@Test
	public void firstInFirstOutAndHeadFirst() throws Exception
	{
		MSQueue q = new MSQueue(5);
		q.post("a", 1);
		q.post("b", 1);
		q.postToHead("h");
		assertEquals("h", q.pend());
		assertEquals("a", q.pend(10));
		assertEquals("b", q.pend(0));
	}

	@Test
	public void boundedPostTimesOut() throws Exception
	{
		MSQueue q = new MSQueue(2);
		assertTrue(q.post(1, 1));
		assertFalse(q.isFull());
		assertTrue(q.post(2, 1));
		assertTrue(q.isFull());
		long t0 = System.nanoTime();
		assertFalse(q.post(3, 100));
		// The 90 ms bound leaves room for timer granularity below the 100 ms timeout.
		assertTrue(System.nanoTime() - t0 >= 90_000_000L);
		// Taking one item frees a slot, so the next post of 3 succeeds at once and the order stays
		// 1, 2, 3.
		assertEquals(1, q.pend());
		assertTrue(q.post(3, 1));
		assertEquals(2, q.pend());
		assertEquals(3, q.pend());
	}

	@Test
	public void pendTimesOutOrWaitsForPost() throws Exception
	{
		MSQueue q = new MSQueue(2);
		long t0 = System.nanoTime();
		assertNull(q.pend(100));
		assertTrue(System.nanoTime() - t0 >= 90_000_000L);
		new Thread(() -> {
			try
			{
				Thread.sleep(100);
				q.post("late", 0);
			}
			catch (InterruptedException e)
			{
			}
		}).start();
		assertEquals("late", q.pend(0));
	}
}
