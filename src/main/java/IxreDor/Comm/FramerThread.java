/*
 * Runs a thread that takes Payloads from an MSQueue, sends each through a BasicFramer and calls
 * handle on those actually sent, with beforeSend and afterSend as subclass hooks. An IOException
 * or interrupt ends the loop and puts the unsent payload back at the queue head. Any other
 * Throwable ends the loop without requeueing; it is printed after terminated is posted, and a
 * ThreadDeath is rethrown.
 */
package IxreDor.Comm;

import General.MSQueue;
import General.Semaphore;
import General.Util;

import IxreDor.CoreConst;

import java.io.IOException;

public class FramerThread extends Thread
{
	private static final boolean SYNC_NEEDED = CoreConst.getOutputSyncNeeded();

	private BasicFramer framer;
	private MSQueue queue;
	private Semaphore terminated;
	private boolean doNotShowInterruptMsg;

//---------------------------------------------------------------------------------------------------------------------

	public FramerThread(BasicFramer framer, MSQueue queue)
	{
		this(framer,queue,null);
	}

	public FramerThread(BasicFramer framer, MSQueue queue, Semaphore terminated)
	{
		super("Framer");
		this.framer = framer;
		this.queue = queue;
		this.terminated = terminated;
	}

	public MSQueue getQueue()
	{
		return queue;
	}

	public void run()
	{
		Payload payload = null;
		boolean ok = true;
		Throwable err = null;
		boolean interrupted = false;
		boolean wasSent = false;

		while (ok)
		{
			try
			{
				payload = null;
				payload = (Payload) queue.pend();
				if (payload != null)
				{
					beforeSend(payload);
					if (!SYNC_NEEDED)
						wasSent = framer.send(payload);
					else
						wasSent = framer.sendWithSync(payload);
					afterSend(payload);
				}
				else
				{
					Util.showError("FramerThread: null object in framer queue");
					continue;
				}
			}
			catch (IOException e)
			{
				ok = false;
				Util.showError("FramerThread: " + e.toString());
			}
			catch (InterruptedException e)
			{
				interrupted = true;
				ok = false;
			}
			catch (Throwable e)
			{
				err = e;
				ok = false;
			}
			finally
			{
				// This gives afterSend a run on every failed iteration, even when the afterSend
				// above is the call that threw.
				if (!ok)
					try {afterSend(payload);} catch (IOException ee) {}
			}

			if (err != null)
			{
				break;
			}

			if (ok)
			{
				try
				{
					// A PM dropped as expired gives false and is not handled.
					if (wasSent)
						payload.handle();
				}
				catch (InterruptedException e)
				{
					// An interrupt during handle stops the loop without requeueing, since that
					// payload was already sent.
					interrupted = true;
					ok = false;
				}
			}
			else if (payload != null) //return the packet back to queue
			{
				// Reached after an IOException or interrupt; a null payload here means the failure
				// came from pend itself.
				Util.showError("FramerThread: post to head");
				try
				{
					queue.postToHead(payload);
				}
				catch (InterruptedException e)
				{
					interrupted = true;
				}
			}
		}

		if (interrupted && !doNotShowInterruptMsg)
		{
			Util.showError("FramerThread: interrupted!");
		}

		if (terminated != null)
		{
			// Posted before any ThreadDeath is rethrown, so a waiter is released either way.
			terminated.post();
		}
		if (err != null)
		{
			Util.printThreadStackTrace(err);
			if (err instanceof ThreadDeath)
			{
				throw new ThreadDeath();
			}
		}
	}

	public void interruptWithoutMsg()
	{
		doNotShowInterruptMsg = true;
		super.interrupt();
	}
//--------------------------

	protected void beforeSend(Payload payload) throws IOException
	{
	}

	protected void afterSend(Payload payload) throws IOException
	{
	}
}
